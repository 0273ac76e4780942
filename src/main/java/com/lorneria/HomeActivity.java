/*
 * Runs the app's home screen. onCreate sets up the window, toolbar and drawer and shows a loading
 * indicator. It starts an AppDataLoadTask at once when both storage permissions are held, and
 * otherwise after the permission answer. The task reports back through the listener methods: a
 * non-null onTaskStart object and onTaskCompleted both lead to loadHomeScreen, which shows either
 * one home fragment or a tabbed pager, then the update and rating prompts and any screen a
 * notification asked for. Between onPause and onResume a completed result is parked in
 * pausedResult and replayed on resume. Static flags keep the update and rating prompts from
 * showing twice while the class stays loaded.
 */
package com.lorneria;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lorneria.Adapter.HomePagerAdapter;
import com.lorneria.fragments.WebViewFragment;
import com.lorneria.helper.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valrorex.app.AppDataLoadTask;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.PreferenceManager;
import com.valrorex.app.VO.AppDataItemVO;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.ScreensVO;
import com.valrorex.app.interfaces.BackgroundTaskListener;
import com.valrorex.app.interfaces.MenuClickListener;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.AppUtil;
import com.valrorex.app.util.MenuManager;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("deprecation")
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BackgroundTaskListener, MenuClickListener {


    public static int adShowCount = 0;
    /**
     * Static handle on the menu last inflated by onCreateOptionsMenu, so code outside this
     * activity can reach the toolbar items.
     */
    public static Menu menuObject;
    /**
     * Set once the rating dialog is shown and never cleared here, so the dialog appears at most
     * once while the class stays loaded, whatever the stored counter says.
     */
    private static boolean rateNowShowed;
    /**
     * Blocking progress dialog, created only on a first load or a notification launch; it stays
     * null otherwise, which is why every dismiss checks it.
     */
    ProgressDialog dialog;
    private HomePagerAdapter homePagerAdapter;
    private ViewPager mViewPager;
    private FirebaseAnalytics mTracker;
    /**
     * Set only when the non-tabbed home is a webview screen; onKeyDown offers it the back key
     * first.
     */
    private WebViewFragment openingScreenFragment;
    // A load result that arrived while paused; onResume shows it.
    private Object pausedResult;
    /**
     * Written by onPause and onResume; it is static, so every instance of this activity sees the
     * same value.
     */
    private static boolean inactive = false;
    /**
     * Set after the update dialog is shown, so later loads in the same process skip it even when a
     * newer version is still reported.
     */
    private static boolean isUpdateShown = false;
    SwipeRefreshLayout swipeRefreshLayout;
    // Time in milliseconds of event
    private static final int TIME_INTERVAL = 2000;
    private long mBackPressed;
    /**
     * Indefinite snackbar used instead of the progress dialog on repeat launches; it stays up
     * until onTaskCompleted dismisses it.
     */
    Snackbar snackbar;


    /**
     * Only read here, by requestNewInterstitial, so it has to be assigned before that method is
     * called.
     */
    public static InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtil.setAppLanguage(this, "");
        // Window features must be requested before setContentView, so the fullscreen resource flag
        // is handled first.
        if (getResources().getBoolean(R.bool.fullscreen)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // With hideToolbar set, the toolbar is hidden and never becomes the action bar.
        if (!(getResources().getBoolean(R.bool.hideToolbar))) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        // The cast requires the application object to be a MyApplication; its tracker is used in
        // onResume to report the screen.
        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getDefaultTracker();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer toggle and item listener exist only when navigation is shown, but
        // onBackPressed and onNavigationItemSelected still look the drawer up either way.
        if (!getResources().getBoolean(R.bool.hideNavigation)) {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
        }

        AdLoader.initialize(this);
        // A tapped alarm notification names its screen and item on its intent (once, not again
        // when the activity is recreated).
        if (savedInstanceState == null && getIntent().hasExtra("screen")) {
            ApplicationCache.screen = getIntent().getStringExtra("screen");
            ApplicationCache.notificationId = getIntent().getStringExtra("notificationId");
        }
        PreferenceManager preferenceManager = new PreferenceManager(this);
        // A repeat launch without a pending notification screen gets a snackbar that leaves the
        // screen usable. A first load or a notification launch gets a modal progress dialog
        // instead.
        if (!preferenceManager.isFirstTimeLoad() && ApplicationCache.screen == null) {
            snackbar = Snackbar.make(findViewById(R.id.content_container), "Loading. Please wait", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
        } else {
            dialog = ProgressDialog.show(this, "", "Loading..Please wait..", true);

        }

        // With both storage permissions the load starts at once; otherwise it waits for the
        // permission result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

            // The task is handed this activity, which implements the listener callbacks below.
            AppDataLoadTask appDataLoadTask = new AppDataLoadTask(this);
            appDataLoadTask.execute();

        } else {
            // Request code 1 is the case that onRequestPermissionsResult answers.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }


    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and otherwise falls through to the default behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        menuObject = menu;
        MenuItem shareItem = menu.findItem(R.id.action_share);
        // Share is always shown, search follows AppConstants.enableSearch, and settings are forced
        // visible only with multipleLanguages; otherwise the menu resource decides.
        shareItem.setVisible(true);
        MenuItem search = menu.findItem(R.id.search);
        if (AppConstants.enableSearch) {
            search.setVisible(true);

        } else {
            search.setVisible(false);
        }
        if (getResources().getBoolean(R.bool.multipleLanguages)) {
            MenuItem settingsItem = menu.findItem(R.id.action_settings);
            settingsItem.setVisible(true);
        }

        // The search item in R.menu.home must carry a SearchView action view; the view is wired to
        // SearchActivity's searchable configuration.
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(
                        new ComponentName(getApplicationContext(), SearchActivity.class)));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        boolean isHome = false;
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_home) {
            isHome = true;
        } else if (id == R.id.action_share) {
            MenuManager menuManager = new MenuManager(this);
            menuManager.shareApp();

        }
        // This is a separate if and not an else-if, but the ids are distinct, so at most one of
        // these branches acts.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }

        // Only the home item is consumed here. Share and settings run their action and still pass
        // the item on to the superclass.
        return isHome ? isHome : super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        MenuManager menuManager = new MenuManager(this);
        // MenuManager performs the navigation, and the drawer is closed afterwards. Returning true
        // marks the item as selected.
        menuManager.navigateMenu(item);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onTaskCompleted(Object object) {
        // The dialog is dismissed even while paused, so it never outlives a finished load.
        if (dialog != null) {
            dialog.dismiss();
        }
        // While paused, only the progress dialog is dismissed; the menu and home screen are
        // rebuilt from the kept result in onResume.
        if (!inactive) {
            // The loaded screens are added to the drawer before the home screen is built. The cast
            // requires the result to be a Map holding an "appStatus" entry, which loadHomeScreen
            // reads.
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            MenuManager.addScreensToMenu(navigationView);
            loadHomeScreen((Map) object);
            if(snackbar != null) {
                snackbar.dismiss();
            }
        } else {
            // Only the latest result is kept; a second completion while paused overwrites the
            // first.
            pausedResult = object;
        }
    }

    /**
     * Builds the home UI from ApplicationCache. It can run twice per load, once from onTaskStart
     * and again from onTaskCompleted. If the cached "home" item names a direct home screen of type
     * webview, that screen's data becomes the opening screen; any other type, or no name, falls
     * back to HomeFragment. A tabbed app uses the pager instead. After either layout, the update
     * and rating prompts run, and a pending notification screen is opened.
     */
    private void loadHomeScreen(Map<String, Object> object) {

        AppDataItemVO openingScreenData = null;
        ScreensVO openingScreen = null;
        if (ApplicationCache.dataMap != null && ApplicationCache.dataMap.containsKey("home")) {
            AppDataItemVO homeItems = (AppDataItemVO) ApplicationCache.dataMap.get("home");
            if (homeItems != null && StringUtils.isNotEmpty(homeItems.getDirectHomeScreen())) {
                String screenName = homeItems.getDirectHomeScreen();
                openingScreen = AppUtil.getScreenFromName(screenName);
                if (openingScreen != null) {
                    // equalsIgnoreCase is called on the screen type, so a matched screen needs a
                    // non-null type.
                    if (openingScreen.getScreenType().equalsIgnoreCase("webview")) {
                        openingScreenData = AppUtil.getWebViewScreenDataFromApplicationCache(screenName);

                    }
                }
            }
        }

        if (!AppConstants.isTabbed) {
            if (mViewPager != null) {
                mViewPager.setVisibility(View.GONE);
            }
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setVisibility(View.GONE);

            Fragment fragment;
            // openingScreenData is non-null only in the webview case above, so openingScreen is
            // also non-null here.
            if (openingScreenData != null) {
                int adCountInt;
                // The screen's own ad count wins when present, for example "3" gives 3; an empty
                // value falls back to AppConstants.adCount, and a non-numeric one throws
                // NumberFormatException.
                if (StringUtils.isNotEmpty(openingScreenData.getAdCount())) {
                    adCountInt = Integer.valueOf(openingScreenData.getAdCount());
                } else {
                    adCountInt = AppConstants.adCount;
                }

                openingScreenFragment = WebViewFragment.newInstance(openingScreenData.getUrl(), openingScreenData.getHtml(), openingScreenData.isHtml(), openingScreen.getScreenName(), openingScreen.getScreenDisplayName(), adCountInt);
                fragment = openingScreenFragment;
            } else {
                fragment = new HomeFragment();
            }
            // commitAllowingStateLoss is needed because this runs from task callbacks that can
            // arrive after the state is saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.homeFragmentContainer, fragment).commitAllowingStateLoss();

        } else {
            FrameLayout homeFragmentContainer = (FrameLayout) findViewById(R.id.homeFragmentContainer);
            homeFragmentContainer.setVisibility(View.GONE);

            // On a second call the existing pager gets a fresh adapter; the TabLayout stays linked
            // from the first call.
            if (mViewPager != null) {
                mViewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), AppUtil.getScreensInTabs(ApplicationCache.screensList)));
                mViewPager.setVisibility(View.VISIBLE);
                TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                tabLayout.setVisibility(View.VISIBLE);

            } else {
                homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), AppUtil.getScreensInTabs(ApplicationCache.screensList));
                mViewPager = (ViewPager) findViewById(R.id.viewPagerContainer);
                mViewPager.setVisibility(View.VISIBLE);
                mViewPager.setAdapter(homePagerAdapter);
                TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                tabLayout.setVisibility(View.VISIBLE);
                // setupWithViewPager runs only when the pager is first found, so the tabs are
                // linked once.
                tabLayout.setupWithViewPager(mViewPager);
            }
        }


        // A result without an "appStatus" map throws a NullPointerException here.
        String appVersion = (String) ((Map) object.get("appStatus")).get("appVersion");
        String changeDescription = (String) ((Map) object.get("appStatus")).get("changeDescription");
        showUpdate(appVersion, changeDescription);
        showRateNow();
        // The pending notification screen is opened once and then cleared, so the second
        // loadHomeScreen call of the same load does not navigate again.
        if (ApplicationCache.screen != null) {
            MenuManager menuManager = new MenuManager(this);
            menuManager.navigate(ApplicationCache.screen);
            ApplicationCache.screen = null;
        }
    }

    @Override
    public void displayMessage(String message) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // The dialog cannot be cancelled, so the only way out is Refresh, which starts a new load
        // that reports back to this activity.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("No internet connection");
        // set dialog message
        alertDialogBuilder
                .setMessage("Internet connection is needed for the first time to load data. Please connect to internet")
                .setCancelable(false)
                .setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AppDataLoadTask appDataLoadTask = new AppDataLoadTask(HomeActivity.this);
                        appDataLoadTask.execute();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    @Override
    public void displayProgress(int i) {

    }

    @Override
    public void onTaskStart(Object object) {
        // A non-null start result renders the home screen before loading finishes, and
        // onTaskCompleted renders it again with the final result.
        if (object != null) {
            loadHomeScreen((Map) object);
        }
    }

    public void setNotificationFromId(String notificationId) {
        // Every notification is scanned, so if several ids match, ignoring case, the last one
        // wins; with no match the cache is left as it was.
        for (NotificationItemVO notificationItemVO : ApplicationCache.appDataVO.getNotifications().getNotifications()) {
            if (notificationItemVO.getId().equalsIgnoreCase(notificationId)) {
                ApplicationCache.setNotificationItemVO(notificationItemVO);
            }
        }
    }

    public static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each call loads a new ad into the shared static InterstitialAd.
        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    public void onResume() {
        super.onResume();
        // inactive must be cleared before the replay, or onTaskCompleted would park the result
        // again. pausedResult is emptied first for the same reason.
        inactive = false;
        if (pausedResult != null) {
            Object result = pausedResult;
            pausedResult = null;
            onTaskCompleted(result);
        }
        mTracker.setCurrentScreen(this, "Home", null);
    }

    @Override
    public void navigateToMenu(String screenName) {
        MenuManager menuManager = new MenuManager(this);
        menuManager.navigate(screenName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on, completed loads are parked instead of touching the UI.
        inactive = true;
    }

    public void showUpdate(String appVersion, String changeDescription) {
        int versionCode = AppUtil.getVersionCode(this);
        // The short circuit skips parsing when appVersion is null. For example, a reported version
        // "5" with installed version code 4 shows the dialog, while "4" shows nothing; a
        // non-numeric value throws NumberFormatException.
        if (!isUpdateShown && appVersion != null && Integer.valueOf(appVersion) > versionCode) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // set title
            alertDialogBuilder.setTitle("Update available");
            // set dialog message
            alertDialogBuilder
                    .setMessage(changeDescription)
                    .setCancelable(true)
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                            try {
                                // The market URI is tried first; when no app can handle it, the
                                // web store page opens instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    }).setNegativeButton("Remind Me later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // if this button is clicked, just close
                    // the dialog box and do nothing
                }

            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
            isUpdateShown = true;
        }
    }

    public void showRateNow() {
        int rateNowCountLimit = getResources().getInteger(R.integer.rateNowCount);
        final PreferenceManager preferenceManager = new PreferenceManager(this);
        int rateNowCount = preferenceManager.getRateNowShowCount();
        // With a resource limit of 5, stored counts 1, 6 and 11 show the dialog, because each
        // leaves a remainder of 1. A limit of 1 never gives a remainder of 1, and a limit of 0
        // throws ArithmeticException. After Rate Now the stored rated flag blocks the dialog for
        // good.
        if (rateNowCount % rateNowCountLimit == 1 && !rateNowShowed && !preferenceManager.getRated()) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.fragment_rating_dialog_new);
            Button rateNowButton = (Button) dialog.findViewById(R.id.rateNow);
            rateNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    // The rated flag is saved only on Rate Now; Ask Me Later just closes the
                    // dialog, so the counter cycle can show it again on a later run.
                    preferenceManager.setRated(true);
                    dialog.dismiss();
                }
            });
            Button rateLaterButton = (Button) dialog.findViewById(R.id.ratingAskMeLater);
            rateLaterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            rateNowShowed = true;

        }
        // The counter advances on every call, shown or not. Because loadHomeScreen can run twice
        // per load, one launch may add two.
        ++rateNowCount;
        preferenceManager.setRateNowShowCount(rateNowCount);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The load starts whatever the answer, even a cancelled request (empty result
                // arrays): the data is kept in app storage, and without the permission only the
                // downloaded screen icons are missing.
                AppDataLoadTask appDataLoadTask = new AppDataLoadTask(this);
                appDataLoadTask.execute();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == event.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    // The back key goes first to the opening web screen. If that fragment reports
                    // it handled, the activity's default back handling is skipped.
                    if (openingScreenFragment != null && openingScreenFragment.onKeyDown(keyCode, event)) {
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
