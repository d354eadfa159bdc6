/*
 * Maps a single-order answer into three levels: OrderDetailBean holds the success text and
 * DataBean, and DataBean holds a message plus a single InfoBean rather than a list. InfoBean
 * carries that order's product name, logo, price, number, total, time and phone, all as Strings,
 * so callers parse the amounts and must treat any missing key as null.
 */
package com.sz.beautyforever_doctor.ui.activity.order.orderDetail;

/**
 * Gson target for one product order.
 */
public class OrderDetailBean {
    private String success;
    /**
     * Null when the answer carries no data object; check it before reading the message or info.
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

    public static class DataBean {
        private String message;
        /**
         * A single object, not a list, so an answer that sends an array under this key does not
         * fit this type.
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
            private String sid;
            private String time;
            /**
             * Total as text, stored independently of price and number; nothing here checks that it
             * equals their product.
             */
            private String total;
            /**
             * Phone number as text, used as given with no format check.
             */
            private String phone;
            private String number;
            private String logo;
            private String name;
            private String price;

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

        }

    }
}
