package cn.drabetor.zone.ui;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int endIcon = 2130903402;
        public static final int startIcon = 2130903981;
        public static final int title = 2130904136;

        private attr() {
        }
    }

    public static final class color {
        public static final int background = 2131034148;
        public static final int black = 2131034153;
        public static final int onSurface = 2131034690;
        public static final int primary = 2131034691;
        public static final int surface = 2131034750;
        public static final int white = 2131034792;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099730;
        public static final int activity_vertical_margin = 2131099731;
        public static final int main_bottom_nav_height = 2131099972;
        public static final int top_bar_height = 2131100244;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int amber_helper_ic = 2131165278;
        public static final int amber_large_ic = 2131165279;
        public static final int amber_record_large_bg = 2131165280;
        public static final int amber_sign_star_bg = 2131165281;
        public static final int amber_small_ic = 2131165282;
        public static final int collection_arrow_ic = 2131165295;
        public static final int collection_img_dialog_bg = 2131165296;
        public static final int collection_img_dialog_slogn = 2131165297;
        public static final int collection_light_img = 2131165298;
        public static final int collection_market_info_blockchain_bg = 2131165299;
        public static final int collection_market_info_tab_left_bg = 2131165300;
        public static final int collection_market_info_tab_right_bg = 2131165301;
        public static final int collection_mine_blind_box_open_ic = 2131165302;
        public static final int collection_mine_blockchain_info_arrow_ic = 2131165303;
        public static final int collection_mine_blockchain_info_bg = 2131165304;
        public static final int collection_mine_give_ic = 2131165305;
        public static final int collection_mine_img_ic = 2131165306;
        public static final int collection_mine_info_ic = 2131165307;
        public static final int collection_mine_more_ic = 2131165308;
        public static final int collection_mine_number_ic = 2131165309;
        public static final int collection_mine_share_ic = 2131165310;
        public static final int collection_search_delete_ic = 2131165311;
        public static final int collection_search_hot_img = 2131165312;
        public static final int collection_series_arrow_ic = 2131165313;
        public static final int collection_show_table_bg = 2131165314;
        public static final int collection_sticker_blind_box_ic = 2131165315;
        public static final int collection_sticker_digital_collection_ic = 2131165316;
        public static final int collection_tray_img = 2131165317;
        public static final int collection_unbox_advanced_title_img = 2131165318;
        public static final int collection_unbox_blind_box_card_bg = 2131165319;
        public static final int collection_unbox_blind_box_title_img = 2131165320;
        public static final int collection_unbox_buy_title_img = 2131165321;
        public static final int collection_unbox_redeem_title_img = 2131165322;
        public static final int collection_unbox_star_img = 2131165323;
        public static final int common_add_black_small_ic = 2131165324;
        public static final int common_arrow_black_small_ic = 2131165325;
        public static final int common_avatar_default_ic = 2131165327;
        public static final int common_back_ic = 2131165328;
        public static final int common_btn_checked_ic = 2131165329;
        public static final int common_btn_small_bg = 2131165330;
        public static final int common_btn_unchecked_ic = 2131165331;
        public static final int common_close_ic = 2131165332;
        public static final int common_copy_ic = 2131165333;
        public static final int common_delete_ic = 2131165334;
        public static final int common_dropdown_ic = 2131165335;
        public static final int common_empty_default_img = 2131165336;
        public static final int common_empty_network_img = 2131165337;
        public static final int common_empty_search_img = 2131165338;
        public static final int common_loading_popup_bg = 2131165339;
        public static final int common_more_ic = 2131165340;
        public static final int common_photo_error_img = 2131165341;
        public static final int common_report_ic = 2131165342;
        public static final int common_search_ic = 2131165343;
        public static final int common_share_ic = 2131165344;
        public static final int common_share_link_ic = 2131165345;
        public static final int common_share_moments_ic = 2131165346;
        public static final int common_share_popup_bg = 2131165347;
        public static final int common_share_qq_ic = 2131165348;
        public static final int common_share_qzone_ic = 2131165349;
        public static final int common_share_save_ic = 2131165350;
        public static final int common_share_telegram_ic = 2131165351;
        public static final int common_share_wechat_ic = 2131165352;
        public static final int common_star_ic = 2131165353;
        public static final int common_state_done_img = 2131165354;
        public static final int common_state_warn_img = 2131165355;
        public static final int community_amber_ic = 2131165356;
        public static final int community_calendar_detail_arrow_ic = 2131165357;
        public static final int community_calendar_like_checked_ic = 2131165358;
        public static final int community_calendar_like_normal_ic = 2131165359;
        public static final int community_calendar_remind_ic = 2131165360;
        public static final int community_comment_author_ic = 2131165361;
        public static final int community_comment_like_checked_ic = 2131165362;
        public static final int community_comment_like_normal_ic = 2131165363;
        public static final int community_dao_create_add_ic = 2131165364;
        public static final int community_dao_create_arrow_down_ic = 2131165365;
        public static final int community_dao_create_next_ic = 2131165366;
        public static final int community_dao_create_picture_ic = 2131165367;
        public static final int community_dao_edit_ic = 2131165368;
        public static final int community_dao_leave_ic = 2131165369;
        public static final int community_dao_like_ic = 2131165370;
        public static final int community_dao_member_ic = 2131165371;
        public static final int community_dao_proposal_finished_img = 2131165372;
        public static final int community_dao_proposal_submit_ic = 2131165373;
        public static final int community_dao_rating_sort_ic = 2131165374;
        public static final int community_dao_rating_star_checked_ic = 2131165375;
        public static final int community_dao_rating_star_unchecked_ic = 2131165376;
        public static final int community_dao_review_dislike_checked_ic = 2131165377;
        public static final int community_dao_review_dislike_unchecked_ic = 2131165378;
        public static final int community_dao_search_empty_look_more_img = 2131165379;
        public static final int community_dao_search_ic = 2131165380;
        public static final int community_my_dao_blue_bg = 2131165381;
        public static final int community_my_dao_cyan_bg = 2131165382;
        public static final int community_my_dao_purple_bg = 2131165383;
        public static final int community_my_dao_yellow_bg = 2131165384;
        public static final int community_post_comment_ic = 2131165385;
        public static final int community_post_commont_arrow_down_ic = 2131165386;
        public static final int community_post_like_checked_ic = 2131165387;
        public static final int community_post_like_ic = 2131165388;
        public static final int community_post_like_normal_ic = 2131165389;
        public static final int community_post_lock_ic = 2131165390;
        public static final int community_post_long_type_ic = 2131165391;
        public static final int community_post_more_ic = 2131165392;
        public static final int community_post_pinned_ic = 2131165393;
        public static final int community_post_publish_add_ic = 2131165394;
        public static final int community_post_reaction_ic = 2131165395;
        public static final int community_post_share_ic = 2131165396;
        public static final int community_post_top_long_type_ic = 2131165397;
        public static final int community_post_views_ic = 2131165398;
        public static final int community_publish_post_ic = 2131165399;
        public static final int community_publish_write_ic = 2131165400;
        public static final int community_square_add_ic = 2131165401;
        public static final int community_square_cross_ic = 2131165402;
        public static final int community_square_feed_top_ic = 2131165403;
        public static final int community_square_tick_ic = 2131165404;
        public static final int community_top_bg = 2131165405;
        public static final int editor_banner_default_img = 2131165411;
        public static final int editor_banner_ic = 2131165412;
        public static final int editor_divider_ic = 2131165413;
        public static final int editor_image_ic = 2131165414;
        public static final int editor_link_ic = 2131165415;
        public static final int editor_quote_ic = 2131165416;
        public static final int editor_style_bold_ic = 2131165417;
        public static final int editor_style_h2_ic = 2131165418;
        public static final int editor_style_h3_ic = 2131165419;
        public static final int editor_style_ic = 2131165420;
        public static final int login_bg = 2131165431;
        public static final int login_by_qq_ic = 2131165432;
        public static final int login_welcome_img = 2131165433;
        public static final int main_home_advanced_ic = 2131165442;
        public static final int main_home_notice_ic = 2131165443;
        public static final int main_home_top_bg = 2131165444;
        public static final int main_mine_about_ic = 2131165445;
        public static final int main_mine_account_ic = 2131165446;
        public static final int main_mine_arrow_ic = 2131165447;
        public static final int main_mine_contact_us_ic = 2131165448;
        public static final int main_mine_drafts_ic = 2131165449;
        public static final int main_mine_notice_ic = 2131165450;
        public static final int main_mine_order_ic = 2131165451;
        public static final int main_mine_profile_avatar_take_ic = 2131165452;
        public static final int main_mine_profile_edit_ic = 2131165453;
        public static final int main_mine_redeem_gift_ic = 2131165454;
        public static final int main_mine_redeem_record_watermark_img = 2131165455;
        public static final int main_mine_redeem_ticket_watermark_img = 2131165456;
        public static final int main_mine_setting_ic = 2131165457;
        public static final int main_mine_share_ic = 2131165458;
        public static final int main_mine_transfer_ic = 2131165459;
        public static final int main_mine_transfer_in_ic = 2131165460;
        public static final int main_mine_transfer_out_ic = 2131165461;
        public static final int main_mine_wallet_ic = 2131165462;
        public static final int main_nav_dao_normal_ic = 2131165463;
        public static final int main_nav_dao_selected_ic = 2131165464;
        public static final int main_nav_home_normal_ic = 2131165465;
        public static final int main_nav_home_selected_ic = 2131165466;
        public static final int main_nav_mine_normal_ic = 2131165467;
        public static final int main_nav_mine_selected_ic = 2131165468;
        public static final int main_nav_showroom_normal_ic = 2131165469;
        public static final int main_nav_showroom_selected_ic = 2131165470;
        public static final int main_showroom_mode_group_ic = 2131165471;
        public static final int main_showroom_mode_list_ic = 2131165472;
        public static final int main_top_bar_star_ic = 2131165473;
        public static final int mine_about_app_ic = 2131165484;
        public static final int mine_about_update_popup_img = 2131165485;
        public static final int mine_about_update_popup_title_img = 2131165486;
        public static final int mine_account_real_name_security_img = 2131165487;
        public static final int mine_contact_us_app_ic = 2131165488;
        public static final int mine_contact_us_avatar_img = 2131165489;
        public static final int mine_contact_wechat_img = 2131165490;
        public static final int mine_share_app_bg = 2131165491;
        public static final int mine_wallet_bankcard_bg = 2131165492;
        public static final int mine_wallet_card_add_ic = 2131165493;
        public static final int mine_wallet_card_bg = 2131165494;
        public static final int mine_wallet_card_box_checked_ic = 2131165495;
        public static final int mine_wallet_card_box_unchecked_ic = 2131165496;
        public static final int mine_wallet_card_chip_ic = 2131165497;
        public static final int mine_wallet_card_ic = 2131165498;
        public static final int notice_community_large_ic = 2131165510;
        public static final int notice_system_ic = 2131165511;
        public static final int notice_system_large_ic = 2131165512;
        public static final int product_type_video_ic = 2131165525;
        public static final int product_video_full_screen_ic = 2131165526;
        public static final int product_video_pause_ic = 2131165527;
        public static final int product_video_play_ic = 2131165528;
        public static final int profile_banner_bg = 2131165529;
        public static final int profile_creator_ic = 2131165530;
        public static final int profile_edit_ic = 2131165531;
        public static final int showroom_top_bg = 2131165594;
        public static final int start_app_ic = 2131165595;
        public static final int start_bg = 2131165596;
        public static final int start_splash_img = 2131165597;
        public static final int video_battery_ic = 2131165639;
        public static final int video_off_screen_ic = 2131165640;
        public static final int video_pause_ic = 2131165641;
        public static final int video_play_ic = 2131165642;

        private drawable() {
        }
    }

    public static final class font {
        public static final int glow_sans_sc_normal_bold = 2131230720;
        public static final int glow_sans_sc_normal_book = 2131230721;
        public static final int glow_sans_sc_normal_extra_bold = 2131230722;

        private font() {
        }
    }

    public static final class id {
        public static final int bottom_container = 2131296363;
        public static final int center_container = 2131296385;
        public static final int collapsing = 2131296408;
        public static final int compose_btn = 2131296409;
        public static final int compose_empty = 2131296410;
        public static final int compose_header = 2131296411;
        public static final int compose_top = 2131296412;
        public static final int compose_view = 2131296413;
        public static final int desc_container = 2131296441;
        public static final int divider_bottom = 2131296455;
        public static final int divider_top = 2131296456;
        public static final int edit_text = 2131296475;
        public static final int host_container = 2131296525;
        public static final int image_view = 2131296532;
        public static final int indicator = 2131296540;
        public static final int indicator_content = 2131296541;
        public static final int indicator_view = 2131296542;
        public static final int item_footer = 2131296549;
        public static final int item_header = 2131296550;
        public static final int item_long_type = 2131296551;
        public static final int iv_add = 2131296557;
        public static final int iv_amber_large = 2131296558;
        public static final int iv_background = 2131296559;
        public static final int iv_close = 2131296560;
        public static final int iv_icon = 2131296561;
        public static final int iv_like_bottom = 2131296563;
        public static final int iv_mode = 2131296564;
        public static final int iv_more = 2131296565;
        public static final int iv_notice = 2131296566;
        public static final int iv_share_bottom = 2131296571;
        public static final int iv_star_bg = 2131296572;
        public static final int layout_lock = 2131296578;
        public static final int main_container = 2131296599;
        public static final int nav_container = 2131296660;
        public static final int nav_tips_bar = 2131296661;
        public static final int pager_banner = 2131296690;
        public static final int pager_content = 2131296691;
        public static final int pager_indicator = 2131296692;
        public static final int photo_view = 2131296704;
        public static final int progress_bar = 2131296713;
        public static final int recycler_body = 2131296738;
        public static final int recycler_top = 2131296740;
        public static final int recycler_view = 2131296741;
        public static final int refresh_layout = 2131296742;
        public static final int root_container = 2131296752;
        public static final int search_view = 2131296777;
        public static final int tab_container = 2131296834;
        public static final int tab_layout = 2131296835;
        public static final int top_bar = 2131296884;
        public static final int top_bar_placeholder = 2131296885;
        public static final int top_container = 2131296886;
        public static final int tv_body = 2131296902;
        public static final int tv_cancel = 2131296903;
        public static final int tv_comment = 2131296904;
        public static final int tv_content = 2131296906;
        public static final int tv_indicator = 2131296912;
        public static final int tv_more = 2131296914;
        public static final int tv_numbers = 2131296915;
        public static final int tv_page_name = 2131296916;
        public static final int tv_reply = 2131296919;
        public static final int tv_sort = 2131296922;
        public static final int tv_subtitle = 2131296923;
        public static final int tv_time = 2131296925;
        public static final int tv_title = 2131296926;
        public static final int video_surface_view = 2131296957;
        public static final int view_pager = 2131296962;
        public static final int view_scope = 2131296963;
        public static final int web_view = 2131296973;

        private id() {
        }
    }

    public static final class layout {
        public static final int amber_activity = 2131492909;
        public static final int amber_sign_success_activity = 2131492910;
        public static final int common_base_reply_popup = 2131492912;
        public static final int common_bottom_menu_item = 2131492913;
        public static final int common_bottom_menu_popup = 2131492914;
        public static final int common_loading_popup = 2131492915;
        public static final int common_share_popup = 2131492916;
        public static final int common_tab_pager_layout = 2131492917;
        public static final int community_dao_default_fragment = 2131492918;
        public static final int community_dao_detail_activity = 2131492919;
        public static final int community_dao_fragment = 2131492920;
        public static final int community_dao_list_activity = 2131492921;
        public static final int community_dao_proposal_detail_activity = 2131492922;
        public static final int community_dao_review_detail_activity = 2131492923;
        public static final int community_dao_review_list_activity = 2131492924;
        public static final int community_post_detail_activity = 2131492925;
        public static final int community_post_item = 2131492926;
        public static final int community_post_item_action_popup = 2131492927;
        public static final int community_square_feed_fragment = 2131492928;
        public static final int community_square_fragment = 2131492929;
        public static final int main_activity = 2131492950;
        public static final int main_community_fragment = 2131492951;
        public static final int main_home_banner_item = 2131492952;
        public static final int main_home_content_item = 2131492953;
        public static final int main_home_fragment = 2131492954;
        public static final int main_showroom_fragment = 2131492955;
        public static final int main_showroom_group_activity = 2131492956;
        public static final int mine_order_activity = 2131492971;
        public static final int mine_profile_follow_activity = 2131492972;
        public static final int mine_profile_follow_content = 2131492973;
        public static final int mine_transfer_activity = 2131492974;
        public static final int notice_list_layout = 2131493005;
        public static final int notice_system_item = 2131493006;
        public static final int profile_activity = 2131493013;
        public static final int web_activity = 2131493071;
        public static final int web_pure_native_activity = 2131493072;

        private layout() {
        }
    }

    public static final class string {
        public static final int amber_sign_ic_transition_name = 2131820571;
        public static final int amber_sign_success = 2131820572;
        public static final int app_name = 2131820574;
        public static final int collection_buy_notes = 2131820589;
        public static final int dao = 2131820590;
        public static final int digital_collection = 2131820593;
        public static final int home = 2131820609;
        public static final int login_btn_bind = 2131820616;
        public static final int login_btn_sign = 2131820617;
        public static final int login_field_verify_get = 2131820618;
        public static final int login_field_verify_get_waiting = 2131820619;
        public static final int mine = 2131820655;
        public static final int mine_account = 2131820656;
        public static final int mine_contact_us = 2131820657;
        public static final int mine_notice = 2131820658;
        public static final int mine_order = 2131820659;
        public static final int mine_profile = 2131820660;
        public static final int mine_profile_username_hint = 2131820661;
        public static final int mine_redeem_gift = 2131820662;
        public static final int mine_setting = 2131820663;
        public static final int mine_transfer = 2131820664;
        public static final int mine_wallet = 2131820665;
        public static final int pre_sale_calendar = 2131820711;
        public static final int showroom = 2131820792;

        private string() {
        }
    }

    public static final class style {
        public static final int OrderTabLayout = 2131886377;
        public static final int Theme_Zone = 2131886700;
        public static final int Theme_Zone_AmberSignSuccessActivity = 2131886701;
        public static final int Theme_Zone_StartActivity = 2131886702;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] TopBar = {R.attr.endIcon, R.attr.startIcon, R.attr.title};
        public static final int TopBar_endIcon = 0;
        public static final int TopBar_startIcon = 1;
        public static final int TopBar_title = 2;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2132017152;
        public static final int provider_filepaths = 2132017153;

        private xml() {
        }
    }
}
