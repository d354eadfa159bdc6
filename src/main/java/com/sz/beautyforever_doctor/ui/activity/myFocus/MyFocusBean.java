/*
 * Maps a follow or fan list where data.info is one object, not a list, holding four separate
 * lists: users, doctors, cosmetology entries and hospitals. The four element classes have
 * identical uid, name and photo fields but are distinct types, so code that shows them together
 * must handle each type or copy them into a common shape. Each of the four lists is null when its
 * key is missing, independently of the others.
 */
package com.sz.beautyforever_doctor.ui.activity.myFocus;

import java.util.List;

/**
 * 关注/粉丝列表bean
 */
public class MyFocusBean {

    /**
     * Text flag, not a boolean; null when the key is missing.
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
         * A single object, not a list; the entries sit in its four list fields, grouped by kind.
         */
        private InfoBean info;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean {

            /**
             * Each list is null when absent and empty when sent as []; a total count is the sum of
             * the four sizes after null checks, e.g. 2 users, 0 doctors, null cosmetology and 1
             * hospital give 3.
             */
            private List<UserBean> user;
            private List<DoctorBean> doctor;
            private List<CosmetologyBean> cosmetology;
            private List<HospitalBean> hospital;

            public List<UserBean> getUser() {
                return user;
            }

            public void setUser(List<UserBean> user) {
                this.user = user;
            }

            public List<DoctorBean> getDoctor() {
                return doctor;
            }

            public void setDoctor(List<DoctorBean> doctor) {
                this.doctor = doctor;
            }

            public List<CosmetologyBean> getCosmetology() {
                return cosmetology;
            }

            public void setCosmetology(List<CosmetologyBean> cosmetology) {
                this.cosmetology = cosmetology;
            }

            public List<HospitalBean> getHospital() {
                return hospital;
            }

            public void setHospital(List<HospitalBean> hospital) {
                this.hospital = hospital;
            }

            /**
             * Same three fields as DoctorBean, CosmetologyBean and HospitalBean but no shared
             * supertype, so a List<UserBean> cannot be passed where one of the other lists is
             * expected.
             */
            public static class UserBean {

                /**
                 * Id kept as text; the other three kinds below also name their id uid.
                 */
                private String uid;
                private String name;
                /**
                 * Image location as sent; nothing checks that it is present.
                 */
                private String photo;

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

            }

            /**
             * A copy of UserBean's shape; a field added to one of the four classes is not picked
             * up by the others.
             */
            public static class DoctorBean {

                private String uid;
                private String name;
                private String photo;

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

            }

            /**
             * The same shape again; the element type only marks which list of the reply an entry
             * came from.
             */
            public static class CosmetologyBean {

                private String uid;
                private String name;
                private String photo;

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

            }

            /**
             * Last of the four look-alike types; its id also sits in a field named uid.
             */
            public static class HospitalBean {

                private String uid;
                private String name;
                private String photo;

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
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

}
