package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.drabetor.zone.ui.R;

/**
 * Binding for R.layout.community_post_item_action_popup that holds the snapshot of the post and the
 * emoji bar. Each field is final and set once in the constructor.
 */
public abstract class CommunityPostItemActionPopupBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView imageView;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected CommunityPostItemActionPopupBinding(Object _bindingComponent, View _root, int
      _localFieldCount, ComposeView composeView, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.imageView = imageView;
  }

  @NonNull
  public static CommunityPostItemActionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityPostItemActionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<CommunityPostItemActionPopupBinding>inflateInternal(inflater, R.layout.community_post_item_action_popup, root, attachToRoot, component);
  }

  @NonNull
  public static CommunityPostItemActionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityPostItemActionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<CommunityPostItemActionPopupBinding>inflateInternal(inflater, R.layout.community_post_item_action_popup, null, false, component);
  }

  public static CommunityPostItemActionPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommunityPostItemActionPopupBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of community_post_item_action_popup, or the cast fails.
    return (CommunityPostItemActionPopupBinding)bind(component, view, R.layout.community_post_item_action_popup);
  }
}
