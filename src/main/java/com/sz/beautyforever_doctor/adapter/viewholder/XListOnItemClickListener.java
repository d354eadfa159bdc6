/*
 * Callback contract for reporting a click on a list item by its position.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

public interface XListOnItemClickListener {
    void onItemClick(int position);
}
