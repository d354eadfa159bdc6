/*
 * Reads a list of entries, each a video image and an lid, from a reply that is only read. With no
 * setters, the private fields can be filled only by reflection during parsing, and nothing in this
 * class changes them afterward.
 */
package com.sz.beautyforever_doctor.ui.activity.live;

import java.util.List;

/**
 * 付费直播bean (banner/for-live-ad)
 */
public class FuFeiBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private String videoImg;
            private String lid;

            public String getVideoImg() {
                return videoImg;
            }

            public String getLid() {
                return lid;
            }

        }

    }
}
