/*
 * Bundles a picked name, phone and address in public fields set by the one constructor, with no
 * checks, so subscribers receive nulls or empty strings exactly as given.
 */
package com.sz.beautyforever_doctor.ui.activity.cart.payOrder;

/**
 * EventBus event: the address picked on the address list, for the pay screen.
 */
public class OrderAddressBusBean {
    public String name;
    public String phone;
    public String address;

    public OrderAddressBusBean(String name, String phone, String address) {
        this.name = name;
        this.phone = phone;
        this.address = address;
    }
}
