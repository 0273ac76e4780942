/*
 * Supplies the pages of a ViewPager, one per FeaturedImage in the list passed to the constructor.
 * instantiateItem inflates a page and loads the item's image with Picasso. It draws a video
 * overlay when AppUtil.isVideoUrl accepts the item's URL, and makes the image clickable only when
 * that URL is non-empty. The page view itself is the key object that the pager hands back to
 * isViewFromObject and destroyItem.
 */
package com.lorneria.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorneria.R;
import com.valrorex.app.VO.FeaturedImage;
import com.valrorex.app.util.AppUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FeaturedImageAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    Context context;
    Activity activity;
    List<FeaturedImage> featuredImageList;
    /**
     * Overwritten by every instantiateItem call, so it points only at the image of the page most
     * recently built.
     */
    private ImageView imageItem;

    public FeaturedImageAdapter(Context context, Activity activity, List<FeaturedImage> featuredImageList) {
        this.context = context;
        this.activity = activity;
        this.featuredImageList = featuredImageList;
    }

    @Override
    public int getCount() {
        return featuredImageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container explicitly below;
        // attaching here as well would add it twice.
        View viewLayout = inflater.inflate(R.layout.featured_image_item, container, false);
        final FeaturedImage featuredImage = featuredImageList.get(position);

        imageItem = (ImageView) viewLayout.findViewById(R.id.featuredImageItem);
        // fit() waits until the ImageView has been measured, then scales to its size; centerCrop
        // fills the page and crops the overflow.
        Picasso.with(context)
                .load(featuredImage.getFeaturedImage())
                .placeholder(R.drawable.image_placeholder)
                .fit()
                .centerCrop()
                .into(imageItem);

        // The decision is made from the click URL, not from the displayed image, so a video link
        // gets the overlay over its still picture.
        if (AppUtil.isVideoUrl(featuredImage.getFeaturedImageUrl())) {
            ImageView videoOverlay = (ImageView) viewLayout.findViewById(R.id.featuredImageItemVideoOverlay);
            videoOverlay.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(R.drawable.video_overlay)
                    .placeholder(R.drawable.image_placeholder)
                    .fit()
                    .centerCrop()
                    .into(videoOverlay);
        }
        // Pages whose URL is null or empty get no listener.
        if (StringUtils.isNotEmpty(featuredImage.getFeaturedImageUrl())) {
            imageItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.handleFeaturedImageClick(featuredImage, activity);
                }
            });
        }
        // The pager requires instantiateItem to add the view itself; the same view is returned as
        // the page key.
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
