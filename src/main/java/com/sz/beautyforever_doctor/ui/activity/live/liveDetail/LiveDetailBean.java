/*
 * Maps one detail record reached through getData().getInfo(), with getters only, so its fields are
 * set by reflection during parsing and never changed by this class. All values stay as sent: flags
 * and prices are text and the image list may be null.
 */
package com.sz.beautyforever_doctor.ui.activity.live.liveDetail;

import java.util.List;

/**
 * 付费直播详情bean (hot/for-live-view)
 */
public class LiveDetailBean {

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
            /**
             * A String flag, not a boolean; this class gives no values for it, and a missing key
             * makes getIsPay return null.
             */
            private String isPay;
            private String videoPath;
            private String photo;
            private String name;
            private String work;
            private String hospital;
            private String time;
            private String title;
            /**
             * Shares its name with the info level above it, so getData().getInfo().getInfo()
             * returns this String.
             */
            private String info;
            /**
             * Price as text; any arithmetic needs parsing, and a missing key yields null.
             */
            private String totalPrice;
            /**
             * The only list field; null when absent, so check it before iterating.
             */
            private List<String> infoImg;

            public String getIsPay() {
                return isPay;
            }

            public String getVideoPath() {
                return videoPath;
            }

            public String getPhoto() {
                return photo;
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

            public String getTime() {
                return time;
            }

            public String getTitle() {
                return title;
            }

            public String getInfo() {
                return info;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public List<String> getInfoImg() {
                return infoImg;
            }

        }

    }
}
