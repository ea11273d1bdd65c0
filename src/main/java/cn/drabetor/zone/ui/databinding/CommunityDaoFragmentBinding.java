package cn.drabetor.zone.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.drabetor.zone.ui.R;
import cn.drabetor.zone.ui.page.community.dao.widget.CommunityDaoSearchView;

/**
 * Binding for R.layout.community_dao_fragment that holds its search view; the child pages go into
 * main_container by id. Each field is final and set once in the constructor.
 */
public abstract class CommunityDaoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CommunityDaoSearchView searchView;

  /**
   * The views come from the subclass already cast. The argument order must match the order of the
   * casts in the subclass constructor.
   */
  protected CommunityDaoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommunityDaoSearchView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchView = searchView;
  }

  @NonNull
  public static CommunityDaoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityDaoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path calls inflateInternal with this layout id.
    return ViewDataBinding.<CommunityDaoFragmentBinding>inflateInternal(inflater, R.layout.community_dao_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CommunityDaoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunityDaoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller attaches it.
    return ViewDataBinding.<CommunityDaoFragmentBinding>inflateInternal(inflater, R.layout.community_dao_fragment, null, false, component);
  }

  public static CommunityDaoFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommunityDaoFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of community_dao_fragment, or the cast fails.
    return (CommunityDaoFragmentBinding)bind(component, view, R.layout.community_dao_fragment);
  }
}
