/*
 * Pages a fixed list of fragments in a ViewPager, one page per fragment in list order
 * (RegisterActivity's phone and e-mail pages, YouJiFragment's two note lists).
 */
package com.selvino.aigentuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.common.base.BaseFragment;

import java.util.ArrayList;

public class BaseFragmentPageAdapter extends FragmentPagerAdapter {

    private final ArrayList<BaseFragment> fragments;

    public BaseFragmentPageAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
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
}
