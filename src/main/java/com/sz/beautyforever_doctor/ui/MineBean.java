/*
 * Holds the parsed unread-count reply in three nested levels. With no setters, only the JSON
 * parser fills the fields, and any level may be null when the reply leaves it out.
 */
package com.sz.beautyforever_doctor.ui;

/**
 * The answer of message/for-counts: success "true"/"false" and data.info.count, the number of
 * unread messages.
 */
public class MineBean {

    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String message;
        private InfoBean info;

        public String getMessage() {
            return message;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private String count;

            /**
             * count is a String, so callers must turn it into a number themselves; it is null when
             * the reply omits it.
             */
            public String getCount() {
                return count;
            }
        }
    }
}
