/*
 * Holds the order-view reply, which Gson fills by matching JSON keys to field names. The reply has
 * a top-level success flag and data; data holds message and info, and info holds the plan's text
 * fields. Gson sets the private fields directly by reflection, so the setters are not used during
 * parsing. BeautyMethodActivity walks getData().getInfo() and passes each getter's value to a
 * TextView. Every leaf value is a String, so times, prices and flags are shown exactly as
 * received, with no parsing or formatting.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder.beautyMethod;

/**
 * 整形方案bean
 */

public class BeautyMethodBean {

    /**
     * Status flag kept as text; its value is stored as received.
     */
    private String success;
    /**
     * Null when the JSON has no "data" key, since Gson leaves absent fields at their default.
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

    /**
     * Static nested, so it can be created without a BeautyMethodBean instance, as Gson does while
     * parsing.
     */
    public static class DataBean {

        /**
         * The plan record whose fields fill the plan screen.
         */
        private InfoBean info;
        /**
         * Text that sits beside info in the same data object.
         */
        private String message;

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

        /**
         * Flat record of plan fields; each field name must match its JSON key exactly, or that
         * field stays null.
         */
        public static class InfoBean {

            /**
             * Identifiers carried in the record; the activity takes its own xid and demandOrderId
             * from the Intent, not from here.
             */
            private String xid;
            private String demandOrderId;
            private String did;
            /**
             * Shown in tv_yuyue_time, while releaseTime below is shown in tv_jiedan_time, so the
             * view ids do not follow the field names.
             */
            private String cureTime;
            private String releaseTime;
            /**
             * name fills tv_jiedan_doc and part fills tv_jiedan_name.
             */
            private String name;
            private String photo;
            private String hospital;
            private String part;
            private String cureDoctor;
            private String cureWay;
            private String cureEffect;
            private String cureMaterial;
            private String cureAssist;
            private String cureBeforeSurgery;
            private String cureBeforeNotice;
            private String cureNeedTime;
            private String cureAnesthetization;
            /**
             * The trailing zero is part of the JSON key; this value fills tv_spec_desc.
             */
            private String description0;
            /**
             * Shown in tv_fabu_time, separate from releaseTime and cureTime.
             */
            private String time;

            private String cureAfterNotice;
            private String cureAfterNurse;
            /**
             * Price kept as a string, so any number format the server sends is kept as text.
             */
            private String curePrice;
            /**
             * Flag held as a String rather than a boolean, so no boolean conversion happens while
             * parsing.
             */
            private String isPriceDifferences;
            private String priceDifferences;

            /**
             * Like every getter here, it returns the stored reference as is, null when the key was
             * absent from the JSON.
             */
            public String getXid() {
                return xid;
            }

            public void setXid(String xid) {
                this.xid = xid;
            }

            /**
             * Read by the activity for tv_fabu_time.
             */
            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getDemandOrderId() {
                return demandOrderId;
            }

            public void setDemandOrderId(String demandOrderId) {
                this.demandOrderId = demandOrderId;
            }

            public String getDid() {
                return did;
            }

            public void setDid(String did) {
                this.did = did;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getHospital() {
                return hospital;
            }

            public void setHospital(String hospital) {
                this.hospital = hospital;
            }

            public String getPart() {
                return part;
            }

            public void setPart(String part) {
                this.part = part;
            }

            /**
             * Read by the activity for tv_yuyue_time.
             */
            public String getCureTime() {
                return cureTime;
            }

            public void setCureTime(String cureTime) {
                this.cureTime = cureTime;
            }

            
            /**
             * cureDoctor through cureAnesthetization each fill their own TextView in the activity,
             * in the order of the field list above.
             */
            public String getCureDoctor() {
                return cureDoctor;
            }

            public void setCureDoctor(String cureDoctor) {
                this.cureDoctor = cureDoctor;
            }

            public String getCureWay() {
                return cureWay;
            }

            public void setCureWay(String cureWay) {
                this.cureWay = cureWay;
            }

            public String getCureEffect() {
                return cureEffect;
            }

            public void setCureEffect(String cureEffect) {
                this.cureEffect = cureEffect;
            }

            public String getCureMaterial() {
                return cureMaterial;
            }

            public void setCureMaterial(String cureMaterial) {
                this.cureMaterial = cureMaterial;
            }

            public String getCureAssist() {
                return cureAssist;
            }

            public void setCureAssist(String cureAssist) {
                this.cureAssist = cureAssist;
            }

            public String getCureBeforeSurgery() {
                return cureBeforeSurgery;
            }

            public void setCureBeforeSurgery(String cureBeforeSurgery) {
                this.cureBeforeSurgery = cureBeforeSurgery;
            }

            public String getCureBeforeNotice() {
                return cureBeforeNotice;
            }

            public void setCureBeforeNotice(String cureBeforeNotice) {
                this.cureBeforeNotice = cureBeforeNotice;
            }

            public String getCureNeedTime() {
                return cureNeedTime;
            }

            public void setCureNeedTime(String cureNeedTime) {
                this.cureNeedTime = cureNeedTime;
            }

            public String getCureAnesthetization() {
                return cureAnesthetization;
            }

            public void setCureAnesthetization(String cureAnesthetization) {
                this.cureAnesthetization = cureAnesthetization;
            }

            public String getCureAfterNotice() {
                return cureAfterNotice;
            }

            public void setCureAfterNotice(String cureAfterNotice) {
                this.cureAfterNotice = cureAfterNotice;
            }

            public String getCureAfterNurse() {
                return cureAfterNurse;
            }

            public void setCureAfterNurse(String cureAfterNurse) {
                this.cureAfterNurse = cureAfterNurse;
            }

            public String getCurePrice() {
                return curePrice;
            }

            public void setCurePrice(String curePrice) {
                this.curePrice = curePrice;
            }

            public String getIsPriceDifferences() {
                return isPriceDifferences;
            }

            public void setIsPriceDifferences(String isPriceDifferences) {
                this.isPriceDifferences = isPriceDifferences;
            }

            public String getPriceDifferences() {
                return priceDifferences;
            }

            public void setPriceDifferences(String priceDifferences) {
                this.priceDifferences = priceDifferences;
            }

            /**
             * Read by the activity for tv_spec_desc.
             */
            public String getDescription0() {
                return description0;
            }

            public void setDescription0(String description0) {
                this.description0 = description0;
            }

            /**
             * Read by the activity for tv_jiedan_time, the first view it fills.
             */
            public String getReleaseTime() {
                return releaseTime;
            }

            public void setReleaseTime(String releaseTime) {
                this.releaseTime = releaseTime;
            }
        }
    }
}
