/*
 * Holds the list of exchange records: the success text, then a DataBean with a message and the
 * InfoBean rows. Each row is an id, a name, a price, a photo and a status. All values are strings
 * passed through unchanged, and a missing one reads back null.
 */
package com.sz.beautyforever_doctor.ui.activity.pointmall.pointRecord;

import java.util.List;

/**
 * Gson target for the exchange records; status 1 to ship, 2 shipped, 3 done.
 */
public class PointRecordBean {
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
         * Stored by reference, and setInfo replaces it rather than adding to it.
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
             * The id of one record, held as text.
             */
            private String jfid;
            private String name;
            /**
             * Text; parse it before any sum, since string concatenation of "10" and "20" would
             * give "1020", not 30.
             */
            private String price;
            private String photo;
            /**
             * Compared as text. A status of "2" matches only "2".equals(status), and a null or
             * unlisted value matches none of the cases.
             */
            private String status;

            public String getJfid() {
                return jfid;
            }

            public void setJfid(String jfid) {
                this.jfid = jfid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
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

        }

    }
}
