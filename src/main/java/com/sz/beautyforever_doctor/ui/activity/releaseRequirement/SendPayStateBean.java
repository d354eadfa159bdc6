/*
 * Holds the reply to a payment order request: the success text, then a DataBean with a message and
 * a single InfoBean. That InfoBean keeps out_trade_no, total_fee, body and tn as strings, stored
 * as given. A reply may fill only some of them, and the rest read back null.
 */
package com.sz.beautyforever_doctor.ui.activity.releaseRequirement;

/**
 * Gson target for a payment order: the UnionPay tn, or the WeChat trade number, fee and body.
 */
public class SendPayStateBean {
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
             * out_trade_no, total_fee and body belong together, and tn stands apart from them; a
             * caller reads the set it needs.
             */
            private String out_trade_no;
            /**
             * Text passed through unchanged; no unit conversion or number check happens here.
             */
            private String total_fee;
            private String body;
            /**
             * Independent of the three fields above, so a reply that fills only tn leaves them
             * null.
             */
            private String tn;

            public String getOut_trade_no() {
                return out_trade_no;
            }

            public void setOut_trade_no(String out_trade_no) {
                this.out_trade_no = out_trade_no;
            }

            public String getTotal_fee() {
                return total_fee;
            }

            public void setTotal_fee(String total_fee) {
                this.total_fee = total_fee;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public String getTn() {
                return tn;
            }

            public void setTn(String tn) {
                this.tn = tn;
            }

        }

    }
}
