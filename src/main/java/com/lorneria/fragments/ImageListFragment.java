/*
 * Shows a grid of images for one screen whose settings are cached in ApplicationCache.dataMap
 * under the screen name. newInstance stores the name in the arguments, and onCreate reads it back.
 * onCreateView then looks up the cached AppDataItemVO, builds the image list and adapter, and sets
 * the grid's column count.
 */
package com.lorneria.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorneria.Adapter.ImageListAdapter;
import com.lorneria.R;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.AppDataItemVO;
import com.valrorex.app.util.AppUtil;

import java.util.List;

public class ImageListFragment extends Fragment {
    List<String> imageList;
    String folderPath;
    String screenName;
    boolean isOnline;


    /**
     * The name goes into the arguments bundle so that it survives the system recreating the
     * fragment.
     */
    public static ImageListFragment newInstance(String screenName) {
        Bundle b = new Bundle();
        b.putString("screenName", screenName);
        ImageListFragment imageListFragment = new ImageListFragment();
        imageListFragment.setArguments(b);
        return imageListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenName = getArguments().getString("screenName");
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.imageList);
        ImageListAdapter imageListAdapter = null;
        // The cast is needed because dataMap holds plain objects. The entry for this screen must
        // already be cached before the view is built.
        AppDataItemVO appDataItemVO = (AppDataItemVO) ApplicationCache.dataMap.get(screenName);
        // An adapter is built only for online data; otherwise setAdapter receives null and the
        // grid stays empty.
        if (appDataItemVO.isOnline()) {
            imageList = AppUtil.getImageList(appDataItemVO.getImageList());
            imageListAdapter = new ImageListAdapter(getContext(), imageList, true, getActivity(), screenName);
        }

        // Columns default to 2, and a non-empty string such as "3" overrides that. A string that
        // is not an integer makes Integer.valueOf throw NumberFormatException.
        int columns = 2;
        if (appDataItemVO.getColumns() != null && !appDataItemVO.getColumns().equalsIgnoreCase("")) {
            columns = Integer.valueOf(appDataItemVO.getColumns());
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(imageListAdapter);

        return view;
    }

}
