/*
 * Builds one featured section of a screen from data already held in ApplicationCache.dataMap under
 * the screen name. getInstance packs the screen name, display name and theme into the arguments,
 * and onCreate reads them back, so those arguments must be set before the view is created.
 * onCreateView picks a layout by theme. "theme1" and "theme3" show a title, a top "more" button
 * and a horizontal list; every other theme shows a card holding only the first notification. Both
 * "more" buttons ask the hosting activity, as a MenuClickListener, to open the screen.
 */
package com.valrorex.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorneria.Adapter.FeaturedListAdapter;
import com.lorneria.R;
import com.valrorex.app.VO.AppDataItemVO;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.NotificationVO;
import com.valrorex.app.interfaces.MenuClickListener;
import com.valrorex.app.util.AppUtil;

public class FeaturedListFragment extends Fragment {

    String screenName;
    String screenDisplayName;
    String theme;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, and the keys must match those written by
        // getInstance; a missing key leaves the field null.
        screenName = getArguments().getString("screenName");
        screenDisplayName = getArguments().getString("screenDisplayName");
        theme = getArguments().getString("theme");
    }

    /**
     * Puts the three values into the arguments Bundle, which the framework keeps when it recreates
     * the fragment, so onCreate can read them again.
     */
    public static FeaturedListFragment getInstance(String screenName, String screenDisplayName, String theme) {
        FeaturedListFragment frag = new FeaturedListFragment();
        Bundle b = new Bundle();
        b.putString("screenName", screenName);
        b.putString("screenDisplayName", screenDisplayName);
        b.putString("theme", theme);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_featured_list, container, false);

        TextView featuredTitle = view.findViewById(R.id.featured_section_title);
        RecyclerView featuredListRecycler = view.findViewById(R.id.featured_list_card_recycler);

        // The theme test ignores case, so "THEME3" takes the list branch, while "theme2" or any
        // unknown value takes the card branch. A null theme throws here.
        if (!theme.equalsIgnoreCase("theme1") && !theme.equalsIgnoreCase("theme3")) {
            // Other themes show only the first notification inside a card
            final NotificationVO notificationVO = (NotificationVO) ApplicationCache.dataMap.get(screenName);
            CardView cardView = view.findViewById(R.id.featured_card_theme2);
            cardView.setVisibility(View.VISIBLE);
            TextView featuredTitleinside = view.findViewById(R.id.featured_title_inside);
            featuredTitleinside.setText(screenDisplayName);
            final TextView notificationTitle = view.findViewById(R.id.featured_content_theme2);
            // The cached list needs at least one notification, since only element 0 is read.
            notificationTitle.setText(notificationVO.getNotifications().get(0).getTitle());
            Button button = view.findViewById(R.id.featured_view_more);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host activity must implement MenuClickListener, or the click throws
                    // ClassCastException; the activity is looked up at click time.
                    MenuClickListener menuClickListener = (MenuClickListener) getActivity();
                    menuClickListener.navigateToMenu(FeaturedListFragment.this.screenName);
                }
            });
            // The activity is captured while the view is built, so the title click uses that
            // instance.
            final Activity activity = getActivity();
            final NotificationItemVO notificationObject = notificationVO.getNotifications().get(0);
            notificationTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.handleNotificationClick(notificationObject, activity);
                }
            });

        } else {
            featuredTitle.setVisibility(View.VISIBLE);
            featuredListRecycler.setVisibility(View.VISIBLE);
            featuredTitle.setText(screenDisplayName);
            Button button = view.findViewById(R.id.featuredMoreTop);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuClickListener menuClickListener = (MenuClickListener) getActivity();
                    menuClickListener.navigateToMenu(FeaturedListFragment.this.screenName);
                }
            });

            // The cast must match the cached type: theme3 entries are read as AppDataItemVO and
            // theme1 entries as NotificationVO, and the adapter gets a different constructor
            // argument for each.
            if (theme.equalsIgnoreCase("theme3")) {
                AppDataItemVO appDataItemVO = (AppDataItemVO) ApplicationCache.dataMap.get(screenName);
                featuredListRecycler.setAdapter(new FeaturedListAdapter(appDataItemVO, getActivity(), screenName, theme));
            } else {
                NotificationVO notificationVO = (NotificationVO) ApplicationCache.dataMap.get(screenName);
                featuredListRecycler.setAdapter(new FeaturedListAdapter(notificationVO.getNotifications(), getActivity(), screenName, theme));
            }
            // Lays the list out as one horizontally scrolling row, not reversed.
            featuredListRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        return view;
    }
}
