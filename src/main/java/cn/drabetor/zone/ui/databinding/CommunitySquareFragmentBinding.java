package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.drabetor.zone.ui.R;
import cn.drabetor.zone.ui.page.community.square.CommunitySquareIndicator;

/**
 * Binding for R.layout.community_square_fragment that holds the page indicator, the page pager and
 * the publish button. Each field is final and set once in the constructor.
 */
public abstract class CommunitySquareFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CommunitySquareIndicator indicator;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ViewPager2 pagerContent;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected CommunitySquareFragmentBinding(Object _bindingComponent, View _root, int
      _localFieldCount, CommunitySquareIndicator indicator, ImageView ivAdd, ViewPager2
      pagerContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.ivAdd = ivAdd;
    this.pagerContent = pagerContent;
  }

  @NonNull
  public static CommunitySquareFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunitySquareFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<CommunitySquareFragmentBinding>inflateInternal(inflater, R.layout.community_square_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CommunitySquareFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunitySquareFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<CommunitySquareFragmentBinding>inflateInternal(inflater, R.layout.community_square_fragment, null, false, component);
  }

  public static CommunitySquareFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommunitySquareFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of community_square_fragment, or the cast fails.
    return (CommunitySquareFragmentBinding)bind(component, view, R.layout.community_square_fragment);
  }
}
