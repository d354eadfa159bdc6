/*
 * Gson fills this read-only tree from an encyclopedia-detail reply; with no setters, it writes the
 * private fields by reflection and callers only read them.
 */
package com.sz.beautyforever_doctor.ui.activity.searchBaike;

import java.util.List;

/**
 * 百科详情bean (encyclopedia/for-view)
 */
public class SearchBaikeDetailHeadBean {

    /**
     * No success field is declared, so any success key in the reply is ignored and callers cannot
     * test it through this bean.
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

        /**
         * The entry's descriptive texts and its image list; each String is null when its key is
         * absent.
         */
        public static class InfoBean {
            /**
             * This inner info is a String, distinct from DataBean.info, which is the object that
             * holds it.
             */
            private String info;
            private String crowd;
            private String narcosisMethod;
            private String cureMethod;
            private String cureTime;
            private String effect;
            private String recoveryWeek;
            private String price;
            private String meritsAndFaults;
            private String noticeBefore;
            private String noticeAfter;
            /**
             * List of image strings; null when the key is absent.
             */
            private List<String> image;

            public String getInfo() {
                return info;
            }

            public String getCrowd() {
                return crowd;
            }

            public String getNarcosisMethod() {
                return narcosisMethod;
            }

            public String getCureMethod() {
                return cureMethod;
            }

            public String getCureTime() {
                return cureTime;
            }

            public String getEffect() {
                return effect;
            }

            public String getRecoveryWeek() {
                return recoveryWeek;
            }

            public String getPrice() {
                return price;
            }

            public String getMeritsAndFaults() {
                return meritsAndFaults;
            }

            public String getNoticeBefore() {
                return noticeBefore;
            }

            public String getNoticeAfter() {
                return noticeAfter;
            }

            public List<String> getImage() {
                return image;
            }

        }

    }
}
