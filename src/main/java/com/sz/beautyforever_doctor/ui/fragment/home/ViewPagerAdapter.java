/*
 * Feeds a ViewPager from two parallel lists: fragment i is page i and title i is its tab label.
 * getCount follows the fragments list only, so titles must have at least as many entries or
 * getPageTitle fails with an index error.
 */
package com.sz.beautyforever_doctor.ui.fragment.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页标签的ViewPager适配器：每个标签一页，页标题给TabLayout显示。
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through here.
     */
    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
