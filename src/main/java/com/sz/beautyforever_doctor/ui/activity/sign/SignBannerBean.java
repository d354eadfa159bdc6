/*
 * Holds the sign-in history response: success text, and under data a message and a list of date
 * strings. The dates stay strings, so matching one against a calendar day means building the same
 * text form.
 */
package com.sz.beautyforever_doctor.ui.activity.sign;

import java.util.List;

/**
 * Gson target for the sign-in history; each info entry is a date "y-m-d".
 */
public class SignBannerBean {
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
         * Dates keep the order received; nothing here sorts them or removes duplicates.
         */
        private List<String> info;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<String> getInfo() {
            return info;
        }

        public void setInfo(List<String> info) {
            this.info = info;
        }

    }
}
