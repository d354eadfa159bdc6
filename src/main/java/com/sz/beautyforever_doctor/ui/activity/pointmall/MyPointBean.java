/*
 * Holds the user's points: the success text, then a DataBean with a message and a single InfoBean,
 * not a list, whose only field is score. Every value reads back null until its setter runs.
 */
package com.sz.beautyforever_doctor.ui.activity.pointmall;

/**
 * Gson target for the user's points score.
 */
public class MyPointBean {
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
         * A single object, unlike the lists in the feed types; null when unset.
         */
        private InfoBean info;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean {
            /**
             * Text. To compare or show it as a number, parse it, so "350" gives 350; a null or
             * empty score makes Integer.parseInt throw.
             */
            private String score;

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

        }

    }
}
