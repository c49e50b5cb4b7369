/*
 * Supplies the three home tabs to a state-saving pager from a fragment list that must hold three
 * slots: HomePageFragment, HomePageFragment2 and MineFragment, in that order. getItem returns the
 * fragment already in a slot, or, when the slot is null, creates one with newInstance and stores
 * it there.
 */
package cn.com.melnetia.asm.main.homepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Fragment适配器
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Titles in the same order as the slot positions; this class does not read them.
     */
    public static String[] TAB_TITLES = new String[]{"首页", "法规", "我的"};
    private ArrayList<Fragment> fragments;

    public HomePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
        // A null list becomes an empty one, so getCount reports 0.
        if (this.fragments == null) {
            this.fragments = new ArrayList<Fragment>();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Each slot's entry is cast to that position's fragment type, and a position outside 0 to
        // 2 returns null.
        if (position == 1) {
            HomePageFragment2 regulationFragment = (HomePageFragment2) fragments.get(1);
            if (regulationFragment != null) return regulationFragment;
            fragment = HomePageFragment2.newInstance();
            fragments.set(1, fragment);
        } else if (position == 0) {
            HomePageFragment homeFragment = (HomePageFragment) fragments.get(0);
            if (homeFragment != null) return homeFragment;
            fragment = HomePageFragment.newInstance();
            fragments.set(0, fragment);
        } else if (position == 2) {
            MineFragment meFragment = (MineFragment) fragments.get(2);
            if (meFragment != null) return meFragment;
            fragment = MineFragment.newInstance();
            fragments.set(2, fragment);
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
