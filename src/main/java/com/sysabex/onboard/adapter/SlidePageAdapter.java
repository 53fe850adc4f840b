/*
 * Feeds a pager with onboarding pages held by a PageViewManager, which supplies both the page
 * count and each page's content.
 */
package com.sysabex.onboard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sysabex.onboard.fragments.OnboardingPageFragment;
import com.sysabex.onboard.manager.PageViewManager;

public class SlidePageAdapter extends FragmentStatePagerAdapter {

    public PageViewManager mPageMgr;

    public SlidePageAdapter(FragmentManager fm, PageViewManager pageMgr) {
        super(fm);
        mPageMgr = pageMgr;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call, because this state adapter may destroy and recreate
        // pages as the user swipes.
        return OnboardingPageFragment.newInstance(mPageMgr.getPage(position));
    }

    @Override
    public int getCount() {
        return mPageMgr.numPages();
    }
}
