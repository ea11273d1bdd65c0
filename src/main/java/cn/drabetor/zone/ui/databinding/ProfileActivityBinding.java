package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.drabetor.zone.ui.R;
import cn.drabetor.zone.ui.common.widget.view.CollapsingTopBarLayout;
import cn.drabetor.zone.ui.page.mine.profile.widget.ProfilePageIndicator;
import cn.drabetor.zone.ui.page.mine.profile.widget.ProfileTopBar;

/**
 * Binding for R.layout.profile_activity that holds its collapsing header with the background image,
 * the page pager with its indicator, and the profile top bar in its status-bar placeholder. Each
 * field is final and set once in the constructor.
 */
public abstract class ProfileActivityBinding extends ViewDataBinding {
  @NonNull
  public final CollapsingTopBarLayout collapsing;

  @NonNull
  public final ComposeView composeHeader;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ViewPager2 pagerContent;

  @NonNull
  public final ProfilePageIndicator pagerIndicator;

  @NonNull
  public final ProfileTopBar topBar;

  @NonNull
  public final LinearLayout topBarPlaceholder;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected ProfileActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CollapsingTopBarLayout collapsing, ComposeView composeHeader, ImageView ivBackground,
      ViewPager2 pagerContent, ProfilePageIndicator pagerIndicator, ProfileTopBar topBar,
      LinearLayout topBarPlaceholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collapsing = collapsing;
    this.composeHeader = composeHeader;
    this.ivBackground = ivBackground;
    this.pagerContent = pagerContent;
    this.pagerIndicator = pagerIndicator;
    this.topBar = topBar;
    this.topBarPlaceholder = topBarPlaceholder;
  }

  @NonNull
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<ProfileActivityBinding>inflateInternal(inflater, R.layout.profile_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<ProfileActivityBinding>inflateInternal(inflater, R.layout.profile_activity, null, false, component);
  }

  public static ProfileActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of profile_activity, or the cast fails.
    return (ProfileActivityBinding)bind(component, view, R.layout.profile_activity);
  }
}
