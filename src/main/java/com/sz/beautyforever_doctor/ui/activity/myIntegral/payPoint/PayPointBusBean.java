/*
 * Carries a picked name, phone and address in public fields set by its one constructor, with no
 * checks. It has the same shape as OrderAddressBusBean but is a different class, so EventBus
 * delivers it only to subscribers of this type.
 */
package com.sz.beautyforever_doctor.ui.activity.myIntegral.payPoint;

//积分订单地址选择的eventbus
public class PayPointBusBean {
    public String name;
    public String phone;
    public String address;

    public PayPointBusBean(String name, String phone, String address) {
        this.name = name;
        this.phone = phone;
        this.address = address;
    }
}
