/*
 * Carries one response with three amounts: a success flag, then under data a message and one info
 * object holding daiTiXian, keTiXian and yiTiXian as Strings. Nothing here sums, compares or
 * validates those amounts; readers parse them.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

/**
 * Gson target for the withdrawal header: amounts pending, withdrawable and withdrawn.
 */
public class ProfitBean {
    /**
     * A String flag, null if never set; callers test its text.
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
         * One object, not a list; it is null until set, so check it before reading the three
         * amounts.
         */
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
             * Kept as text, so a value such as "0.50" keeps its two decimal places for display
             * without rounding through a double.
             */
            private String daiTiXian;
            private String keTiXian;
            private String yiTiXian;

            public String getDaiTiXian() {
                return daiTiXian;
            }

            public void setDaiTiXian(String daiTiXian) {
                this.daiTiXian = daiTiXian;
            }

            public String getKeTiXian() {
                return keTiXian;
            }

            public void setKeTiXian(String keTiXian) {
                this.keTiXian = keTiXian;
            }

            public String getYiTiXian() {
                return yiTiXian;
            }

            public void setYiTiXian(String yiTiXian) {
                this.yiTiXian = yiTiXian;
            }

        }

    }
}
