/*
 * Stores a request answer whose info is one string, not a list. The class does no parsing, and
 * each getter returns null for any part missing from the input.
 */
package com.sz.beautyforever_doctor.ui.login;

/**
 * The plain answer of most requests: success "true"/"false", data.message and data.info (a text).
 */
public class MsgBean {

    /**
     * Package-private, unlike data, so code in this package can read or set it without the
     * accessors.
     */
    String success;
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
