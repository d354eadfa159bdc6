/*
 * Holds one page of history rows: a success flag, then under data a message and a list of rows
 * with cashTime, totalPrice, isCash and arriveTime, all as Strings. No state is shared and no call
 * order matters; readers get the values exactly as they were set.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import java.util.List;

/**
 * Gson target for the withdrawal history; isCash "1" means paid out, "-1" refused.
 */
public class ShenqingBean {
    /**
     * A text flag, null when never set, compared as a string by callers.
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
         * Null until set; check it before iterating.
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
            private String cashTime;
            private String totalPrice;
            /**
             * A status kept as text, so a caller branching on it must compare strings (equals, not
             * ==) and handle unexpected values, including null.
             */
            private String isCash;
            /**
             * Separate from cashTime; nothing here orders the two or requires arriveTime to be
             * set.
             */
            private String arriveTime;

            public String getCashTime() {
                return cashTime;
            }

            public void setCashTime(String cashTime) {
                this.cashTime = cashTime;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getIsCash() {
                return isCash;
            }

            public void setIsCash(String isCash) {
                this.isCash = isCash;
            }

            public String getArriveTime() {
                return arriveTime;
            }

            public void setArriveTime(String arriveTime) {
                this.arriveTime = arriveTime;
            }

        }

    }
}
