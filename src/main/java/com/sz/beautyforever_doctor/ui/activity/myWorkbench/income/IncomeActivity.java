/*
 * Shows three income tabs (weekly, monthly and quarterly) in a ViewPager and sets up the title
 * bar. Each tab is an IncomeFragment built for the same endpoint and given a different condition
 * value. initData relies on tabLayout and viewPager having been found in initView. The adapter
 * takes page titles from mTabList and pages from fragmentList by the same index, so the two lists
 * must stay aligned.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.income;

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

public class IncomeActivity extends BaseActivity2 {
    /**
     * Tab labels; entry i is returned by getPageTitle(i) as the title of fragmentList entry i.
     */
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String did = "";

    @Override
    public int setLayout() {
        return R.layout.activity_my_requirement;
    }

    @Override
    public void initView() {
        initTitle();
        tabLayout = findView(R.id.tabs);
        viewPager = findView(R.id.requ_viewpager);
    }

    @Override
    public void initData() {
        mTabList.add("周收入");
        mTabList.add("月收入");
        mTabList.add("季度收入");

        // All three fragments share one URL. The last two arguments become the fragment's sign and
        // status, and status is sent as the "condition" field, so "0", "1" and "2" pick the period
        // for the tab at the same index.
        fragmentList.add((IncomeFragment.createFragment("http://api.clinic.example/doctor/income-manage", "0", "0")));
        fragmentList.add((IncomeFragment.createFragment("http://api.clinic.example/doctor/income-manage", "1", "1")));
        fragmentList.add((IncomeFragment.createFragment("http://api.clinic.example/doctor/income-manage", "2", "2")));

        // getItem only hands back the prebuilt instances, and getCount follows fragmentList. A tab
        // added to one list but not the other makes getPageTitle or getItem throw
        // IndexOutOfBoundsException.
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

        // Builds one tab per page from getPageTitle and keeps tab selection and swiping in step.
        tabLayout.setupWithViewPager(viewPager);

    }

    private void initTitle() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("收入管理");
        // The title defaults to the income-management text and is replaced by a "title" extra only
        // when that extra is non-empty. TextUtils.isEmpty treats a missing extra (null) the same
        // as "".
        String intent = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(intent)) {
            title.setText(intent);
        }
    }

}
