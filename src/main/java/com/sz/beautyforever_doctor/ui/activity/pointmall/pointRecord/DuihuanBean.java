/*
 * Holds one exchange record in full. The success text leads to a DataBean with a message and a
 * single InfoBean, which keeps the record's type, two seller-side fields, the buyer's name, phone
 * and address, a status and the record id jfid. Every value is a string stored as given, so empty
 * parts of a record read back null. Which fields apply depends on type, and this class does not
 * enforce that.
 */
package com.sz.beautyforever_doctor.ui.activity.pointmall.pointRecord;

/**
 * Gson target for one exchange record: card or parcel data and the buyer's address.
 */
public class DuihuanBean {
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

        public static class InfoBean {
            /**
             * Text that selects how the other fields are read; compare it with equals, so a null
             * type matches no case.
             */
            private String type;
            /**
             * sellerNumber and sellerLogistics are plain strings with no check between them;
             * either may be null in a record.
             */
            private String sellerNumber;
            private String sellerLogistics;
            /**
             * The three buyer fields are separate strings, and nothing here joins or validates
             * them.
             */
            private String buyerAddress;
            private String buyerName;
            private String buyerPhone;
            /**
             * Text, so a test like "2".equals(status) is needed; == would compare references and
             * could fail for equal text.
             */
            private String status;
            /**
             * Same field name as PointRecordBean.InfoBean.jfid, so a list row and this record can
             * be matched by comparing the two with equals.
             */
            private String jfid;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getSellerNumber() {
                return sellerNumber;
            }

            public void setSellerNumber(String sellerNumber) {
                this.sellerNumber = sellerNumber;
            }

            public String getSellerLogistics() {
                return sellerLogistics;
            }

            public void setSellerLogistics(String sellerLogistics) {
                this.sellerLogistics = sellerLogistics;
            }

            public String getBuyerAddress() {
                return buyerAddress;
            }

            public void setBuyerAddress(String buyerAddress) {
                this.buyerAddress = buyerAddress;
            }

            public String getBuyerName() {
                return buyerName;
            }

            public void setBuyerName(String buyerName) {
                this.buyerName = buyerName;
            }

            public String getBuyerPhone() {
                return buyerPhone;
            }

            public void setBuyerPhone(String buyerPhone) {
                this.buyerPhone = buyerPhone;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getJfid() {
                return jfid;
            }

            public void setJfid(String jfid) {
                this.jfid = jfid;
            }

        }

    }
}
