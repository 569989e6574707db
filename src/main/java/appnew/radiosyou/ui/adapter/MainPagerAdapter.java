/*
 * Supplies a view pager with four station list pages, one StationFragment per type key in mTypes,
 * each titled from a string resource. The constructor fills mTypes before calling setupAdapter
 * because setupAdapter reads those keys. The fragment and title lists grow in step, so index i of
 * each describes the same page. Callers read the same keys through getTypes.
 */
package appnew.radiosyou.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import appnew.radiosyou.R;
import appnew.radiosyou.app.App;
import appnew.radiosyou.ui.fragment.StationFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Strings come from the application context, not from one passed to the constructor.
     */
    private Context context = App.getContext();
    private List<Fragment> mFragments;
    private List<String> mFragmentNames;
    private String[] mTypes;

    public MainPagerAdapter(FragmentManager fm) {
        // Only the page on screen is resumed; the other fragments stay started but paused.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = new ArrayList<>();
        mFragmentNames = new ArrayList<>();
        mTypes = new String[4];
        mTypes[0] = "all";
        mTypes[1] = "ua";
        mTypes[2] = "ru";
        mTypes[3] = "favorite";
        setupAdapter();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as changed on
        // notifyDataSetChanged, so it recreates pages instead of keeping them.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentNames.get(position);
    }

    private void addItem(Fragment fragment, String title) {
        mFragments.add(fragment);
        mFragmentNames.add(title);
    }

    public String[] getTypes() {
        return mTypes;
    }

    private void setupAdapter() {
        addItem(StationFragment.newInstance(mTypes[0]), context.getString(R.string.main_tab_all));
        addItem(StationFragment.newInstance(mTypes[1]), context.getString(R.string.main_tab_ua));
        addItem(StationFragment.newInstance(mTypes[2]), context.getString(R.string.main_tab_ru));
        addItem(StationFragment.newInstance(mTypes[3]), context.getString(R.string.main_tab_fav));
    }
}
