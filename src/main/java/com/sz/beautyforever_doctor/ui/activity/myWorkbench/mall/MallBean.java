/*
 * Maps a paged JSON answer into three nested levels: the outer object holds a success flag and a
 * DataBean, which holds a message and a list of InfoBean rows. Every value, including prices,
 * counts and times, is kept as a String, so callers parse numbers themselves and must expect null
 * for any key the answer leaves out. The classes only hold state and perform no validation or
 * computation, so an empty page arrives as either an empty or a null info list, depending on what
 * the answer sends.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.mall;

import java.util.List;

/**
 * Gson target for the doctor's products (type "1") and product orders, one page at a time.
 */
public class MallBean {
    /**
     * Kept as text rather than a boolean, so callers compare it as a string; it is null when the
     * key is absent.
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
         * One entry per row of the current page; it may be null as well as empty, so check both
         * before iterating.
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
            /**
             * Text flag that tells rows apart; the class doc ties "1" to products, while the same
             * list also carries order rows.
             */
            private String type;
            private String time;
            private String sid;
            private String total;
            private String number;
            private String status;
            private String name;
            /**
             * Price as text; parse it before doing arithmetic, and expect the parse to fail if the
             * answer sends a non-numeric value.
             */
            private String currentPrice;
            private String logo;
            private String pid;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCurrentPrice() {
                return currentPrice;
            }

            public void setCurrentPrice(String currentPrice) {
                this.currentPrice = currentPrice;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

        }

    }
}
