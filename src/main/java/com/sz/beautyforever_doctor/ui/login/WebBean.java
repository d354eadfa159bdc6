/*
 * Has getters only, so these fields can be filled only by reflection-based mapping; an instance
 * built by hand returns null from every getter.
 */
package com.sz.beautyforever_doctor.ui.login;

/**
 * The answer of common/license and sign/rule: data.info.content is the page's HTML.
 */
public class WebBean {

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
            /**
             * Kept exactly as received; nothing here escapes or checks it.
             */
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
