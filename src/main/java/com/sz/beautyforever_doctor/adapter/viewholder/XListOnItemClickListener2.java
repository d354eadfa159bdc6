/*
 * Callback contract for reporting a list item click with its position and an extra int type.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

public interface XListOnItemClickListener2 {
    void onItemClick(int pos,int type);
}
