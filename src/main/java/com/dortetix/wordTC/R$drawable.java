/*
 * Holds a flat table of named int constants, one per drawable name, that other code can pass
 * around and compare in place of the names themselves. There are no methods and no mutable state:
 * every field is a public static final int set from a hex literal, so each one is a compile-time
 * constant variable under the Java language rules. Values run without gaps from 0x7f070006 to
 * 0x7f07011c and rise by exactly one per field, while the field names follow alphabetical order,
 * giving 279 distinct values. No call order or setup is needed, because constant variables hold
 * their values before any code can read them.
 */
package com.dortetix.wordTC;

/**
 * Declared final so no subclass can add or shadow entries. No constructor is declared, so the
 * compiler supplies a public no-argument one, but an instance would carry nothing because every
 * member is static. Callers read the fields through the class name. The dollar sign is a legal
 * identifier character here, so source code must spell the name exactly as R$drawable. The class
 * holds no logic, so editing it only means adding, removing or renumbering fields while keeping
 * each value unique.
 */
public final class R$drawable {
    /**
     * Being a static final int with a constant initialiser, this value is copied into every class
     * that reads it when that class is compiled. Changing the number here without recompiling
     * those classes leaves them holding the old number. In decimal this first value is 2131165190,
     * which helps when matching it against logged integers; every later field equals this value
     * plus its position counted from zero.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000b;
    public static final int abc_btn_colored_material = 0x7f07000c;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000d;
    public static final int abc_btn_radio_material = 0x7f07000e;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070010;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070011;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070012;
    public static final int abc_cab_background_internal_bg = 0x7f070013;
    public static final int abc_cab_background_top_material = 0x7f070014;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070015;
    public static final int abc_control_background_material = 0x7f070016;
    public static final int abc_dialog_material_background = 0x7f070017;
    public static final int abc_edit_text_material = 0x7f070018;
    public static final int abc_ic_ab_back_material = 0x7f070019;
    /**
     * The number inside this name is part of the identifier and has no effect on the stored value.
     * The value follows the same one-step sequence as its neighbours: 0x7f07001a is 20 places
     * after the first field, since 0x1a minus 0x06 is 20.
     */
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001a;
    public static final int abc_ic_clear_material = 0x7f07001b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001c;
    public static final int abc_ic_go_search_api_material = 0x7f07001d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001e;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07001f;
    public static final int abc_ic_menu_overflow_material = 0x7f070020;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070021;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070022;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070023;
    public static final int abc_ic_search_api_material = 0x7f070024;
    public static final int abc_ic_star_black_16dp = 0x7f070025;
    public static final int abc_ic_star_black_36dp = 0x7f070026;
    public static final int abc_ic_star_black_48dp = 0x7f070027;
    public static final int abc_ic_star_half_black_16dp = 0x7f070028;
    public static final int abc_ic_star_half_black_36dp = 0x7f070029;
    public static final int abc_ic_star_half_black_48dp = 0x7f07002a;
    public static final int abc_ic_voice_search_api_material = 0x7f07002b;
    public static final int abc_item_background_holo_dark = 0x7f07002c;
    public static final int abc_item_background_holo_light = 0x7f07002d;
    public static final int abc_list_divider_material = 0x7f07002e;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07002f;
    public static final int abc_list_focused_holo = 0x7f070030;
    public static final int abc_list_longpressed_holo = 0x7f070031;
    public static final int abc_list_pressed_holo_dark = 0x7f070032;
    public static final int abc_list_pressed_holo_light = 0x7f070033;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070034;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070035;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070036;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070037;
    public static final int abc_list_selector_holo_dark = 0x7f070038;
    public static final int abc_list_selector_holo_light = 0x7f070039;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003a;
    public static final int abc_popup_background_mtrl_mult = 0x7f07003b;
    public static final int abc_ratingbar_indicator_material = 0x7f07003c;
    public static final int abc_ratingbar_material = 0x7f07003d;
    public static final int abc_ratingbar_small_material = 0x7f07003e;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070040;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070041;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070042;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070043;
    public static final int abc_seekbar_thumb_material = 0x7f070044;
    public static final int abc_seekbar_tick_mark_material = 0x7f070045;
    public static final int abc_seekbar_track_material = 0x7f070046;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070047;
    public static final int abc_spinner_textfield_background_material = 0x7f070048;
    public static final int abc_switch_thumb_material = 0x7f070049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07004a;
    public static final int abc_tab_indicator_material = 0x7f07004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004c;
    public static final int abc_text_cursor_material = 0x7f07004d;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07004e;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f07004f;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070050;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070051;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070052;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f070053;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070054;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070055;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070056;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070057;
    public static final int abc_textfield_search_material = 0x7f070058;
    public static final int abc_vector_test = 0x7f070059;
    /**
     * The name prefix changes here, but the values carry on without a break: the field just above
     * holds 0x7f070059 and this one holds 0x7f07005a. That makes 84 fields from the start through
     * the one above, because 0x59 minus 0x06 plus one is 84.
     */
    public static final int appdownloader_action_bg = 0x7f07005a;
    public static final int appdownloader_ad_detail_download_progress = 0x7f07005b;
    public static final int appdownloader_detail_download_progress_bar_horizontal = 0x7f07005c;
    public static final int appdownloader_detail_download_success_bg = 0x7f07005d;
    public static final int appdownloader_download_progress_bar_horizontal = 0x7f07005e;
    public static final int appdownloader_download_progress_bar_horizontal_night = 0x7f07005f;
    /**
     * Values stay unique across the whole class, so a lookup that maps an integer back to a field
     * name can only ever find one match. A duplicate value would also stop compilation of any
     * switch statement that used both fields as case labels.
     */
    public static final int avd_hide_password = 0x7f070060;
    public static final int avd_show_password = 0x7f070061;
    public static final int clip_draw = 0x7f070062;
    /**
     * Worked position example: 0x7f070063 minus the first value 0x7f070006 is 0x5d, which is 93,
     * so this is the 94th field. The same subtraction gives the position of any field, and the
     * difference between any two fields is small, so it never overflows an int.
     */
    public static final int coin = 0x7f070063;
    public static final int design_bottom_navigation_item_background = 0x7f070064;
    public static final int design_fab_background = 0x7f070065;
    public static final int design_ic_visibility = 0x7f070066;
    public static final int design_ic_visibility_off = 0x7f070067;
    public static final int design_password_eye = 0x7f070068;
    public static final int design_snackbar_background = 0x7f070069;
    /**
     * The 20 fields from here through the one holding 0x7f07007d share one name prefix, since 0x7d
     * minus 0x6a plus one is 20. The values inside the group stay consecutive like the rest.
     */
    public static final int gdt_ic_back = 0x7f07006a;
    public static final int gdt_ic_browse = 0x7f07006b;
    public static final int gdt_ic_download = 0x7f07006c;
    public static final int gdt_ic_enter_fullscreen = 0x7f07006d;
    public static final int gdt_ic_exit_fullscreen = 0x7f07006e;
    public static final int gdt_ic_express_back_to_port = 0x7f07006f;
    public static final int gdt_ic_express_close = 0x7f070070;
    public static final int gdt_ic_express_enter_fullscreen = 0x7f070071;
    public static final int gdt_ic_express_pause = 0x7f070072;
    public static final int gdt_ic_express_play = 0x7f070073;
    public static final int gdt_ic_express_volume_off = 0x7f070074;
    public static final int gdt_ic_express_volume_on = 0x7f070075;
    public static final int gdt_ic_pause = 0x7f070076;
    public static final int gdt_ic_play = 0x7f070077;
    public static final int gdt_ic_progress_thumb_normal = 0x7f070078;
    public static final int gdt_ic_replay = 0x7f070079;
    public static final int gdt_ic_seekbar_background = 0x7f07007a;
    public static final int gdt_ic_seekbar_progress = 0x7f07007b;
    public static final int gdt_ic_volume_off = 0x7f07007c;
    public static final int gdt_ic_volume_on = 0x7f07007d;
    /**
     * The run of values goes on with no gap after the previous group, which ended at 0x7f07007d.
     * This field, at 0x7f07007e, sits 120 places after the first field, since 0x7e minus 0x06 is
     * 0x78.
     */
    public static final int ic_mtrl_chip_checked_black = 0x7f07007e;
    public static final int ic_mtrl_chip_checked_circle = 0x7f07007f;
    public static final int ic_mtrl_chip_close_circle = 0x7f070080;
    /**
     * From here, 41 fields share one name prefix, ending with the field that holds 0x7f0700a9;
     * 0xa9 minus 0x81 plus one is 41. Several of them differ only by a trailing state word in the
     * name, yet each still gets its own separate value.
     */
    public static final int mintegral_cm_backward = 0x7f070081;
    public static final int mintegral_cm_backward_disabled = 0x7f070082;
    public static final int mintegral_cm_backward_nor = 0x7f070083;
    public static final int mintegral_cm_backward_selected = 0x7f070084;
    public static final int mintegral_cm_end_animation = 0x7f070085;
    public static final int mintegral_cm_exits = 0x7f070086;
    public static final int mintegral_cm_exits_nor = 0x7f070087;
    public static final int mintegral_cm_exits_selected = 0x7f070088;
    public static final int mintegral_cm_forward = 0x7f070089;
    public static final int mintegral_cm_forward_disabled = 0x7f07008a;
    public static final int mintegral_cm_forward_nor = 0x7f07008b;
    public static final int mintegral_cm_forward_selected = 0x7f07008c;
    public static final int mintegral_cm_head = 0x7f07008d;
    public static final int mintegral_cm_highlight = 0x7f07008e;
    public static final int mintegral_cm_progress = 0x7f07008f;
    public static final int mintegral_cm_refresh = 0x7f070090;
    public static final int mintegral_cm_refresh_nor = 0x7f070091;
    public static final int mintegral_cm_refresh_selected = 0x7f070092;
    public static final int mintegral_cm_tail = 0x7f070093;
    public static final int mintegral_reward_activity_ad_end_land_des_rl_hot = 0x7f070094;
    public static final int mintegral_reward_close = 0x7f070095;
    public static final int mintegral_reward_end_close_shape_oval = 0x7f070096;
    public static final int mintegral_reward_end_land_shape = 0x7f070097;
    public static final int mintegral_reward_end_pager_logo = 0x7f070098;
    public static final int mintegral_reward_end_shape_oval = 0x7f070099;
    public static final int mintegral_reward_shape_end_pager = 0x7f07009a;
    public static final int mintegral_reward_shape_progress = 0x7f07009b;
    public static final int mintegral_reward_sound_close = 0x7f07009c;
    public static final int mintegral_reward_sound_open = 0x7f07009d;
    public static final int mintegral_reward_vast_end_close = 0x7f07009e;
    public static final int mintegral_reward_vast_end_ok = 0x7f07009f;
    public static final int mintegral_video_common_alertview_bg = 0x7f0700a0;
    public static final int mintegral_video_common_alertview_cancel_bg = 0x7f0700a1;
    public static final int mintegral_video_common_alertview_cancel_bg_nor = 0x7f0700a2;
    public static final int mintegral_video_common_alertview_cancel_bg_pressed = 0x7f0700a3;
    public static final int mintegral_video_common_alertview_confirm_bg = 0x7f0700a4;
    public static final int mintegral_video_common_alertview_confirm_bg_nor = 0x7f0700a5;
    public static final int mintegral_video_common_alertview_confirm_bg_pressed = 0x7f0700a6;
    public static final int mintegral_video_common_full_star = 0x7f0700a7;
    public static final int mintegral_video_common_full_while_star = 0x7f0700a8;
    public static final int mintegral_video_common_half_star = 0x7f0700a9;
    /**
     * Because these are constant variables, code can use them as case labels in a switch or as
     * annotation element values. Plain static fields that are not final, or that lack constant
     * initialisers, could not be used that way.
     */
    public static final int mtrl_snackbar_background = 0x7f0700aa;
    public static final int mtrl_tabs_default_indicator = 0x7f0700ab;
    public static final int navigation_empty_icon = 0x7f0700ac;
    public static final int notification_action_background = 0x7f0700ad;
    public static final int notification_bg = 0x7f0700ae;
    public static final int notification_bg_low = 0x7f0700af;
    public static final int notification_bg_low_normal = 0x7f0700b0;
    public static final int notification_bg_low_pressed = 0x7f0700b1;
    public static final int notification_bg_normal = 0x7f0700b2;
    public static final int notification_bg_normal_pressed = 0x7f0700b3;
    public static final int notification_icon_background = 0x7f0700b4;
    public static final int notification_template_icon_bg = 0x7f0700b5;
    public static final int notification_template_icon_low_bg = 0x7f0700b6;
    public static final int notification_tile_bg = 0x7f0700b7;
    public static final int notify_panel_notification_icon_bg = 0x7f0700b8;
    /**
     * The name carries no separator, unlike most of its neighbours. That does not matter to the
     * value, which keeps the one-step order: 0x7f0700b9 is 179 places after the first field, since
     * 0xb9 minus 0x06 is 0xb3.
     */
    public static final int progressbg = 0x7f0700b9;
    public static final int selector_capture_back = 0x7f0700ba;
    public static final int selector_main_button = 0x7f0700bb;
    public static final int si_ic_back = 0x7f0700bc;
    public static final int si_ic_default_pic_bg = 0x7f0700bd;
    public static final int si_ic_exit_lock_screen = 0x7f0700be;
    public static final int si_ic_net_error = 0x7f0700bf;
    public static final int si_ic_video_play = 0x7f0700c0;
    public static final int si_news_logo = 0x7f0700c1;
    /**
     * Digits and underscores are allowed inside Java identifiers after the first character, so
     * this name compiles as it stands. Its value, 0x7f0700c2, keeps to the same sequence as every
     * other field.
     */
    public static final int si_shape_rectangle_999999_2 = 0x7f0700c2;
    public static final int si_webview_progress_bar = 0x7f0700c3;
    public static final int tooltip_frame_dark = 0x7f0700c4;
    public static final int tooltip_frame_light = 0x7f0700c5;
    /**
     * The remaining 87 fields, from this one at 0x7f0700c6 through the last at 0x7f07011c, share
     * one name prefix; 0x11c minus 0xc6 plus one is 87. It is the largest group of fields in the
     * class.
     */
    public static final int tt_ad_cover_btn_begin_bg = 0x7f0700c6;
    public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f0700c7;
    public static final int tt_ad_download_progress_bar_horizontal = 0x7f0700c8;
    public static final int tt_ad_logo = 0x7f0700c9;
    public static final int tt_ad_logo_background = 0x7f0700ca;
    public static final int tt_ad_logo_reward_full = 0x7f0700cb;
    public static final int tt_ad_logo_small = 0x7f0700cc;
    public static final int tt_ad_skip_btn_bg = 0x7f0700cd;
    public static final int tt_back_video = 0x7f0700ce;
    public static final int tt_browser_download_selector = 0x7f0700cf;
    public static final int tt_browser_progress_style = 0x7f0700d0;
    public static final int tt_circle_solid_mian = 0x7f0700d1;
    public static final int tt_close_move_detail = 0x7f0700d2;
    public static final int tt_close_move_details_normal = 0x7f0700d3;
    public static final int tt_close_move_details_pressed = 0x7f0700d4;
    public static final int tt_custom_dialog_bg = 0x7f0700d5;
    public static final int tt_detail_video_btn_bg = 0x7f0700d6;
    /**
     * The spelling in this name is the identifier itself, and any code that reads the field has to
     * use it exactly as written here. Renaming the field would break those references at compile
     * time, unlike a change in value, which compiles but leaves copies already inlined elsewhere
     * out of date.
     */
    public static final int tt_dislike_bottom_seletor = 0x7f0700d7;
    public static final int tt_dislike_cancle_bg_selector = 0x7f0700d8;
    public static final int tt_dislike_icon = 0x7f0700d9;
    public static final int tt_dislike_middle_seletor = 0x7f0700da;
    public static final int tt_dislike_top_bg = 0x7f0700db;
    public static final int tt_dislike_top_seletor = 0x7f0700dc;
    public static final int tt_download_corner_bg = 0x7f0700dd;
    public static final int tt_enlarge_video = 0x7f0700de;
    public static final int tt_forward_video = 0x7f0700df;
    public static final int tt_install_bk = 0x7f0700e0;
    public static final int tt_install_btn_bk = 0x7f0700e1;
    public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f0700e2;
    public static final int tt_leftbackicon_selector = 0x7f0700e3;
    public static final int tt_leftbackicon_selector_for_dark = 0x7f0700e4;
    public static final int tt_lefterbackicon_titlebar = 0x7f0700e5;
    public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f0700e6;
    public static final int tt_lefterbackicon_titlebar_press = 0x7f0700e7;
    public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f0700e8;
    public static final int tt_mute = 0x7f0700e9;
    public static final int tt_mute_btn_bg = 0x7f0700ea;
    public static final int tt_new_pause_video = 0x7f0700eb;
    public static final int tt_new_pause_video_press = 0x7f0700ec;
    public static final int tt_new_play_video = 0x7f0700ed;
    public static final int tt_normalscreen_loading = 0x7f0700ee;
    public static final int tt_play_movebar_textpage = 0x7f0700ef;
    public static final int tt_refreshing_video_textpage = 0x7f0700f0;
    public static final int tt_refreshing_video_textpage_normal = 0x7f0700f1;
    public static final int tt_refreshing_video_textpage_pressed = 0x7f0700f2;
    public static final int tt_reward_countdown_bg = 0x7f0700f3;
    public static final int tt_reward_dislike_icon = 0x7f0700f4;
    public static final int tt_reward_full_new_bar_bg = 0x7f0700f5;
    public static final int tt_reward_full_new_bar_btn_bg = 0x7f0700f6;
    public static final int tt_reward_full_video_backup_btn_bg = 0x7f0700f7;
    public static final int tt_reward_video_download_btn_bg = 0x7f0700f8;
    public static final int tt_seek_progress = 0x7f0700f9;
    public static final int tt_seek_thumb = 0x7f0700fa;
    public static final int tt_seek_thumb_fullscreen = 0x7f0700fb;
    public static final int tt_seek_thumb_fullscreen_press = 0x7f0700fc;
    /**
     * Fields whose names differ only in a suffix, like the thumb variants around this one, each
     * hold their own value. Callers therefore cannot derive one from another by string handling
     * and must read each field by name.
     */
    public static final int tt_seek_thumb_fullscreen_selector = 0x7f0700fd;
    public static final int tt_seek_thumb_normal = 0x7f0700fe;
    public static final int tt_seek_thumb_press = 0x7f0700ff;
    public static final int tt_shadow_btn_back = 0x7f070100;
    public static final int tt_shadow_btn_back_withoutnight = 0x7f070101;
    public static final int tt_shadow_fullscreen_top = 0x7f070102;
    public static final int tt_shadow_lefterback_titlebar = 0x7f070103;
    public static final int tt_shadow_lefterback_titlebar_press = 0x7f070104;
    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f070105;
    public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f070106;
    public static final int tt_shrink_fullscreen = 0x7f070107;
    public static final int tt_shrink_video = 0x7f070108;
    public static final int tt_skip_text_bg = 0x7f070109;
    public static final int tt_splash_mute = 0x7f07010a;
    public static final int tt_splash_unmute = 0x7f07010b;
    public static final int tt_star_empty_bg = 0x7f07010c;
    public static final int tt_star_full_bg = 0x7f07010d;
    public static final int tt_stop_movebar_textpage = 0x7f07010e;
    public static final int tt_titlebar_close_drawable = 0x7f07010f;
    public static final int tt_titlebar_close_for_dark = 0x7f070110;
    public static final int tt_titlebar_close_press = 0x7f070111;
    public static final int tt_titlebar_close_press_for_dark = 0x7f070112;
    public static final int tt_titlebar_close_seletor = 0x7f070113;
    public static final int tt_titlebar_close_seletor_for_dark = 0x7f070114;
    public static final int tt_unmute = 0x7f070115;
    public static final int tt_video_black_desc_gradient = 0x7f070116;
    public static final int tt_video_close_drawable = 0x7f070117;
    public static final int tt_video_loading_progress_bar = 0x7f070118;
    public static final int tt_video_progress_drawable = 0x7f070119;
    public static final int tt_video_traffic_continue_play_bg = 0x7f07011a;
    public static final int tt_white_lefterbackicon_titlebar = 0x7f07011b;
    /**
     * The final and largest value, 0x7f07011c, is 2131165468 in decimal, well below
     * Integer.MAX_VALUE, so every value here is a positive int. The next value that no field holds
     * yet would be 0x7f07011d. A new field given a value already in use would break the rule that
     * each value belongs to exactly one name.
     */
    public static final int tt_white_lefterbackicon_titlebar_press = 0x7f07011c;
}
