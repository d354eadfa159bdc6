/*
 * Holds the home tag list response: success text, and under data a message and a list of InfoBean
 * entries that each carry only a name. With no id per tag, a caller can tell tags apart only by
 * name, so two tags with equal names cannot be distinguished.
 */
package com.sz.beautyforever_doctor.ui.fragment.home;

import java.util.List;

/**
 * 首页标签bean
 */
public class HomeTagBean {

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
             * The tag text as given; it is null until set, so display code should guard against
             * null.
             */
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }
    }

}
