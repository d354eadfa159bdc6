/*
 * Wraps one response listing users: a success flag, then under data a message and a list of rows
 * with user_id, name, time, photo and sex. Every field is a String with a plain getter and setter
 * and no checks, so empty, missing or malformed values pass through untouched to whoever reads
 * them.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import java.util.List;

/**
 * Gson target for the users a doctor referred, one page at a time.
 */
public class ExtensionBean {
    /**
     * A text flag that is null until set; callers compare its string value.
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
         * May be null as well as empty; callers must tell the two apart before iterating.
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
             * Its accessors keep the underscore, getUser_id and setUser_id, unlike the camel case
             * used for the other fields; callers must use those exact names.
             */
            private String user_id;
            private String name;
            private String time;
            private String photo;
            private String sex;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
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

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

        }

    }
}
