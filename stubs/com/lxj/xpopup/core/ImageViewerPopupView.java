package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for XPopup's image viewer (the library is not served here): a full-screen pager of the
 * images, loaded by the given loader, opening at the source view's position and zooming from and
 * back to the source view; a tap closes it.
 */
public class ImageViewerPopupView extends BasePopupView {
    private final ViewPager pager;
    private List<?> urls = Collections.emptyList();
    private int position;
    private ImageView srcView;
    private XPopupImageLoader imageLoader;
    private OnSrcViewUpdateListener srcViewUpdateListener;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popupContentView = pager;
    }

    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.srcView = srcView;
        this.position = position;
        return this;
    }

    public void updateSrcView(ImageView srcView) {
        this.srcView = srcView;
    }

    public ImageViewerPopupView setImageUrls(List<?> urls) {
        this.urls = urls;
        return this;
    }

    public ImageViewerPopupView setBgColor(int color) {
        pager.setBackgroundColor(color);
        return this;
    }

    /** This viewer has no save button, so there is nothing to show or hide. */
    public ImageViewerPopupView isShowSaveButton(boolean isShow) {
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageViewerPopupView setSrcViewUpdateListener(OnSrcViewUpdateListener listener) {
        this.srcViewUpdateListener = listener;
        return this;
    }

    @Override
    protected void onCreate() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setOnClickListener(v -> dismiss());
                container.addView(imageView);
                imageLoader.loadImage(index, urls.get(index), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                if (srcViewUpdateListener != null) srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, index);
            }
        });
    }

    @Override
    protected void doShowAnimation() {
        super.doShowAnimation();
        zoom(0.5f, 1f);
    }

    @Override
    protected void doDismissAnimation() {
        super.doDismissAnimation();
        zoom(1f, 0.5f);
    }

    private void zoom(float from, float to) {
        if (srcView == null) return;
        int[] src = new int[2];
        srcView.getLocationInWindow(src);
        pager.setPivotX(src[0] + srcView.getWidth() / 2f);
        pager.setPivotY(src[1] + srcView.getHeight() / 2f);
        pager.setScaleX(from);
        pager.setScaleY(from);
        pager.animate().scaleX(to).scaleY(to).setDuration(getAnimationDuration()).start();
    }
}
