/*
 * Read-only view of the product banner list: data.info holds entries that each carry an image URL
 * plus pageId and boyId text. Only getters exist, so nothing here can change a parsed value.
 */
package com.sz.beautyforever_doctor.ui.activity.shopBeauty;

import java.util.List;

/**
 * 淘美街轮播图bean (banner/for-product)
 */
public class ShopBeautyBannerBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        /**
         * Each getter returns null for any field that was never filled.
         */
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
