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
import androidx.viewpager2.widget.ViewPager2;

import cn.drabetor.zone.ui.R;
import cn.drabetor.zone.ui.common.widget.view.CollapsingTopBarLayout;
import cn.drabetor.zone.ui.page.community.amber.components.AmberPageIndicator;

/**
 * Binding for R.layout.amber_activity that holds its collapsing header, the large amber image that
 * the sign-in success screen takes as its shared element, and the prize pager with its indicator.
 * Each field is final and set once in the constructor.
 */
public abstract class AmberActivityBinding extends ViewDataBinding {
  @NonNull
  public final CollapsingTopBarLayout collapsing;

  @NonNull
  public final ComposeView composeHeader;

  @NonNull
  public final ImageView ivAmberLarge;

  @NonNull
  public final ViewPager2 pagerContent;

  @NonNull
  public final AmberPageIndicator pagerIndicator;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected AmberActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CollapsingTopBarLayout collapsing, ComposeView composeHeader, ImageView ivAmberLarge,
      ViewPager2 pagerContent, AmberPageIndicator pagerIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collapsing = collapsing;
    this.composeHeader = composeHeader;
    this.ivAmberLarge = ivAmberLarge;
    this.pagerContent = pagerContent;
    this.pagerIndicator = pagerIndicator;
  }

  @NonNull
  public static AmberActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AmberActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<AmberActivityBinding>inflateInternal(inflater, R.layout.amber_activity, root, attachToRoot, component);
  }

  @NonNull
  public static AmberActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AmberActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<AmberActivityBinding>inflateInternal(inflater, R.layout.amber_activity, null, false, component);
  }

  public static AmberActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AmberActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of amber_activity, or the cast fails.
    return (AmberActivityBinding)bind(component, view, R.layout.amber_activity);
  }
}
