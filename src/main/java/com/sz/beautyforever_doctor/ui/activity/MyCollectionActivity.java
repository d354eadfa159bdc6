/*
 * Shows the user's collection as three swipeable tabs, each a list fragment loaded from its own
 * collection endpoint, under a title bar with a back button. onCreate inflates the layout, then
 * builds the title, the tab captions and the fragments. The pager adapter reads both lists by
 * position, so they must keep the same length and order. The heading has a fixed default that a
 * non-empty "title" intent extra replaces.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.os.Bundle;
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
import com.sz.beautyforever_doctor.base.BaseActivity;
import com.sz.beautyforever_doctor.ui.fragment.find.DiaryFragment;
import com.sz.beautyforever_doctor.ui.fragment.find.NoteFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:我的收藏
 */

public class MyCollectionActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab captions, kept parallel to fragmentList; getPageTitle uses the same position as getItem.
     */
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initView();
    }

    private void initView() {
        initTitle();
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        mTabList.add("日记");
        mTabList.add("直播");
        mTabList.add("帖子");

        // The first two tabs use NoteFragment with the extra argument "0" and the third uses
        // DiaryFragment with "1". Reordering these lines reorders the pages, so the captions above
        // must move with them.
        fragmentList.add(NoteFragment.createFragment("http://app.example/collection/for-diary", "0"));
        fragmentList.add(NoteFragment.createFragment("http://app.example/collection/for-live", "0"));
        fragmentList.add(DiaryFragment.createFragment("http://app.example/collection/for-card", "1"));

        // getCount comes from fragmentList, so a caption with no fragment is never shown. A
        // fragment with no caption would make getPageTitle throw an IndexOutOfBoundsException.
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
        // Must follow setAdapter: setupWithViewPager builds the tabs from the adapter's page
        // titles and keeps tab selection and swiping in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initTitle() {
        RelativeLayout rl_back=(RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的收藏");
        // A null or empty extra leaves the default heading, since TextUtils.isEmpty treats both as
        // empty.
        String title2 = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title2)) {
            title.setText(title2);
        }
    }
}
