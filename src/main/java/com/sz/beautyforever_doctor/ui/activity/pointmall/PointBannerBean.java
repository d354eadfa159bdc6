/*
 * Holds the points mall banners: the success text, then a DataBean with a message and a list of
 * InfoBean entries, each an image address and two ids. Values are stored exactly as given and read
 * back null if never set.
 */
package com.sz.beautyforever_doctor.ui.activity.pointmall;

import java.util.List;

/**
 * Gson target for the points mall banners; pageId tells what boyId opens.
 */
public class PointBannerBean {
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
        private List<InfoBean> info;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class InfoBean {
            /**
             * Image address as text; nothing here checks its form.
             */
            private String imageUrl;
            /**
             * Text, so choosing the action for a banner means comparing it with equals.
             */
            private String pageId;
            /**
             * Read only in light of pageId. This class does not tie the two together, so a caller
             * has to read both from the same entry.
             */
            private String boyId;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getPageId() {
                return pageId;
            }

            public void setPageId(String pageId) {
                this.pageId = pageId;
            }

            public String getBoyId() {
                return boyId;
            }

            public void setBoyId(String boyId) {
                this.boyId = boyId;
            }

        }

    }
}
