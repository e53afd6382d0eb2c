package com.first.work.baseui;

public final class R {

    public static final class anim {
        public static final int left_in = 2131034139;
        public static final int left_out = 2131034140;
        public static final int reverse_anim = 2131034158;
        public static final int right_in = 2131034159;
        public static final int right_out = 2131034160;
        public static final int rotating = 2131034161;
        public static final int slide_bottom_in = 2131034162;
        public static final int slide_bottom_out = 2131034163;
    }

    public static final class attr {
        public static final int autoRefresh = 2130772489;
        public static final int civ_border_color = 2130772154;
        public static final int civ_border_overlay = 2130772155;
        public static final int civ_border_width = 2130772153;
        public static final int civ_fill_color = 2130772156;
        public static final int clear_func = 2130772490;
        public static final int click_remove_id = 2130772232;
        public static final int collapsed_height = 2130772216;
        public static final int columnpadding = 2130772494;
        public static final int drag_enabled = 2130772226;
        public static final int drag_handle_id = 2130772230;
        public static final int drag_scroll_start = 2130772217;
        public static final int drag_start_mode = 2130772229;
        public static final int drop_animation_duration = 2130772225;
        public static final int fling_handle_id = 2130772231;
        public static final int float_alpha = 2130772222;
        public static final int float_background_color = 2130772219;
        public static final int hasStickyHeaders = 2130772407;
        public static final int isAlignment = 2130772495;
        public static final int isDrawingListUnderStickyHeader = 2130772408;
        public static final int isHeightMatchParent = 2130772487;
        public static final int isWidthMatchParent = 2130772488;
        public static final int linepadding = 2130772493;
        public static final int max_drag_scroll_speed = 2130772218;
        public static final int maxlines = 2130772492;
        public static final int remove_animation_duration = 2130772224;
        public static final int remove_enabled = 2130772228;
        public static final int remove_mode = 2130772220;
        public static final int show_func = 2130772491;
        public static final int slide_shuffle_speed = 2130772223;
        public static final int sort_enabled = 2130772227;
        public static final int track_drag_sort = 2130772221;
        public static final int use_default_controller = 2130772233;
    }

    public static final class color {
        public static final int black = 2131492888;
        public static final int gray = 2131493011;
        public static final int light_blue = 2131493038;
        public static final int transparent = 2131493183;
        public static final int white = 2131493193;
    }

    public static final class drawable {
        public static final int cross = 2130837656;
        public static final int experience_has = 2130837942;
        public static final int experience_total = 2130837943;
        public static final int ic_launcher = 2130837980;
        public static final int linear_corner_bg = 2130838091;
        public static final int load_failed = 2130838100;
        public static final int load_succeed = 2130838101;
        public static final int loading = 2130838102;
        public static final int pull_icon_big = 2130838120;
        public static final int pullup_icon_big = 2130838121;
        public static final int refresh_failed = 2130838140;
        public static final int refresh_succeed = 2130838141;
        public static final int refreshing = 2130838142;
        public static final int room_rating_bar = 2130838146;
        public static final int room_rating_bar2 = 2130838147;
        public static final int send_message_btn_bg1 = 2130838155;
        public static final int send_message_btn_black_bg1 = 2130838156;
        public static final int share_icon_email = 2130838160;
        public static final int share_icon_location_off_2x = 2130838161;
        public static final int share_icon_location_on_2x = 2130838162;
        public static final int share_icon_message = 2130838163;
        public static final int share_icon_qq = 2130838164;
        public static final int share_icon_qzone = 2130838165;
        public static final int share_icon_sina = 2130838166;
        public static final int share_icon_tencent = 2130838167;
        public static final int share_icon_wechat = 2130838168;
        public static final int share_icon_wechatmoments = 2130838169;
        public static final int slid_default = 2130838171;
        public static final int slide_button = 2130838172;
        public static final int star1 = 2130838227;
        public static final int star2 = 2130838228;
        public static final int start11 = 2130838230;
        public static final int start22 = 2130838231;
        public static final int switch_background = 2130838232;
        public static final int user_register_wheel_bg = 2130838252;
        public static final int user_register_wheel_val = 2130838253;
        public static final int viewpage_point_focused = 2130838254;
        public static final int viewpage_point_unfocused = 2130838255;
        public static final int volume_gray = 2130838259;
        public static final int volume_green = 2130838260;
        public static final int xlistview_arrow = 2130838264;
        public static final int xrefreshview_arrow = 2130838265;
    }

    public static final class id {
        public static final int address_city = 2131559220;
        public static final int address_district = 2131559221;
        public static final int address_mine = 2131559222;
        public static final int address_province = 2131559219;
        public static final int btn_cancel = 2131559217;
        public static final int btn_complete = 2131559218;
        public static final int clickRemove = 2131558474;
        public static final int flingRemove = 2131558475;
        public static final int head_view = 2131559796;
        public static final int left_images = 2131559853;
        public static final int loading_icon = 2131559754;
        public static final int loadmore_view = 2131559752;
        public static final int loadstate_iv = 2131559756;
        public static final int loadstate_tv = 2131559755;
        public static final int message = 2131559226;
        public static final int np_day = 2131559289;
        public static final int np_month = 2131559288;
        public static final int np_year = 2131559287;
        public static final int onDown = 2131558476;
        public static final int onLongPress = 2131558477;
        public static final int onMove = 2131558478;
        public static final int pointgroup = 2131559228;
        public static final int pull_icon = 2131559797;
        public static final int pullup_icon = 2131559753;
        public static final int refreshing_icon = 2131559798;
        public static final int right_text = 2131559850;
        public static final int state_iv = 2131559800;
        public static final int state_tv = 2131559799;
        public static final int tv = 2131559803;
        public static final int tv_dialog_notic = 2131559283;
        public static final int tv_from_album = 2131559266;
        public static final int tv_from_camera = 2131559265;
        public static final int tv_show = 2131559264;
        public static final int viewFlipper = 2131559227;
        public static final int viewpager = 2131558715;
        public static final int view_sure = 2131559290;
        public static final int xlistview_footer_content = 2131559836;
        public static final int xlistview_footer_hint_textview = 2131559838;
        public static final int xlistview_footer_progressbar = 2131559837;
        public static final int xlistview_header_arrow = 2131559843;
        public static final int xlistview_header_content = 2131559839;
        public static final int xlistview_header_hint_textview = 2131559841;
        public static final int xlistview_header_progressbar = 2131559844;
        public static final int xlistview_header_text = 2131559840;
        public static final int xlistview_header_time = 2131559842;
        public static final int xrefreshview_footer_content = 2131559845;
        public static final int xrefreshview_footer_hint_textview = 2131559847;
        public static final int xrefreshview_footer_progressbar = 2131559846;
        public static final int xrefreshview_header_arrow = 2131559854;
        public static final int xrefreshview_header_content = 2131559848;
        public static final int xrefreshview_header_hint_textview = 2131559851;
        public static final int xrefreshview_header_progressbar = 2131559855;
        public static final int xrefreshview_header_text = 2131559849;
        public static final int xrefreshview_header_time = 2131559852;
    }

    public static final class layout {
        public static final int address_dialog = 2130968717;
        public static final int attend_toast = 2130968719;
        public static final int bestslidviewpage = 2130968720;
        public static final int dialog_choose_photoorigin = 2130968743;
        public static final int dialog_progress = 2130968749;
        public static final int dialog_set_birthday_numberpicker = 2130968751;
        public static final int lan_address_dialog = 2130968935;
        public static final int lan_dialog_set_birthday_numberpicker = 2130968936;
        public static final int load_more = 2130968953;
        public static final int refresh_head = 2130968974;
        public static final int register_auto_complete_item = 2130968976;
        public static final int slid_viewpager = 2130968983;
        public static final int xlistview_footer = 2130968994;
        public static final int xlistview_header = 2130968995;
        public static final int xrefreshview_footer = 2130968996;
        public static final int xrefreshview_header = 2130968997;
    }

    public static final class string {
        public static final int app_name = 2131165361;
        public static final int head = 2131165476;
        public static final int load_fail = 2131165489;
        public static final int load_succeed = 2131165491;
        public static final int loading = 2131165492;
        public static final int permission_name_calendar = 2131165218;
        public static final int permission_name_camera = 2131165219;
        public static final int permission_name_contacts = 2131165220;
        public static final int permission_name_location = 2131165221;
        public static final int permission_name_microphone = 2131165222;
        public static final int permission_name_phone = 2131165223;
        public static final int permission_name_sensors = 2131165224;
        public static final int permission_name_sms = 2131165225;
        public static final int permission_name_storage = 2131165226;
        public static final int pull_to_refresh = 2131165539;
        public static final int pullup_to_load = 2131165541;
        public static final int refresh_fail = 2131165547;
        public static final int refresh_succeed = 2131165548;
        public static final int refreshing = 2131165549;
        public static final int release_to_load = 2131165558;
        public static final int release_to_refresh = 2131165559;
        public static final int xrefreshview_footer_hint_normal = 2131165713;
        public static final int xrefreshview_footer_hint_ready = 2131165714;
        public static final int xrefreshview_header_hint_loading = 2131165715;
        public static final int xrefreshview_header_hint_normal = 2131165716;
        public static final int xrefreshview_header_hint_ready = 2131165717;
        public static final int xrefreshview_header_hint_refreshing = 2131165718;
        public static final int xrefreshview_header_last_time = 2131165719;
        public static final int xrefreshview_never_refresh = 2131165720;
        public static final int xrefreshview_refresh_days_ago = 2131165721;
        public static final int xrefreshview_refresh_hours_ago = 2131165722;
        public static final int xrefreshview_refresh_justnow = 2131165723;
        public static final int xrefreshview_refresh_minutes_ago = 2131165724;
    }

    public static final class style {
        public static final int AnimBottom = 2131361933;
        public static final int AppBaseTheme = 2131361804;
        public static final int AppTheme = 2131361848;
        public static final int animdialog = 2131362172;
        public static final int animdialogfull = 2131362173;
        public static final int dialog = 2131362182;
        public static final int dialogcandy = 2131362183;
        public static final int dialogfull = 2131362184;
        public static final int permission_PermissionActivity = 2131362189;
        public static final int roomRatingBar = 2131362191;
        public static final int roomRatingBar2 = 2131362192;
    }

    public static final class styleable {
        public static final int CircleImageView_civ_border_color = 5;
        public static final int CircleImageView_civ_border_overlay = 6;
        public static final int CircleImageView_civ_border_width = 4;
        public static final int CircleImageView_civ_fill_color = 7;
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int StickyListHeadersListView_android_cacheColorHint = 11;
        public static final int StickyListHeadersListView_android_choiceMode = 14;
        public static final int StickyListHeadersListView_android_clipToPadding = 7;
        public static final int StickyListHeadersListView_android_divider = 12;
        public static final int StickyListHeadersListView_android_dividerHeight = 13;
        public static final int StickyListHeadersListView_android_drawSelectorOnTop = 9;
        public static final int StickyListHeadersListView_android_fadingEdgeLength = 6;
        public static final int StickyListHeadersListView_android_fastScrollEnabled = 15;
        public static final int StickyListHeadersListView_android_listSelector = 8;
        public static final int StickyListHeadersListView_android_padding = 1;
        public static final int StickyListHeadersListView_android_paddingBottom = 5;
        public static final int StickyListHeadersListView_android_paddingLeft = 2;
        public static final int StickyListHeadersListView_android_paddingRight = 4;
        public static final int StickyListHeadersListView_android_paddingTop = 3;
        public static final int StickyListHeadersListView_android_requiresFadingEdge = 16;
        public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
        public static final int StickyListHeadersListView_android_scrollingCache = 10;
        public static final int StickyListHeadersListView_hasStickyHeaders = 17;
        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 18;
        public static final int XRefreshView_autoRefresh = 2;
        public static final int XRefreshView_isHeightMatchParent = 0;
        public static final int XRefreshView_isWidthMatchParent = 1;
        public static final int customedt_clear_func = 0;
        public static final int customedt_show_func = 1;
        public static final int customlines_columnpadding = 2;
        public static final int customlines_isAlignment = 3;
        public static final int customlines_linepadding = 1;
        public static final int customlines_maxlines = 0;
        public static final int[] CircleImageView = {2130772149, 2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157, 2130772158};
        public static final int[] DragSortListView = {2130772216, 2130772217, 2130772218, 2130772219, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224, 2130772225, 2130772226, 2130772227, 2130772228, 2130772229, 2130772230, 2130772231, 2130772232, 2130772233};
        public static final int[] StickyListHeadersListView = {android.R.attr.scrollbarStyle, android.R.attr.padding, android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom, android.R.attr.fadingEdgeLength, android.R.attr.clipToPadding, android.R.attr.listSelector, android.R.attr.drawSelectorOnTop, android.R.attr.scrollingCache, android.R.attr.cacheColorHint, android.R.attr.divider, android.R.attr.dividerHeight, android.R.attr.choiceMode, android.R.attr.fastScrollEnabled, android.R.attr.requiresFadingEdge, 2130772407, 2130772408};
        public static final int[] XRefreshView = {2130772487, 2130772488, 2130772489};
        public static final int[] customedt = {2130772490, 2130772491};
        public static final int[] customlines = {2130772492, 2130772493, 2130772494, 2130772495};
    }
}
