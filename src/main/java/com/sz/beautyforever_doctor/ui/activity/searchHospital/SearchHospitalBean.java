/*
 * Describes the hospital search response as a tree of plain objects. The outer bean holds data,
 * data holds a message and a list of info entries, and each entry carries one hospital's text
 * fields. Every class exposes getters only, so its fields can only be set by reflection and are
 * null otherwise.
 */
package com.sz.beautyforever_doctor.ui.activity.searchHospital;

import java.util.List;

/**
 * 医院列表bean (hospital/for-all)
 */
public class SearchHospitalBean {

    /**
     * No success field exists here, so a caller can only detect a failed response by data or its
     * list being null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String message;
        private List<InfoBean> info;

        public String getMessage() {
            return message;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show in this bean.
         */
        public List<InfoBean> getInfo() {
            return info;
        }

        /**
         * Every field is a String, even ones a screen may show as numbers, so arithmetic needs
         * parsing first.
         */
        public static class InfoBean {
            private String hid;
            private String photo;
            private String name;
            private String address;
            private String style;
            private String type;
            private String yuyue;
            private String anli;
            private String fensi;

            public String getHid() {
                return hid;
            }

            public String getPhoto() {
                return photo;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getStyle() {
                return style;
            }

            public String getType() {
                return type;
            }

            public String getYuyue() {
                return yuyue;
            }

            public String getAnli() {
                return anli;
            }

            public String getFensi() {
                return fensi;
            }

        }

    }
}
