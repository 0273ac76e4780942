/*
 * Shows one notification in a screen with a navigation drawer. The screen name and notification id
 * come from the intent. The screen is recorded as opened, the notification is looked up in
 * ApplicationCache, and a title is taken from it or from the screen's display name. The screen's
 * notification view style then chooses between an image header loaded with Picasso and a collapsed
 * app bar, and the title is reported to Firebase Analytics. The NotificationViewFragment is built
 * at once but added only when AdLoader calls back through CustomAdListener.
 */
package com.lorneria;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.lorneria.fragments.NotificationViewFragment;
import com.lorneria.helper.AdLoader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.ScreensVO;
import com.valrorex.app.interfaces.CustomAdListener;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.AppUtil;
import com.valrorex.app.util.MenuManager;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

public class NotificationViewActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private FirebaseAnalytics mTracker;
    public static MenuItem menuitem;
    /**
     * Read only when the share item is picked. Nothing in this class assigns it, so sharing does
     * nothing until other code sets it.
     */
    public static String shareMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);

        /*Creating tracker for analytics*/
        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getDefaultTracker();
        String screenName = getIntent().getStringExtra("screenName");
        String screenDisplayName = getIntent().getStringExtra("screenDisplayName");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        MenuManager.addScreensToMenu(navigationView);
        // The same id marks the screen opened, fetches the cached notification and becomes the
        // fragment argument, so a missing extra sends null to all three steps.
        String notificationId = getIntent().getStringExtra(AppConstants.NOTIFICATION_INTENT_KEY);
        AppUtil.setScreenOpened(screenName,notificationId,this);
        NotificationItemVO notificationVO = ApplicationCache.getNotificationItemVO(notificationId);
        // The title falls back to screenDisplayName when the cached notification is missing or its
        // title is empty. It can still be null if that extra is absent too.
        String title = null;
        boolean showToolbar = true;
        if(notificationVO != null){
            if(StringUtils.isNotEmpty(notificationVO.getTitle())){
                title = notificationVO.getTitle();
            }else{
                title = screenDisplayName;
            }
        }else{
            title = screenDisplayName;
        }

        ScreensVO screenVO = AppUtil.getScreenFromName(screenName);
        // Only the style value "theme1", in any letter case, shows the image header and hides the
        // fragment's own toolbar. Every other screen, including one AppUtil cannot find, gets the
        // collapsed app bar.
        if(screenVO != null && StringUtils.isNotEmpty(screenVO.getScreenNotificationViewStyle())
                && screenVO.getScreenNotificationViewStyle().equalsIgnoreCase("theme1")){  //setting for image theme
            showToolbar = false;
            if(notificationVO != null){
                ImageView appBarImage = (ImageView)findViewById(R.id.appBarImage);
                // The header image is the notification's thumbnail URL first, else the screen
                // icon. With neither, the ImageView keeps what the layout gave it.
                if(StringUtils.isNotEmpty(notificationVO.getThumbnailImage())){
                    String imageUrl = notificationVO.getThumbnailImage();
                    Picasso.with(this).load(imageUrl).into(appBarImage);
                }else if(screenVO != null && screenVO.getScreenIconImage() != null){
                    /*Add default picture which is the screen icon.*/
                    Picasso.with(this).load(screenVO.getScreenIconImage()).into(appBarImage);
                }
            }
        }else if(appBarLayout != null){
            // The bar is collapsed without animation and its layout height is set to 230 pixels.
            appBarLayout.setExpanded(false,false);
            appBarLayout.setActivated(false);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            params.height = 230;
        }

        // Analytics gets the same title as the action bar. With no title, the fixed name
        // "Notification" is reported and the activity title is left unchanged.
        if(title != null){
            setTitle(title);
            mTracker.setCurrentScreen(this,title,null);
        }else{
            mTracker.setCurrentScreen(this,"Notification",null);
        }

        // showToolbar is false only for the image-header style. The bundle made by newInstance
        // gets the id again under NOTIFICATION_ID and isFeed set to false, and is then set back on
        // the fragment.
        final NotificationViewFragment notificationViewFragment = NotificationViewFragment.newInstance(notificationId,false,showToolbar);
        Bundle arg = notificationViewFragment.getArguments();
        arg.putString(AppConstants.NOTIFICATION_ID, notificationId);
        arg.putBoolean("isFeed", false);
        notificationViewFragment.setArguments(arg);

        CustomAdListener customAdListener = new CustomAdListener() {
            @Override
            public void navigate(){
                beginView(notificationViewFragment);
            }
        };
        // Nothing is shown until AdLoader calls navigate() on this listener, so the ad flow
        // decides when, and whether, the content appears.
        AdLoader.loadAd(customAdListener);

    }

    /**
     * commitAllowingStateLoss lets the add go through even if the ad callback arrives after the
     * activity has saved its state. The early return stops a second copy being stacked on a
     * restored fragment.
     */
    private void beginView(NotificationViewFragment notificationViewFragment){
        // After a recreation the system has restored the fragment already
        if (getSupportFragmentManager().findFragmentById(R.id.notificationViewFragmentParent) != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.notificationViewFragmentParent, notificationViewFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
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
        MenuItem shareMenuItem = menu.findItem(R.id.action_share);
        shareMenuItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        MenuManager menuManager = new MenuManager(this);
        // Home navigates through MenuManager with an empty target, and share runs only when
        // shareMessage is set. Either way, the superclass result is returned.
        if(id == R.id.action_home){
            menuManager.navigate("");
        }else if(id == R.id.action_share){
            if(shareMessage !=null) {
                menuManager.invokeShare(shareMessage);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        MenuManager menuManager = new MenuManager(this);
        // Navigation is handed to MenuManager and the drawer is closed after each pick. Returning
        // true marks the item as selected.
        menuManager.navigateMenu(item);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
