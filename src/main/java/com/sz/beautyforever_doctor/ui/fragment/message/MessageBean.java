/*
 * Holds a message-list response: a success text, then data with a message and an info list. Each
 * entry has mid, message, is_read, superId and type, all as strings. The bean only stores what it
 * is given: no field is checked or converted, and unset fields stay null.
 */
package com.sz.beautyforever_doctor.ui.fragment.message;

import java.util.List;

/**
 * 消息列表bean
 */
public class MessageBean {

    /**
     * Text, not a boolean, so a test must compare strings and allow for null.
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
         * Absent input leaves this null, not an empty list. The setter keeps the list reference it
         * is given.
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

            private String mid;
            private String message;
            /**
             * Raw text. Nothing here maps it to true or false, so what counts as read depends
             * entirely on how the caller compares it.
             */
            private String is_read;
            private String superId;
            private String type;

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getIs_read() {
                return is_read;
            }

            public void setIs_read(String is_read) {
                this.is_read = is_read;
            }

            public String getSuperId() {
                return superId;
            }

            public void setSuperId(String superId) {
                this.superId = superId;
            }

            /**
             * Any value is accepted; no set of allowed types is enforced here.
             */
            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

        }
    }

}
