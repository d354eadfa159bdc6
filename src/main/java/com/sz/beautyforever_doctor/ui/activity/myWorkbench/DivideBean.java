/*
 * Holds one decoded response: a success flag, then under data a message and a list of rows, each
 * with a title, total price, time and source, all kept as text. Nothing here converts or checks
 * values, so callers read success and data.info and parse totalPrice themselves.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import java.util.List;

/**
 * Gson target for the merchant share list, one page at a time.
 */
public class DivideBean {
    /**
     * Kept as a String, not a boolean, so callers compare its text; it is null when never set.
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
         * Null when never set, so a caller looping over rows must check it before iterating; an
         * empty list simply yields no rows.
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
            private String title;
            private String totalPrice;
            private String time;
            private String source;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

        }

    }
}
