/*
 * Holds a response listing hospitals: success text, then data with a message and an info list
 * whose entries carry hid, name, address and pic as strings. The bean stores values as set without
 * checks, and unset fields stay null.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import java.util.List;

/**
 * 写日记-选择医院bean
 */
public class NoteHosBean {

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
         * Null when absent, not empty; the setter keeps the given reference.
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

            /**
             * Not checked for emptiness or uniqueness.
             */
            private String hid;
            private String name;
            private String address;
            /**
             * Named pic here, where the doctor beans use photo, so mapping code has to use this
             * exact name.
             */
            private String pic;

            public String getHid() {
                return hid;
            }

            public void setHid(String hid) {
                this.hid = hid;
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

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

        }
    }

}
