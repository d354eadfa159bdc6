/*
 * Holds one line item as five strings, so price and number stay text and any total must be parsed
 * by the caller, for example "12.50" times "2" gives 25.00. Every field is a String, so the object
 * serializes whole; a field of a non-Serializable type would make writing it throw
 * NotSerializableException.
 */
package com.sz.beautyforever_doctor.ui.activity.cart.payOrder;

import java.io.Serializable;

/**
 * One product to pay for: name, price, count, logo and product id. Passed to the pay screen
 * inside an ArrayList extra, hence Serializable.
 */
public class PayBean implements Serializable {
    private String name;
    private String price;
    private String number;
    private String tx;
    private String pid;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
