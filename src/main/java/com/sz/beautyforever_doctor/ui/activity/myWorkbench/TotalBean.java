/*
 * Holds one response whose data carries a message and a single String info rather than a list or
 * object, so readers get the value directly as text.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

/**
 * Gson target for an income total; the info is the sum as text.
 */
public class TotalBean {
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
         * Plain text; parse it before any arithmetic, and expect null if it was never set.
         */
        private String info;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

    }
}
