/*
 * Read-only two-level holder of the success text and a DataBean that carries only the message;
 * there is no payload, and either may be null if the answer omits it.
 */
package com.sz.beautyforever_doctor.ui.activity.personal.address.createAddress;

/**
 * The answer of address/create and address/for-update: success "true"/"false", data.message.
 */
public class CreateAddressBean {

    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
