/*
 * Holds a response of the shape success, then data with a message and an info list of doctor
 * entries. Each entry has did, name, level, product and photo, all kept as strings. Nothing here
 * checks values or the list size, and every getter returns exactly what was last set, or null if
 * it never was.
 */
package com.sz.beautyforever_doctor.ui.fragment.home;

import java.util.List;

/**
 * 首页推荐的三个医生bean
 */
public class ThreeDocBean {

    /**
     * Text rather than a boolean, so a caller must compare strings and allow for null when the
     * field was never set.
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
         * The setter keeps the given list reference without copying it. Missing input leaves it
         * null rather than empty, so check it before iterating.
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
             * Kept as text; nothing here parses it or checks that it is non-empty or unique.
             */
            private String did;
            private String name;
            private String level;
            private String product;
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

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getProduct() {
                return product;
            }

            public void setProduct(String product) {
                this.product = product;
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
