/*
 * Maps a list of banner entries, each an image URL with a pageId and a boyId, all kept as strings.
 * Only getters exist, so the fields are set by reflection during parsing and are read-only to the
 * rest of the code; a missing info key makes getInfo return null.
 */
package com.sz.beautyforever_doctor.ui.activity.live;

import java.util.List;

/**
 * 直播秀轮播图bean (banner/for-live)
 */
public class LiveBannerBean {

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
            private String imageUrl;
            private String pageId;
            private String boyId;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getPageId() {
                return pageId;
            }

            public String getBoyId() {
                return boyId;
            }

        }

    }
}
