/*
 * Shows the two theme previews full screen in a pager, starting on the page given by the "index"
 * extra that MainActivity passes. Each page is a newly inflated view holding one preview drawable,
 * and tapping the image closes the activity. The adapter adds views in instantiateItem and removes
 * the same object in destroyItem. As a result, the pager's item key and its page view are one
 * object.
 */
package com.talvivia.android.solo.launcher.theme.template.forsolo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talvivia.android.solo.launcher.theme.template.R;

public class ThemePreviewActivity extends Activity {

    private ViewPager mViewPager;
    private PreviewAdapter mPreviewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView, which hides the status bar during the
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_theme_preview);

        mViewPager = (ViewPager) findViewById(R.id.theme_pager);
        mPreviewAdapter = new PreviewAdapter();
        mViewPager.setAdapter(mPreviewAdapter);
        // Uses page 0 when the extra is missing; ViewPager clamps out-of-range values to a valid
        // page.
        mViewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    private class PreviewAdapter extends PagerAdapter {

        private final int[] PREVIEWS = new int[]{
                R.drawable.theme_preview1, R.drawable.theme_preview2
        };

        @Override
        public int getCount() {
            return PREVIEWS.length;
        }

        /**
         * This View-typed overload is the one PagerAdapter's ViewGroup version calls by default,
         * so the pager still reaches it.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View rootView = LayoutInflater.from(ThemePreviewActivity.this).inflate(R.layout.theme_preview, null);
            ImageView image = (ImageView) rootView.findViewById(R.id.page_preview_item_img);
            image.setImageResource(PREVIEWS[position]);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ((ViewPager) container).addView(rootView);
            return rootView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the object returned by instantiateItem, which isViewFromObject treats as the
            // page view itself.
            container.removeView((View) object);
        }
    }

}
