/*
 * Holds one response of four counters: under data, a message and a single info object (not a list)
 * with business, visit, product and bound-user counts. The counts are Strings, so callers parse
 * them before any arithmetic and handle null or non-numeric text themselves.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

/**
 * Gson target for the workbench counters: businesses, visits, products and bound users.
 */
public class MyWorkBean {
    /**
     * Kept as text; callers compare its string value and must allow for null.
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
         * A single object, unlike the list shape of the sibling beans; it is null if never set, so
         * reading any counter needs a null check here first.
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
             * A count held as text, so "12" stays "12", and any sum across counters must parse
             * each one first.
             */
            private String businessCount;
            private String visitCount;
            private String productCount;
            private String bindCount;

            public String getBusinessCount() {
                return businessCount;
            }

            public void setBusinessCount(String businessCount) {
                this.businessCount = businessCount;
            }

            public String getVisitCount() {
                return visitCount;
            }

            public void setVisitCount(String visitCount) {
                this.visitCount = visitCount;
            }

            public String getProductCount() {
                return productCount;
            }

            public void setProductCount(String productCount) {
                this.productCount = productCount;
            }

            public String getBindCount() {
                return bindCount;
            }

            public void setBindCount(String bindCount) {
                this.bindCount = bindCount;
            }

        }

    }
}
