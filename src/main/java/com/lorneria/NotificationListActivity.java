package com.lorneria;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorneria.fragments.NotificationListFragment;

/**
 * Hosts the NotificationListFragment of one screen outside tabbed mode.
 */
public class NotificationListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        // The screen's name and display name are also read back from this intent by
        // AppUtil.handleNotificationClick when an item is tapped.
        String screenName = getIntent().getStringExtra("screenName");
        String screenDisplayName = getIntent().getStringExtra("screenDisplayName");
        String screenListType = getIntent().getStringExtra("screenListType");
        setTitle(screenDisplayName);
        // The same arguments as the tabbed mode gives the fragment in HomePagerAdapter.
        Bundle b = new Bundle();
        b.putString("screenName", screenName);
        b.putString("screenListType", screenListType);
        NotificationListFragment notificationListFragment = new NotificationListFragment();
        notificationListFragment.setArguments(b);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.notificationListFragmentHolder, notificationListFragment)
                .commitAllowingStateLoss();
    }
}
