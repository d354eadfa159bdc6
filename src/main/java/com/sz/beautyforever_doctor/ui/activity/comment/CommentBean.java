/*
 * Maps one page of comments as success plus data, where data holds the message and a list of
 * comments, and each comment in turn holds a list of replies. Nothing here pages, sorts or
 * filters, and every count or flag stays a String that the reader must compare or parse itself.
 * Keys missing from the reply leave the matching fields null, so an absent list arrives as null
 * rather than empty.
 */
package com.sz.beautyforever_doctor.ui.activity.comment;

import java.util.List;

/**
 * A page of comments: success "true"/"false", data.message ("没有数据啦" past the last page), data.info the comments.
 */
public class CommentBean {

    /**
     * Text flag, not a boolean; null if the key is missing, so comparing as
     * "true".equals(getSuccess()) avoids a NullPointerException.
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
         * Null rather than an empty list when the reply lacks the info key, so a reader checks for
         * null before iterating.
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
         * One comment; is_liker "0" = not liked by the asking user, liker = like count as text.
         */
        public static class InfoBean {

            private String pid;
            /**
             * Under Gson's default naming the JSON key is the field name, so renaming this
             * snake-case field without a SerializedName annotation would leave it null after
             * parsing.
             */
            private String user_id;
            private String type;
            private String name;
            private String iconName;
            /**
             * Kept exactly as the reply sends it; no parsing or time-zone handling is applied
             * here.
             */
            private String time;
            private String msgContent;
            /**
             * Showing a new count after a like means parsing this text, e.g. "12" becomes 13;
             * non-numeric text makes Integer.parseInt throw NumberFormatException.
             */
            private String liker;
            /**
             * Any value other than "0", or null when the key is missing, is left to the reader to
             * interpret; nothing here maps it to a boolean.
             */
            private String is_liker;
            /**
             * Typed as a single String despite the name, so any list it holds must be split by the
             * reader, and the reply must send a string here, since Gson throws a
             * JsonSyntaxException when a JSON array arrives for a String field.
             */
            private String picNamesArray;
            /**
             * Same String typing as picNamesArray, with the same rule that the reply must send a
             * string and the reader splits it.
             */
            private String likeItemsArray;
            /**
             * The only nested list: null if the key is missing, empty if the reply sends [], and
             * otherwise one element per reply in the order sent.
             */
            private List<CommentItemsArrayBean> commentItemsArray;

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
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

            public String getIconName() {
                return iconName;
            }

            public void setIconName(String iconName) {
                this.iconName = iconName;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public void setMsgContent(String msgContent) {
                this.msgContent = msgContent;
            }

            public String getLiker() {
                return liker;
            }

            public void setLiker(String liker) {
                this.liker = liker;
            }

            public String getIs_liker() {
                return is_liker;
            }

            public void setIs_liker(String is_liker) {
                this.is_liker = is_liker;
            }

            public String getPicNamesArray() {
                return picNamesArray;
            }

            public void setPicNamesArray(String picNamesArray) {
                this.picNamesArray = picNamesArray;
            }

            public String getLikeItemsArray() {
                return likeItemsArray;
            }

            public void setLikeItemsArray(String likeItemsArray) {
                this.likeItemsArray = likeItemsArray;
            }

            public List<CommentItemsArrayBean> getCommentItemsArray() {
                return commentItemsArray;
            }

            public void setCommentItemsArray(List<CommentItemsArrayBean> commentItemsArray) {
                this.commentItemsArray = commentItemsArray;
            }

            /**
             * One reply under a comment: who wrote it (first), to whom (second), and its text.
             */
            public static class CommentItemsArrayBean {

                private String pid;
                /**
                 * Ids are kept apart from names, so the text shown for a reply has to be assembled
                 * by the reader from firstUserName, secondUserName and commentString.
                 */
                private String firstUserId;
                private String type;
                private String parent;
                private String firstUserName;
                private String secondUserName;
                private String secondUserId;
                /**
                 * Snake-case like user_id above; under Gson's default naming, renaming it without
                 * a SerializedName annotation breaks the mapping.
                 */
                private String to_type;
                private String commentString;

                public String getPid() {
                    return pid;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public String getFirstUserId() {
                    return firstUserId;
                }

                public void setFirstUserId(String firstUserId) {
                    this.firstUserId = firstUserId;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getParent() {
                    return parent;
                }

                public void setParent(String parent) {
                    this.parent = parent;
                }

                public String getFirstUserName() {
                    return firstUserName;
                }

                public void setFirstUserName(String firstUserName) {
                    this.firstUserName = firstUserName;
                }

                public String getSecondUserName() {
                    return secondUserName;
                }

                public void setSecondUserName(String secondUserName) {
                    this.secondUserName = secondUserName;
                }

                public String getSecondUserId() {
                    return secondUserId;
                }

                public void setSecondUserId(String secondUserId) {
                    this.secondUserId = secondUserId;
                }

                public String getTo_type() {
                    return to_type;
                }

                public void setTo_type(String to_type) {
                    this.to_type = to_type;
                }

                public String getCommentString() {
                    return commentString;
                }

                public void setCommentString(String commentString) {
                    this.commentString = commentString;
                }
            }
        }
    }
}
