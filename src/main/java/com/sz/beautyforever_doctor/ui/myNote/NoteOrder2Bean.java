/*
 * Holds a response listing orders: success text, then data with a message and an info list. Each
 * entry has sid, name, total and logo, plus name and id pairs for hospital, doctor and
 * cosmetology, a keyId and a projectType, all as strings. Nothing is checked or converted, and
 * unset fields stay null.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import java.util.List;

/**
 * 写日记-已完成的订单bean
 */
public class NoteOrder2Bean {

    /**
     * Text, not a boolean; compare as a string and allow for null.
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
         * Null when absent, not empty; the setter keeps the given reference.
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

            private String sid;
            private String name;
            /**
             * Stored as text. Any arithmetic needs parsing by the caller, with its own handling of
             * null or malformed values.
             */
            private String total;
            private String logo;
            /**
             * Names and ids come as separate pairs: hospitalName with hospitalId, doctorName with
             * doctorId, and cosmetologyName with cosmetologyId. Nothing links a pair, so read both
             * halves from the same entry.
             */
            private String hospitalName;
            private String doctorName;
            private String hospitalId;
            private String doctorId;
            private String cosmetologyId;
            private String cosmetologyName;
            /**
             * Kept as plain text; nothing here checks it or relates it to the other ids.
             */
            private String keyId;
            /**
             * Any text is accepted; no fixed set of values is enforced.
             */
            private String projectType;

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public void setHospitalName(String hospitalName) {
                this.hospitalName = hospitalName;
            }

            public String getDoctorName() {
                return doctorName;
            }

            public void setDoctorName(String doctorName) {
                this.doctorName = doctorName;
            }

            public String getHospitalId() {
                return hospitalId;
            }

            public void setHospitalId(String hospitalId) {
                this.hospitalId = hospitalId;
            }

            public String getDoctorId() {
                return doctorId;
            }

            public void setDoctorId(String doctorId) {
                this.doctorId = doctorId;
            }

            public String getCosmetologyId() {
                return cosmetologyId;
            }

            public void setCosmetologyId(String cosmetologyId) {
                this.cosmetologyId = cosmetologyId;
            }

            public String getCosmetologyName() {
                return cosmetologyName;
            }

            public void setCosmetologyName(String cosmetologyName) {
                this.cosmetologyName = cosmetologyName;
            }

            public String getKeyId() {
                return keyId;
            }

            public void setKeyId(String keyId) {
                this.keyId = keyId;
            }

            public String getProjectType() {
                return projectType;
            }

            public void setProjectType(String projectType) {
                this.projectType = projectType;
            }

        }
    }

}
