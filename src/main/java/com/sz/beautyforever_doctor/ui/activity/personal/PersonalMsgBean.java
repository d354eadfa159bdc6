/*
 * Holds the profile answer in three levels: PersonalMsgBean holds the success text and DataBean,
 * and DataBean holds a message and one InfoBean. Only getters exist, so only reflection can set
 * the fields, and the object stays read-only to the rest of the code. Every InfoBean value is a
 * String, including age and the guanzhu, fensi and tiezi counts, so callers parse them and guard
 * against null for missing keys.
 */
package com.sz.beautyforever_doctor.ui.activity.personal;

/**
 * The answer of doctor/info: the doctor's profile in data.info.
 */
public class PersonalMsgBean {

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
        private InfoBean info;

        public String getMessage() {
            return message;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private String phone;
            private String photo;
            /**
             * The underscore is part of the name the mapper matches, so a camel-case rename would
             * stop this field from being filled.
             */
            private String nick_name;
            private String age;
            private String sex;
            private String province;
            private String city;
            private String street;
            private String guanzhu;
            private String fensi;
            private String tiezi;
            private String serviceTel;

            public String getPhone() {
                return phone;
            }

            public String getPhoto() {
                return photo;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getAge() {
                return age;
            }

            public String getSex() {
                return sex;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getStreet() {
                return street;
            }

            public String getGuanzhu() {
                return guanzhu;
            }

            public String getFensi() {
                return fensi;
            }

            public String getTiezi() {
                return tiezi;
            }

            public String getServiceTel() {
                return serviceTel;
            }
        }
    }
}
