package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.drabetor.zone.ui.R;

/**
 * Binding for R.layout.amber_sign_success_activity that holds the tappable root, the star that
 * blinks, and the title, subtitle and button that fade in after it. Each field is final and set
 * once in the constructor.
 */
public abstract class AmberSignSuccessActivityBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeBtn;

  @NonNull
  public final ImageView ivStarBg;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected AmberSignSuccessActivityBinding(Object _bindingComponent, View _root, int
      _localFieldCount, ComposeView composeBtn, ImageView ivStarBg, FrameLayout rootContainer,
      TextView tvSubtitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeBtn = composeBtn;
    this.ivStarBg = ivStarBg;
    this.rootContainer = rootContainer;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static AmberSignSuccessActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AmberSignSuccessActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<AmberSignSuccessActivityBinding>inflateInternal(inflater, R.layout.amber_sign_success_activity, root, attachToRoot, component);
  }

  @NonNull
  public static AmberSignSuccessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AmberSignSuccessActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<AmberSignSuccessActivityBinding>inflateInternal(inflater, R.layout.amber_sign_success_activity, null, false, component);
  }

  public static AmberSignSuccessActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AmberSignSuccessActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of amber_sign_success_activity, or the cast fails.
    return (AmberSignSuccessActivityBinding)bind(component, view, R.layout.amber_sign_success_activity);
  }
}
