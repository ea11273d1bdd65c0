package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.drabetor.zone.ui.R;

/**
 * Binding for R.layout.common_base_reply_popup that holds the reply field and its cancel and send
 * buttons. Each field is final and set once in the constructor.
 */
public abstract class CommonBaseReplyPopupBinding extends ViewDataBinding {
  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvReply;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected CommonBaseReplyPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editText, TextView tvCancel, TextView tvReply) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.tvCancel = tvCancel;
    this.tvReply = tvReply;
  }

  @NonNull
  public static CommonBaseReplyPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonBaseReplyPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<CommonBaseReplyPopupBinding>inflateInternal(inflater, R.layout.common_base_reply_popup, root, attachToRoot, component);
  }

  @NonNull
  public static CommonBaseReplyPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonBaseReplyPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<CommonBaseReplyPopupBinding>inflateInternal(inflater, R.layout.common_base_reply_popup, null, false, component);
  }

  public static CommonBaseReplyPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonBaseReplyPopupBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of common_base_reply_popup, or the cast fails.
    return (CommonBaseReplyPopupBinding)bind(component, view, R.layout.common_base_reply_popup);
  }
}
