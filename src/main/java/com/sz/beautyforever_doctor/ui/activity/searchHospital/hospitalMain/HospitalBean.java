/*
 * Models one hospital's page response, where data wraps a single info object rather than a list,
 * and that object holds the hospital's text fields, including is_follow. With getters only, the
 * fields stay null unless filled by reflection.
 */
package com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain;

/**
 * 医院主页bean (hospital/for-view)
 */
public class HospitalBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private String photo;
            /**
             * is_follow is text, so any test against it must use equals; == compares references
             * and can fail on equal text.
             */
            private String is_follow;
            private String type;
            private String name;
            private String yuyue;
            private String fensi;
            private String anli;
            private String address;

            public String getPhoto() {
                return photo;
            }

            public String getIs_follow() {
                return is_follow;
            }

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getYuyue() {
                return yuyue;
            }

            public String getFensi() {
                return fensi;
            }

            public String getAnli() {
                return anli;
            }

            public String getAddress() {
                return address;
            }

        }

    }
}
