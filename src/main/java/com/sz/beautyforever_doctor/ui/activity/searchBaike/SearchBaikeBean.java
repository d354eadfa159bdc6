/*
 * Gson maps the encyclopedia reply into a three-level tree, InfoBean categories holding SonsBean
 * groups holding ThirdBean entries, and callers walk it top down through getSons and getThird.
 */
package com.sz.beautyforever_doctor.ui.activity.searchBaike;

import java.util.List;

/**
 * The encyclopedia tree: categories, their groups and the entries of each group.
 */
public class SearchBaikeBean {

    /**
     * Text; null when the key is absent.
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
         * Top level of the tree; null when the key is absent.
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
         * A top-level category.
         */
        public static class InfoBean {

            private String name;
            /**
             * Null when the key is missing, so code that walks the tree must check each level
             * before iterating.
             */
            private List<SonsBean> sons;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<SonsBean> getSons() {
                return sons;
            }

            public void setSons(List<SonsBean> sons) {
                this.sons = sons;
            }

            /**
             * A second-level group.
             */
            public static class SonsBean {

                private String name;
                /**
                 * Gson binds this only because the field name matches the reply's key third;
                 * renaming the field needs a SerializedName annotation to keep it bound.
                 */
                private List<ThirdBean> third;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<ThirdBean> getThird() {
                    return third;
                }

                public void setThird(List<ThirdBean> third) {
                    this.third = third;
                }

                /**
                 * A leaf entry, opened by its eid.
                 */
                public static class ThirdBean {

                    /**
                     * Apart from name, eid is the only value an entry carries; kept as text, so a
                     * JSON number binds as its digits.
                     */
                    private String eid;
                    private String name;

                    public String getEid() {
                        return eid;
                    }

                    public void setEid(String eid) {
                        this.eid = eid;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }
            }
        }
    }
}
