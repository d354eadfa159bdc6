/*
 * Holds a search reply as plain nested objects: a success value, and a DataBean carrying a message
 * and an InfoBean, which in turn keeps four lists of hits (products, doctors, cosmetology entries
 * and encyclopedia entries). A reader walks down through the getters, as in
 * getData().getInfo().getDoctor(), and must check for null at each step because any part left
 * unset stays null. Beyond getters and setters there is no logic; they store and return the very
 * references given, with no copying, so a caller that edits a returned list changes the bean.
 */
package com.sz.beautyforever_doctor.ui.search;

import java.util.List;

/**
 * 搜索结果bean
 */
public class SearchBean {

    /**
     * Kept as a String rather than a boolean, so callers compare its text; this class fixes none
     * of its values.
     */
    private String success;
    /**
     * Null when no data part was set, so callers must check it before reaching getInfo.
     */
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
     * Static, so it can be created on its own without a SearchBean instance, which a
     * reflection-based parser needs; the same holds for every nested bean below.
     */
    public static class DataBean {

        /**
         * Text that travels with the result; nothing in this class reads it.
         */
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

        /**
         * Groups the four kinds of hits side by side. Nothing here requires any of them to be
         * present.
         */
        public static class InfoBean {

            /**
             * Each of the four lists is null, not empty, when unset, so display code has to treat
             * null as no hits of that kind.
             */
            private List<ProductBean> product;
            private List<DoctorBean> doctor;
            private List<CosmetologyBean> cosmetology;
            private List<EncyclopediaBean> encyclopedia;

            public List<ProductBean> getProduct() {
                return product;
            }

            public void setProduct(List<ProductBean> product) {
                this.product = product;
            }

            public List<DoctorBean> getDoctor() {
                return doctor;
            }

            public void setDoctor(List<DoctorBean> doctor) {
                this.doctor = doctor;
            }

            public List<CosmetologyBean> getCosmetology() {
                return cosmetology;
            }

            public void setCosmetology(List<CosmetologyBean> cosmetology) {
                this.cosmetology = cosmetology;
            }

            public List<EncyclopediaBean> getEncyclopedia() {
                return encyclopedia;
            }

            public void setEncyclopedia(List<EncyclopediaBean> encyclopedia) {
                this.encyclopedia = encyclopedia;
            }

            /**
             * One product hit. Every value, including the prices, is a String.
             */
            public static class ProductBean {

                /**
                 * pid, like the other ids in this file, is a String, so compare ids with equals
                 * rather than ==.
                 */
                private String pid;
                private String logo;
                private String name;
                /**
                 * current_price and cost_price are text, so any arithmetic or comparison between
                 * them needs parsing first, and that parsing fails on empty or non-numeric text.
                 */
                private String current_price;
                private String cost_price;
                private String click;
                private String pay;

                public String getPid() {
                    return pid;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getCurrent_price() {
                    return current_price;
                }

                public void setCurrent_price(String current_price) {
                    this.current_price = current_price;
                }

                public String getCost_price() {
                    return cost_price;
                }

                public void setCost_price(String cost_price) {
                    this.cost_price = cost_price;
                }

                public String getClick() {
                    return click;
                }

                public void setClick(String click) {
                    this.click = click;
                }

                public String getPay() {
                    return pay;
                }

                public void setPay(String pay) {
                    this.pay = pay;
                }

            }

            /**
             * One doctor hit, keyed by did. yuyue, anli and fensi are String values kept exactly
             * as set, and auth is a list of Strings.
             */
            public static class DoctorBean {

                private String did;
                private String photo;
                private String level;
                private String hospital;
                private String name;
                private String yuyue;
                private String anli;
                private String fensi;
                /**
                 * Like the outer lists, this is null when absent, and getAuth returns it by
                 * reference.
                 */
                private List<String> auth;

                public String getDid() {
                    return did;
                }

                public void setDid(String did) {
                    this.did = did;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getLevel() {
                    return level;
                }

                public void setLevel(String level) {
                    this.level = level;
                }

                public String getHospital() {
                    return hospital;
                }

                public void setHospital(String hospital) {
                    this.hospital = hospital;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getYuyue() {
                    return yuyue;
                }

                public void setYuyue(String yuyue) {
                    this.yuyue = yuyue;
                }

                public String getAnli() {
                    return anli;
                }

                public void setAnli(String anli) {
                    this.anli = anli;
                }

                public String getFensi() {
                    return fensi;
                }

                public void setFensi(String fensi) {
                    this.fensi = fensi;
                }

                public List<String> getAuth() {
                    return auth;
                }

                public void setAuth(List<String> auth) {
                    this.auth = auth;
                }

            }

            /**
             * One cosmetology hit, keyed by cid. It holds the photo, name, address, click and
             * fensi values as Strings.
             */
            public static class CosmetologyBean {

                private String cid;
                private String photo;
                private String name;
                private String address;
                private String click;
                private String fensi;

                public String getCid() {
                    return cid;
                }

                public void setCid(String cid) {
                    this.cid = cid;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getClick() {
                    return click;
                }

                public void setClick(String click) {
                    this.click = click;
                }

                public String getFensi() {
                    return fensi;
                }

                public void setFensi(String fensi) {
                    this.fensi = fensi;
                }

            }

            /**
             * The smallest hit type: just an eid and a name.
             */
            public static class EncyclopediaBean {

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
