/*
 * Demand-management screen with six tabs. Each tab is a ManagerFragment posting to the same
 * demand-manage endpoint, with the tab index "0" to "5" as both sign and status, shown in a
 * ViewPager whose titles come from mTabList. It reuses the mall activity's layout, so initView
 * finds the same tabs and order_viewpager ids. initView must run before initData uses viewPager.
 * The heading has a fixed default and is replaced by a non-empty "title" intent extra.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class RequManagerActivity extends BaseActivity2 {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Six titles for six fragments; getPageTitle indexes this list by pager position, so the two
     * lists must keep the same length and order.
     */
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    @Override
    public int setLayout() {
        return R.layout.activity_my_mall;
    }

    @Override
    public void initView() {
        initTitle();
        tabLayout = (TabLayout) findView(R.id.tabs);
        viewPager = (ViewPager) findView(R.id.order_viewpager);
    }

    @Override
    public void initData() {
        mTabList.add("全部");
        mTabList.add("已接单");
        mTabList.add("待签约");
        mTabList.add("进行中");
        mTabList.add("已完成");
        mTabList.add("退款");

        // The index appears twice because createFragment takes sign and status separately; only
        // status goes into ManagerFragment's requests, so the third tab posts status "2".
        fragmentList.add(ManagerFragment.createFragment("http://api.example/doctor/demand-manage", "0", "0"));
        fragmentList.add(ManagerFragment.createFragment("http://api.example/doctor/demand-manage", "1", "1"));
        fragmentList.add(ManagerFragment.createFragment("http://api.example/doctor/demand-manage", "2", "2"));
        fragmentList.add(ManagerFragment.createFragment("http://api.example/doctor/demand-manage", "3", "3"));
        fragmentList.add(ManagerFragment.createFragment("http://api.example/doctor/demand-manage", "4", "4"));
        fragmentList.add(ManagerFragment.createFragment("http://api.example/doctor/demand-manage", "5", "5"));

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabList.get(position);
            }
        });
        // Called after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView imageBack = (ImageView) findViewById(R.id.back);
        imageBack.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("需求管理");
        // TextUtils.isEmpty is true both for a missing (null) extra and for "", so either case
        // keeps the default heading.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) textView.setText(title);
    }
}
