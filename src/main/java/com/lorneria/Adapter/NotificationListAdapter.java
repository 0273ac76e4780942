/*
 * Feeds a RecyclerView of notification items in which some positions are native ad slots.
 * getItemViewType marks each position as an ad, the first item or a regular item.
 * onCreateViewHolder picks a row layout from screenListType, and the holder constructor looks up
 * only the views that layout family has, leaving the others null. onBindViewHolder fills a row
 * from the item list, or loads an ad into an ad row, checking the optional views for null. A
 * YouTube thumbnail loader made during binding is kept on the holder and released in
 * onViewRecycled or when the same row binds another video.
 */
package com.lorneria.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneria.R;
import com.lorneria.fragments.NotificationListFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.NotificationVO;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.AppUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.NotificationListViewHolder> {


    /**
     * Items taken from notificationVO when the adapter is built; getItemCount treats a null list
     * as empty.
     */
    List<NotificationItemVO> notificationItemVOs = null;

    NotificationVO notificationVO;

    NotificationListFragment.OnFragmentInteractionListener mListener;

    /**
     * Layout key, compared without case, such as "grid", "list2" or "card2". Both
     * onCreateViewHolder and the holder constructor branch on it, so a new key needs a branch in
     * each.
     */
    private final String screenListType;
    /**
     * Passed to AppUtil to read whether an item was opened and whether this is the bell screen.
     */
    private final String screenName;

    /**
     * Used for Picasso and for reading the opened state, while activity supplies colour resources
     * and handles clicks.
     */
    Context context = null;

    Activity activity = null;

    public NotificationListAdapter(NotificationVO notificationVO, NotificationListFragment.OnFragmentInteractionListener mListener, String screenListType, Context context, FragmentActivity activity, String screenName) {
        this.notificationVO = notificationVO;
        this.notificationItemVOs = notificationVO.getNotifications();
        this.mListener = mListener;

        this.screenListType = screenListType;

        this.context = context;

        this.activity = activity;

        this.screenName = screenName;
    }

    /**
     * The ad test comes first, so a position is type 2 only when it is not an ad slot. If
     * adPosition were 5, positions 4, 9 and 14 give 0 because 5, 10 and 15 divide evenly; position
     * 0 gives 2; the rest give 1.
     */
    @Override
    public int getItemViewType(int position) {

        // 0 = ad slot, 2 = first item, 1 = regular item
        return (((position + 1) % AppConstants.adPosition == 0) ? 0 : (position == 0 ? 2 : 1));

    }

    /**
     * Types 1 and 2 get the same layout, chosen by screenListType, and a null or unmatched key
     * falls back to notification_list_item. Ad rows get layout_native_ad whatever the key.
     */
    @Override
    public NotificationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        if(viewType == 1 || viewType == 2) {
            if(screenListType != null && (screenListType.equalsIgnoreCase("grid") || screenListType.equalsIgnoreCase("videoGrid") || screenListType.equalsIgnoreCase("gridTwoColumn"))) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item_image_grid, parent, false);
            } else if (screenListType != null && screenListType.equalsIgnoreCase("list")) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item_image_list, parent, false);
            } else if(screenListType != null && screenListType.equalsIgnoreCase("listWithSpace")) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item_image_list_card, parent, false);
            } else if(screenListType != null && screenListType.equalsIgnoreCase("list2")) {

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item_image_list_round, parent, false);
            } else if(screenListType != null && (screenListType.equalsIgnoreCase("grid2") || screenListType.equalsIgnoreCase("videoGrid2"))) {

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item_image_grid_2, parent, false);

            } else if(screenListType != null && (screenListType.equalsIgnoreCase("card") || screenListType.equalsIgnoreCase("videoCard"))) {

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item_image_card_grid, parent, false);

            }  else if(screenListType != null && (screenListType.equalsIgnoreCase("card2") || screenListType.equalsIgnoreCase("videoCard2") || screenListType.equalsIgnoreCase("card2SingleColumn"))) {

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item_image_card_grid_2, parent, false);

            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);
            }
        } else if(viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_native_ad, parent, false);
        }
        return new NotificationListViewHolder(view, viewType);
    }

    /**
     * Releases the row's YouTube loader before the view is reused. The field is cleared so that a
     * later successful initialize on this row does not release the same loader a second time.
     */
    @Override
    public void onViewRecycled(NotificationListViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.thumbnailLoader != null) {
            holder.thumbnailLoader.release();
            holder.thumbnailLoader = null;
        }
    }

    @Override
    public void onBindViewHolder(final NotificationListViewHolder holder, final int position) {

        if(getItemViewType(position) != 0) {

            // Adapter positions also count ad slots, so AppUtil.calculatePosition turns the
            // position into an index into notificationItemVOs.
            final NotificationItemVO notificationItemVO = notificationItemVOs.get(AppUtil.calculatePosition(position));

            holder.title.setText(notificationItemVO.getTitle());

            String url = notificationItemVO.getUrl();

            boolean isOpened = AppUtil.getScreenOpened(screenName, notificationItemVO.getId(), context);

            // Both colours are set, so a recycled card never keeps the unopened colour of an
            // earlier item. The distinction is drawn only on the bell screen, and only holders
            // that found list_item_card have a card.
            if(holder.listCard != null && AppUtil.isBellScreen(screenName)) {
                if(!isOpened) {
                    holder.listCard.setCardBackgroundColor(activity.getResources().getColor(R.color.notificationUnopenedColor));
                } else {
                    holder.listCard.setCardBackgroundColor(activity.getResources().getColor(R.color.cardColor));
                }
            }

            // A recycled row may have shown a video: the branches below show again what this item needs.
            if (holder.videoOverlay != null) {
                holder.videoOverlay.setVisibility(View.GONE);
            }
            if (holder.youTubeThumbnailView != null) {
                holder.youTubeThumbnailView.setVisibility(View.GONE);
            }

            // A non-empty thumbnail URL shows the image, with the play overlay when the item URL
            // starts with "video". Without one, rows that have firstLetter show the first
            // character of the title instead.
            if (holder.thumbnail != null && notificationItemVO.getThumbnailImage() != null && !notificationItemVO.getThumbnailImage().equalsIgnoreCase("")) {

                if (url != null && url.startsWith("video") && holder.videoOverlay != null) {
                    holder.videoOverlay.setVisibility(View.VISIBLE);
                }

                holder.thumbnail.setVisibility(View.VISIBLE);


                if (holder.firstLetter != null) {

                    holder.firstLetter.setVisibility(View.GONE);

                }

                Picasso.with(context)
                        .load(notificationItemVO.getThumbnailImage())
                        .placeholder(R.drawable.image_placeholder)
                        .into(holder.thumbnail);

            } else if(holder.firstLetter != null) {

                holder.firstLetter.setVisibility(View.VISIBLE);

                // A null or empty title leaves the letter blank, so substring is never called on
                // an empty string.
                if(StringUtils.isNotEmpty(notificationItemVO.getTitle())) {
                    holder.firstLetter.setText(notificationItemVO.getTitle().substring(0, 1));
                } else {
                    holder.firstLetter.setText("");
                }

            }
            // The listener is replaced on every bind so that a reused row opens its current item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.handleNotificationClick(notificationItemVO, activity);
                }
            });

            // A YouTube frame is fetched only for direct items that have a video URL but no
            // thumbnail image. The holder constructor finds this view only together with thumbnail
            // and videoOverlay, so those two are present here as well.
            if (holder.youTubeThumbnailView != null && notificationItemVO.isDirect() && (notificationItemVO.getThumbnailImage() == null || notificationItemVO.getThumbnailImage().equalsIgnoreCase("")) && notificationItemVO.getUrl() != null && !notificationItemVO.getUrl().equalsIgnoreCase("") && url.startsWith("video")) {


                final String videoUrl = url.replaceAll("video://","");

                holder.youTubeThumbnailView.setVisibility(View.VISIBLE);

                // INVISIBLE keeps the image's space in the layout while the YouTube view shows the
                // frame.
                holder.thumbnail.setVisibility(View.INVISIBLE);
                holder.videoOverlay.setVisibility(View.VISIBLE);

                holder.youTubeThumbnailView.initialize(AppConstants.YOUTUBE_DEVELOPER_KEY, new YouTubeThumbnailView.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                        // One loader a row: the one of an earlier bind is released
                        if (holder.thumbnailLoader != null) {
                            holder.thumbnailLoader.release();
                        }
                        // The loader is stored on the holder so that onViewRecycled can release
                        // it.
                        holder.thumbnailLoader = youTubeThumbnailLoader;
                        youTubeThumbnailLoader.setVideo(videoUrl);
                    }

                    @Override
                    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {

                    }
                });
            }

        } else {

            // Each bind of an ad row starts a new request. The row is made visible only from
            // onAdLoaded, so until an ad arrives its visibility stays as the layout set it.
            AdRequest adRequest = new AdRequest.Builder().build();
            holder.adView.loadAd(adRequest);

            holder.adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    holder.adView.setVisibility(View.VISIBLE);                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // getListSizeWithAd turns the item count into a count that includes the ad slots.
        return notificationItemVOs != null ? AppUtil.getListSizeWithAd(notificationItemVOs.size()) : 0;
    }

    /**
     * Which views are looked up depends on the view type and on screenListType, so most fields may
     * be null and the bind code checks the optional ones before use.
     */
    public class NotificationListViewHolder extends RecyclerView.ViewHolder {

        public NativeExpressAdView adView = null;

        public TextView title = null;

        public TextView description = null;

        public TextView firstLetter = null;

        public ImageView thumbnail;

        public CardView listCard;

        public ImageView videoOverlay;

        public YouTubeThumbnailView youTubeThumbnailView;

        /**
         * Loader from the latest successful initialize on this row, held so it can be released on
         * recycle or rebind.
         */
        YouTubeThumbnailLoader thumbnailLoader;


        public NotificationListViewHolder(View itemView, int type) {
            super(itemView);

            if(type != 0) {
                title = (TextView) itemView.findViewById(R.id.notificationTitle);

                // "list2" is tested first because it also contains "list"; its layout gives a
                // first letter and a card but no video views. Other keys containing grid, list or
                // card, such as "listWithSpace" or "videoCard2", get the image, overlay and
                // YouTube view. Any other key, or a null one, keeps only the title.
                if (screenListType != null && screenListType.toLowerCase().equalsIgnoreCase("list2")) {
                    thumbnail = (ImageView) itemView.findViewById(R.id.gridListImage);
                    firstLetter = (TextView) itemView.findViewById(R.id.imageText);
                    listCard = (CardView) itemView.findViewById(R.id.list_item_card);
                } else if(screenListType != null && (screenListType.toLowerCase().contains("grid") || screenListType.toLowerCase().contains("list") || screenListType.toLowerCase().contains("card"))){
                    thumbnail = (ImageView) itemView.findViewById(R.id.gridListImage);
                    videoOverlay = (ImageView) itemView.findViewById(R.id.videoOverlay);
                    youTubeThumbnailView = (YouTubeThumbnailView)itemView.findViewById(R.id.gridListImageYoutube);

                }
            } else {
                adView = (NativeExpressAdView) itemView.findViewById(R.id.listAdItem);
            }
        }
    }
}
