/*
 * Gson fills this read-only tree from a doctor-detail reply, setting the private fields by
 * reflection, and callers read success and data.info through the getters.
 */
package com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.doctorData;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生资料bean (doctor/for-detail)
 */
public class DoctorInfoBean {

    /**
     * Text; null when the key is absent.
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
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private String name;
            private String work;
            private String level;
            private String product;
            private String info;
            private String idea;
            /**
             * Declared as ArrayList rather than List, so getAnli and getImage give callers an
             * ArrayList directly; Gson creates an ArrayList for this declared type, and the field
             * is null when the key is absent.
             */
            private ArrayList<String> anli;
            private ArrayList<String> image;

            public String getName() {
                return name;
            }

            public String getWork() {
                return work;
            }

            public String getLevel() {
                return level;
            }

            public String getProduct() {
                return product;
            }

            public String getInfo() {
                return info;
            }

            public String getIdea() {
                return idea;
            }

            public ArrayList<String> getAnli() {
                return anli;
            }

            public ArrayList<String> getImage() {
                return image;
            }

        }

    }
}
