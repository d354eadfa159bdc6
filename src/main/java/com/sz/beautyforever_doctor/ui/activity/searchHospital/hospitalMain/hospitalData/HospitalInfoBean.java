/*
 * Models a hospital detail response, with success and data at the top and data holding one info
 * object. That object has name, style, a text info field, a doctors list and two string lists,
 * image and pic. Each doctor entry carries did, photo and name. With getters only, unset fields
 * are null.
 */
package com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.hospitalData;

import java.util.List;

/**
 * 医院资料bean (hospital/for-detail)
 */
public class HospitalInfoBean {

    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private String name;
            private String style;
            /**
             * This String field shares the name info with the DataBean field of type InfoBean, so
             * getData().getInfo().getInfo() yields the text, not another object.
             */
            private String info;
            private List<DoctorsBean> doctors;
            private List<String> image;
            private List<String> pic;

            public String getName() {
                return name;
            }

            public String getStyle() {
                return style;
            }

            public String getInfo() {
                return info;
            }

            public List<DoctorsBean> getDoctors() {
                return doctors;
            }

            public List<String> getImage() {
                return image;
            }

            public List<String> getPic() {
                return pic;
            }

            /**
             * Nested static, so it can be created without an InfoBean instance.
             */
            public static class DoctorsBean {
                private String did;
                private String photo;
                private String name;

                public String getDid() {
                    return did;
                }

                public String getPhoto() {
                    return photo;
                }

                public String getName() {
                    return name;
                }

            }

        }

    }
}
