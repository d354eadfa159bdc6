/*
 * Order list screen with six tabs. Each tab is an OrderFragment built on the same endpoint, held
 * in a ViewPager whose page titles come from mTabList. initData uses the tabLayout and viewPager
 * that initView looks up. A "title" intent extra can replace the default title.
 */
package com.sz.beautyforever_doctor.ui.activity.order;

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

public class MyOrderActivity extends BaseActivity2 {

    /**
     * mTabList and fragmentList are parallel: entry i of one titles entry i of the other. The page
     * count comes from fragmentList, so any tab added to one list must be added to the other at
     * the same index.
     */
    private List<String> mTabList = new ArrayList<String>();
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public int setLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView() {
        initTitle();
        tabLayout = findView(R.id.tabs);
        viewPager = findView(R.id.order_viewpager);
    }

    @Override
    public void initData() {
        mTabList.add("全部");
        mTabList.add("待付款");
        mTabList.add("未使用");
        mTabList.add("待写日记");
        mTabList.add("已完成");
        mTabList.add("退款");

        // Each fragment gets the same URL and two string arguments, both equal to its tab index,
        // from "0" for the first tab up to "5" for the last.
        fragmentList.add(new OrderFragment().createFragment("http://app.example/order/for-all","0","0"));
        fragmentList.add(new OrderFragment().createFragment("http://app.example/order/for-all","1","1"));
        fragmentList.add(new OrderFragment().createFragment("http://app.example/order/for-all","2","2"));
        fragmentList.add(new OrderFragment().createFragment("http://app.example/order/for-all","3","3"));
        fragmentList.add(new OrderFragment().createFragment("http://app.example/order/for-all","4","4"));
        fragmentList.add(new OrderFragment().createFragment("http://app.example/order/for-all","5","5"));


        //设置adapter
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabList.get(position);
            }
        });
        //TabLayout关联ViewPager
        tabLayout.setupWithViewPager(viewPager);


    }

    private void initTitle() {
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView backImg = (ImageView) findViewById(R.id.back);
        backImg.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的订单");
        // A non-empty title extra replaces the default text. A null or empty extra keeps it.
        String t = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(t)) {
            title.setText(t);
        }
    }
}
