/*
 * Holds the address list answer in three read-only levels: MyAddressBean holds the success text
 * and DataBean, and DataBean holds a message and the InfoBean list. The fields have only getters,
 * so only reflection fills them.
 */
package com.sz.beautyforever_doctor.ui.activity.personal.address;

import java.util.List;

/**
 * The answer of address/for-all: the user's shipping addresses in data.info. did is the address
 * id; selected is "1" for the default address and "0" otherwise.
 */
public class MyAddressBean {

    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String message;
        /**
         * May be null or empty when the user has no addresses; check both before binding rows.
         */
        private List<InfoBean> info;

        public String getMessage() {
            return message;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private String did;
            private String name;
            private String phone;
            private String city;
            private String detail;
            private String address;
            /**
             * Compare it with "1" using equals; nothing here ensures that exactly one address in
             * the list carries it.
             */
            private String selected;

            public String getDid() {
                return did;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getCity() {
                return city;
            }

            public String getDetail() {
                return detail;
            }

            public String getAddress() {
                return address;
            }

            public String getSelected() {
                return selected;
            }
        }
    }
}
