/*
 * Holds a parsed response that lists project types: a success flag, and under data a message and a
 * list of InfoBean entries, each pairing a type_id with a display name. Every value stays text,
 * and nothing here converts or checks it, so callers must compare success as a string and parse
 * type_id themselves.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import java.util.List;

/**
 * The project types: success "true"/"false", data.info the types.
 */
public class rjBean {

    /**
     * Stored as text and null until set, so a check has to compare strings rather than test a
     * boolean.
     */
    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String message;
        private List<InfoBean> info;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * A project type.
         */
        public static class InfoBean {

            /**
             * The id is kept as text; any numeric use needs parsing by the caller.
             */
            private String type_id;
            private String name;

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
