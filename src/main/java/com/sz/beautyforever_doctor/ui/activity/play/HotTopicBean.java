/*
 * Maps a topic page answer into three levels: HotTopicBean holds the success text and DataBean,
 * and DataBean holds the message and the list of InfoBean topics. Each topic has its author
 * fields, text, counters, flags and image list. All values except image are Strings, so callers
 * parse the counts and compare the flags as text. The classes have setters as well as getters, so
 * a caller can change a topic in place, and the change is visible to everything holding that same
 * InfoBean.
 */
package com.sz.beautyforever_doctor.ui.activity.play;

import java.util.List;

/**
 * A page of topics: success "true"/"false", data.message, data.info the topics.
 */
public class HotTopicBean {

    /**
     * Text, not a boolean; null if the key is missing.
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
         * Null or empty for a page without topics; guard against both.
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

        /**
         * One topic with its author; flags are "0"/"1", counts are decimal text.
         */
        public static class InfoBean {

            /**
             * Topic identifier as text; uid below is a separate value belonging to the author.
             */
            private String cid;
            private String uid;
            /**
             * Kept as text; nothing in this class interprets it.
             */
            private String type;
            private String name;
            private String photo;
            private String content;
            /**
             * The counters click, collections, liker and comment are decimal text; to change one,
             * parse it, adjust it and store it back with String.valueOf, so "12" liked once
             * becomes "13".
             */
            private String click;
            private String collections;
            private String liker;
            private String comment;
            /**
             * Flags are "0" or "1" text; toggling one means storing the other string rather than
             * negating a boolean.
             */
            private String is_follow;
            private String is_collection;
            private String is_like;
            /**
             * Image addresses for the topic; null when the answer sends none, so check before
             * reading its size.
             */
            private List<String> image;

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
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

            public String getCollections() {
                return collections;
            }

            public void setCollections(String collections) {
                this.collections = collections;
            }

            public String getLiker() {
                return liker;
            }

            public void setLiker(String liker) {
                this.liker = liker;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getIs_follow() {
                return is_follow;
            }

            public void setIs_follow(String is_follow) {
                this.is_follow = is_follow;
            }

            public String getIs_collection() {
                return is_collection;
            }

            public void setIs_collection(String is_collection) {
                this.is_collection = is_collection;
            }

            public String getIs_like() {
                return is_like;
            }

            public void setIs_like(String is_like) {
                this.is_like = is_like;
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
