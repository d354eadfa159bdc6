/*
 * Mirrors one earnings response: a success flag and a data block whose message sits beside a list
 * of rows. Each row carries money figures (totalPrice, terraceIncome, divideIncome, netIncome) and
 * bind details (isBind, bindUser, bindType), plus title, time, source and sourceId, all as plain
 * Strings. The class does no arithmetic, so any relation between the amounts, and any parsing to
 * numbers, is up to the code that reads these rows.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import java.util.List;

/**
 * Gson target for the earnings list; each row tells its fees, net income and the bound merchant.
 */
public class EarnBean {
    /**
     * A text flag rather than a boolean; compare its string value, and expect null if it was never
     * set.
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
         * Stays null until set; guard against that before reading rows or their count.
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
            private String title;
            /**
             * The four amount fields are independent Strings; nothing here ties netIncome to
             * totalPrice, terraceIncome or divideIncome, so a caller must not assume they add up
             * without checking.
             */
            private String netIncome;
            private String time;
            /**
             * isBind is text, not a boolean, and is separate from bindUser and bindType; a row may
             * carry any mix of the three, so read each with its own null check.
             */
            private String isBind;
            private String terraceIncome;
            private String divideIncome;
            private String totalPrice;
            private String source;
            /**
             * Stored as text even though it is an id, so leading zeros or non-numeric values pass
             * through unchanged.
             */
            private String sourceId;
            private String bindUser;
            private String bindType;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getNetIncome() {
                return netIncome;
            }

            public void setNetIncome(String netIncome) {
                this.netIncome = netIncome;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getIsBind() {
                return isBind;
            }

            public void setIsBind(String isBind) {
                this.isBind = isBind;
            }

            public String getTerraceIncome() {
                return terraceIncome;
            }

            public void setTerraceIncome(String terraceIncome) {
                this.terraceIncome = terraceIncome;
            }

            public String getDivideIncome() {
                return divideIncome;
            }

            public void setDivideIncome(String divideIncome) {
                this.divideIncome = divideIncome;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getSourceId() {
                return sourceId;
            }

            public void setSourceId(String sourceId) {
                this.sourceId = sourceId;
            }

            public String getBindUser() {
                return bindUser;
            }

            public void setBindUser(String bindUser) {
                this.bindUser = bindUser;
            }

            public String getBindType() {
                return bindType;
            }

            public void setBindType(String bindType) {
                this.bindType = bindType;
            }

        }

    }
}
