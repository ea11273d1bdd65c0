package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

/** Stand-in for XPopup's image loader interface (the library is not served here). */
public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}
