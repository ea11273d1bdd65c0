package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.ComponentDialog;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Stand-in for XPopup's base popup view (the library is not served here). It fills the activity's
 * window: in view mode it is added to the decor view, otherwise it is the content of a dialog.
 * The first show builds the content (addInnerContent, then onCreate); onShow follows the show
 * animation; after the dismiss animation the view is removed, onDismiss runs, then the action
 * given to dismissWith. Its Lifecycle is CREATED once built, RESUMED while shown, CREATED again
 * after dismissal, and DESTROYED on destroy (after dismissal with isDestroyOnDismiss, or when the
 * activity is destroyed).
 */
public class BasePopupView extends FrameLayout implements LifecycleOwner {
    private enum Status { Dismiss, Showing, Show, Dismissing }

    public PopupInfo popupInfo;
    protected View popupContentView;
    protected View popupImplView;

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showEnd = this::onShowEnd;
    private final Runnable dismissEnd = this::onDismissEnd;
    private Status status = Status.Dismiss;
    private boolean created;
    private boolean dismissWhenShown;
    private Runnable dismissAction;
    private ComponentDialog dialog;

    public BasePopupView(@NonNull Context context) {
        super(context);
        if (getInnerLayoutId() != 0) {
            popupContentView = LayoutInflater.from(context).inflate(getInnerLayoutId(), this, false);
            addView(popupContentView);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    protected int getInnerLayoutId() {
        return 0;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    /** Inflates getImplLayoutId() into the given container: what the containers' addInnerContent does. */
    protected void addImplView(ViewGroup container) {
        if (getImplLayoutId() != 0) {
            popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
            container.addView(popupImplView);
        }
    }

    protected void addInnerContent() {
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    public long getAnimationDuration() {
        return popupInfo.popupAnimation == PopupAnimation.NoAnimation ? 0 : 300;
    }

    protected void doShowAnimation() {
        setAlpha(0f);
        animate().alpha(1f).setDuration(getAnimationDuration()).start();
        if (popupInfo.popupAnimation == PopupAnimation.ScaleAlphaFromCenter && popupContentView != null) {
            popupContentView.setScaleX(0.8f);
            popupContentView.setScaleY(0.8f);
            popupContentView.animate().scaleX(1f).scaleY(1f).setDuration(getAnimationDuration()).start();
        }
    }

    protected void doDismissAnimation() {
        animate().alpha(0f).setDuration(getAnimationDuration()).start();
    }

    public BasePopupView show() {
        if (status != Status.Dismiss) return this;
        Activity activity = getActivity();
        if (!created) {
            created = true;
            addInnerContent();
            if (getPopupWidth() > 0 && popupContentView != null) {
                popupContentView.getLayoutParams().width = getPopupWidth();
            }
            onCreate();
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            if (activity instanceof ComponentActivity) {
                ((ComponentActivity) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        if (dialog != null) dialog.dismiss();
                        destroy();
                    }
                });
            }
        }
        status = Status.Showing;
        setBackgroundColor(popupInfo.hasShadowBg ? popupInfo.shadowBgColor : 0);
        if (popupInfo.isViewMode) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            dialog = new ComponentDialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this);
            dialog.setCancelable(false);
            dialog.setOnKeyListener((d, keyCode, event) -> onBackKey(event));
            if (popupInfo.moveUpToKeyboard) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            dialog.show();
        }
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        doShowAnimation();
        handler.postDelayed(showEnd, getAnimationDuration());
        return this;
    }

    private void onShowEnd() {
        status = Status.Show;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        if (popupInfo.autoOpenSoftInput) {
            EditText editText = findEditText(this);
            if (editText != null) KeyboardUtils.showSoftInput(editText);
        }
        if (dismissWhenShown) dismiss();
    }

    public void dismiss() {
        dismissWith(null);
    }

    public void dismissWith(Runnable action) {
        if (status == Status.Dismiss || status == Status.Dismissing) return;
        handler.removeCallbacks(showEnd);
        status = Status.Dismissing;
        dismissAction = action;
        doDismissAnimation();
        handler.postDelayed(dismissEnd, getAnimationDuration());
    }

    /** Dismisses once the show animation is over, or at once when it already is. */
    public void smartDismiss() {
        if (status == Status.Showing) dismissWhenShown = true;
        else dismiss();
    }

    private void onDismissEnd() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        status = Status.Dismiss;
        dismissWhenShown = false;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onDismiss();
        Runnable action = dismissAction;
        dismissAction = null;
        if (action != null) action.run();
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    public void destroy() {
        if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            onDestroy();
        }
    }

    private boolean onBackKey(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return false;
        if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) dismiss();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return onBackKey(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) {
            Rect content = new Rect();
            if (popupContentView != null) popupContentView.getHitRect(content);
            if (!content.contains((int) event.getX(), (int) event.getY())) dismiss();
        }
        return true;
    }

    private Activity getActivity() {
        Context context = getContext();
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
