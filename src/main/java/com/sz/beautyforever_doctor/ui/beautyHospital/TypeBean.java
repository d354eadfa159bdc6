/*
 * Holds a name shown by TypeViewHolder and a type_id that the holder does not display.
 */
package com.sz.beautyforever_doctor.ui.beautyHospital;

public class TypeBean  {
    public String name;
    public String type_id;
}
