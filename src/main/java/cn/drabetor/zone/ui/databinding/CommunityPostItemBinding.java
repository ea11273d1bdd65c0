package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.drabetor.zone.ui.R;
import cn.drabetor.zone.ui.page.community.post.widgets.PostItemFooter;
import cn.drabetor.zone.ui.page.community.post.widgets.PostItemHeader;
import cn.drabetor.zone.ui.page.community.post.widgets.PostItemLongType;
import cn.drabetor.zone.ui.page.community.widget.PostPhotoView;

/**
 * Binding for R.layout.community_post_item that holds the header, title, body, lock, photos,
 * long-post card and footer of one post row. Each field is final and set once in the constructor.
 */
public abstract class CommunityPostItemBinding extends ViewDataBinding {
  @NonNull
  public final PostItemFooter itemFooter;

  @NonNull
  public final PostItemHeader itemHeader;

  @NonNull
  public final PostItemLongType itemLongType;

  @NonNull
  public final LinearLayout layoutLock;

  @NonNull
  public final PostPhotoView photoView;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvTitle;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected CommunityPostItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PostItemFooter itemFooter, PostItemHeader itemHeader, PostItemLongType itemLongType,
      LinearLayout layoutLock, PostPhotoView photoView, TextView tvBody, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemFooter = itemFooter;
    this.itemHeader = itemHeader;
    this.itemLongType = itemLongType;
    this.layoutLock = layoutLock;
    this.photoView = photoView;
    this.tvBody = tvBody;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static CommunityPostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityPostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<CommunityPostItemBinding>inflateInternal(inflater, R.layout.community_post_item, root, attachToRoot, component);
  }

  @NonNull
  public static CommunityPostItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityPostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<CommunityPostItemBinding>inflateInternal(inflater, R.layout.community_post_item, null, false, component);
  }

  public static CommunityPostItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommunityPostItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of community_post_item, or the cast fails.
    return (CommunityPostItemBinding)bind(component, view, R.layout.community_post_item);
  }
}
