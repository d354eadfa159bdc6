/*
 * Holds the parsed reply of the session check. There are no setters, so only the JSON parser fills
 * these private fields. getData may return null when the reply lacks data.
 */
package com.sz.beautyforever_doctor.base;

/**
 * The answer of the session check: success "true"/"false", data.code ("4321" when the account is
 * signed in elsewhere) and data.message.
 */
public class MessageFengBean {

    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * code is a String, so callers must compare it with equals, not ==.
     */
    public static class DataBean {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
