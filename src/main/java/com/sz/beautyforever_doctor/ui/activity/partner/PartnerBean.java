/*
 * Maps the contact list answer into three levels: PartnerBean holds the success text and DataBean,
 * and DataBean holds a message and the list of InfoBean contacts. Each contact gives department,
 * principal, fixline, phone and tools as Strings. There is no paging and no state beyond what the
 * answer sends, so the caller has to handle both an empty and a null info list.
 */
package com.sz.beautyforever_doctor.ui.activity.partner;

import java.util.List;

/**
 * Gson target for the business-cooperation contacts.
 */
public class PartnerBean {
    /**
     * Text, not a boolean; null if the key is missing.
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
            private String department;
            private String principal;
            /**
             * Kept separately from phone, so a contact may have either, both or neither; check
             * each for null or empty before showing or dialling it.
             */
            private String fixline;
            private String phone;
            private String tools;

            public String getDepartment() {
                return department;
            }

            public void setDepartment(String department) {
                this.department = department;
            }

            public String getPrincipal() {
                return principal;
            }

            public void setPrincipal(String principal) {
                this.principal = principal;
            }

            public String getFixline() {
                return fixline;
            }

            public void setFixline(String fixline) {
                this.fixline = fixline;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getTools() {
                return tools;
            }

            public void setTools(String tools) {
                this.tools = tools;
            }

        }

    }
}
