/*
 * Gson maps one requirement-detail reply into this tree. Unlike the list beans, data.info is a
 * single InfoBean object, so a reply whose info is a JSON array makes Gson throw
 * JsonSyntaxException instead of binding.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder.requDetail;

import java.util.List;

/**
 * Gson target for one requirement as its owner sees it.
 */
public class RequDetailBean {
    /**
     * Compared as text by callers; null when the key is missing.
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
         * A single object; null if the reply has no info key.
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
         * All scalar fields are Strings. Gson's String binding turns JSON numbers and booleans
         * into their text, so age and the prices arrive as digits inside a String and must be
         * parsed by the caller before any arithmetic.
         */
        public static class InfoBean {
            private String name;
            private String sex;
            private String age;
            private String part;
            private String part_desc;
            private String city;
            private String doctors;
            /**
             * Kept as the reply's text; nothing here parses or compares it.
             */
            private String stop_time;
            /**
             * deposit_price and reserve_price are separate strings; nothing here relates them or
             * checks their format.
             */
            private String deposit_price;
            private String reserve_price;
            /**
             * Text as well, so callers test it by string comparison.
             */
            private String isFull;
            /**
             * Picture list; null when the key is absent, and its elements are whatever strings the
             * reply holds.
             */
            private List<String> pic;
            /**
             * fillingMoney is camel case while its neighbours use snake case. Gson matches field
             * names to keys exactly, so renaming any field here stops it from binding unless a
             * SerializedName annotation keeps the key.
             */
            private String fillingMoney;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getPart() {
                return part;
            }

            public void setPart(String part) {
                this.part = part;
            }

            public String getPart_desc() {
                return part_desc;
            }

            public void setPart_desc(String part_desc) {
                this.part_desc = part_desc;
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

            public String getStop_time() {
                return stop_time;
            }

            public void setStop_time(String stop_time) {
                this.stop_time = stop_time;
            }

            public String getDeposit_price() {
                return deposit_price;
            }

            public void setDeposit_price(String deposit_price) {
                this.deposit_price = deposit_price;
            }

            public String getReserve_price() {
                return reserve_price;
            }

            public void setReserve_price(String reserve_price) {
                this.reserve_price = reserve_price;
            }

            public String getIsFull() {
                return isFull;
            }

            public void setIsFull(String isFull) {
                this.isFull = isFull;
            }

            public List<String> getPic() {
                return pic;
            }

            public void setPic(List<String> pic) {
                this.pic = pic;
            }

            public String getFillingMoney() {
                return fillingMoney;
            }

            public void setFillingMoney(String fillingMoney) {
                this.fillingMoney = fillingMoney;
            }

        }

    }
}
