/*
 * Holds the header data of a user's home page: success text and, under data, a message and one
 * InfoBean with the user's uid, name, photo and follow state. info is a single object, not a list.
 * Every value is text with a setter, so a caller can update isFollow locally after a follow
 * action.
 */
package com.sz.beautyforever_doctor.ui.activity.userMain;

/**
 * 用户主页头部bean
 */
public class UserHeadBean {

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

        public static class InfoBean {

            /**
             * The uid is text, so compare it with equals, not ==.
             */
            private String uid;
            private String name;
            private String photo;
            /**
             * The follow state is spelled isFollow here but is_follow in FindBean and
             * BeautyHosBean, so code cannot share one name across these classes.
             */
            private String isFollow;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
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

            public String getIsFollow() {
                return isFollow;
            }

            public void setIsFollow(String isFollow) {
                this.isFollow = isFollow;
            }

        }
    }

}
