/*
 * Lists search results in one row layout, where each result is either a notification item or an
 * app screen. onBindViewHolder takes the title and image from whichever part matches the result
 * type. It then sets a click that either opens the notification through AppUtil or navigates to
 * the screen by name through MenuManager.
 */
package com.lorneria.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneria.R;
import com.valrorex.app.VO.SearchResultVO;
import com.valrorex.app.util.AppUtil;
import com.valrorex.app.util.MenuManager;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultHolder> {

    /**
     * Results are shown in the order given, and getItemCount reads the size of this list directly.
     */
    List<SearchResultVO> searchResultVOS = null;

    Activity context = null;



    public SearchResultAdapter(List<SearchResultVO> searchResultVOS, Activity context) {
        this.searchResultVOS = searchResultVOS;
        this.context = context;
    }

    @Override
    public SearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item, parent, false);
        return new SearchResultHolder(view);
    }

    /**
     * For a result of any other type the title is set to an empty string, and the image and click
     * listener are left as an earlier bind set them.
     */
    @Override
    public void onBindViewHolder(SearchResultHolder holder, int position) {

        final SearchResultVO searchResultVO = searchResultVOS.get(position);
        String title = "";

        if(searchResultVO.getResultType() == SearchResultVO.NOTIFICATION_TYPE) {
            title = searchResultVO.getNotificationItemVO().getTitle();
            // isNotEmpty treats a null and an empty URL alike, so either one hides the image.
            if(StringUtils.isNotEmpty(searchResultVO.getNotificationItemVO().getThumbnailImage())) {
                holder.imageView.setVisibility(View.VISIBLE);
                // fit() waits until the view is measured and then scales the image to the view's
                // bounds.
                Picasso.with(context)
                        .load(searchResultVO.getNotificationItemVO().getThumbnailImage())
                        .placeholder(R.drawable.image_placeholder)
                        .fit()
                        .into(holder.imageView);
            } else {
                // INVISIBLE keeps the image's space in the row, so the title does not shift into
                // it.
                holder.imageView.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.handleNotificationClick(searchResultVO.getNotificationItemVO(), context);
                }
            });

        } else if(searchResultVO.getResultType() == SearchResultVO.SCREEN) {
            title = searchResultVO.getScreensVO().getScreenDisplayName();
            // The screen icon is checked only for null, so an empty icon URL still takes the
            // Picasso path.
            if(searchResultVO.getScreensVO().getScreenIconImage() != null) {
                holder.imageView.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(searchResultVO.getScreensVO().getScreenIconImage())
                        .placeholder(R.drawable.image_placeholder)
                        .fit()
                        .into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new MenuManager is built from the adapter's activity on each click and
                    // navigates by the screen name.
                    MenuManager menuManager = new MenuManager(context);
                    menuManager.navigate(searchResultVO.getScreensVO().getScreenName());
                }
            });
        }

        holder.searchTitle.setText(title);

    }

    @Override
    public int getItemCount() {
        return searchResultVOS.size();
    }

    /**
     * Holds the title and image views, which are looked up once for each inflated row and reused
     * on every bind.
     */
    public class SearchResultHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView searchTitle;

        public SearchResultHolder(View itemView) {
            super(itemView);
            searchTitle = (TextView)itemView.findViewById(R.id.searchResultTitle);
            imageView = (ImageView)itemView.findViewById(R.id.searchResultImage);
        }
    }
}
