/*
 * Hosts a WebViewFragment inside a screen with a navigation drawer. onCreate builds the toolbar
 * and drawer and reads the url, content, isHtml, seoTitle, screen and adCount extras. It titles
 * the page from the display name and puts a fragment built from those extras in the holder. Back
 * presses are offered to the fragment before the activity closes. The share item's visibility
 * comes from the static isShareVisible field and its message from shareMessage.
 */
package com.lorneria;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.lorneria.fragments.WebViewFragment;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valrorex.app.VO.AppDataItemVO;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.MenuManager;

import org.apache.commons.lang3.StringUtils;

public class WebViewActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private FirebaseAnalytics mTracker;
    public static MenuItem menuItem;
    /**
     * Read only when the options menu is created, so a change shows the next time the menu is
     * built.
     */
    public static boolean isShareVisible = Boolean.FALSE;
    private WebView webView;
    private WebViewFragment webViewFragment;
    static public String shareMessage;
    String seoUrl,seoTitle;
    AppDataItemVO appDataItemVO;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        MenuManager.addScreensToMenu(navigationView);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        int adCount;
        String adCountStr = intent.getStringExtra("adCount");
        String content = intent.getStringExtra("content");
        boolean isHtml = intent.getBooleanExtra("isHtml",false);
        seoTitle = intent.getStringExtra("seoTitle");
        String screenName = intent.getStringExtra("screenName");
        String screenDisplayName = intent.getStringExtra("screenDisplayName");
        // Without a display name, the title stays as the activity's default.
        if(StringUtils.isNotEmpty(screenDisplayName)){
            setPageTitle(screenDisplayName);
        }
        // The adCount extra arrives as a string. A missing or empty value falls back to
        // AppConstants.adCount, and a non-numeric one makes Integer.valueOf throw
        // NumberFormatException.
        if(StringUtils.isNotEmpty(adCountStr))
            adCount = Integer.valueOf(adCountStr);
        else
            adCount = AppConstants.adCount;

        webViewFragment = WebViewFragment.newInstance(url,content,isHtml,screenName,screenName,adCount);
        // replace() swaps out any fragment already in the holder, such as one restored after
        // recreation, for the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.webviewFragmentHolder,webViewFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        MenuManager menuManager = new MenuManager(this);
        // Home navigates through MenuManager with an empty target. The share item sends the static
        // shareMessage as it stands.
        if(id == R.id.action_home){
            menuManager.navigate("");
        }else if(id == R.id.action_share){
            menuManager.invokeShare(shareMessage);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        MenuManager menuManager = new MenuManager(this);
        menuManager.navigateMenu(item);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events for Back are handled here. If the fragment's onKeyDown returns
        // true, nothing else happens; otherwise the activity finishes without the default back
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if(webViewFragment != null){
                        if(webViewFragment.onKeyDown(keyCode,event)){
                            return true;
                        }
                    }
                    finish();
                    return true;
            }
        }
        // Every other key goes on to the default handling (volume and the other system keys).
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // The item is kept in the static menuItem field, and its visibility is taken from
        // isShareVisible each time the menu is created.
        menuItem = menu.findItem(R.id.action_share);
        menuItem.setVisible(isShareVisible);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setPageTitle(String title){
        setTitle(title);
    }
}
