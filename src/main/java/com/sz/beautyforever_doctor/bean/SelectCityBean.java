/*
 * Mutable public-field record with a selection flag that starts false, plus code, name and level
 * values.
 */
package com.sz.beautyforever_doctor.bean;

public class SelectCityBean {
    public boolean isSelect = false;

    public String sheng;
    public String xian;
    public String code;
    public String name;
    public int level;
    public String di;
}
