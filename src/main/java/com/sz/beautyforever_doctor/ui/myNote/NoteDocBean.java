/*
 * Holds a response listing doctors: success text, then data with a message and an info list whose
 * entries carry did, name, hospital and photo as strings. Values are stored exactly as set, with
 * no checks, and unset fields stay null.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import java.util.List;

/**
 * 写日记-选择医生bean
 */
public class NoteDocBean {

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
         * The setter keeps the given reference. Missing input leaves it null, not empty.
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

            /**
             * Nothing here checks that did values are non-empty or unique, so duplicate entries
             * both stay in the list.
             */
            private String did;
            private String name;
            private String hospital;
            private String photo;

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

        }
    }

}
