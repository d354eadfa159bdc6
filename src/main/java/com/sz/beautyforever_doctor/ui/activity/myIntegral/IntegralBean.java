/*
 * Maps one page of exchangeable goods under the success, data and info nesting, with info a list
 * of entries that each hold an id, name, price, two stock figures and a photo. Every number is a
 * String, so a caller parses before comparing or summing, and the class enforces nothing about
 * paging or empty pages.
 */
package com.sz.beautyforever_doctor.ui.activity.myIntegral;

import java.util.List;

/**
 * Gson target for the goods the user can exchange for points, one page at a time.
 */
public class IntegralBean {
    /**
     * Text flag, not a boolean; null when the key is missing.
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
         * Null when the reply lacks the key, so an empty page can arrive as null or as an empty
         * list.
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
            private String jid;
            private String name;
            /**
             * Text, so checking whether a balance covers it means parsing, e.g. a balance of 300
             * against a price of "500" falls 200 short; non-numeric text throws
             * NumberFormatException.
             */
            private String price;
            /**
             * stock and surplus are two separate figures; nothing here ties them together or
             * checks surplus against stock.
             */
            private String stock;
            private String surplus;
            private String photo;

            public String getJid() {
                return jid;
            }

            public void setJid(String jid) {
                this.jid = jid;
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

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public String getSurplus() {
                return surplus;
            }

            public void setSurplus(String surplus) {
                this.surplus = surplus;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

        }

    }
}
