/*
 * Holds the header of a diary as a mutable tree. The outer bean carries success and data, data
 * carries message and one info object, and info carries the author, a project type, three id and
 * name pairs, and an order's id, name, price and logo, plus a product id. Every field has a getter
 * and a setter that store and return values exactly as given, with no validation, conversion or
 * defaults. An unset field reads as null.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

/**
 * The head of a diary: success "true"/"false", data.info its author and treatment.
 */
public class NoteDetailHeadBean {

    /**
     * success is text, so a check must use equals, because == tests reference identity.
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
     * Static nested, so it can be created without an outer instance and attached through setData.
     */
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

        /**
         * Author, where it was done (salon or hospital/doctor) and the product bought.
         */
        public static class InfoBean {

            private String uid;
            private String name;
            private String photo;
            /**
             * is_follow is a string flag that no method here reads, so changing it has no effect
             * on any other field.
             */
            private String is_follow;
            /**
             * projectType is stored as plain text, and nothing here uses it to choose among the
             * cosmetology, hospital and doctor pairs. All three pairs can be set, or null, at
             * once, and a reader must decide which to show.
             */
            private String projectType;
            /**
             * Each id and name pair is two independent fields: setCosmetologyId does not touch
             * cosmetologyName, so code that switches a record must set both halves.
             */
            private String cosmetologyId;
            private String cosmetologyName;
            /**
             * The same rule holds for hospitalId with hospitalName and for doctorId with
             * doctorName.
             */
            private String hospitalId;
            private String hospitalName;
            private String doctorId;
            private String doctorName;
            private String orderId;
            private String orderName;
            /**
             * orderPrice is text, so parse it before arithmetic or ordering, since as strings
             * "100" sorts before "99".
             */
            private String orderPrice;
            private String orderLogo;
            /**
             * productId is separate from orderId, and neither setter updates the other.
             */
            private String productId;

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

            public String getIs_follow() {
                return is_follow;
            }

            public void setIs_follow(String is_follow) {
                this.is_follow = is_follow;
            }

            public String getProjectType() {
                return projectType;
            }

            public void setProjectType(String projectType) {
                this.projectType = projectType;
            }

            public String getCosmetologyId() {
                return cosmetologyId;
            }

            public void setCosmetologyId(String cosmetologyId) {
                this.cosmetologyId = cosmetologyId;
            }

            public String getCosmetologyName() {
                return cosmetologyName;
            }

            public void setCosmetologyName(String cosmetologyName) {
                this.cosmetologyName = cosmetologyName;
            }

            public String getHospitalId() {
                return hospitalId;
            }

            public void setHospitalId(String hospitalId) {
                this.hospitalId = hospitalId;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public void setHospitalName(String hospitalName) {
                this.hospitalName = hospitalName;
            }

            public String getDoctorId() {
                return doctorId;
            }

            public void setDoctorId(String doctorId) {
                this.doctorId = doctorId;
            }

            public String getDoctorName() {
                return doctorName;
            }

            public void setDoctorName(String doctorName) {
                this.doctorName = doctorName;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderName() {
                return orderName;
            }

            public void setOrderName(String orderName) {
                this.orderName = orderName;
            }

            public String getOrderPrice() {
                return orderPrice;
            }

            public void setOrderPrice(String orderPrice) {
                this.orderPrice = orderPrice;
            }

            public String getOrderLogo() {
                return orderLogo;
            }

            public void setOrderLogo(String orderLogo) {
                this.orderLogo = orderLogo;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }
        }
    }
}
