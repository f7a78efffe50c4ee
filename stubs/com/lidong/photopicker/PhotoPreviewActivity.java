package com.lidong.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Stand-in for the lidong photopicker library's preview screen, which no registry serves: swipes
 * through the given images (local paths or web addresses), starting at the given one, with an
 * "n/total" counter; a tap closes it. Its result's "preview_result" extra holds the paths shown.
 */
public class PhotoPreviewActivity extends Activity {

    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_RESULT = "preview_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        final ArrayList<String> paths = photos == null ? new ArrayList<String>() : photos;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        final TextView counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        counter.setPadding(padding, padding, padding, padding);
        root.addView(counter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoPreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                String path = paths.get(position);
                ImageLoader.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path, image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + paths.size());
            }
        });
        int current = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        pager.setCurrentItem(current);
        counter.setText((current + 1) + "/" + paths.size());

        Intent result = new Intent();
        result.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, result);
    }
}
