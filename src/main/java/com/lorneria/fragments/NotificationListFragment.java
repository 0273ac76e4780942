/*
 * Shows a list or grid of notification items, taken either from the feed or from the cached data
 * for one screen. onCreate reads screenName, screenListType and isFeed from the arguments.
 * onCreateView calls loadContent, which chooses the data and layout and attaches a
 * NotificationListAdapter. onResume calls updateList so the adapter redraws with whatever the
 * cache holds by then. The adapter also receives mListener, whose interface carries item
 * interactions and content refresh requests.
 */
package com.lorneria.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorneria.Adapter.NotificationListAdapter;
import com.lorneria.R;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.NotificationVO;
import com.valrorex.app.util.AppConstants;

import java.util.ArrayList;
import java.util.Map;

public class NotificationListFragment extends Fragment {
    String screenName;
    private NotificationListAdapter notificationListAdapter;
    private OnFragmentInteractionListener mListener;
    private String screenListType;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private boolean isFeed;


    /**
     * Carries two callbacks: one for an individual item and one for a request to reload the
     * content.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(NotificationItemVO item);

        void onRefreshContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys are read only when arguments exist. isFeed decides whether loadContent uses the
        // feed or the screen's data.
        if (getArguments() != null) {
            screenName = getArguments().getString("screenName");
            screenListType = getArguments().getString("screenListType");
            isFeed = getArguments().getBoolean("isFeed");
        }
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        loadContent(view);
        return view;
    }

    private void loadContent(View view) {
        NotificationVO notificationVO;
        // Feed items come from ApplicationCache.getFeedVO(). Otherwise the screen's entry in
        // dataMap is used, or an empty list when dataMap has not been filled.
        if (isFeed) {
            notificationVO = ApplicationCache.getFeedVO();
        } else {
            if (ApplicationCache.dataMap != null) {
                Map<String, Object> dataMap = ApplicationCache.dataMap;
                notificationVO = (NotificationVO) dataMap.get(screenName);
            } else {
                 /*
                   Empty notification list while no screen data is cached.
                 */
                notificationVO = new NotificationVO();
                notificationVO.setNotifications(new ArrayList<NotificationItemVO>());
            }
        }

        recyclerView = view.findViewById(R.id.notificationList);
        int columns = 1;
        notificationListAdapter = new NotificationListAdapter(notificationVO, mListener,
                screenListType, getContext(), getActivity(),screenName);
        // Any type containing "card" in any case, or containing "gridTwoColumn" exactly, gets two
        // columns. The exception is "card2SingleColumn" (any case), which falls to one column. For
        // example, "cardLarge" gives 2 and "list" gives 1.
        if (!screenListType.equalsIgnoreCase("card2SingleColumn")
                && (screenListType.toLowerCase().contains("card")||screenListType.contains("gridTwoColumn"))) {
            columns = 2;
            // This global value is set only in this branch; the one-column branch leaves it as it
            // was.
            AppConstants.adPosition = 13;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columns);
            recyclerView.setLayoutManager(gridLayoutManager);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Items of view type 0 span both columns and so take a full row; all other
                    // items take one cell.
                    int viewType = notificationListAdapter.getItemViewType(position);
                    if (viewType == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columns);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(notificationListAdapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Does nothing until loadContent has built the adapter.
     */
    public void updateList() {
        if (notificationListAdapter != null) {
            notificationListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateList();
    }
}
