package com.lorneria;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.AppDataItemVO;
import com.valrorex.app.VO.ScreensVO;
import com.valrorex.app.util.AppUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows one picture of a photo screen: the position-th entry of that screen's imageList, as
 * started by AppUtil.handleImageClick.
 */
public class ImageViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ImageView imageViewerImage = (ImageView) findViewById(R.id.imageViewerImage);
        String screenName = getIntent().getStringExtra("screenName");
        int position = getIntent().getIntExtra("position", 0);

        ScreensVO screensVO = AppUtil.getScreenFromName(screenName);
        if (screensVO != null && StringUtils.isNotEmpty(screensVO.getScreenDisplayName())) {
            setTitle(screensVO.getScreenDisplayName());
        }

        // The screen's data must be an AppDataItemVO with a comma-separated imageList, as
        // ImageListFragment reads it.
        String imageUrl = null;
        Object screenData = ApplicationCache.dataMap != null ? ApplicationCache.dataMap.get(screenName) : null;
        if (screenData instanceof AppDataItemVO) {
            AppDataItemVO appDataItemVO = (AppDataItemVO) screenData;
            List<String> imageList = AppUtil.getImageList(appDataItemVO.getImageList());
            if (position >= 0 && position < imageList.size()) {
                imageUrl = imageList.get(position);
            }
        }

        // Picasso refuses an empty path, so without a picture only the placeholder is shown.
        if (StringUtils.isNotEmpty(imageUrl)) {
            Picasso.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.image_placeholder)
                    .into(imageViewerImage);
        } else {
            imageViewerImage.setImageResource(R.drawable.image_placeholder);
        }
    }
}
