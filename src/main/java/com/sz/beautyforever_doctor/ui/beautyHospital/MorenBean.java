/*
 * Holds the text that a MorenViewHolder row displays.
 */
package com.sz.beautyforever_doctor.ui.beautyHospital;

public class MorenBean {
    public String name;
}
