/*
 * Holds the text that a ShenghuoViewHolder row displays.
 */
package com.sz.beautyforever_doctor.ui.beautyHospital;

public class ShenghuoBean {
    public String name;
}
