/*
 * Maps a paged orders answer into four nested levels: OrderBean holds the success text and
 * DataBean, DataBean holds the message and a list of InfoBean orders, and each InfoBean holds its
 * own list of ProductsBean lines. The outer list feeds the order cards and each order's products
 * list feeds that card's inner list, so the two lists can be null or empty independently. Every
 * value is a String, including totals, prices and counts. No field is computed from another, so an
 * order's total is whatever the answer says rather than a sum of its lines.
 */
package com.sz.beautyforever_doctor.ui.activity.order;

import java.util.List;

/**
 * Gson target for the user's goods orders, each with its products, one page at a time.
 */
public class OrderBean {
    /**
     * Text, not a boolean; null when the key is absent.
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
             * Order identifier as text; nothing here parses or validates it.
             */
            private String oid;
            private String time;
            /**
             * Order total as sent; it is never checked against the products' price times number.
             */
            private String total;
            private String status;
            /**
             * Lines of this order; guard against null as well as empty before handing it to the
             * inner list's adapter.
             */
            private List<ProductsBean> products;

            public String getOid() {
                return oid;
            }

            public void setOid(String oid) {
                this.oid = oid;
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

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public List<ProductsBean> getProducts() {
                return products;
            }

            public void setProducts(List<ProductsBean> products) {
                this.products = products;
            }

            public static class ProductsBean {
                private String name;
                private String price;
                /**
                 * Quantity as text; parse it before multiplying by the price.
                 */
                private String number;
                private String sid;
                private String logo;
                private String pid;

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

                public String getSid() {
                    return sid;
                }

                public void setSid(String sid) {
                    this.sid = sid;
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
}
