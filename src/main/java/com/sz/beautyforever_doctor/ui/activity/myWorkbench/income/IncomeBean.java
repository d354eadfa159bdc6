/*
 * Carries one income response: a success flag, then under data a message and a list of rows with
 * time, number, name and price, all as Strings. Nothing here sums or orders the rows; totals and
 * sorting fall to the reader.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.income;

import java.util.List;

/**
 * Gson target for the income rows of one period.
 */
public class IncomeBean {
    /**
     * A text flag, null until set, compared as a string.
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
         * Null until set and possibly empty; guard against both before iterating or summing.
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
            private String time;
            private String number;
            private String name;
            /**
             * Money as text, so summing rows means parsing each price first: joined as strings,
             * "1.5" plus "2" gives "1.52", not 3.5.
             */
            private String price;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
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

        }

    }
}
