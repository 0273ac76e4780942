/*
 * Lists the screens that AppUtil picks out of the cached screen list for the home menu, falling
 * back to an empty list when none are returned. The global AppConstants.homeDisplayType chooses
 * one of six item layouts in onCreateViewHolder. In onBindViewHolder it also decides whether a
 * screen with an icon still shows its name, and whether a screen without an icon shows the first
 * letter of its name instead. Clicking a row reports the screen name to the MenuClickListener.
 */
package com.lorneria.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneria.R;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.ScreensVO;
import com.valrorex.app.interfaces.MenuClickListener;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuListAdapter extends RecyclerView.Adapter<HomeMenuListAdapter.HomeMenuHolder> {

    List<ScreensVO> screens;
    MenuClickListener menuListener;
    Context context;

    public HomeMenuListAdapter(MenuClickListener menuListener) {
        this.menuListener = menuListener;
        // The screen list is read once, when the adapter is built.
        screens = AppUtil.getScreensInHome(ApplicationCache.screensList);
        // The listener must also be a Context, or this cast throws ClassCastException.
        this.context = (Context)menuListener;
        // Null is replaced with an empty list so that getItemCount and binding never see null.
        screens = screens != null ? screens : new ArrayList<ScreensVO>();
    }

    public HomeMenuListAdapter(MenuClickListener menuListener, Context context) {
        this.menuListener = menuListener;
        screens = AppUtil.getScreensInHome(ApplicationCache.screensList);
        screens = screens != null ? screens : new ArrayList<ScreensVO>();
    }

    @Override
    public HomeMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Compared case-insensitively; any value other than theme2 to theme6 gets the default
        // home_menu_item layout.
        if(AppConstants.homeDisplayType.equalsIgnoreCase("theme2")){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_menu_item_theme2, parent, false);
        } else if(AppConstants.homeDisplayType.equalsIgnoreCase("theme3")){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_menu_item_theme3, parent, false);
        } else if(AppConstants.homeDisplayType.equalsIgnoreCase("theme4")){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_menu_item_theme4, parent, false);
        } else if(AppConstants.homeDisplayType.equalsIgnoreCase("theme5")){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_menu_item_theme5, parent, false);
        } else if(AppConstants.homeDisplayType.equalsIgnoreCase("theme6")){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_menu_item_theme6, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_menu_item, parent, false);
        }
        return new HomeMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeMenuHolder holder, int position) {
        ScreensVO screen = screens.get(position);
        final String screenDisplayName = screen.getScreenDisplayName();
        if (screen.getScreenIconImage() != null) {
            holder.menuImage.setVisibility(View.VISIBLE);
            // The icon is read from its local file path on every bind; decodeFile returns null if
            // the file cannot be decoded, which clears the image.
            Bitmap bitmap = BitmapFactory.decodeFile(screen.getScreenIconImage().getPath());
            holder.menuImage.setImageBitmap(bitmap);
            // Only some layouts contain the imageText view, so findViewById may have left this
            // field null.
            if(holder.menuImageText != null){
                holder.menuImageText.setVisibility(View.GONE);
            }
            // In the default layout an icon replaces the label, while the themed layouts keep
            // both.
            if(!AppConstants.homeDisplayType.equalsIgnoreCase("theme2") &&
                    !AppConstants.homeDisplayType.equalsIgnoreCase("theme3") &&
                    !AppConstants.homeDisplayType.equalsIgnoreCase("theme4") &&
                    !AppConstants.homeDisplayType.equalsIgnoreCase("theme5")&&
                    !AppConstants.homeDisplayType.equalsIgnoreCase("theme6")) {
                holder.screenDisplayName.setVisibility(View.GONE);
            }
        } else {
            if(AppConstants.homeDisplayType.equalsIgnoreCase("theme2") ||
                    AppConstants.homeDisplayType.equalsIgnoreCase("theme3") ||
                    AppConstants.homeDisplayType.equalsIgnoreCase("theme4") ||
                    AppConstants.homeDisplayType.equalsIgnoreCase("theme5")||
                    AppConstants.homeDisplayType.equalsIgnoreCase("theme6")) {
                // themed layouts show the first letter of the name in place of an icon
                if(holder.menuImageText != null) {
                    holder.menuImageText.setVisibility(View.VISIBLE);
                    // Guards substring(0,1), which would throw on an empty name.
                    if(!"".equalsIgnoreCase(screenDisplayName))
                        holder.menuImageText.setText(screenDisplayName.substring(0,1));
                }
            }
            // A recycled holder may still hold another screen's icon
            holder.menuImage.setVisibility(View.INVISIBLE);

            // Restores a label that an earlier icon bind in the default layout may have hidden on
            // this recycled holder.
            holder.screenDisplayName.setVisibility(View.VISIBLE);
        }
        // Held in a final local so the anonymous listener can capture this row's name.
        final String screenName = screen.getScreenName();
        holder.screenDisplayName.setText(screen.getScreenDisplayName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is left entirely to the listener; the adapter only passes the screen
                // name.
                menuListener.navigateToMenu(screenName);
            }
        });

    }

    @Override
    public int getItemCount() {
        return screens.size();
    }

    public class HomeMenuHolder extends RecyclerView.ViewHolder {
        TextView screenDisplayName, menuImageText;
        ImageView menuImage;

        HomeMenuHolder(View itemView) {
            super(itemView);
            screenDisplayName = (TextView) itemView.findViewById(R.id.menuText);
            menuImageText = (TextView) itemView.findViewById(R.id.imageText);
            menuImage = (ImageView) itemView.findViewById(R.id.menuImage);
        }


    }
}
