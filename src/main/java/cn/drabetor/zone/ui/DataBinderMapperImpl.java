package cn.drabetor.zone.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.drabetor.zone.ui.databinding.AmberActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.AmberSignSuccessActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.CommonBaseReplyPopupBindingImpl;
import cn.drabetor.zone.ui.databinding.CommonBottomMenuPopupBindingImpl;
import cn.drabetor.zone.ui.databinding.CommonTabPagerLayoutBindingImpl;
import cn.drabetor.zone.ui.databinding.CommunityDaoDefaultFragmentBindingImpl;
import cn.drabetor.zone.ui.databinding.CommunityDaoDetailActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.CommunityDaoFragmentBindingImpl;
import cn.drabetor.zone.ui.databinding.CommunityDaoListActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.CommunityDaoProposalDetailActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.CommunityDaoReviewDetailActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.CommunityDaoReviewListActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.CommunityPostDetailActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.CommunityPostItemActionPopupBindingImpl;
import cn.drabetor.zone.ui.databinding.CommunityPostItemBindingImpl;
import cn.drabetor.zone.ui.databinding.CommunitySquareFeedFragmentBindingImpl;
import cn.drabetor.zone.ui.databinding.CommunitySquareFragmentBindingImpl;
import cn.drabetor.zone.ui.databinding.MainActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.MainCommunityFragmentBindingImpl;
import cn.drabetor.zone.ui.databinding.MainShowroomFragmentBindingImpl;
import cn.drabetor.zone.ui.databinding.MainShowroomGroupActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.MineOrderActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.MineProfileFollowActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.MineProfileFollowContentBindingImpl;
import cn.drabetor.zone.ui.databinding.MineTransferActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.NoticeListLayoutBindingImpl;
import cn.drabetor.zone.ui.databinding.ProfileActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.WebActivityBindingImpl;
import cn.drabetor.zone.ui.databinding.WebPureNativeActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout resource ids and root view tags to the binding classes of this module. Lookups for
 * layouts this mapper does not know return null or 0 so that another mapper can be asked.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as "not ours". Numbering from 0 would make the first layout look
   * unknown.
   */
  private static final int LAYOUT_AMBERACTIVITY = 1;

  private static final int LAYOUT_AMBERSIGNSUCCESSACTIVITY = 2;

  private static final int LAYOUT_COMMONBASEREPLYPOPUP = 3;

  private static final int LAYOUT_COMMONBOTTOMMENUPOPUP = 4;

  private static final int LAYOUT_COMMONTABPAGERLAYOUT = 5;

  private static final int LAYOUT_COMMUNITYDAODEFAULTFRAGMENT = 6;

  private static final int LAYOUT_COMMUNITYDAODETAILACTIVITY = 7;

  private static final int LAYOUT_COMMUNITYDAOFRAGMENT = 8;

  private static final int LAYOUT_COMMUNITYDAOLISTACTIVITY = 9;

  private static final int LAYOUT_COMMUNITYDAOPROPOSALDETAILACTIVITY = 10;

  private static final int LAYOUT_COMMUNITYDAOREVIEWDETAILACTIVITY = 11;

  private static final int LAYOUT_COMMUNITYDAOREVIEWLISTACTIVITY = 12;

  private static final int LAYOUT_COMMUNITYPOSTDETAILACTIVITY = 13;

  private static final int LAYOUT_COMMUNITYPOSTITEM = 14;

  private static final int LAYOUT_COMMUNITYPOSTITEMACTIONPOPUP = 15;

  private static final int LAYOUT_COMMUNITYSQUAREFEEDFRAGMENT = 16;

  private static final int LAYOUT_COMMUNITYSQUAREFRAGMENT = 17;

  private static final int LAYOUT_MAINACTIVITY = 18;

  private static final int LAYOUT_MAINCOMMUNITYFRAGMENT = 19;

  private static final int LAYOUT_MAINSHOWROOMFRAGMENT = 20;

  private static final int LAYOUT_MAINSHOWROOMGROUPACTIVITY = 21;

  private static final int LAYOUT_MINEORDERACTIVITY = 22;

  private static final int LAYOUT_MINEPROFILEFOLLOWACTIVITY = 23;

  private static final int LAYOUT_MINEPROFILEFOLLOWCONTENT = 24;

  private static final int LAYOUT_MINETRANSFERACTIVITY = 25;

  private static final int LAYOUT_NOTICELISTLAYOUT = 26;

  private static final int LAYOUT_PROFILEACTIVITY = 27;

  private static final int LAYOUT_WEBACTIVITY = 28;

  private static final int LAYOUT_WEBPURENATIVEACTIVITY = 29;

  /**
   * Sized for the 29 layouts put in below; adding a layout means adding a constant, a put here, a
   * switch case and an InnerLayoutIdLookup entry.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amber_activity, LAYOUT_AMBERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amber_sign_success_activity, LAYOUT_AMBERSIGNSUCCESSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_base_reply_popup, LAYOUT_COMMONBASEREPLYPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_bottom_menu_popup, LAYOUT_COMMONBOTTOMMENUPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_tab_pager_layout, LAYOUT_COMMONTABPAGERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_dao_default_fragment, LAYOUT_COMMUNITYDAODEFAULTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_dao_detail_activity, LAYOUT_COMMUNITYDAODETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_dao_fragment, LAYOUT_COMMUNITYDAOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_dao_list_activity, LAYOUT_COMMUNITYDAOLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_dao_proposal_detail_activity, LAYOUT_COMMUNITYDAOPROPOSALDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_dao_review_detail_activity, LAYOUT_COMMUNITYDAOREVIEWDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_dao_review_list_activity, LAYOUT_COMMUNITYDAOREVIEWLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_post_detail_activity, LAYOUT_COMMUNITYPOSTDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_post_item, LAYOUT_COMMUNITYPOSTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_post_item_action_popup, LAYOUT_COMMUNITYPOSTITEMACTIONPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_square_feed_fragment, LAYOUT_COMMUNITYSQUAREFEEDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_square_fragment, LAYOUT_COMMUNITYSQUAREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity, LAYOUT_MAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_community_fragment, LAYOUT_MAINCOMMUNITYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_showroom_fragment, LAYOUT_MAINSHOWROOMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_showroom_group_activity, LAYOUT_MAINSHOWROOMGROUPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_order_activity, LAYOUT_MINEORDERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_profile_follow_activity, LAYOUT_MINEPROFILEFOLLOWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_profile_follow_content, LAYOUT_MINEPROFILEFOLLOWCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_transfer_activity, LAYOUT_MINETRANSFERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notice_list_layout, LAYOUT_NOTICELISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_activity, LAYOUT_PROFILEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_activity, LAYOUT_WEBACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_pure_native_activity, LAYOUT_WEBPURENATIVEACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown resource ids come back as 0 and fall through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must be read before the switch because every case compares against it. A known
      // layout whose root view has no tag is an error, not a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only the "_0" tag of its own layout. Any other tag on a known layout
        // throws instead of returning null, so a view inflated from a different layout version
        // fails loudly.
        case  LAYOUT_AMBERACTIVITY: {
          if ("layout/amber_activity_0".equals(tag)) {
            return new AmberActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amber_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_AMBERSIGNSUCCESSACTIVITY: {
          if ("layout/amber_sign_success_activity_0".equals(tag)) {
            return new AmberSignSuccessActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for amber_sign_success_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONBASEREPLYPOPUP: {
          if ("layout/common_base_reply_popup_0".equals(tag)) {
            return new CommonBaseReplyPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_base_reply_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONBOTTOMMENUPOPUP: {
          if ("layout/common_bottom_menu_popup_0".equals(tag)) {
            return new CommonBottomMenuPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_bottom_menu_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTABPAGERLAYOUT: {
          if ("layout/common_tab_pager_layout_0".equals(tag)) {
            return new CommonTabPagerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_tab_pager_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYDAODEFAULTFRAGMENT: {
          if ("layout/community_dao_default_fragment_0".equals(tag)) {
            return new CommunityDaoDefaultFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_dao_default_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYDAODETAILACTIVITY: {
          if ("layout/community_dao_detail_activity_0".equals(tag)) {
            return new CommunityDaoDetailActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_dao_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYDAOFRAGMENT: {
          if ("layout/community_dao_fragment_0".equals(tag)) {
            return new CommunityDaoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_dao_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYDAOLISTACTIVITY: {
          if ("layout/community_dao_list_activity_0".equals(tag)) {
            return new CommunityDaoListActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_dao_list_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYDAOPROPOSALDETAILACTIVITY: {
          if ("layout/community_dao_proposal_detail_activity_0".equals(tag)) {
            return new CommunityDaoProposalDetailActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_dao_proposal_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYDAOREVIEWDETAILACTIVITY: {
          if ("layout/community_dao_review_detail_activity_0".equals(tag)) {
            return new CommunityDaoReviewDetailActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_dao_review_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYDAOREVIEWLISTACTIVITY: {
          if ("layout/community_dao_review_list_activity_0".equals(tag)) {
            return new CommunityDaoReviewListActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_dao_review_list_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYPOSTDETAILACTIVITY: {
          if ("layout/community_post_detail_activity_0".equals(tag)) {
            return new CommunityPostDetailActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_post_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYPOSTITEM: {
          if ("layout/community_post_item_0".equals(tag)) {
            return new CommunityPostItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_post_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYPOSTITEMACTIONPOPUP: {
          if ("layout/community_post_item_action_popup_0".equals(tag)) {
            return new CommunityPostItemActionPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_post_item_action_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYSQUAREFEEDFRAGMENT: {
          if ("layout/community_square_feed_fragment_0".equals(tag)) {
            return new CommunitySquareFeedFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_square_feed_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYSQUAREFRAGMENT: {
          if ("layout/community_square_fragment_0".equals(tag)) {
            return new CommunitySquareFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_square_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY: {
          if ("layout/main_activity_0".equals(tag)) {
            return new MainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINCOMMUNITYFRAGMENT: {
          if ("layout/main_community_fragment_0".equals(tag)) {
            return new MainCommunityFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_community_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINSHOWROOMFRAGMENT: {
          if ("layout/main_showroom_fragment_0".equals(tag)) {
            return new MainShowroomFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_showroom_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINSHOWROOMGROUPACTIVITY: {
          if ("layout/main_showroom_group_activity_0".equals(tag)) {
            return new MainShowroomGroupActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_showroom_group_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEORDERACTIVITY: {
          if ("layout/mine_order_activity_0".equals(tag)) {
            return new MineOrderActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_order_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEPROFILEFOLLOWACTIVITY: {
          if ("layout/mine_profile_follow_activity_0".equals(tag)) {
            return new MineProfileFollowActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_profile_follow_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEPROFILEFOLLOWCONTENT: {
          if ("layout/mine_profile_follow_content_0".equals(tag)) {
            return new MineProfileFollowContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_profile_follow_content is invalid. Received: " + tag);
        }
        case  LAYOUT_MINETRANSFERACTIVITY: {
          if ("layout/mine_transfer_activity_0".equals(tag)) {
            return new MineTransferActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_transfer_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTICELISTLAYOUT: {
          if ("layout/notice_list_layout_0".equals(tag)) {
            return new NoticeListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEACTIVITY: {
          if ("layout/profile_activity_0".equals(tag)) {
            return new ProfileActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBACTIVITY: {
          if ("layout/web_activity_0".equals(tag)) {
            return new WebActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for web_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBPURENATIVEACTIVITY: {
          if ("layout/web_pure_native_activity_0".equals(tag)) {
            return new WebPureNativeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for web_pure_native_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-root variant. No layout here has several roots, so after the tag check it always returns
   * null, even for a known layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, so it never throws an index
    // error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked. A missing tag still throws, as in the single-view
      // method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null is answered with 0, the same value as an unknown tag, so HashMap.get is never called
    // with null.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check. Unknown tags give 0, never an exception.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0, since SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The base adapters mapper and the com.chad.library mapper are also asked for bindings this
   * class does not handle. A fresh list and fresh mappers are built on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the root tags accepted in getDataBinder, for example "layout/main_activity_0" maps
     * to R.layout.main_activity. Each key must match its switch case exactly, or getLayoutId and
     * getDataBinder will disagree.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(29);

    static {
      sKeys.put("layout/amber_activity_0", R.layout.amber_activity);
      sKeys.put("layout/amber_sign_success_activity_0", R.layout.amber_sign_success_activity);
      sKeys.put("layout/common_base_reply_popup_0", R.layout.common_base_reply_popup);
      sKeys.put("layout/common_bottom_menu_popup_0", R.layout.common_bottom_menu_popup);
      sKeys.put("layout/common_tab_pager_layout_0", R.layout.common_tab_pager_layout);
      sKeys.put("layout/community_dao_default_fragment_0", R.layout.community_dao_default_fragment);
      sKeys.put("layout/community_dao_detail_activity_0", R.layout.community_dao_detail_activity);
      sKeys.put("layout/community_dao_fragment_0", R.layout.community_dao_fragment);
      sKeys.put("layout/community_dao_list_activity_0", R.layout.community_dao_list_activity);
      sKeys.put("layout/community_dao_proposal_detail_activity_0", R.layout.community_dao_proposal_detail_activity);
      sKeys.put("layout/community_dao_review_detail_activity_0", R.layout.community_dao_review_detail_activity);
      sKeys.put("layout/community_dao_review_list_activity_0", R.layout.community_dao_review_list_activity);
      sKeys.put("layout/community_post_detail_activity_0", R.layout.community_post_detail_activity);
      sKeys.put("layout/community_post_item_0", R.layout.community_post_item);
      sKeys.put("layout/community_post_item_action_popup_0", R.layout.community_post_item_action_popup);
      sKeys.put("layout/community_square_feed_fragment_0", R.layout.community_square_feed_fragment);
      sKeys.put("layout/community_square_fragment_0", R.layout.community_square_fragment);
      sKeys.put("layout/main_activity_0", R.layout.main_activity);
      sKeys.put("layout/main_community_fragment_0", R.layout.main_community_fragment);
      sKeys.put("layout/main_showroom_fragment_0", R.layout.main_showroom_fragment);
      sKeys.put("layout/main_showroom_group_activity_0", R.layout.main_showroom_group_activity);
      sKeys.put("layout/mine_order_activity_0", R.layout.mine_order_activity);
      sKeys.put("layout/mine_profile_follow_activity_0", R.layout.mine_profile_follow_activity);
      sKeys.put("layout/mine_profile_follow_content_0", R.layout.mine_profile_follow_content);
      sKeys.put("layout/mine_transfer_activity_0", R.layout.mine_transfer_activity);
      sKeys.put("layout/notice_list_layout_0", R.layout.notice_list_layout);
      sKeys.put("layout/profile_activity_0", R.layout.profile_activity);
      sKeys.put("layout/web_activity_0", R.layout.web_activity);
      sKeys.put("layout/web_pure_native_activity_0", R.layout.web_pure_native_activity);
    }
  }
}
