/*
 * Feeds a RecyclerView a capped strip of featured items followed by one trailing "more" cell. One
 * constructor takes notifications; the other takes an AppDataItemVO whose image list AppUtil
 * converts. Either way, setLength caps the count at the items_in_featured resource and adds one.
 * The last position is view type 1, the more cell, which navigates through MenuManager to
 * screenName. Every other position is type 0 and binds by theme: theme1 reads notificationList for
 * title, thumbnail and click, and other themes read imageList and open the image by position.
 */
package com.lorneria.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneria.R;
import com.valrorex.app.VO.AppDataItemVO;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.ScreensVO;
import com.valrorex.app.util.AppUtil;
import com.valrorex.app.util.MenuManager;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FeaturedListAdapter extends RecyclerView.Adapter<FeaturedListAdapter.FeaturedListHolder> {

    List<NotificationItemVO> notificationList;
    List<String> imageList;
    AppDataItemVO appDataItemVO;
    Context context;
    Activity activity;
    String screenName;
    /**
     * Item count including the trailing more cell; it is 0 when the source list was null, and then
     * no more cell is shown either.
     */
    int length;
    MenuManager menuManager;
    String theme;

    public FeaturedListAdapter(List<NotificationItemVO> notificationList, Activity activity, String screenName, String theme) {
        this.notificationList = notificationList;
        this.context = activity;
        this.activity = activity;
        this.screenName = screenName;
        this.theme = theme;
        if(notificationList != null)
            setLength(notificationList.size(),activity);
        else
            length = 0;
        menuManager = new MenuManager(context);
    }

    public FeaturedListAdapter(AppDataItemVO appDataItemVO, Activity activity, String screenName, String theme) {
        this.appDataItemVO = appDataItemVO;
        this.context = activity;
        this.activity = activity;
        this.screenName = screenName;
        this.theme = theme;
        imageList = AppUtil.getImageList(appDataItemVO.getImageList());
        if(imageList != null)
            setLength(imageList.size(),activity);
        else
            length = 0;
        menuManager = new MenuManager(context);

    }

    /**
     * Worked example: with items_in_featured at 5 and 8 items, length becomes 5 + 1 = 6; with 3
     * items it becomes 3 + 1 = 4.
     */
    public void setLength(int length,Activity activity) {
        int maxNumber = activity.getResources().getInteger(R.integer.items_in_featured);
        // Keeps the smaller of the list size and the configured cap.
        if(length <= maxNumber )
            maxNumber = length;
        this.length = maxNumber;
        // one extra slot for the trailing "more" item
        this.length += 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final slot, added by setLength, is the more cell; with length 0 there is no
        // position to test.
        if(position == this.length -1)
            return 1;
        return 0;
    }

    @Override
    public FeaturedListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The type 0 layout depends on the theme: theme1 uses the card layout with a text view,
        // and theme3 uses its own image layout.
        if(viewType == 0) {
            if (theme.equalsIgnoreCase("theme1")) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.featured_list_card_item, parent, false);
            } else if(theme.equalsIgnoreCase("theme3")) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.featured_list_item_theme3, parent, false);
            }
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.featured_list_item_more, parent, false);
        }
        return new FeaturedListHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(FeaturedListHolder holder, final int position) {
        String imageUrl = "";
        // True only for the last position, matching viewType 1.
        final boolean more = getItemViewType(position) == 0 ? false:true;
        if(!more) {
            if (theme.equalsIgnoreCase("theme1")) {
                // Positions before the more cell are below min(list size, cap), so this index
                // stays inside the list.
                final NotificationItemVO notificationItemVO = notificationList.get(position);
                String title = notificationItemVO.getTitle();
                holder.featuredText.setText(title);
                imageUrl = notificationItemVO.getThumbnailImage();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.handleNotificationClick(notificationItemVO, activity);
                    }
                });
            } else {
                // Rows outside theme1 read imageList, which only the AppDataItemVO constructor
                // fills.
                imageUrl = imageList.get(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final so the listener passes this row's index, with
                        // screenName, on to AppUtil.
                        AppUtil.handleImageClick(position, screenName, activity);
                    }
                });
            }
            // When the URL is null or empty, the icon of the screen named screenName is loaded
            // instead, but only if that screen is found and has an icon.
            if(StringUtils.isNotEmpty(imageUrl)) {
                Picasso.with(context)
                        .load(imageUrl)
                        .placeholder(R.drawable.image_placeholder)
                        .into(holder.featuredImage);
            } else {
                if(StringUtils.isNotEmpty(screenName)) {
                    ScreensVO screensVO = AppUtil.getScreenFromName(screenName);
                    if (screensVO != null && screensVO.getScreenIconImage() != null) {
                        Picasso.with(context)
                                .load(screensVO.getScreenIconImage())
                                .placeholder(R.drawable.image_placeholder)
                                .into(holder.featuredImage);
                    }
                }
            }
        } else {
            // The more cell binds no data; its only job is the click that sends the user to the
            // full screen via MenuManager.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuManager.navigate(screenName);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // This is the capped count plus one, not the raw list size.
        return length;
    }

    public class FeaturedListHolder extends RecyclerView.ViewHolder {
        ImageView featuredImage;
        TextView featuredText;

        public FeaturedListHolder(View itemView, int viewType) {
            super(itemView);
            // Each type's layout uses different view IDs, so the holder looks its fields up by
            // viewType; featuredText is set only under theme1, the only bind path that writes it.
            if(viewType == 0) {
                featuredImage = (ImageView) itemView.findViewById(R.id.featured_card_image);
                if(theme.equalsIgnoreCase("theme1"))
                    featuredText = (TextView) itemView.findViewById(R.id.featured_card_text);
            } else {
                featuredImage = (ImageView) itemView.findViewById(R.id.featuredMoreImage);
            }
        }
    }
}
