/*
 * Holds one page of goods: success text, and under data a message and a list of InfoBean items.
 * Each item carries a product id, a logo, a name, the current and cost prices, and click and pay
 * counts, all kept as text. The class only stores and returns these values, so any number
 * formatting or arithmetic on prices and counts happens in the caller.
 */
package com.sz.beautyforever_doctor.ui.activity.shopBeauty;

import java.util.List;

/**
 * Gson target for a list of goods, one page at a time.
 */
public class ShopBeautyBean {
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
         * Null until set, so a page with no info field yields null rather than an empty list.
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
            private String logo;
            private String name;
            /**
             * Both prices are strings, so compared as text "100" sorts before "20"; parse them
             * before computing a difference or discount.
             */
            private String current_price;
            private String cost_price;
            /**
             * click and pay are counts in text form too.
             */
            private String click;
            private String pay;

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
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

            public String getCurrent_price() {
                return current_price;
            }

            public void setCurrent_price(String current_price) {
                this.current_price = current_price;
            }

            public String getCost_price() {
                return cost_price;
            }

            public void setCost_price(String cost_price) {
                this.cost_price = cost_price;
            }

            public String getClick() {
                return click;
            }

            public void setClick(String click) {
                this.click = click;
            }

            public String getPay() {
                return pay;
            }

            public void setPay(String pay) {
                this.pay = pay;
            }

        }

    }
}
