/*
 * Read-only view of one salon's home page: success text, and data.info as a single object with
 * auth, name, address, fensi, description1, photo, is_follow and a list of picture strings. There
 * are only getters, so nothing here can change a parsed value.
 */
package com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容院主页bean (cosmetology/for-view)
 */
public class BeautyHosBean {

    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private String auth;
            private String name;
            private String address;
            private String fensi;
            private String description1;
            private String photo;
            private String is_follow;
            /**
             * Typed as ArrayList, so getPic hands callers the concrete list itself, including its
             * ArrayList-only methods; changes to it change this bean.
             */
            private ArrayList<String> pic;

            public String getAuth() {
                return auth;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getFensi() {
                return fensi;
            }

            public String getDescription1() {
                return description1;
            }

            public String getPhoto() {
                return photo;
            }

            public String getIs_follow() {
                return is_follow;
            }

            public ArrayList<String> getPic() {
                return pic;
            }

        }

    }
}
