/*
 * Shows a tabbed product-management screen with five tabs. Each tab is a MallFragment built for
 * the same endpoint with that tab's index string, held in a ViewPager whose tab titles come from
 * mTabList. initView sets up the title bar and finds the views. initData then fills both lists and
 * installs the pager adapter, so it relies on initView having run first for viewPager to exist.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.mall;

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

public class MyMallActivity extends BaseActivity2 {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Runs parallel to fragmentList: the pager adapter reads a title for every page position, so
     * both lists must keep the same length and order.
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
        mTabList.add("已上架");
        mTabList.add("已付款");
        mTabList.add("已完成");
        mTabList.add("退款");

        // The index string "0" to "4" is passed as both trailing arguments and matches the tab
        // position, so the third tab gets "2", "2".
        fragmentList.add(MallFragment.createFragment("http://api.example/doctor/product-manage", "0", "0"));
        fragmentList.add(MallFragment.createFragment("http://api.example/doctor/product-manage", "1", "1"));
        fragmentList.add(MallFragment.createFragment("http://api.example/doctor/product-manage", "2", "2"));
        fragmentList.add(MallFragment.createFragment("http://api.example/doctor/product-manage", "3", "3"));
        fragmentList.add(MallFragment.createFragment("http://api.example/doctor/product-manage", "4", "4"));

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

        // Called after setAdapter so the TabLayout builds its tabs from the adapter's
        // getPageTitle.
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
        textView.setText("我的商城");
        // A caller can replace the default heading with a "title" extra; TextUtils.isEmpty treats
        // both a missing extra (null) and "" as absent, so either keeps the default.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) textView.setText(title);
    }
}
