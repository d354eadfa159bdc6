/*
 * Maps a paged JSON answer of demands into nested holders: ManagerBean holds the success text and
 * DataBean, and DataBean holds the message and the InfoBean list, one InfoBean per demand. All
 * thirteen InfoBean values are Strings, including age, times, deposit price and flags, so any
 * numeric or date handling happens in the caller. The caller must also cope with null for missing
 * keys. Nothing here validates, converts or reorders the rows, so they keep the order in which the
 * answer lists them.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager;

import java.util.List;

/**
 * Gson target for the demands a doctor took, one page at a time.
 */
public class ManagerBean {
    /**
     * Text, not a boolean; null when the answer leaves it out.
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
         * Both null and empty are possible for a page with no demands, so guard against both
         * before binding an adapter.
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
            private String nickName;
            /**
             * releaseTime and expirationTime are kept as raw text, so comparing them needs parsing
             * in the caller; plain string order only matches time order for a fixed-width format.
             */
            private String releaseTime;
            private String expirationTime;
            private String name;
            /**
             * Age as text, so it can be empty or non-numeric; parse it before comparing.
             */
            private String age;
            private String sex;
            private String part;
            private String city;
            /**
             * Deposit amount as text; convert it before any arithmetic.
             */
            private String depositPrice;
            /**
             * Flag kept as text; compare it by string value.
             */
            private String isBind;
            private String photo;
            private String status;
            /**
             * Identifier of the demand row, kept as text and used as given, with no numeric form
             * assumed.
             */
            private String xid;

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getReleaseTime() {
                return releaseTime;
            }

            public void setReleaseTime(String releaseTime) {
                this.releaseTime = releaseTime;
            }

            public String getExpirationTime() {
                return expirationTime;
            }

            public void setExpirationTime(String expirationTime) {
                this.expirationTime = expirationTime;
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

            public String getPart() {
                return part;
            }

            public void setPart(String part) {
                this.part = part;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDepositPrice() {
                return depositPrice;
            }

            public void setDepositPrice(String depositPrice) {
                this.depositPrice = depositPrice;
            }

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

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getXid() {
                return xid;
            }

            public void setXid(String xid) {
                this.xid = xid;
            }

        }

    }
}
