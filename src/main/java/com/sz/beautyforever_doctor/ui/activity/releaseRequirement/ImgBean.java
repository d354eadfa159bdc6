/*
 * Holds one list of strings in the field pic, which getBase and setBase read and write.
 */
package com.sz.beautyforever_doctor.ui.activity.releaseRequirement;

import java.util.ArrayList;

public class ImgBean {

    private ArrayList<String> pic;

    public ArrayList<String> getBase() {
        return pic;
    }

    public void setBase(ArrayList<String> base) {
        this.pic = base;
    }
}
