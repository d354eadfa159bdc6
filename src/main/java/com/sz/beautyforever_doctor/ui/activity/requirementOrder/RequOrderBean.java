/*
 * Gson builds this tree from a requirement-list reply: the top level carries success and data,
 * data carries message and the info list, and each InfoBean is one row that callers read through
 * its getters.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder;

import java.util.List;

/**
 * Gson target for the user's requirements, one status at a time.
 */
public class RequOrderBean {
    /**
     * Kept as text rather than a boolean, so callers compare it as a string; it is null when the
     * reply has no success key.
     */
    private String success;
    /**
     * Null when the reply has no data object, so callers must check it before reaching message or
     * info.
     */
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

    /**
     * Payload of the reply: a message string beside the list of rows.
     */
    public static class DataBean {
        private String message;
        /**
         * Null when the key is absent, and an empty list when the reply has no rows, so callers
         * must handle both before iterating.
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
         * One requirement row whose fields are all Strings. Gson's String binding also accepts
         * JSON numbers and booleans, so a numeric deposit_price arrives as its digits, such as
         * "200", and must be parsed before any arithmetic.
         */
        public static class InfoBean {
            private String xid;
            private String isFull;
            private String deposit_price;
            private String status;
            private String part;
            private String city;
            private String doctors;
            /**
             * Kept as the reply's text; nothing here parses or formats it.
             */
            private String time;
            /**
             * Free text; null when the key is missing.
             */
            private String verify_message;

            public String getXid() {
                return xid;
            }

            public void setXid(String xid) {
                this.xid = xid;
            }

            public String getIsFull() {
                return isFull;
            }

            public void setIsFull(String isFull) {
                this.isFull = isFull;
            }

            public String getDeposit_price() {
                return deposit_price;
            }

            public void setDeposit_price(String deposit_price) {
                this.deposit_price = deposit_price;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getPart() {
                return part;
            }

            public void setPart(String part) {
                this.part = part;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDoctors() {
                return doctors;
            }

            public void setDoctors(String doctors) {
                this.doctors = doctors;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getVerify_message() {
                return verify_message;
            }

            public void setVerify_message(String verify_message) {
                this.verify_message = verify_message;
            }

        }

    }
}
