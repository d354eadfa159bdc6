/*
 * Mirrors the cart reply: success, then data with message and a list of InfoBean rows. Each row
 * has a product's pid, name, price, number and logo, all as Strings, plus the check flag.
 */
package com.sz.beautyforever_doctor.ui.activity.cart;

import java.util.List;

/**
 * Gson target for the cart; check is the row's selection, kept on the client only.
 */
public class CartBean {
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
         * info is null when the reply has no list, so callers must check before iterating.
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
            private String pid;
            private String name;
            /**
             * price and number are Strings; a cart total must parse them, and text that is not a
             * number fails there.
             */
            private String price;
            private String number;
            private String logo;
            /**
             * check is false after parsing unless the reply carries a check field, so the cart
             * starts with nothing selected.
             */
            private boolean check;

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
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

            /**
             * getCheck and isCheck both return the same field, so either name reads the selection.
             */
            public boolean getCheck() {
                return check;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

        }

    }
}
