/*
 * Gson fills this read-only tree from a doctor home-page reply, writing the private fields by
 * reflection since there are no setters, and callers read data.info through the getters.
 */
package com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain;

import java.util.List;

/**
 * 医生主页bean (doctor/for-view)
 */
public class DoctorMainBean {

    /**
     * No success field is declared, so a success key in the reply is dropped.
     */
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
             * Text; callers compare it as a string.
             */
            private String is_follow;
            private String name;
            private String level;
            private String hospital;
            private String yuyue;
            /**
             * yuyue, fensi and anli are kept as text, so any count must be parsed before
             * arithmetic.
             */
            private String fensi;
            private String anli;
            /**
             * A list of strings; null when the key is absent.
             */
            private List<String> auth;
            private String number;

            public String getPhoto() {
                return photo;
            }

            public String getIs_follow() {
                return is_follow;
            }

            public String getName() {
                return name;
            }

            public String getLevel() {
                return level;
            }

            public String getHospital() {
                return hospital;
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

            public List<String> getAuth() {
                return auth;
            }

            public String getNumber() {
                return number;
            }

        }

    }
}
