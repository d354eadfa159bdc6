/*
 * Gson fills this read-only tree from a doctor special-page reply, writing the private fields by
 * reflection, and callers read data.info through the getters.
 */
package com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorSpecial;

import java.util.List;

/**
 * 医生专题bean (doctor/for-special)
 */
public class DoctorSpecialBean {

    /**
     * No success field is declared, so the reply's status cannot be read from this bean.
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
            private List<String> image;
            private String name;
            private String work;
            private String hospital;
            private String info;
            /**
             * A list of strings, separate from the single info text; null when the key is absent.
             */
            private List<String> special;
            /**
             * Kept as text, so it is never changed by numeric parsing.
             */
            private String phone;

            public List<String> getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getWork() {
                return work;
            }

            public String getHospital() {
                return hospital;
            }

            public String getInfo() {
                return info;
            }

            public List<String> getSpecial() {
                return special;
            }

            public String getPhone() {
                return phone;
            }

        }

    }
}
