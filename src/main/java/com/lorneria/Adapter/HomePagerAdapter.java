/*
 * Builds the home tabs as fragments. Page 0 is always a HomeFragment, and each later page maps to
 * the screen one index earlier in the list. getItem chooses the fragment from the screen's list
 * type first and its screen type second, and getPageTitle uses the same offset. Returning
 * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
 */
package com.lorneria.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorneria.HomeFragment;
import com.lorneria.fragments.ImageListFragment;
import com.lorneria.fragments.NotificationListFragment;
import com.lorneria.fragments.WebViewFragment;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.AppDataItemVO;
import com.valrorex.app.VO.ScreensVO;

import java.util.List;
import java.util.Map;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    List<ScreensVO> screensVOs;

    public HomePagerAdapter(FragmentManager fm, List<ScreensVO> screensVOs) {
        super(fm);
        this.screensVOs = screensVOs;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            fragment = new HomeFragment();
        } else {
            // page 0 is the home page, so screens start at index position - 1
            ScreensVO screensVO = screensVOs.get(position - 1);
            // The photo list type is checked before the screen type; a screen matching none of the
            // three cases leaves fragment null.
            if (screensVO.getScreenListType().equalsIgnoreCase("photo"))
                fragment = ImageListFragment.newInstance(screensVO.getScreenName());
             else if (screensVO.getScreenType().equalsIgnoreCase("notifications")){
                // The notification fragment reads its screen name and list type from these
                // argument keys.
                Bundle b = new Bundle();
                b.putString("screenName", screensVO.getScreenName());
                b.putString("screenListType", screensVO.getScreenListType());
                fragment = new NotificationListFragment();
                fragment.setArguments(b);
            } else if(screensVO.getScreenType().equalsIgnoreCase("webView")){
                // Web view content comes from the cached data map, keyed by screen name; the entry
                // must be an AppDataItemVO for the cast to succeed.
                Map<String,Object > dataMap = ApplicationCache.dataMap;
                AppDataItemVO appDataItemVO = (AppDataItemVO)dataMap.get(screensVO.getScreenName());
                fragment = WebViewFragment.newInstance(appDataItemVO.getUrl(),appDataItemVO.getHtml(),
                        appDataItemVO.isHtml(), screensVO.getScreenName(), screensVO.getScreenDisplayName(), 2);
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // One extra page for home; for example, 3 screens give 4 pages, and positions 1 to 3 read
        // indices 0 to 2.
        return screensVOs.size() + 1;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The home title is fixed text; every other title is the display name of the screen at
        // position - 1.
        if (position == 0)
            return "Home";
        else {
            ScreensVO screensVO = screensVOs.get(position - 1);
            return screensVO.getScreenDisplayName();
        }
    }
}
