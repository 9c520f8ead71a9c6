/*
 * Shows one banner image at a time from StartupLoader's URL list; refresh restarts at the first,
 * and each tap advances an index that wraps by modulo.
 */
package com.example.kingnew.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.kingnew.util.AppInitializer;
import com.example.kingnew.util.StartupLoader;
import com.example.kingnew.util.picture.PictureUrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** Home banner: shows the banners StartupLoader loaded; a tap shows the next one. */
public class SlideShowView extends FrameLayout implements View.OnClickListener {
    private final ImageView imageView;
    private int index;

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    /** Shows the first of the banners loaded last. */
    public void refresh() {
        index = 0;
        show();
    }

    @Override
    public void onClick(View v) {
        index++;
        show();
    }

    private void show() {
        List<String> urls = StartupLoader.getBannerUrls();
        // With no URLs nothing is loaded and the current image stays.
        if (urls.isEmpty()) return;
        AppInitializer.init();
        // Example: with three URLs and index 4, 4 % 3 is 1, so the second banner shows; the list
        // is read afresh on each call, so its length may change between taps.
        ImageLoader.getInstance().displayImage(PictureUrlUtils.getPictureUrl(urls.get(index % urls.size())), imageView);
    }
}
