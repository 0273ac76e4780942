package com.valrorex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;

import com.lorneria.HomeActivity;
import com.lorneria.ImageListActivity;
import com.lorneria.NotificationListActivity;
import com.lorneria.NotificationViewActivity;
import com.lorneria.R;
import com.lorneria.WebViewActivity;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.AppDataItemVO;
import com.valrorex.app.VO.ScreensVO;

import org.apache.commons.lang3.StringUtils;

/**
 * Opens screens by name, fills the drawer menu and starts the share and browser intents.
 */
public class MenuManager {
    private Context context;

    public MenuManager(Context context) {
        this.context = context;
    }

    /**
     * The drawer lists the visible screens by display name; navigateMenu maps a tapped title back to
     * its screen.
     */
    public static void addScreensToMenu(NavigationView navigationView) {
        Menu menu = navigationView.getMenu();
        menu.clear();
        for (ScreensVO screensVO : AppUtil.getVisibleScreens(ApplicationCache.screensList)) {
            menu.add(screensVO.getScreenDisplayName());
        }
    }

    public void navigateMenu(MenuItem item) {
        navigate(AppUtil.getScreenNameFromDisplayName(item.getTitle().toString()));
    }

    /**
     * An empty or unknown name goes home. As in HomePagerAdapter, a "photo" list type wins over the
     * screen type.
     */
    public void navigate(String screenName) {
        ScreensVO screensVO = AppUtil.getScreenFromName(screenName);
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (screensVO != null) {
            if (ScreensVO.PHOTO_SCREEN_LIST_TYPE.equalsIgnoreCase(screensVO.getScreenListType())) {
                intent = new Intent(context, ImageListActivity.class);
            } else if (screensVO.getScreenType().equalsIgnoreCase(ScreensVO.NOTIFICATION_SCREEN_TYPE)) {
                // A pending item, set by an alarm or a push, opens that item instead of the list
                if (StringUtils.isNotEmpty(ApplicationCache.notificationId)
                        && AppUtil.setNotificationInCache(screensVO.getScreenName(), ApplicationCache.notificationId)) {
                    intent = new Intent(context, NotificationViewActivity.class);
                    intent.putExtra(AppConstants.NOTIFICATION_INTENT_KEY, ApplicationCache.notificationId);
                } else {
                    intent = new Intent(context, NotificationListActivity.class);
                    intent.putExtra("screenListType", screensVO.getScreenListType());
                }
            } else if (screensVO.getScreenType().equalsIgnoreCase("webview")) {
                AppDataItemVO appDataItemVO = AppUtil.getWebViewScreenDataFromApplicationCache(screensVO.getScreenName());
                intent = new Intent(context, WebViewActivity.class);
                if (appDataItemVO != null) {
                    intent.putExtra("url", appDataItemVO.getUrl());
                    intent.putExtra("content", appDataItemVO.getHtml());
                    intent.putExtra("isHtml", appDataItemVO.isHtml());
                    intent.putExtra("seoTitle", appDataItemVO.getSeoTitle());
                    intent.putExtra("adCount", appDataItemVO.getAdCount());
                }
            }
            intent.putExtra("screenName", screensVO.getScreenName());
            intent.putExtra("screenDisplayName", screensVO.getScreenDisplayName());
        }
        // A pending item serves only the navigation that it came with, found or not.
        ApplicationCache.notificationId = null;
        startActivity(intent);
    }

    public void shareApp() {
        invokeShare(context.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id="
                + context.getPackageName());
    }

    public void invokeShare(String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void shareText(String message) {
        invokeShare(message);
    }

    public void externalUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void startActivity(Intent intent) {
        // Contexts other than an activity can only start activities in a new task
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
