/*
 * Event payload pairing a city with a detail string, posted when the address list closes.
 */
package com.sz.beautyforever_doctor.ui.activity.personal.address;

//选择地址的eventbus
public class AddressBean {
    public String city;
    public String detail;
    public AddressBean(String city,String detail){
        this.city=city;
        this.detail=detail;
    }
}
