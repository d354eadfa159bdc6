/*
 * Screen built on BaseActivity2 whose layout hook returns 0 and whose view and data setup hooks
 * are empty.
 */
package com.sz.beautyforever_doctor.ui.activity.personal.address.alterAddress;

import com.sz.beautyforever_doctor.base.BaseActivity2;

public class AlterAddressActivity extends BaseActivity2 {
    @Override
    public int setLayout() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
