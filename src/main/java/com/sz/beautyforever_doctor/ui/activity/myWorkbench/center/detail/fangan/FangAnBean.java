/*
 * Holds the parsed reply of the plan detail request that FanganActivity sends. Gson maps the JSON
 * object onto FangAnBean, its data object onto DataBean and that object's info object onto
 * InfoBean, matching each JSON key to the field of the same name. FanganActivity then reads the
 * cure fields from InfoBean to fill its form. Every value, flags and prices included, is kept as a
 * String, so a missing key leaves its field null rather than at a default.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.center.detail.fangan;

/**
 * function:整形方案实体类
 */

public class FangAnBean {

    /**
     * Kept as text, so any check on it is a string comparison, as FanganActivity does with "true"
     * for the similar flag in MsgBean.
     */
    private String success;
    /**
     * Null when the reply has no data key; FanganActivity reads through it without a check, so a
     * detail reply must carry it.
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
     * Static nested, so Gson can create it without an enclosing FangAnBean instance.
     */
    public static class DataBean {

        /**
         * Message text from the server, stored exactly as sent.
         */
        private String message;
        /**
         * Holds the plan fields themselves; like data, it is null when the key is missing.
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

        /**
         * Field names must equal the JSON keys exactly, and most also equal the keys
         * FanganActivity posts when publishing, so renaming one here makes Gson leave it null.
         */
        public static class InfoBean {

            /**
             * Plan id; FanganActivity takes its own xid from the launching intent, not from this
             * field.
             */
            private String xid;
            private String isFull;
            /**
             * Shown in the appointment-time view, which otherwise shows a date picked as
             * year-month-day.
             */
            private String cureTime;
            private String cureDoctor;
            private String cureWay;
            private String cureEffect;
            private String cureMaterial;
            private String cureAssist;
            private String cureBeforeSurgery;
            private String cureBeforeNotice;
            /**
             * Treatment duration as free text typed in the form, not a parsed number.
             */
            private String cureNeedTime;
            private String cureAnesthetization;
            private String cureAfterNotice;
            /**
             * Price as text; the publish request always sends it as an empty string.
             */
            private String curePrice;
            /**
             * This flag and priceDifferences below stay raw text; nothing here parses or checks
             * them.
             */
            private String isPriceDifferences;
            private String priceDifferences;
            private String description;
            /**
             * Shown in the release-time view, replacing the current date that FanganActivity
             * writes there at start.
             */
            private String releaseTime;
            /**
             * Post-operative care text, filled into the huli field; separate from cureAfterNotice,
             * which publishing always sends empty.
             */
            private String cureAfterNurse;

            public String getXid() {
                return xid;
            }

            public void setXid(String xid) {
                this.xid = xid;
            }

            public String getIsFull() {
                return isFull;
            }

            public void setIsFull(String isFull) {
                this.isFull = isFull;
            }

            public String getCureTime() {
                return cureTime;
            }

            public void setCureTime(String cureTime) {
                this.cureTime = cureTime;
            }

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

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getReleaseTime() {
                return releaseTime;
            }

            public void setReleaseTime(String releaseTime) {
                this.releaseTime = releaseTime;
            }

            public String getCureAfterNurse() {
                return cureAfterNurse;
            }

            public void setCureAfterNurse(String cureAfterNurse) {
                this.cureAfterNurse = cureAfterNurse;
            }

        }
    }
}
