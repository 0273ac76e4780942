/*
 * Shows images in one of three modes, set by which constructor is used: local FileVO entries,
 * favorite URL strings, or online URL strings for a named screen. onBindViewHolder tests isOnline
 * before isFavorites and otherwise falls back to the FileVO list. getItemCount uses the same two
 * flags to pick which list to count. Only online mode opens an image on click.
 */
package com.lorneria.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorneria.R;
import com.lorneria.helper.FileVO;
import com.valrorex.app.util.AppUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageListHolder> {

    Context context;
    List<FileVO> fileList;
    List<String> fileStringList;
    /**
     * Mode flags; when both are false the adapter reads fileList.
     */
    boolean isFavorites;
    boolean isOnline;
    Fragment fragment;
    Activity activity;
    String screenName;

    public ImageListAdapter(Context context, List<FileVO> fileList, Fragment fragment) {
        this.context = context;
        this.fileList = fileList;
        this.fragment = fragment;
    }

    /**
     * Passing isFavorites as true selects fileStringList for both binding and counting.
     */
    public ImageListAdapter(Context context, List<String> fileStringList, boolean isFavorites,Fragment fragment) {
        this.context = context;
        this.fileStringList = fileStringList;
        this.isFavorites = isFavorites;
        this.fragment = fragment;
    }

    /**
     * The activity and screenName are kept for the click handling of online mode.
     */
    public ImageListAdapter(Context context, List<String> fileStringList, boolean isOnline, Activity activity, String screenName) {
        this.context = context;
        this.fileStringList = fileStringList;
        this.isOnline = isOnline;
        this.screenName = screenName;
        this.activity = activity;
    }

    @Override
    public ImageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_item, parent, false);
        return new ImageListHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageListHolder holder, final int position) {
        // isOnline is tested before isFavorites.
        if (isOnline) {
            Picasso.with(context)
                    .load(fileStringList.get(position))
                    .placeholder(R.drawable.image_placeholder)
                    .into(holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bound position and screenName to AppUtil together with the
                    // activity from the third constructor.
                    AppUtil.handleImageClick(position, screenName, activity);
                }
            });

        } else if (isFavorites) {
            Picasso.with(context)
                    .load(fileStringList.get(position))
                    .placeholder(R.drawable.image_placeholder)
                    .into(holder.imageView);
            // Favorite items get a listener with an empty body, so a click does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Local mode loads from FileVO.getImagePath and sets no click listener.
            FileVO fileVO = fileList.get(position);
            Picasso.with(context)
                    .load(fileVO.getImagePath())
                    .placeholder(R.drawable.image_placeholder)
                    .into(holder.imageView);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the same list that onBindViewHolder reads for the current mode.
        return isFavorites || isOnline ? fileStringList.size() : fileList.size();
    }

    public class ImageListHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageListHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageItem);

        }
    }

    public interface AdapterListener {
        void listenClick(String item);
    }
}
