/*
 * Shows one image-list screen: it reads the screen name and display name from the launching
 * Intent, uses the display name as the title and hosts an ImageListFragment for the screen name in
 * imageListFragmentHolder.
 */
package com.lorneria;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorneria.fragments.ImageListFragment;

public class ImageListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        // Both extras come from the Intent that started this activity; a missing extra yields
        // null, which reaches the title or the fragment as is.
        String screenName = getIntent().getStringExtra("screenName");
        String screenDisplayName = getIntent().getStringExtra("screenDisplayName");
        setTitle(screenDisplayName);
        ImageListFragment imageListFragment = ImageListFragment.newInstance(screenName);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.imageListFragmentHolder, imageListFragment)
                .commitAllowingStateLoss();
    }
}
