/*
 * Holds a response listing requests: success text, then data with a message and an info list. Each
 * entry has xid, name, title and pic, plus hospital and doctor name and id pairs and a keyId, all
 * as strings. Unlike NoteOrder2Bean, entries have no total, logo, cosmetology or projectType
 * fields.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import java.util.List;

/**
 * 写日记-已完成的需求bean
 */
public class NoteorderBean {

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

            private String xid;
            private String name;
            private String title;
            private String pic;
            /**
             * hospitalName with hospitalId and doctorName with doctorId are independent fields, so
             * nothing keeps a name consistent with its id.
             */
            private String hospitalName;
            private String doctorName;
            private String hospitalId;
            private String doctorId;
            /**
             * Stored as given; no check ties it to xid or the other ids.
             */
            private String keyId;

            public String getXid() {
                return xid;
            }

            public void setXid(String xid) {
                this.xid = xid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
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

            public String getKeyId() {
                return keyId;
            }

            public void setKeyId(String keyId) {
                this.keyId = keyId;
            }

        }
    }

}
