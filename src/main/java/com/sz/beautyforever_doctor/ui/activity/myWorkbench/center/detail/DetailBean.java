/*
 * Models one detail response: a success flag, then under data a message and a single info object,
 * not a list. That object holds sixteen fields about a person and a request, all Strings except
 * partImg, which is an ArrayList of Strings. Values pass through unchanged; the class does no
 * parsing or checks, so readers must handle null, empty and non-numeric text.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.center.detail;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target for one demand as a doctor sees it.
 */
public class DetailBean {
    /**
     * A text flag, null until set; callers compare its string value.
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
         * A single object that is null until set; check it before reading any field.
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

        public static class InfoBean {
            /**
             * A text flag, independent of the other fields; read it as a string and allow for
             * null.
             */
            private String isBind;
            private String photo;
            private String nickName;
            private String xid;
            private String name;
            private String age;
            private String sex;
            /**
             * Declared as ArrayList rather than List, so its getter and setter expose the concrete
             * type to callers. It is null when never set and may be empty, so check both before
             * showing any images.
             */
            private ArrayList<String> partImg;
            private String part;
            /**
             * Free text kept apart from part; neither is checked against the other.
             */
            private String partDesc;
            private String city;
            /**
             * A single String rather than a list; any splitting into entries is left to the
             * reader.
             */
            private String doctors;
            private String expirationTime;
            /**
             * depositPrice and reservePrice are separate text amounts and nothing here relates
             * them, so any sum or difference needs both parsed and fails on null.
             */
            private String depositPrice;
            /**
             * A flag held as text; compare it as a string and treat null as its own case.
             */
            private String isFull;
            private String reservePrice;

            public String getIsBind() {
                return isBind;
            }

            public void setIsBind(String isBind) {
                this.isBind = isBind;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getXid() {
                return xid;
            }

            public void setXid(String xid) {
                this.xid = xid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public ArrayList<String> getPartImg() {
                return partImg;
            }

            public void setPartImg(ArrayList<String> partImg) {
                this.partImg = partImg;
            }

            public String getPart() {
                return part;
            }

            public void setPart(String part) {
                this.part = part;
            }

            public String getPartDesc() {
                return partDesc;
            }

            public void setPartDesc(String partDesc) {
                this.partDesc = partDesc;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDoctors() {
                return doctors;
            }

            public void setDoctors(String doctors) {
                this.doctors = doctors;
            }

            public String getExpirationTime() {
                return expirationTime;
            }

            public void setExpirationTime(String expirationTime) {
                this.expirationTime = expirationTime;
            }

            public String getDepositPrice() {
                return depositPrice;
            }

            public void setDepositPrice(String depositPrice) {
                this.depositPrice = depositPrice;
            }

            public String getIsFull() {
                return isFull;
            }

            public void setIsFull(String isFull) {
                this.isFull = isFull;
            }

            public String getReservePrice() {
                return reservePrice;
            }

            public void setReservePrice(String reservePrice) {
                this.reservePrice = reservePrice;
            }

        }

    }
}
