/*
 * Feeds ViewPager2 a list of fragment instances registered with addFrag, so page n shows the nth
 * added fragment and the page count is the list size.
 */
package com.eltevel.han_driver.UI.registrationdriver;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class RegVPAdapter extends FragmentStateAdapter {

    final List<Fragment> fragmentList = new ArrayList<>();

    public RegVPAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public void addFrag(Fragment _fragment) {
        fragmentList.add(_fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The list is final and initialized, so the null branch is never taken; a position past
        // the list throws IndexOutOfBoundsException.
        return fragmentList != null ? fragmentList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }
}
