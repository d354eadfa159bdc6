/*
 * Holds a list response: success text, and under data a message and a list of InfoBean entries,
 * each with cid, photo, name, address, auth, click and fensi. All of these are strings with
 * getters and setters. Nothing here converts the counts or checks auth, so callers decide what
 * these values mean.
 */
package com.sz.beautyforever_doctor.ui.beautyHospital;

import java.util.List;

/**
 * 美容院列表bean
 */
public class SearchBeautyBean {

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
             * Shares the name cid with the field in FindBean and NoteBean; nothing here ties them
             * together.
             */
            private String cid;
            private String photo;
            private String name;
            private String address;
            /**
             * auth is kept as received; this class defines no allowed values for it.
             */
            private String auth;
            private String click;
            /**
             * fensi and click are counts held as text, so "9" sorts after "10" when sorted as
             * strings.
             */
            private String fensi;

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAuth() {
                return auth;
            }

            public void setAuth(String auth) {
                this.auth = auth;
            }

            public String getClick() {
                return click;
            }

            public void setClick(String click) {
                this.click = click;
            }

            public String getFensi() {
                return fensi;
            }

            public void setFensi(String fensi) {
                this.fensi = fensi;
            }

        }
    }

}
