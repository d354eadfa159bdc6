/*
 * Holds the parsed default-address reply in three levels: the top level carries the success flag
 * and data, data carries a message and info, and info carries the name, phone and address strings.
 * Only plain getters and setters exist, so any check on success or on null levels is left to
 * whoever reads the object.
 */
package com.sz.beautyforever_doctor.ui.activity.cart.payOrder;

/**
 * Gson target for the default delivery address; success "false" means there is none.
 */
public class OrderAddressBean {
    /**
     * Kept as a String rather than a boolean, so callers compare text; a reply without this key
     * leaves it null, which equals neither "true" nor "false".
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
         * Any of these three strings is null when the reply omits its key; nothing here fills in
         * defaults.
         */
        public static class InfoBean {
            private String name;
            private String phone;
            private String address;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

        }

    }
}
