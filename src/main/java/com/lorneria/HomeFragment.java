/*
 * Builds the home screen from data held in ApplicationCache: a featured-image slideshow that
 * advances by itself, an embedded daily page for the three calendar apps, up to four featured list
 * sections, an optional grid of home menu entries and an optional native ad. Child fragments fill
 * placeholder FrameLayouts through getChildFragmentManager, and a Handler loop drives the
 * slideshow only while the view it was built for is still the fragment's view. setBellCount puts a
 * counter icon on the activity's notification menu item, both when the view is created and on
 * every resume. Taps in the menu grid reach the host activity through navigateToMenu.
 */
package com.lorneria;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorneria.Adapter.FeaturedImageAdapter;
import com.lorneria.Adapter.HomeMenuListAdapter;
import com.lorneria.fragments.WebViewFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.FeaturedListFragment;
import com.valrorex.app.VO.AppDataItemVO;
import com.valrorex.app.VO.ScreensVO;
import com.valrorex.app.interfaces.MenuClickListener;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.AppUtil;
import com.valrorex.app.util.MenuManager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Implements MenuClickListener so the home menu grid adapter, which receives this fragment, can
 * report taps back to it.
 */
public class HomeFragment extends Fragment implements MenuClickListener {
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Only the build flavor named parrot gets the home background drawable; other flavors keep
        // the layout's own background.
        if(BuildConfig.FLAVOR.equalsIgnoreCase("parrot"))
        {
            view.setBackground(getResources().getDrawable(R.drawable.home_background));
        }

        // Stays null when the cache map is missing or has no "home" entry, which sends the
        // slideshow to the GONE branch below.
        AppDataItemVO homeAppDataVO = null;
        if (ApplicationCache.dataMap != null && ApplicationCache.dataMap.containsKey("home")) {
            homeAppDataVO = (AppDataItemVO) ApplicationCache.dataMap.get("home");
        }
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.featuredImageSlideshow);

        // An empty featured-image list is treated like a missing one, which also keeps
        // viewPagerLength above zero for the modulo in the runnable.
        if (homeAppDataVO != null && homeAppDataVO.getFeaturedImageList() != null &&
                homeAppDataVO.getFeaturedImageList().size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            FeaturedImageAdapter adapter = new FeaturedImageAdapter(getContext(), getActivity(), homeAppDataVO.getFeaturedImageList());
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);

            final int viewPagerLength = homeAppDataVO.getFeaturedImageList().size();
            // The Handler is created here on the main thread, so the reposted runnable runs on the
            // UI thread where the ViewPager may be touched.
            final Handler handler = new Handler();
            final int delay = 3000; //milliseconds

            final Runnable runnable = new Runnable() {
                public void run() {
                    // Stops once this view is no longer the fragment's view (destroyed or
                    // created anew), so each view has one slideshow loop.
                    if (getView() == view) {
                        // The modulo wraps the slideshow back to the start; with 3 images the
                        // pages go 0, 1, 2, 0, and so on.
                        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % viewPagerLength);
                        // The runnable reposts itself, so the slideshow keeps advancing every
                        // delay milliseconds for as long as the view lives.
                        handler.postDelayed(this, delay);
                    }
                }
            };

            // The first advance happens one delay after the view is built, so the first image
            // shows for 3000 ms before the loop starts.
            handler.postDelayed(runnable, delay);
        } else {
            viewPager.setVisibility(View.GONE);
        }

        // Server-side app name from resources; it selects the calendar-only section below and, in
        // the click handler, which calendar screen to open.
        final String appNameInServer = getResources().getString(R.string.appNameInServer);

        if (appNameInServer.equalsIgnoreCase("tamilcalendar") || appNameInServer.equalsIgnoreCase("telugucalendar") || appNameInServer.equalsIgnoreCase("malayalamcalendar")) {

            // The holder is shown only for the three calendar apps; for every other app it keeps
            // its layout visibility.
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.homeHtmlHolder);
            frameLayout.setVisibility(View.VISIBLE);
            // Loads the bundled daily.html page into a WebViewFragment that replaces whatever is
            // in homeHtmlHolder.
            WebViewFragment webViewFragment = WebViewFragment.newInstance("file:///android_asset/daily.html", null, false, null, "", 1, true);

            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.homeHtmlHolder, webViewFragment)
                    .commitAllowingStateLoss();

            // Tapping the daily section opens the calendar screen whose name equals the app name;
            // the names differ, so at most one of the three checks matches.
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuManager menuManager = new MenuManager(getContext());
                    if (appNameInServer.equalsIgnoreCase("tamilcalendar")) {
                        menuManager.navigate("tamilcalendar");
                    }
                    if (appNameInServer.equalsIgnoreCase("telugucalendar")) {
                        menuManager.navigate("telugucalendar");
                    }
                    if (appNameInServer.equalsIgnoreCase("malayalamcalendar")) {
                        menuManager.navigate("malayalamcalendar");
                    }
                }
            });
        }

        AppUtil.getVisibleScreens(ApplicationCache.screensList);
        // Called here and again in onResume, so the bell count is recomputed each time the user
        // returns to this screen.
        setBellCount();

        List<ScreensVO> featuredScreens = AppUtil.getFeaturedScreens(ApplicationCache.screensList);


        // At most the first four featured screens are shown, each in its own holder; any beyond
        // the fourth are not shown.
        if (featuredScreens.size() > 0) {

            //Featured 1
            if (featuredScreens.size() > 0) {
                ScreensVO featuredScreen1 = featuredScreens.get(0);
                FrameLayout featuredSectionHolder = (FrameLayout) view.findViewById(R.id.featured_section_holder);
                featuredSectionHolder.setVisibility(View.VISIBLE);
                // Each section gets the screen's name, display name and featured flag, and
                // replaces the holder's contents, so rebuilding the view does not stack
                // duplicates.
                FeaturedListFragment featuredListFragment1 = FeaturedListFragment.getInstance(featuredScreen1.getScreenName(), featuredScreen1.getScreenDisplayName(), featuredScreen1.getIsFeatured());
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.featured_section_holder, featuredListFragment1)
                        .commitAllowingStateLoss();
            }

            //Featured 2
            if (featuredScreens.size() > 1) {
                // Holders are filled in order, so the second holder is used only when there are at
                // least two featured screens.
                ScreensVO featuredScreen2 = featuredScreens.get(1);
                FrameLayout featuredSectionHolder2 = (FrameLayout) view.findViewById(R.id.featured_section_holder2);
                featuredSectionHolder2.setVisibility(View.VISIBLE);
                FeaturedListFragment featuredListFragment2 = FeaturedListFragment.getInstance(featuredScreen2.getScreenName(), featuredScreen2.getScreenDisplayName(), featuredScreen2.getIsFeatured());
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.featured_section_holder2, featuredListFragment2)
                        .commitAllowingStateLoss();
            }

            //Featured 3
            if (featuredScreens.size() > 2) {
                ScreensVO featuredScreen3 = featuredScreens.get(2);
                FrameLayout featuredSectionHolder3 = (FrameLayout) view.findViewById(R.id.featured_section_holder3);
                featuredSectionHolder3.setVisibility(View.VISIBLE);
                FeaturedListFragment featuredListFragment3 = FeaturedListFragment.getInstance(featuredScreen3.getScreenName(), featuredScreen3.getScreenDisplayName(), featuredScreen3.getIsFeatured());
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.featured_section_holder3, featuredListFragment3)
                        .commitAllowingStateLoss();
            }

            //Featured 4
            if (featuredScreens.size() > 3) {
                ScreensVO featuredScreen4 = featuredScreens.get(3);
                FrameLayout featuredSectionHolder4 = (FrameLayout) view.findViewById(R.id.featured_section_holder4);
                featuredSectionHolder4.setVisibility(View.VISIBLE);
                FeaturedListFragment featuredListFragment4 = FeaturedListFragment.getInstance(featuredScreen4.getScreenName(), featuredScreen4.getScreenDisplayName(), featuredScreen4.getIsFeatured());
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.featured_section_holder4, featuredListFragment4)
                        .commitAllowingStateLoss();
            }

        }


        // The menu grid is set up only when the showHomeScreens constant is on; otherwise the
        // RecyclerView gets no adapter.
        if (AppConstants.showHomeScreens) {
            GridLayoutManager lLayout;
            RecyclerView rView = (RecyclerView) view.findViewById(R.id.home_menu_list);
            // Landscape doubles the column count; with homeScreenColumns of 3 the grid has 3
            // columns in portrait and 6 in landscape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lLayout = new GridLayoutManager(getContext(), AppConstants.homeScreenColumns);
            } else {
                lLayout = new GridLayoutManager(getContext(), AppConstants.homeScreenColumns * 2);
            }


            rView.setLayoutManager(lLayout);

            // Passing this fragment lets the adapter call navigateToMenu, which forwards the tap
            // to the activity.
            HomeMenuListAdapter rcAdapter = new HomeMenuListAdapter(this, getContext());
            rView.setAdapter(rcAdapter);
        }

        NativeExpressAdView mAdView = (NativeExpressAdView) view.findViewById(R.id.adView);
        // Gone if not required
        if (AppConstants.displayAdOnHomePage) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        return view;


    }

    /**
     * Shows the bell icon for the first screen that AppUtil marks as belonging in the bell, with
     * that screen's unopened count drawn on it. Nothing happens if no such screen exists, or if
     * the activity's menu has not been created yet, because HomeActivity.menuObject is still null
     * then.
     */
    public void setBellCount() {
        List<ScreensVO> screensVOS = AppUtil.getScreensInBell(ApplicationCache.screensList);
        if (screensVOS != null && screensVOS.size() > 0) {
            final ScreensVO bellScreen = screensVOS.get(0);
            if (HomeActivity.menuObject != null) {

                MenuItem bellItem = HomeActivity.menuObject.findItem(R.id.action_notifications);
                // The icon is rebuilt from a freshly counted value every time, so the displayed
                // number follows the stored unopened count.
                bellItem.setIcon(buildCounterDrawable(AppUtil.getScreenUnopenedCount(bellScreen.getScreenName(), getContext())));
                bellItem.setVisible(true);

                // Tapping the bell opens the same screen whose count is shown, and returning true
                // marks the click as handled.
                bellItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        MenuManager menuManager = new MenuManager(getActivity());
                        menuManager.navigate(bellScreen.getScreenName());
                        return true;
                    }
                });

            }
        }

    }

    @Override
    public void navigateToMenu(String screenName) {
        // The host activity must implement MenuClickListener; the cast throws ClassCastException
        // otherwise.
        MenuClickListener listener = (MenuClickListener) getActivity();
        listener.navigateToMenu(screenName);
    }


    @Override
    public void onResume() {
        super.onResume();
        setBellCount();
    }

    /**
     * Renders the bell_icon layout off screen into a Bitmap so it can be used as a menu icon. A
     * count of 0 hides the counter badge entirely; any other count is written as text, for example
     * 5 shows "5".
     */
    private Drawable buildCounterDrawable(int count) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.bell_icon, null);
        if (count == 0) {
            View counterTextPanel = view.findViewById(R.id.notificationCountContainer);
            counterTextPanel.setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) view.findViewById(R.id.notificationCount);
            textView.setText("" + count);
        }

        // Measuring with UNSPECIFIED specs and then laying out at the measured size gives the view
        // its natural size, which the drawing cache needs before it can produce a bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Bitmap.createBitmap copies the cache, so the image survives the next line, which turns
        // the drawing cache off and releases it.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bitmap);
    }


    /**
     * Clears the child fragment manager through reflection when the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks the field up by name on the support Fragment class; if that library has no
            // such field, or it cannot be written, the exception is rethrown as a RuntimeException
            // from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
