/*
 * Read-only view of one product's detail. data.info holds the name, the prices, the counts, the
 * city and content text, a nested UserBean with a person's name, level, hospital, photo, phone and
 * address, and two lists of image strings. Unlike the list beans, info here is a single object.
 * There are only getters, so parsed values cannot be changed through this class.
 */
package com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail;

import java.util.List;

/**
 * 商品详情bean (product/for-view)
 */
public class GoodsDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A single object, not a list; getData or getInfo can return null when a response lacks
         * it.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private String name;
            private String current_price;
            private String cost_price;
            private String click;
            private String pay;
            private String city;
            private String content;
            /**
             * A nested object that is null when absent, so the result of getUser needs a null
             * check before its getters are called.
             */
            private UserBean user;
            /**
             * banner and image are separate lists of strings. Each getter returns the held list
             * itself, so changing that list changes this bean.
             */
            private List<String> banner;
            private List<String> image;

            public String getName() {
                return name;
            }

            public String getCurrent_price() {
                return current_price;
            }

            public String getCost_price() {
                return cost_price;
            }

            public String getClick() {
                return click;
            }

            public String getPay() {
                return pay;
            }

            public String getCity() {
                return city;
            }

            public String getContent() {
                return content;
            }

            public UserBean getUser() {
                return user;
            }

            public List<String> getBanner() {
                return banner;
            }

            public List<String> getImage() {
                return image;
            }

            public static class UserBean {
                private String name;
                private String level;
                private String hospital;
                private String photo;
                /**
                 * phone and address are plain text; no format is enforced here.
                 */
                private String phone;
                private String address;

                public String getName() {
                    return name;
                }

                public String getLevel() {
                    return level;
                }

                public String getHospital() {
                    return hospital;
                }

                public String getPhoto() {
                    return photo;
                }

                public String getPhone() {
                    return phone;
                }

                public String getAddress() {
                    return address;
                }

            }

        }

    }
}
