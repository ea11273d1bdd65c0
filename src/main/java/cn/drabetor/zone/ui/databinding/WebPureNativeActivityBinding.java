package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.drabetor.zone.ui.R;
import cn.drabetor.zone.ui.common.widget.view.TopBar;

/**
 * Binding for R.layout.web_pure_native_activity that holds the top bar and the platform web view.
 * Each field is final and set once in the constructor.
 */
public abstract class WebPureNativeActivityBinding extends ViewDataBinding {
  @NonNull
  public final TopBar topBar;

  @NonNull
  public final WebView webView;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected WebPureNativeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TopBar topBar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBar = topBar;
    this.webView = webView;
  }

  @NonNull
  public static WebPureNativeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WebPureNativeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<WebPureNativeActivityBinding>inflateInternal(inflater, R.layout.web_pure_native_activity, root, attachToRoot, component);
  }

  @NonNull
  public static WebPureNativeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WebPureNativeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<WebPureNativeActivityBinding>inflateInternal(inflater, R.layout.web_pure_native_activity, null, false, component);
  }

  public static WebPureNativeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebPureNativeActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of web_pure_native_activity, or the cast fails.
    return (WebPureNativeActivityBinding)bind(component, view, R.layout.web_pure_native_activity);
  }
}
