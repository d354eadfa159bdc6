/*
 * Models a doctor list response, with success beside data, data holding a message and a list of
 * doctor entries, and each entry adding an auth list of strings to its text fields. With getters
 * only, every field stays null until filled by reflection, so callers must null-check each level.
 */
package com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain;

import java.util.List;

/**
 * 医生列表bean (doctor/for-all, hospital/for-doctors)
 */
public class HospitalMainBean {

    /**
     * success is kept as text, so check it with equals rather than ==, which compares references.
     */
    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String message;
        private List<InfoBean> info;

        public String getMessage() {
            return message;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private String did;
            private String photo;
            private String level;
            private String hospital;
            private String name;
            private String yuyue;
            private String anli;
            private String fensi;
            /**
             * auth is the only list in an entry, and it is null rather than empty when never set.
             */
            private List<String> auth;

            public String getDid() {
                return did;
            }

            public String getPhoto() {
                return photo;
            }

            public String getLevel() {
                return level;
            }

            public String getHospital() {
                return hospital;
            }

            public String getName() {
                return name;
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

            public List<String> getAuth() {
                return auth;
            }

        }

    }
}
