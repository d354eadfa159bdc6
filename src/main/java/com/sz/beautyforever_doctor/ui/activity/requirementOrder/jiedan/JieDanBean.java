/*
 * Gson fills this tree from a bidders reply: success and data at the top, then message and an info
 * list whose InfoBean rows each hold one doctor.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder.jiedan;

import java.util.List;

/**
 * Gson target for the doctors who bid on a requirement, one page at a time.
 */
public class JieDanBean {
    /**
     * Text, not a boolean; null if the reply leaves the key out.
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
         * Null when the key is absent; an empty list means the page has no bidders.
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

        /**
         * One bidding doctor: name, hospital, photo and demandOrderId, all kept as the reply's
         * text, so a numeric id arrives as its digits.
         */
        public static class InfoBean {
            private String name;
            private String hospital;
            /**
             * Whatever string the reply gives; nothing here loads or checks it.
             */
            private String photo;
            private String demandOrderId;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHospital() {
                return hospital;
            }

            public void setHospital(String hospital) {
                this.hospital = hospital;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getDemandOrderId() {
                return demandOrderId;
            }

            public void setDemandOrderId(String demandOrderId) {
                this.demandOrderId = demandOrderId;
            }

        }

    }
}
