/*
 * Holds a fixed table of named int ids, one public static final field per name, with no methods
 * and no other state. The values climb by one from field to field, from 0x7f090678 at image_cancel
 * to 0x7f090823 at lb_player: 0x823 − 0x678 = 427 steps, which gives 428 values for the 428
 * fields, so no two names share an id. The fields are compile-time constants, so Java copies each
 * value into any code that reads it when that code is built, and a changed value here only reaches
 * code rebuilt against it.
 */
package com.tortemex.news2;

/**
 * Declared final so it cannot be subclassed; it has no instance fields, so an instance would carry
 * nothing and every use goes through the class name as a static reference.
 */
public final class R$id {
    /**
     * Lowest value in the table. The next field, image_delete, is 0x7f090679, and the step of one
     * continues to the end, so a name's position in the listing fixes its value relative to this
     * one: the tenth field after this, image_logo, is 0x7f090678 + 10 = 0x7f090682.
     */
    public static final int image_cancel = 0x7f090678;
    public static final int image_delete = 0x7f090679;
    public static final int image_fold_bubble = 0x7f09067a;
    public static final int image_fold_center_small_thumbnail = 0x7f09067b;
    public static final int image_fold_thumbnail = 0x7f09067c;
    public static final int image_fold_txt_img = 0x7f09067d;
    public static final int image_hot_cover = 0x7f09067e;
    public static final int image_ifeng_logo_back = 0x7f09067f;
    public static final int image_left_doc_detail_for_house_for_housing_resource = 0x7f090680;
    public static final int image_left_doc_detail_house_for_sale_building = 0x7f090681;
    /**
     * Near-duplicate names are separate ids. image_logo is 0x7f090682 while img_logo further down
     * is 0x7f0906d1, so a lookup with the wrong prefix gets a different value and does not fall
     * back to the other name.
     */
    public static final int image_logo = 0x7f090682;
    public static final int image_more = 0x7f090683;
    public static final int image_num_container = 0x7f090684;
    public static final int image_right_container = 0x7f090685;
    public static final int image_selected = 0x7f090686;
    /**
     * image_share (0x7f090687), img_share (0x7f0906e4) and iv_card_share (0x7f09075a) are three
     * unrelated values; code that checks which share id it got must compare against the exact
     * field it means.
     */
    public static final int image_share = 0x7f090687;
    public static final int image_slide_goods = 0x7f090688;
    public static final int image_special = 0x7f090689;
    public static final int image_speech = 0x7f09068a;
    public static final int image_thumbnail_bg = 0x7f09068b;
    public static final int image_topic_border = 0x7f09068c;
    public static final int image_write_with_album = 0x7f09068d;
    public static final int image_write_with_camera = 0x7f09068e;
    public static final int image_write_with_emoji_update_tip = 0x7f09068f;
    public static final int image_write_with_keyboard = 0x7f090690;
    /**
     * The img_ names start here, after every image_ name, because the listing follows character
     * codes and at the fourth character 'a' of "image" sorts before 'g' of "img".
     */
    public static final int img_account_smscode_clear = 0x7f090691;
    public static final int img_activity = 0x7f090692;
    public static final int img_add_record = 0x7f090693;
    public static final int img_ads_detail = 0x7f090694;
    public static final int img_adv_thumbnail = 0x7f090695;
    public static final int img_anthology_close = 0x7f090696;
    public static final int img_arrow = 0x7f090697;
    public static final int img_audio_loading = 0x7f090698;
    /**
     * Being constant expressions, these fields can serve as case labels in a switch over an int.
     * img_back, iv_back and lb_back (0x7f090699, 0x7f09074b, 0x7f090818) are three distinct
     * labels, so such a switch needs a case for each one it should handle.
     */
    public static final int img_back = 0x7f090699;
    public static final int img_back_follow_fans = 0x7f09069a;
    public static final int img_back_sub = 0x7f09069b;
    public static final int img_bg = 0x7f09069c;
    public static final int img_bright = 0x7f09069d;
    public static final int img_cancel_record_reply = 0x7f09069e;
    public static final int img_card = 0x7f09069f;
    public static final int img_card_name = 0x7f0906a0;
    public static final int img_center_small_thumbnail = 0x7f0906a1;
    public static final int img_center_title = 0x7f0906a2;
    public static final int img_channel = 0x7f0906a3;
    public static final int img_channel_thumbnail = 0x7f0906a4;
    public static final int img_channel_update = 0x7f0906a5;
    public static final int img_close_ads = 0x7f0906a6;
    public static final int img_close_h5layer = 0x7f0906a7;
    public static final int img_close_pass_through = 0x7f0906a8;
    public static final int img_close_pause_ad = 0x7f0906a9;
    public static final int img_close_splash_ad_float_layer = 0x7f0906aa;
    /**
     * The three numbered columns take consecutive values 0x7f0906ab, 0x7f0906ac and 0x7f0906ad
     * only because they sit next to each other in the listing. The digit in the name plays no part
     * in the value, so a new name placed between them would shift the later ones.
     */
    public static final int img_column1 = 0x7f0906ab;
    public static final int img_column2 = 0x7f0906ac;
    public static final int img_column3 = 0x7f0906ad;
    public static final int img_comment = 0x7f0906ae;
    public static final int img_context = 0x7f0906af;
    public static final int img_cover = 0x7f0906b0;
    public static final int img_day_mode_select = 0x7f0906b1;
    public static final int img_default_clear_passwd = 0x7f0906b2;
    public static final int img_default_ifeng_logo = 0x7f0906b3;
    public static final int img_delete_item = 0x7f0906b4;
    public static final int img_detail = 0x7f0906b5;
    public static final int img_divider_line = 0x7f0906b6;
    public static final int img_download = 0x7f0906b7;
    public static final int img_empty = 0x7f0906b8;
    public static final int img_expand = 0x7f0906b9;
    public static final int img_feedback_left_of_image = 0x7f0906ba;
    public static final int img_follow = 0x7f0906bb;
    public static final int img_followed_close = 0x7f0906bc;
    public static final int img_followed_user = 0x7f0906bd;
    public static final int img_free = 0x7f0906be;
    public static final int img_fresh_icon = 0x7f0906bf;
    public static final int img_grapha_close = 0x7f0906c0;
    public static final int img_graphview = 0x7f0906c1;
    public static final int img_guide = 0x7f0906c2;
    public static final int img_has_update = 0x7f0906c3;
    public static final int img_head = 0x7f0906c4;
    public static final int img_headbg = 0x7f0906c5;
    public static final int img_hot_new_large = 0x7f0906c6;
    public static final int img_icon = 0x7f0906c7;
    public static final int img_ifeng_left_ad = 0x7f0906c8;
    public static final int img_ifeng_left_ad_icon = 0x7f0906c9;
    public static final int img_item_gridlayout_search_solo_recommend = 0x7f0906ca;
    public static final int img_iv = 0x7f0906cb;
    public static final int img_key_word = 0x7f0906cc;
    public static final int img_left_guide_line_ver = 0x7f0906cd;
    public static final int img_left_shadow = 0x7f0906ce;
    public static final int img_lock = 0x7f0906cf;
    public static final int img_login_clear_phone = 0x7f0906d0;
    /**
     * img_logo is 0x7f0906d1 and is distinct from image_logo above; the two names differ only in
     * their prefix.
     */
    public static final int img_logo = 0x7f0906d1;
    public static final int img_mine_fun = 0x7f0906d2;
    public static final int img_naming_adv_icon = 0x7f0906d3;
    public static final int img_negative_page_guide = 0x7f0906d4;
    public static final int img_night_mode = 0x7f0906d5;
    public static final int img_night_mode_select = 0x7f0906d6;
    public static final int img_nine_block = 0x7f0906d7;
    public static final int img_pass_through_logo = 0x7f0906d8;
    public static final int img_play = 0x7f0906d9;
    public static final int img_pull_bottom = 0x7f0906da;
    public static final int img_quality_read = 0x7f0906db;
    public static final int img_recom_reason_icon = 0x7f0906dc;
    public static final int img_red_dot = 0x7f0906dd;
    public static final int img_right = 0x7f0906de;
    public static final int img_right_margin_guide_line = 0x7f0906df;
    public static final int img_right_shadow = 0x7f0906e0;
    public static final int img_ring = 0x7f0906e1;
    public static final int img_series = 0x7f0906e2;
    public static final int img_shadow = 0x7f0906e3;
    public static final int img_share = 0x7f0906e4;
    public static final int img_share_wx = 0x7f0906e5;
    public static final int img_short_video_praise_icon = 0x7f0906e6;
    public static final int img_six_block = 0x7f0906e7;
    public static final int img_slace = 0x7f0906e8;
    public static final int img_slide_sub_button = 0x7f0906e9;
    public static final int img_sound = 0x7f0906ea;
    public static final int img_splash_ad = 0x7f0906eb;
    public static final int img_start = 0x7f0906ec;
    public static final int img_subs_new = 0x7f0906ed;
    public static final int img_tag_prefix = 0x7f0906ee;
    public static final int img_thumbnail = 0x7f0906ef;
    public static final int img_title_icon = 0x7f0906f0;
    public static final int img_title_intro = 0x7f0906f1;
    public static final int img_top_advert_thumbnail = 0x7f0906f2;
    public static final int img_top_refresh = 0x7f0906f3;
    public static final int img_topic_banner_ads = 0x7f0906f4;
    public static final int img_topic_sign = 0x7f0906f5;
    public static final int img_type = 0x7f0906f6;
    public static final int img_unread = 0x7f0906f7;
    public static final int img_video = 0x7f0906f8;
    public static final int img_video_anthology_thumbnail = 0x7f0906f9;
    public static final int img_video_immersion_full_version = 0x7f0906fa;
    public static final int img_video_immersion_play = 0x7f0906fb;
    public static final int img_video_playing_animation = 0x7f0906fc;
    public static final int img_video_selected = 0x7f0906fd;
    /**
     * The speed names get values in name order, not speed order: high 0x7f0906fe, higher
     * 0x7f0906ff, low 0x7f090700, standard 0x7f090701, supper 0x7f090702. Comparing these ids
     * numerically therefore says nothing about which speed is faster.
     */
    public static final int img_video_speed_high = 0x7f0906fe;
    public static final int img_video_speed_higher = 0x7f0906ff;
    public static final int img_video_speed_low = 0x7f090700;
    public static final int img_video_speed_standard = 0x7f090701;
    public static final int img_video_speed_supper = 0x7f090702;
    public static final int img_video_src = 0x7f090703;
    public static final int img_vip_label = 0x7f090704;
    public static final int img_volume = 0x7f090705;
    /**
     * imgv_ names follow the last img_ name because '_' (0x5F) sorts before 'v' (0x76). img_volume
     * is 0x7f090705, so this field is 0x7f090706.
     */
    public static final int imgv_title_back = 0x7f090706;
    public static final int imgv_title_right = 0x7f090707;
    public static final int immersion_recyclerview = 0x7f090708;
    public static final int income_title_tv = 0x7f090709;
    public static final int income_tv = 0x7f09070a;
    public static final int indicator_view = 0x7f09070b;
    /**
     * A bare short name is a separate entry from longer names that start with it: info is
     * 0x7f09070c and info_tv is 0x7f09070d.
     */
    public static final int info = 0x7f09070c;
    public static final int info_tv = 0x7f09070d;
    public static final int input_container = 0x7f09070e;
    public static final int input_layout_wapper = 0x7f09070f;
    public static final int input_place_holder = 0x7f090710;
    public static final int inside = 0x7f090711;
    public static final int interest_push_check = 0x7f090712;
    public static final int interest_push_msg = 0x7f090713;
    public static final int interest_push_txt = 0x7f090714;
    public static final int interest_tag = 0x7f090715;
    public static final int interest_txt_view = 0x7f090716;
    public static final int introduction = 0x7f090717;
    /**
     * invisible, inward and italic are plain entries here with their own values (0x7f090718,
     * 0x7f09071a, 0x7f09071b). Nothing in this class ties them to any visibility or text-style
     * setting; they are ids like the rest.
     */
    public static final int invisible = 0x7f090718;
    public static final int invisible_padding_view = 0x7f090719;
    public static final int inward = 0x7f09071a;
    public static final int italic = 0x7f09071b;
    public static final int item = 0x7f09071c;
    /**
     * The numbered item fields sort ahead of item_audio_taglist_tag_name because '1' (0x31) comes
     * before '_' (0x5F). That gives item 0x7f09071c, item1 0x7f09071d, item2 0x7f09071e, item3
     * 0x7f09071f, then item_audio_taglist_tag_name 0x7f090720.
     */
    public static final int item1 = 0x7f09071d;
    public static final int item2 = 0x7f09071e;
    public static final int item3 = 0x7f09071f;
    public static final int item_audio_taglist_tag_name = 0x7f090720;
    public static final int item_bigimage_24hours_layout = 0x7f090721;
    public static final int item_content_wrapper = 0x7f090722;
    public static final int item_content_wrapper_for_custom_item = 0x7f090723;
    public static final int item_date = 0x7f090724;
    public static final int item_des = 0x7f090725;
    public static final int item_desc = 0x7f090726;
    public static final int item_footer_wrapper = 0x7f090727;
    public static final int item_footer_wrapper_for_custom_item = 0x7f090728;
    public static final int item_header = 0x7f090729;
    public static final int item_header_wrapper = 0x7f09072a;
    public static final int item_header_wrapper_for_custom_item = 0x7f09072b;
    public static final int item_image_24hours = 0x7f09072c;
    public static final int item_img = 0x7f09072d;
    public static final int item_introduction_24hours = 0x7f09072e;
    public static final int item_introduction_24hours_for_bigimg = 0x7f09072f;
    public static final int item_introduction_24hours_title_instruction_layout = 0x7f090730;
    public static final int item_layout = 0x7f090731;
    public static final int item_left_iv = 0x7f090732;
    public static final int item_normal_channel_core_root_layout = 0x7f090733;
    public static final int item_out = 0x7f090734;
    public static final int item_right_margin = 0x7f090735;
    public static final int item_root = 0x7f090736;
    public static final int item_select = 0x7f090737;
    public static final int item_task_des_tv = 0x7f090738;
    public static final int item_title = 0x7f090739;
    public static final int item_title_24hours = 0x7f09073a;
    public static final int item_topic_tag = 0x7f09073b;
    public static final int item_touch_helper_previous_elevation = 0x7f09073c;
    public static final int item_week = 0x7f09073d;
    /**
     * Camel-case names sit among snake_case ones and sort first. ivBg comes before
     * iv_24hourvideo_pay_btn because 'B' (0x42) is lower than '_' (0x5F), which puts ivBg, ivBg1
     * and ivCover at 0x7f09073e to 0x7f090740.
     */
    public static final int ivBg = 0x7f09073e;
    public static final int ivBg1 = 0x7f09073f;
    public static final int ivCover = 0x7f090740;
    public static final int iv_24hourvideo_pay_btn = 0x7f090741;
    public static final int iv_action_img = 0x7f090742;
    public static final int iv_album_top = 0x7f090743;
    public static final int iv_app_icon = 0x7f090744;
    public static final int iv_arrow = 0x7f090745;
    public static final int iv_audio_album_arrow = 0x7f090746;
    public static final int iv_audio_arrow = 0x7f090747;
    public static final int iv_audio_recent_play = 0x7f090748;
    public static final int iv_author_top = 0x7f090749;
    public static final int iv_avatar = 0x7f09074a;
    public static final int iv_back = 0x7f09074b;
    public static final int iv_back_add_subscription = 0x7f09074c;
    public static final int iv_back_arrow = 0x7f09074d;
    public static final int iv_big_img_search_bigimg_card_layout = 0x7f09074e;
    public static final int iv_big_topic_more_arrow = 0x7f09074f;
    public static final int iv_big_topic_single_line_pic = 0x7f090750;
    public static final int iv_bottom_play = 0x7f090751;
    public static final int iv_card_detail_like = 0x7f090752;
    public static final int iv_card_img = 0x7f090753;
    public static final int iv_card_img_left_img = 0x7f090754;
    public static final int iv_card_img_right_bottom_img = 0x7f090755;
    public static final int iv_card_img_right_top_img = 0x7f090756;
    public static final int iv_card_img_top_with_corner = 0x7f090757;
    public static final int iv_card_img_video_play = 0x7f090758;
    public static final int iv_card_like = 0x7f090759;
    public static final int iv_card_share = 0x7f09075a;
    public static final int iv_card_wemedia_cancel_sub = 0x7f09075b;
    public static final int iv_category_album_item_thumnail = 0x7f09075c;
    public static final int iv_change = 0x7f09075d;
    public static final int iv_channel_toplabel_arrow = 0x7f09075e;
    public static final int iv_channel_toplabel_icon = 0x7f09075f;
    /**
     * Several groups of three ids share a name and differ only in a trailing 0, 1 or 2:
     * checked-on-seekbar, gold icon, point-on-seekbar, down-arrow and read-flag. Each group is
     * consecutive, here 0x7f090760 to 0x7f090762, but the groups are far apart from each other.
     */
    public static final int iv_checked_on_seekbar0 = 0x7f090760;
    public static final int iv_checked_on_seekbar1 = 0x7f090761;
    public static final int iv_checked_on_seekbar2 = 0x7f090762;
    public static final int iv_circle_crop_anim_iv = 0x7f090763;
    public static final int iv_clear_input = 0x7f090764;
    public static final int iv_close = 0x7f090765;
    public static final int iv_comment = 0x7f090766;
    public static final int iv_detail_back = 0x7f090767;
    public static final int iv_dialog_dislike_feedback_normal_item_icon = 0x7f090768;
    public static final int iv_dialog_hour_reward_news_close = 0x7f090769;
    public static final int iv_drop = 0x7f09076a;
    public static final int iv_empty_data = 0x7f09076b;
    public static final int iv_follow_hotspot_single_line_pic = 0x7f09076c;
    /**
     * The gold icon group runs 0x7f09076d, 0x7f09076e, 0x7f09076f. Its index 0 is not adjacent to
     * index 0 of the seekbar groups, so an index cannot be turned into an id by adding a shared
     * offset across groups.
     */
    public static final int iv_gold_icon0 = 0x7f09076d;
    public static final int iv_gold_icon1 = 0x7f09076e;
    public static final int iv_gold_icon2 = 0x7f09076f;
    public static final int iv_header_title_new_icon = 0x7f090770;
    public static final int iv_hot_img = 0x7f090771;
    public static final int iv_hot_rank_album_item_rank = 0x7f090772;
    public static final int iv_hot_rank_album_item_thumnail = 0x7f090773;
    public static final int iv_hotspot_headerview = 0x7f090774;
    public static final int iv_hotspot_share_card_banner = 0x7f090775;
    public static final int iv_hour_reward = 0x7f090776;
    public static final int iv_item_bottom_del = 0x7f090777;
    public static final int iv_item_del = 0x7f090778;
    public static final int iv_item_gridlayout_search_solo_recommend_pic = 0x7f090779;
    public static final int iv_item_hot_chart_comment_rank = 0x7f09077a;
    public static final int iv_item_hot_chart_local_rank = 0x7f09077b;
    public static final int iv_item_hot_chart_talk_img_left_rank = 0x7f09077c;
    public static final int iv_item_hot_slide_bkg = 0x7f09077d;
    public static final int iv_item_hot_spot_hot = 0x7f09077e;
    public static final int iv_item_hot_spot_rank = 0x7f09077f;
    public static final int iv_item_hotspot2_checkmore = 0x7f090780;
    public static final int iv_item_hotspot2_logo_img = 0x7f090781;
    public static final int iv_item_top_del = 0x7f090782;
    public static final int iv_listitem_dislike = 0x7f090783;
    public static final int iv_listitem_dislike_layout = 0x7f090784;
    public static final int iv_listitem_icon = 0x7f090785;
    public static final int iv_listitem_image = 0x7f090786;
    public static final int iv_listitem_image1 = 0x7f090787;
    public static final int iv_listitem_image2 = 0x7f090788;
    public static final int iv_listitem_image3 = 0x7f090789;
    public static final int iv_listitem_video = 0x7f09078a;
    public static final int iv_living_gif_icon = 0x7f09078b;
    public static final int iv_living_tag_gif_icon = 0x7f09078c;
    public static final int iv_load_fail_back = 0x7f09078d;
    public static final int iv_medal_wall = 0x7f09078e;
    public static final int iv_mobile_video_play_icon = 0x7f09078f;
    public static final int iv_more = 0x7f090790;
    public static final int iv_more_search_bigimg_card_layout = 0x7f090791;
    public static final int iv_my_like = 0x7f090792;
    public static final int iv_new_payouts_guide1 = 0x7f090793;
    public static final int iv_new_signin_guide_dlg_top = 0x7f090794;
    public static final int iv_new_signin_guide_dlg_top1 = 0x7f090795;
    public static final int iv_new_signin_guide_dlg_top2 = 0x7f090796;
    public static final int iv_new_trialfee_guide = 0x7f090797;
    public static final int iv_news_img = 0x7f090798;
    public static final int iv_noon_news_living_tag_gif_icon = 0x7f090799;
    public static final int iv_noon_news_picture = 0x7f09079a;
    /**
     * The point-on-seekbar group holds 0x7f09079b to 0x7f09079d, 0x3b above the checked-on-seekbar
     * group at 0x7f090760; the gap comes from the names that sort between them.
     */
    public static final int iv_point_on_seekbar0 = 0x7f09079b;
    public static final int iv_point_on_seekbar1 = 0x7f09079c;
    public static final int iv_point_on_seekbar2 = 0x7f09079d;
    public static final int iv_privacy_back = 0x7f09079e;
    public static final int iv_progress_icon = 0x7f09079f;
    public static final int iv_quality_reading_picture = 0x7f0907a0;
    /**
     * The down-arrow group (0x7f0907a1 to 0x7f0907a3) is followed directly by the read-flag group
     * (0x7f0907a4 to 0x7f0907a6), because iv_rea_ sorts just before iv_read_.
     */
    public static final int iv_rea_down_arrow0 = 0x7f0907a1;
    public static final int iv_rea_down_arrow1 = 0x7f0907a2;
    public static final int iv_rea_down_arrow2 = 0x7f0907a3;
    public static final int iv_read_flag_white0 = 0x7f0907a4;
    public static final int iv_read_flag_white1 = 0x7f0907a5;
    public static final int iv_read_flag_white2 = 0x7f0907a6;
    public static final int iv_reading_prefer_arrow = 0x7f0907a7;
    public static final int iv_refresh = 0x7f0907a8;
    public static final int iv_reward_redpackage = 0x7f0907a9;
    public static final int iv_right_audio = 0x7f0907aa;
    public static final int iv_scale_anim_iv = 0x7f0907ab;
    public static final int iv_search_icon = 0x7f0907ac;
    public static final int iv_search_item_img = 0x7f0907ad;
    public static final int iv_search_page_logo = 0x7f0907ae;
    public static final int iv_search_wemedia_item_sub_btn = 0x7f0907af;
    public static final int iv_slide_img = 0x7f0907b0;
    public static final int iv_sub = 0x7f0907b1;
    public static final int iv_tab_icon = 0x7f0907b2;
    public static final int iv_tag_series = 0x7f0907b3;
    /**
     * The three ad image ids take 0x7f0907b4, 0x7f0907b5 and 0x7f0907b6 in the same order as the
     * digits in their names, because the names differ only in that digit.
     */
    public static final int iv_three_img_new_ad_img1 = 0x7f0907b4;
    public static final int iv_three_img_new_ad_img2 = 0x7f0907b5;
    public static final int iv_three_img_new_ad_img3 = 0x7f0907b6;
    public static final int iv_time_count_guide = 0x7f0907b7;
    public static final int iv_top_logo_for_fullsrceen = 0x7f0907b8;
    public static final int iv_top_shape = 0x7f0907b9;
    public static final int iv_topic_follow = 0x7f0907ba;
    public static final int iv_video_short_play_img = 0x7f0907bb;
    public static final int iv_vip_card_code_already = 0x7f0907bc;
    public static final int iv_vip_card_name = 0x7f0907bd;
    public static final int iv_withdraw = 0x7f0907be;
    public static final int job_btn = 0x7f0907bf;
    /**
     * jumpToEnd (0x7f0907c0) comes before jumpToStart (0x7f0907c1) because 'E' is lower than 'S'.
     * Both come before jump_btn because uppercase letters are lower than '_'.
     */
    public static final int jumpToEnd = 0x7f0907c0;
    public static final int jumpToStart = 0x7f0907c1;
    public static final int jump_btn = 0x7f0907c2;
    public static final int jump_icon = 0x7f0907c3;
    public static final int jump_requeset_msg = 0x7f0907c4;
    public static final int jump_vippage = 0x7f0907c5;
    /**
     * lLayout_content sorts before label_fail because 'L' (0x4C) is lower than 'a' (0x61), so an
     * uppercase second letter moves this name ahead of every "la" name.
     */
    public static final int lLayout_content = 0x7f0907c6;
    public static final int label_fail = 0x7f0907c7;
    public static final int label_tv = 0x7f0907c8;
    public static final int labeled = 0x7f0907c9;
    public static final int lable = 0x7f0907ca;
    public static final int large_iv = 0x7f0907cb;
    public static final int lav_reward_redpackage = 0x7f0907cc;
    public static final int layer = 0x7f0907cd;
    public static final int layer_bottom = 0x7f0907ce;
    public static final int layer_media = 0x7f0907cf;
    /**
     * The bare name layout (0x7f0907d0) sorts before every layout_ name because it is a prefix of
     * all of them, and it is a different id from each of them.
     */
    public static final int layout = 0x7f0907d0;
    public static final int layout_ad_info = 0x7f0907d1;
    public static final int layout_adv_wraper = 0x7f0907d2;
    public static final int layout_anthology = 0x7f0907d3;
    public static final int layout_background = 0x7f0907d4;
    public static final int layout_bg = 0x7f0907d5;
    public static final int layout_bottom = 0x7f0907d6;
    public static final int layout_bottom_speed = 0x7f0907d7;
    public static final int layout_change_mode = 0x7f0907d8;
    public static final int layout_click_bk = 0x7f0907d9;
    public static final int layout_comment_close_confirm_container = 0x7f0907da;
    public static final int layout_comment_close_confirm_root = 0x7f0907db;
    public static final int layout_comment_float_container = 0x7f0907dc;
    public static final int layout_content = 0x7f0907dd;
    public static final int layout_day_mode_select = 0x7f0907de;
    public static final int layout_detail = 0x7f0907df;
    public static final int layout_follow_card_title = 0x7f0907e0;
    public static final int layout_frame = 0x7f0907e1;
    public static final int layout_fun = 0x7f0907e2;
    public static final int layout_fun_item = 0x7f0907e3;
    public static final int layout_group_right = 0x7f0907e4;
    public static final int layout_h5layer = 0x7f0907e5;
    public static final int layout_head_line_ads = 0x7f0907e6;
    public static final int layout_hot_words = 0x7f0907e7;
    public static final int layout_image_group = 0x7f0907e8;
    public static final int layout_immersion_full = 0x7f0907e9;
    public static final int layout_mine = 0x7f0907ea;
    public static final int layout_new_hot_words = 0x7f0907eb;
    public static final int layout_night_mode = 0x7f0907ec;
    public static final int layout_night_mode_follow_sys = 0x7f0907ed;
    public static final int layout_night_mode_select = 0x7f0907ee;
    public static final int layout_personal_level = 0x7f0907ef;
    public static final int layout_progress = 0x7f0907f0;
    public static final int layout_progress_holder = 0x7f0907f1;
    public static final int layout_pull_close = 0x7f0907f2;
    public static final int layout_recom_reason = 0x7f0907f3;
    public static final int layout_region = 0x7f0907f4;
    public static final int layout_remote_service = 0x7f0907f5;
    public static final int layout_reply_info = 0x7f0907f6;
    public static final int layout_secondary_progress = 0x7f0907f7;
    public static final int layout_selected_image = 0x7f0907f8;
    public static final int layout_short_video_content = 0x7f0907f9;
    public static final int layout_sole_info = 0x7f0907fa;
    public static final int layout_source_icon = 0x7f0907fb;
    public static final int layout_speed = 0x7f0907fc;
    public static final int layout_splash_ad_float_layer = 0x7f0907fd;
    /**
     * layout_splash_ad_float_layer (0x7f0907fd) and the same name with _stub (0x7f0907fe) are two
     * separate ids, as are the right-down icon pair and its _vs variant below. Code must look up
     * whichever one it actually needs; one does not resolve to the other.
     */
    public static final int layout_splash_ad_float_layer_stub = 0x7f0907fe;
    public static final int layout_splash_ad_right_down_icon = 0x7f0907ff;
    public static final int layout_splash_ad_right_down_icon_vs = 0x7f090800;
    public static final int layout_src = 0x7f090801;
    public static final int layout_survey_content = 0x7f090802;
    public static final int layout_thumbnail = 0x7f090803;
    public static final int layout_tools = 0x7f090804;
    public static final int layout_top = 0x7f090805;
    public static final int layout_top_bar = 0x7f090806;
    public static final int layout_top_recommend = 0x7f090807;
    public static final int layout_top_title = 0x7f090808;
    public static final int layout_user_manage = 0x7f090809;
    public static final int layout_video_anthology = 0x7f09080a;
    public static final int layout_video_anthology_head = 0x7f09080b;
    public static final int layout_video_anthology_list = 0x7f09080c;
    public static final int layout_video_float_container = 0x7f09080d;
    public static final int layout_video_float_player_container = 0x7f09080e;
    public static final int layout_video_full_version = 0x7f09080f;
    public static final int layout_video_playing = 0x7f090810;
    public static final int layout_video_recommend = 0x7f090811;
    public static final int layout_video_relative_title = 0x7f090812;
    public static final int layout_video_time = 0x7f090813;
    public static final int layout_write_hyperlinks_comment = 0x7f090814;
    public static final int layout_write_text_comment = 0x7f090815;
    public static final int layout_xiaoyang = 0x7f090816;
    /**
     * The lb_ names begin here, after every layout_ name, because 'a' in "la" is lower than 'b' in
     * "lb".
     */
    public static final int lb_add_volume = 0x7f090817;
    public static final int lb_back = 0x7f090818;
    public static final int lb_bottom_container = 0x7f090819;
    public static final int lb_cancel = 0x7f09081a;
    public static final int lb_change_device = 0x7f09081b;
    public static final int lb_collect_root = 0x7f09081c;
    public static final int lb_collect_title = 0x7f09081d;
    public static final int lb_device_layout = 0x7f09081e;
    public static final int lb_device_layout_root = 0x7f09081f;
    public static final int lb_device_name = 0x7f090820;
    public static final int lb_next = 0x7f090821;
    public static final int lb_play_item_title = 0x7f090822;
    /**
     * Highest value in the table, 0x7f090823. It is still below the largest positive int,
     * 0x7fffffff, so every value here is positive and none of them is 0.
     */
    public static final int lb_player = 0x7f090823;
}
