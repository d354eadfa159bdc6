/*
 * Maps the user's own post list under the success, data and info nesting; each post carries an id,
 * author name and photo, text, three counters and a list of image locations. The counters stay
 * Strings and no field is checked, so the reader handles nulls and parsing.
 */
package com.sz.beautyforever_doctor.ui.activity.myTopic;

import java.util.List;

/**
 * 我的帖子列表bean
 */
public class MyTopicBean {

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
         * Null rather than empty when the reply lacks the key, so check it before iterating.
         */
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

            private String cid;
            private String name;
            private String photo;
            private String content;
            /**
             * Like comment and liker, a count kept as text: showing an update means parsing, e.g.
             * "7" becomes 8, and non-numeric text makes Integer.parseInt throw
             * NumberFormatException.
             */
            private String click;
            private String comment;
            private String liker;
            /**
             * Null when the key is missing and empty when sent as []; otherwise its size, e.g. 3,
             * is the number of image locations for the post.
             */
            private List<String> image;

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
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

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getClick() {
                return click;
            }

            public void setClick(String click) {
                this.click = click;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getLiker() {
                return liker;
            }

            public void setLiker(String liker) {
                this.liker = liker;
            }

            public List<String> getImage() {
                return image;
            }

            public void setImage(List<String> image) {
                this.image = image;
            }

        }
    }

}
