/*
 * Holds the remainder of a diary page as a mutable tree. The outer bean carries success and data,
 * data carries message and one info object, and info carries three lists: diary entries, comments
 * and products. Each comment in turn holds a list of replies, giving the deepest nesting of these
 * beans. All classes expose plain getters and setters that store and return exactly what they are
 * given, lists included, with no copying, validation or defaults.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import java.util.List;

/**
 * The rest of a diary: success "true"/"false", data.info its entries, comments and products.
 */
public class NoteOtherBean {

    /**
     * success is held as text, so compare it with equals, not ==, which only checks identity.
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

    /**
     * Static nested, like every class below, so each can be built alone with new and linked in
     * through its parent's setter.
     */
    public static class DataBean {

        private String message;
        /**
         * info is a single object, not a list, even though it only holds lists.
         */
        private InfoBean info;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * The entries, the latest comments and similar products.
         */
        public static class InfoBean {

            /**
             * The three lists are independent: nothing here relates a comment or product to a
             * particular diary entry. An unset list is null rather than empty, so iterate only
             * after a null check.
             */
            private List<DiaryBean> diary;
            private List<CommentBean> comment;
            private List<ProductBean> product;

            public List<DiaryBean> getDiary() {
                return diary;
            }

            /**
             * Stores the given list itself, so edits the caller later makes to it are seen through
             * getDiary, and the reverse.
             */
            public void setDiary(List<DiaryBean> diary) {
                this.diary = diary;
            }

            public List<CommentBean> getComment() {
                return comment;
            }

            public void setComment(List<CommentBean> comment) {
                this.comment = comment;
            }

            public List<ProductBean> getProduct() {
                return product;
            }

            public void setProduct(List<ProductBean> product) {
                // setProduct replaces the list reference; the old list is neither cleared nor
                // copied.
                this.product = product;
            }

            /**
             * One entry of the diary.
             */
            public static class DiaryBean {

                /**
                 * Unlike NoteDetailBean.InfoBean, an entry adds jid and has one video and
                 * videoImage instead of separate before and after video fields, so code that reads
                 * one type cannot be reused on the other unchanged.
                 */
                private String jid;
                private String cid;
                /**
                 * Each entry carries its own uid, name and photo, so one diary list can hold
                 * entries whose values differ; nothing forces them to match.
                 */
                private String uid;
                private String type;
                private String name;
                private String photo;
                private String content;
                /**
                 * Counts are strings, so sorting entries by them as text misorders values:
                 * "100".compareTo("99") is negative because '1' sorts before '9'. Parse them first
                 * with Integer.parseInt, which throws NumberFormatException on null.
                 */
                private String click;
                private String collections;
                private String liker;
                private String comment;
                /**
                 * The is_ flags are not tied to the counters: setIs_like leaves liker unchanged,
                 * so a caller toggling one must update the other.
                 */
                private String is_follow;
                private String is_collection;
                private String is_like;
                /**
                 * video and videoImage are set independently, and nothing pairs them.
                 */
                private String video;
                private String videoImage;
                /**
                 * The image lists are kept by reference and are null when never set.
                 */
                private List<String> beforeImage;
                private List<String> afterImage;

                public String getJid() {
                    return jid;
                }

                public void setJid(String jid) {
                    this.jid = jid;
                }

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

                public String getVideo() {
                    return video;
                }

                public void setVideo(String video) {
                    this.video = video;
                }

                public String getVideoImage() {
                    return videoImage;
                }

                public void setVideoImage(String videoImage) {
                    this.videoImage = videoImage;
                }

                public List<String> getBeforeImage() {
                    return beforeImage;
                }

                public void setBeforeImage(List<String> beforeImage) {
                    // Passing null stores null, and no empty default replaces it, so readers must
                    // check.
                    this.beforeImage = beforeImage;
                }

                public List<String> getAfterImage() {
                    return afterImage;
                }

                public void setAfterImage(List<String> afterImage) {
                    this.afterImage = afterImage;
                }
            }

            /**
             * One comment on the diary.
             */
            public static class CommentBean {

                /**
                 * A comment names its fields user_id, iconName, time and msgContent, none of them
                 * shared with DiaryBean, and its flag is is_liker rather than is_like, so code
                 * copying between the two cannot rely on matching names.
                 */
                private String pid;
                private String user_id;
                private String type;
                private String name;
                private String iconName;
                /**
                 * time is plain text and nothing here parses it, so ordering comments by it
                 * compares characters, not instants.
                 */
                private String time;
                private String msgContent;
                /**
                 * liker and is_liker are independent strings; setIs_liker does not change liker.
                 */
                private String liker;
                private String is_liker;
                /**
                 * Replies hang off each comment in their own list, so the tree is three levels
                 * deep below info; a comment whose list was never set returns null from
                 * getCommentItemsArray.
                 */
                private List<CommentItemsArrayBean> commentItemsArray;

                public String getPid() {
                    return pid;
                }

                /**
                 * A comment's pid and a product's pid share a name but live in different classes,
                 * and nothing here relates them.
                 */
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

                public List<CommentItemsArrayBean> getCommentItemsArray() {
                    return commentItemsArray;
                }

                public void setCommentItemsArray(List<CommentItemsArrayBean> commentItemsArray) {
                    // Stores the given list reference without copying, so later changes to it show
                    // through the getter.
                    this.commentItemsArray = commentItemsArray;
                }

                /**
                 * One reply under the comment.
                 */
                public static class CommentItemsArrayBean {

                    /**
                     * A reply carries its own pid, independent of the enclosing comment's pid, and
                     * nothing here checks that parent matches anything.
                     */
                    private String pid;
                    /**
                     * The first and second user each have an id and a name in separate fields, and
                     * each setter changes one half only, so keep each pair in step.
                     */
                    private String firstUserId;
                    private String type;
                    private String parent;
                    private String firstUserName;
                    private String secondUserName;
                    private String secondUserId;
                    /**
                     * to_type and type are free text that no method here reads.
                     */
                    private String to_type;
                    /**
                     * commentString is stored as given, with no trimming or escaping.
                     */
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

            /**
             * A product like the one of the diary.
             */
            public static class ProductBean {

                /**
                 * Every price and count in a product is a String. To compare currentPrice with
                 * costPrice, parse both, since "100".compareTo("99") is negative and a text
                 * compare would call 100 the smaller.
                 */
                private String pid;
                private String name;
                private String logo;
                /**
                 * currentPrice and costPrice are set separately, and nothing here checks one
                 * against the other.
                 */
                private String currentPrice;
                private String costPrice;
                private String click;
                /**
                 * payCount and click are kept as text and are never summed or checked here.
                 */
                private String payCount;

                public String getPid() {
                    return pid;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * logo is stored as given, and nothing here checks its form.
                 */
                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public String getCurrentPrice() {
                    return currentPrice;
                }

                public void setCurrentPrice(String currentPrice) {
                    this.currentPrice = currentPrice;
                }

                public String getCostPrice() {
                    return costPrice;
                }

                public void setCostPrice(String costPrice) {
                    this.costPrice = costPrice;
                }

                public String getClick() {
                    return click;
                }

                public void setClick(String click) {
                    this.click = click;
                }

                public String getPayCount() {
                    return payCount;
                }

                public void setPayCount(String payCount) {
                    this.payCount = payCount;
                }
            }
        }
    }
}
