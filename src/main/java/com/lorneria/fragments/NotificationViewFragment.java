/*
 * Shows one notification or feed item, with its title in a TextView and its HTML content in a
 * child WebViewFragment. newInstance stores the item ID and flags in the arguments, onCreate reads
 * them back, and onCreateView fetches the item from ApplicationCache and fills the view. Each
 * onCreateView also overwrites NotificationViewActivity.shareMessage and makes
 * NotificationViewActivity.menuitem visible, so the most recently built view sets those static
 * values.
 */
package com.lorneria.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneria.NotificationViewActivity;
import com.lorneria.R;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.NotificationVO;
import com.valrorex.app.util.AppConstants;

public class NotificationViewFragment extends Fragment {

    private Uri mUrl;
    private String mDescription;
    private NotificationItemVO notificationItemVO;
    private String mTitle;
    NotificationVO notificationVO;
    private String notificationId;
    private boolean isFeed;
    private boolean showTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isFeed = getArguments().getBoolean("isFeed");
            notificationId = getArguments().getString(AppConstants.NOTIFICATION_ID);
            showTitle = getArguments().getBoolean("showTitle");
        }
    }

    /**
     * These values are set on fields and in the arguments, which onCreate reads back when the
     * system recreates the fragment.
     */
    public static NotificationViewFragment newInstance(String notificationId, boolean isFeed, boolean showTitle) {
        NotificationViewFragment notificationViewFragment = new NotificationViewFragment();
        Bundle args = new Bundle();
        args.putString(AppConstants.NOTIFICATION_ID, notificationId);
        args.putBoolean("isFeed", isFeed);
        args.putBoolean("showTitle", showTitle);
        notificationViewFragment.setArguments(args);
        notificationViewFragment.notificationId = notificationId;
        notificationViewFragment.isFeed = isFeed;
        if (isFeed) {
            // onCreateView looks the item up again by ID, so the value set here is replaced before
            // it is shown.
            notificationViewFragment.notificationItemVO = ApplicationCache.getFeedItemVO(notificationId);
        } else {
            notificationViewFragment.notificationItemVO = ApplicationCache.getNotificationItemVO(notificationId);
        }
        notificationViewFragment.showTitle = showTitle;
        return notificationViewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The item is looked up by ID on every view build, so a recreated fragment, which has only
        // the argument values, still finds it.
        if (isFeed) {
            notificationItemVO = ApplicationCache.getFeedItemVO(notificationId);
        } else {
            notificationItemVO = ApplicationCache.getNotificationItemVO(notificationId);
        }
        View view = inflater.inflate(R.layout.fragment_notification_view, container, false);
        TextView notificationTitle = view.findViewById(R.id.notificationViewTitle);
        // A hidden title is still filled, and its text also goes into the share message below.
        if (!showTitle) {
            notificationTitle.setVisibility(View.GONE);
        }
        notificationTitle.setText(notificationItemVO.getTitle());
        // Html.fromHtml strips the markup, so the share message is the title, a newline, then the
        // content as plain text.
        NotificationViewActivity.shareMessage = notificationItemVO.getTitle() + "\n" + Html.fromHtml(notificationItemVO.getContent()).toString();
        if (NotificationViewActivity.menuitem != null)
            NotificationViewActivity.menuitem.setVisible(true);
        // A recreated fragment gets its restored WebViewFragment back in the holder
        if (getChildFragmentManager().findFragmentById(R.id.notificationViewWebViewHolder) != null) {
            // Returning here avoids adding a second WebViewFragment on top of the restored one.
            return view;
        }
        // The item's HTML content is passed to the web view fragment together with the shared ad
        // count.
        WebViewFragment webViewFragment = WebViewFragment.newInstance("", notificationItemVO.getContent(), true, "", "", AppConstants.adCount);
        // commitAllowingStateLoss lets the transaction run even after state has been saved. The
        // cost is that the transaction is lost if state is later restored from that save.
        getChildFragmentManager().beginTransaction().add(R.id.notificationViewWebViewHolder, webViewFragment).commitAllowingStateLoss();
        return view;
    }
}
