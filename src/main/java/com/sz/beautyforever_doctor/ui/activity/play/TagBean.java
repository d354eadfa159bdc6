/*
 * Holds the topic tag list. The outer object keeps the success text and a DataBean, which keeps a
 * message and the InfoBean tags, each one a tagCardId and a name. All values are strings stored as
 * given, and any unset one reads back as null.
 */
package com.sz.beautyforever_doctor.ui.activity.play;

import java.util.List;

/**
 * The topic tags: success "true"/"false", data.info the tags.
 */
public class TagBean {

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
        /**
         * Stored by reference; null and empty mean different things to a caller.
         */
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
         * One tag.
         */
        public static class InfoBean {

            /**
             * Text id, so matching two tags needs equals rather than ==.
             */
            private String tagCardId;
            private String name;

            public String getTagCardId() {
                return tagCardId;
            }

            public void setTagCardId(String tagCardId) {
                this.tagCardId = tagCardId;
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
