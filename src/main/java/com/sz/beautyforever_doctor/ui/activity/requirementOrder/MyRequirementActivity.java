/*
 * Hosts a tabbed list of the user's requirement orders, with one RequirementFragment per status
 * tab inside a ViewPager. initData fills two parallel lists, tab titles and fragments, and a
 * FragmentPagerAdapter reads both by the same position. TabLayout then takes its tab labels from
 * that adapter. When a launched screen returns RESULT_OK, a message built from the returned Intent
 * is shown.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder;

import android.content.Intent;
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
import com.sz.beautyforever_doctor.ui.activity.ReleaseRequirementActivity;

import java.util.ArrayList;
import java.util.List;

public class MyRequirementActivity extends BaseActivity2 {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * mTabList and fragmentList are indexed together by page position, so they must stay the same
     * length and in the same order.
     */
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_my_requirement;
    }

    @Override
    public void initView() {
        initTitle();
        tabLayout = (TabLayout) findView(R.id.tabs);
        viewPager = (ViewPager) findView(R.id.requ_viewpager);
    }

    @Override
    public void initData() {
        mTabList.add("全部");
        mTabList.add("审核中");
        mTabList.add("未完成");
        mTabList.add("已完成");
        mTabList.add("退款");

        // Every tab uses the same URL; the two string arguments equal the tab index, "0" through
        // "4", so the fragment at position n is built with "n".
        fragmentList.add(new RequirementFragment().createFragment("http://clinic.example/demand/for-all", "0","0"));
        fragmentList.add(new RequirementFragment().createFragment("http://clinic.example/demand/for-all", "1","1"));
        fragmentList.add(new RequirementFragment().createFragment("http://clinic.example/demand/for-all", "2","2"));
        fragmentList.add(new RequirementFragment().createFragment("http://clinic.example/demand/for-all", "3","3"));
        fragmentList.add(new RequirementFragment().createFragment("http://clinic.example/demand/for-all", "4","4"));
        // The adapter holds no lists of its own; getItem, getCount and getPageTitle read the
        // activity's lists on every call.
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
        // Must run after setAdapter, because the tabs are built from the adapter's page count and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView imageView = (ImageView) findViewById(R.id.back);
        imageView.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("我的需求");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        }
    }

    /**
     * Other result codes show nothing; on RESULT_OK the text comes from
     * ReleaseRequirementActivity.unionPayMessage applied to the returned Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            showMessage(ReleaseRequirementActivity.unionPayMessage(data));
        }
    }
}
