/*
 * Wraps one response listing visitors: a success flag, then under data a message and a list of
 * rows holding type, uid, name, time and photo as Strings. No mapping of type to anything happens
 * here; callers read and interpret each field.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import java.util.List;

/**
 * Gson target for today's visitors; type tells a user (1), doctor (2), salon (3) or hospital (4).
 */
public class VisitorsBean {
    /**
     * A String flag, null until set; callers compare its text.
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
        /**
         * May be null or empty; guard against both before looping.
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

        public static class InfoBean {
            /**
             * Kept as text, so a branch on it compares strings rather than ints and must allow for
             * null or unknown values.
             */
            private String type;
            /**
             * An id held as text; it is passed on unchanged, with no parsing or check.
             */
            private String uid;
            private String name;
            private String time;
            private String photo;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

        }

    }
}
