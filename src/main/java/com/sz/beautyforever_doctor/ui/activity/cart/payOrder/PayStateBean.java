/*
 * Maps the order-placing reply through the success, data and info nesting used by the other
 * replies, with info a single object. The fields for both payment routes live side by side in
 * info, and Gson leaves any key the reply omits as null, so a reader checks the fields of the
 * route it uses.
 */
package com.sz.beautyforever_doctor.ui.activity.cart.payOrder;

/**
 * Gson target for a placed goods order: the UnionPay tn, or the order id, total and name for WeChat.
 */
public class PayStateBean {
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
        /**
         * Null when the reply has no message key.
         */
        private String message;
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
            private String tn;
            /**
             * Order id as text; null when the reply carries only the other route's fields.
             */
            private String oid;
            /**
             * Amount kept as text, so it is passed on or parsed as the caller needs; malformed
             * text fails only at the point where it is parsed.
             */
            private String total;
            private String name;

            public String getTn() {
                return tn;
            }

            public void setTn(String tn) {
                this.tn = tn;
            }

            public String getOid() {
                return oid;
            }

            public void setOid(String oid) {
                this.oid = oid;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }

    }
}
