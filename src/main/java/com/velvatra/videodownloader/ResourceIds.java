/*
 * Holds the integer handles the program uses to name its packaged resources. They are grouped into
 * one static nested holder class per resource kind, so a call site picks a kind and then an entry,
 * as in ResourceIds.layout.bookmarks. Every holder except styleable carries only public static int
 * fields set by initializers. The styleable holder pairs an int array of attribute handles with
 * index fields that point into that array, and both line up with the scv_ entries of the attr
 * holder. Within each of the other holders the values rise in the same order as the field names,
 * and the ranges of different holders never overlap.
 */
package com.velvatra.videodownloader;

/**
 * Being final with only a private constructor, this class can be neither subclassed nor created,
 * and it has no fields of its own. Each nested holder is a separate class that the runtime
 * initializes on first use, so reading ResourceIds.drawable.ic_share sets up only the drawable
 * holder's fields and leaves the other holders untouched until something reads them.
 */
public final class ResourceIds {
    /**
     * Private so no code outside this class can create an instance; with no instance fields there
     * would be nothing for one to hold.
     */
    private ResourceIds() {
    }

    /**
     * Handles for array resources, five in all. The values are unevenly spaced, such as 2130903042
     * for all_filters and 2130903045 for audio_filters, then a jump to 2130903094. Code must
     * therefore read each named field and never compute one handle by adding an offset to another.
     */
    public static final class array {
        /**
         * Like every handle in this class, this field is static but not final, so it is not a
         * constant expression. It cannot be used as a switch case label, and an assignment
         * anywhere in the program would change what every later reader sees, since reads always
         * fetch the field's current value.
         */
        public static int all_filters = 2130903042;
        public static int audio_filters = 2130903045;
        public static int photo_filters = 2130903094;
        /**
         * Unlike the other four entries in this holder, this name carries no filters suffix. It is
         * still just a handle, 2130903114, and it is unrelated to the id or layout entries whose
         * names begin with video.
         */
        public static int video = 2130903114;
        public static int videourl_filters = 2130903117;

        /**
         * Each holder has a private constructor like this one, so holders are only ever reached
         * through their static fields.
         */
        private array() {
        }
    }

    /**
     * Attribute handles, twenty in all. The nineteen scv_ entries form an unbroken run from
     * 2130970134 to 2130970152 with a step of one, in name order. The styleable array further down
     * repeats exactly these values in the same order. Adding, removing or renumbering an scv_
     * entry here needs matching edits to that array and to its index fields, or a lookup by index
     * would land on the wrong attribute.
     */
    public static final class attr {
        /**
         * The name is used as it stands. At 2130969153 it lies well below the scv_ run and does
         * not appear in the styleable array, so nothing in the array-and-index pairing below
         * covers it.
         */
        public static int devider_color = 2130969153;
        /**
         * First of the scv_ run. Its value sits at position 0 of styleable.scv_CropImageView, and
         * the index field that points to it is the one declared there without an initializer.
         */
        public static int scv_animation_duration = 2130970134;
        public static int scv_animation_enabled = 2130970135;
        public static int scv_background_color = 2130970136;
        public static int scv_crop_enabled = 2130970137;
        public static int scv_crop_mode = 2130970138;
        public static int scv_frame_color = 2130970139;
        public static int scv_frame_stroke_weight = 2130970140;
        public static int scv_guide_color = 2130970141;
        public static int scv_guide_show_mode = 2130970142;
        /**
         * scv_guide_color, scv_guide_show_mode and this entry are neighbours at 2130970141,
         * 2130970142 and 2130970143. They show that the step of one holds through the middle of
         * the run as well as at its ends.
         */
        public static int scv_guide_stroke_weight = 2130970143;
        public static int scv_handle_color = 2130970144;
        public static int scv_handle_shadow_enabled = 2130970145;
        public static int scv_handle_show_mode = 2130970146;
        public static int scv_handle_size = 2130970147;
        public static int scv_img_src = 2130970148;
        public static int scv_initial_frame_scale = 2130970149;
        public static int scv_min_frame_size = 2130970150;
        public static int scv_overlay_color = 2130970151;
        /**
         * Last of the run: 2130970152 equals 2130970134 plus 18. That matches index 18 in the
         * styleable holder and the final element of its nineteen-element array.
         */
        public static int scv_touch_padding = 2130970152;

        private attr() {
        }
    }

    /**
     * Colour handles, twenty-nine in all. Each field holds a handle, not a colour: transparent is
     * 2131101932 rather than any colour value. It must be resolved through the resource lookup
     * before being used as a colour, and passing the raw handle where a colour int is expected
     * would treat those bits as a colour.
     */
    public static final class color {
        public static int black_transparent_70 = 2131099874;
        public static int bookmark_save_end = 2131099894;
        public static int bookmark_save_start = 2131099895;
        public static int close_menu_background = 2131099969;
        /**
         * colorPrimary33 and colorPrimaryvd differ only in their suffix but are separate handles,
         * 2131099979 and 2131099987. A slip between them still compiles and silently selects the
         * other colour.
         */
        public static int colorPrimary33 = 2131099979;
        public static int colorPrimaryvd = 2131099987;
        /**
         * darkColor comes before dark_green_62 because the upper-case C sorts ahead of the
         * underscore in character order. The handles follow the same order, 2131100015 then
         * 2131100019.
         */
        public static int darkColor = 2131100015;
        public static int dark_green_62 = 2131100019;
        public static int downloadBottomBgColor = 2131100129;
        public static int green = 2131100253;
        public static int green_v2 = 2131100257;
        public static int grey300 = 2131100263;
        public static int grey500 = 2131100267;
        public static int grey700 = 2131100270;
        public static int grey900 = 2131100274;
        public static int line_grey = 2131100333;
        public static int material_blue_a400 = 2131100783;
        public static int material_gray_200 = 2131100873;
        public static int material_gray_300 = 2131100874;
        public static int orangeDownloder = 2131101565;
        public static int orng1 = 2131101566;
        public static int progress_disable = 2131101599;
        public static int semi_transparent_45 = 2131101663;
        public static int semi_transparent_c = 2131101669;
        public static int startcolor = 2131101831;
        public static int tabs_background = 2131101879;
        public static int tertiaryColor = 2131101884;
        /**
         * Same name fragment as drawable.transparent_drawable, but a different holder and a
         * different number. A colour handle and a drawable handle are not interchangeable even
         * though both are plain ints.
         */
        public static int transparent = 2131101932;
        public static int video_dowwnloader_orange = 2131101946;

        private color() {
        }
    }

    /**
     * Dimension handles. Names sort as text, not as numbers, so spacing24 at 2131166441 comes
     * before spacing4 at 2131166442 and spacing8 at 2131166444. The number inside a name says
     * nothing about a handle's value or order. No handle here is a size in pixels or points:
     * padding_10 is 2131166371 and must be resolved to a dimension before use.
     */
    public static final class dimen {
        public static int padding_10 = 2131166371;
        public static int padding_20 = 2131166372;
        public static int padding_30 = 2131166373;
        /**
         * Some size_ names end in dp and others, such as size_36 and size_48, do not. The names
         * are kept as they stand; the handle value carries no unit either way.
         */
        public static int size_11dp = 2131166405;
        public static int size_30dp = 2131166410;
        public static int size_36 = 2131166412;
        public static int size_40dp = 2131166414;
        public static int size_48 = 2131166416;
        public static int size_50dp = 2131166420;
        public static int size_60dp = 2131166422;
        public static int size_70dp = 2131166424;
        /**
         * Distinct from text_small, which is 2131166456; this handle is 2131166427.
         */
        public static int small = 2131166427;
        public static int spacing10 = 2131166433;
        public static int spacing12 = 2131166434;
        public static int spacing18 = 2131166438;
        public static int spacing24 = 2131166441;
        public static int spacing4 = 2131166442;
        public static int spacing8 = 2131166444;
        public static int textSize_14sp = 2131166448;
        public static int text_big = 2131166449;
        public static int text_medium_12sp = 2131166453;
        public static int text_small = 2131166456;

        private dimen() {
        }
    }

    /**
     * Drawable handles, the second longest list here. Some run back to back, such as
     * download_progress_disable, download_progress_enable, download_type_bg and
     * download_type_bsheet_bg at 2131231551 through 2131231554. Others jump widely, from
     * ic_edit_black at 2131232024 to ic_find_in_page at 2131232175. The gap between two names is
     * therefore never a fixed amount.
     */
    public static final class drawable {
        public static int add_tab_dotted_background = 2131230952;
        public static int background_whatsapp = 2131230994;
        public static int baidu = 2131231001;
        public static int baseline_link_black_24dp = 2131231003;
        public static int bg_video_script = 2131231218;
        public static int bg_video_script_selected = 2131231219;
        public static int bing = 2131231221;
        public static int blue_round_corner = 2131231232;
        public static int bottom_sheet_bkgnd_shadow_vd = 2131231247;
        public static int btm_sheet_bkgnd_shadow = 2131231257;
        /**
         * The id holder has a field with this same name at 2131362475, while this one is
         * 2131231389. Reaching for the wrong holder compiles without complaint but yields a handle
         * of the wrong kind.
         */
        public static int check_sign = 2131231389;
        public static int checkbox_downloader = 2131231391;
        public static int checkbox_for_download_item = 2131231392;
        public static int checkbox_green = 2131231393;
        public static int checkbox_selector_downloader = 2131231396;
        public static int checkboxselected_downloader = 2131231398;
        public static int checkboxselected_item = 2131231399;
        public static int close_gray = 2131231424;
        public static int close_menu_round_bg = 2131231426;
        public static int coc_coc = 2131231432;
        public static int create_bookmark_folder = 2131231471;
        public static int dailymotion_img = 2131231493;
        public static int darkgreen_background_circle_video_downlaoder = 2131231497;
        public static int dirction_ic = 2131231515;
        public static int doc_round_top_white_without_shadow = 2131231525;
        public static int dot = 2131231545;
        public static int download_item_dragged_background = 2131231550;
        /**
         * The disabled and enabled progress handles are adjacent values. Showing one state or the
         * other means passing a different handle, not changing this one.
         */
        public static int download_progress_disable = 2131231551;
        public static int download_progress_enable = 2131231552;
        public static int download_type_bg = 2131231553;
        public static int download_type_bsheet_bg = 2131231554;
        public static int drow_circle = 2131231561;
        public static int duckduckgo = 2131231562;
        public static int empty_song_zrp = 2131231581;
        public static int engine_bg = 2131231582;
        public static int engine_bg_no_selected = 2131231583;
        public static int facebook_watch = 2131231675;
        public static int fb_cir = 2131231683;
        public static int fbwatch_img = 2131231684;
        public static int find_in_page_bkgnd = 2131231732;
        public static int find_in_page_search_bkgnd = 2131231733;
        public static int find_inpage_btns_bkngnd = 2131231734;
        public static int finger = 2131231735;
        public static int folder_premission_image = 2131231752;
        public static int found_videos_window_bg = 2131231757;
        public static int game_vd = 2131231767;
        public static int go_arrow = 2131231772;
        public static int google = 2131231773;
        public static int greydivider = 2131231788;
        public static int history_search_bar = 2131231807;
        public static int history_search_bar_new = 2131231808;
        public static int ic_500px = 2131231817;
        public static int ic_9gang = 2131231818;
        public static int ic_action_search = 2131231822;
        public static int ic_add_bookmark = 2131231825;
        public static int ic_add_folder_bookmark = 2131231829;
        public static int ic_arrow_forward_black = 2131231841;
        public static int ic_audiio = 2131231844;
        public static int ic_audio_d_type = 2131231847;
        public static int ic_baseline_clear_24 = 2131231853;
        public static int ic_bensound = 2131231855;
        public static int ic_bookmark = 2131231856;
        public static int ic_bookmark_24dp = 2131231857;
        public static int ic_bookmark_current = 2131231858;
        public static int ic_cancel_button = 2131231887;
        public static int ic_close_downloading_bottom = 2131231933;
        public static int ic_close_tabs = 2131231936;
        public static int ic_cross_vd_btmsheet = 2131231981;
        public static int ic_delete_grey_24dp = 2131231991;
        public static int ic_done_button_vd = 2131232006;
        public static int ic_dot_bullet = 2131232009;
        public static int ic_download_white_24dp = 2131232014;
        public static int ic_downloader_settings = 2131232016;
        public static int ic_downloading = 2131232018;
        public static int ic_downloads = 2131232019;
        public static int ic_edit_black = 2131232024;
        public static int ic_find_in_page = 2131232175;
        public static int ic_flickr = 2131232184;
        public static int ic_folder_24dp = 2131232187;
        public static int ic_folder_bookmark = 2131232188;
        public static int ic_foter = 2131232204;
        public static int ic_img_add_item = 2131232285;
        public static int ic_jamendo = 2131232290;
        public static int ic_more_options = 2131232320;
        public static int ic_more_vert_black_24dp = 2131232324;
        public static int ic_new_player_ipause = 2131232474;
        public static int ic_page_home = 2131232520;
        public static int ic_page_left = 2131232521;
        public static int ic_page_right = 2131232522;
        /**
         * ic_page_right at 2131232522 and this disabled form at 2131232523 are separate drawables.
         * Code that switches a button between states has to choose between the two handles.
         */
        public static int ic_page_right_disabled = 2131232523;
        public static int ic_pexels = 2131232537;
        public static int ic_photo_library_white_24dp = 2131232539;
        public static int ic_photos_d_type = 2131232542;
        public static int ic_pinterest = 2131232545;
        public static int ic_pixb_music = 2131232546;
        public static int ic_print_view = 2131232580;
        public static int ic_redit = 2131232601;
        public static int ic_reel_d_type = 2131232602;
        public static int ic_reels = 2131232603;
        public static int ic_refresh = 2131232604;
        public static int ic_screenshot_du = 2131232623;
        public static int ic_search_24dp = 2131232626;
        public static int ic_setting_icon_clear_browser_history = 2131232635;
        public static int ic_setting_icon_clear_cache = 2131232636;
        public static int ic_setting_icon_clear_cookies = 2131232637;
        public static int ic_share = 2131232643;
        public static int ic_share_grey_24dp = 2131232649;
        public static int ic_soundcloud = 2131232786;
        public static int ic_status_images_vd = 2131232788;
        public static int ic_unsplash = 2131232812;
        public static int ic_vd_facebook_1 = 2131232814;
        public static int ic_vd_twitter = 2131232815;
        public static int ic_video_d_type = 2131232818;
        public static int ic_view_tabs = 2131232825;
        public static int ic_web_links = 2131232838;
        public static int icon_background = 2131232848;
        public static int iconfinder_dailymotion = 2131232858;
        public static int iconfinder_vimeo = 2131232859;
        public static int img_exit_dialog = 2131232880;
        public static int insta_cir = 2131232900;
        public static int insta_reel = 2131232901;
        public static int instagram_png = 2131232902;
        public static int loading_page_progress_background = 2131232921;
        public static int loading_page_progress_status = 2131232922;
        public static int more_apps = 2131232973;
        public static int mute = 2131233055;
        public static int my_button_vd = 2131233058;
        public static int no_of_window_bg = 2131233076;
        public static int oval_dark_green = 2131233158;
        public static int oval_stroke_dark_green = 2131233163;
        public static int oval_stroke_whiite = 2131233164;
        public static int oval_white_premium = 2131233165;
        public static int pre_pack_continue_button = 2131233195;
        public static int rectangle_bg = 2131233305;
        public static int rectangle_border_green_solid_corner = 2131233312;
        public static int rectangle_border_grey_stroke_corner = 2131233314;
        public static int rectangle_border_orange_stroke_corner_23dp = 2131233315;
        public static int reels_background = 2131233337;
        public static int reels_placeholder = 2131233338;
        public static int round_black_transparent_50_stroke_white = 2131233378;
        public static int round_btn_white_bg_twitter = 2131233382;
        public static int round_close_24 = 2131233384;
        public static int round_corner_dialog_bg = 2131233387;
        public static int round_corner_download_bg = 2131233388;
        public static int round_corner_white = 2131233390;
        public static int round_dark_green = 2131233392;
        public static int round_rect_dark_green_16dp = 2131233400;
        public static int round_rect_details_green = 2131233404;
        public static int round_top_primary_opaque = 2131233423;
        public static int round_top_white_shadow = 2131233424;
        public static int rounded_edge_close_more = 2131233431;
        public static int secondary_button_white_rectangele = 2131233453;
        public static int set_text_border = 2131233474;
        public static int set_text_border_2 = 2131233475;
        /**
         * Not the same entry as color.transparent: this is 2131233611 in the drawable range, that
         * one is 2131101932 in the colour range.
         */
        public static int transparent_drawable = 2131233611;
        public static int trash_icon_light = 2131233615;
        public static int twitter_cir = 2131233723;
        public static int use_this_folder = 2131233744;
        public static int vd_bg_bottom_layout_white = 2131233746;
        public static int vd_features_background = 2131233747;
        public static int vd_status_close_btm_sheet = 2131233748;
        public static int vector_cone = 2131233749;
        public static int videos_found_bar_bg = 2131233758;
        public static int whatsapp_cir = 2131233773;
        public static int white_round_top = 2131233781;
        public static int yahoo = 2131233790;
        public static int yandex = 2131233791;
        public static int ytube_icon = 2131233792;

        private drawable() {
        }
    }

    /**
     * View identifier handles, the longest holder here. Many names also exist in other holders
     * with different values, including bookmarks, close, confirm, screenshot, check_sign and
     * step_1 through step_6. Because every handle is a plain int, the compiler cannot tell an id
     * handle from a string or drawable handle, so the holder named in the reference is the only
     * thing selecting the kind.
     */
    public static final class id {
        /**
         * Name kept as it stands. At 2131361809 it is the lowest value in this holder, consistent
         * with its place at the top of the name order.
         */
        public static int abc = 2131361809;
        public static int action_home = 2131361880;
        public static int action_more_options = 2131361890;
        public static int action_page_left = 2131361892;
        public static int action_page_right = 2131361893;
        public static int action_search = 2131361897;
        public static int action_view_tabs = 2131361905;
        public static int adViewContainer = 2131361914;
        /**
         * The ad_ entries here are ordinary view handles like the rest. Their order, from
         * ad_app_icon_vd at 2131361920 to ad_status_saver at 2131361950, follows the names.
         */
        public static int ad_app_icon_vd = 2131361920;
        public static int ad_body = 2131361923;
        public static int ad_call_to_action_vd = 2131361926;
        public static int ad_container_homescreen = 2131361928;
        public static int ad_headline_vd = 2131361932;
        public static int ad_media_vd = 2131361943;
        public static int ad_status_saver = 2131361950;
        /**
         * The addBookmark entries run with a step of one from 2131361959 to 2131361969, matching
         * the order of their names.
         */
        public static int addBookmarkFolderIcon = 2131361959;
        public static int addBookmarkFolderName = 2131361960;
        public static int addBookmarkFoldersList = 2131361961;
        public static int addBookmarkNewFolder = 2131361962;
        public static int addBookmarkRenameTitle = 2131361963;
        public static int addBookmarkSave = 2131361964;
        public static int addBookmarkTitle = 2131361965;
        public static int addBookmarkTitleLabel = 2131361966;
        public static int addBookmarkURL = 2131361967;
        public static int addBookmarkURLLabel = 2131361968;
        public static int addBookmarksDestFolderLabel = 2131361969;
        public static int add_item = 2131361974;
        public static int adlottie = 2131361984;
        public static int apna_ad = 2131362007;
        public static int app_detail = 2131362011;
        public static int app_icon_card = 2131362015;
        public static int app_name = 2131362017;
        public static int appbar = 2131362021;
        public static int audio_type = 2131362037;
        public static int banner_ad_holder = 2131362076;
        public static int banner_bg = 2131362078;
        public static int banner_image = 2131362079;
        public static int bookmarkIcon = 2131362113;
        public static int bookmarkMenu = 2131362114;
        public static int bookmarkTitle = 2131362115;
        public static int bookmarks = 2131362118;
        public static int bookmarksPaste = 2131362119;
        public static int bottom_title = 2131362162;
        public static int browserSiteIcon = 2131362186;
        public static int bs_cancel = 2131362192;
        public static int btn_back = 2131362294;
        public static int button = 2131362340;
        public static int byfileSize = 2131362353;
        public static int cancel = 2131362374;
        public static int cancelButtonVD = 2131362376;
        public static int cardScript = 2131362401;
        public static int card_media_vd = 2131362408;
        public static int card_view = 2131362415;
        public static int checkBox = 2131362471;
        /**
         * Shares its name with drawable.check_sign, which is 2131231389; this view handle is
         * 2131362475.
         */
        public static int check_sign = 2131362475;
        public static int circle = 2131362489;
        public static int circle_square = 2131362492;
        public static int click_search = 2131362513;
        public static int close = 2131362517;
        public static int close_btm_layout_delete_duration = 2131362522;
        public static int close_btm_layout_restore = 2131362524;
        public static int close_find_in_page = 2131362530;
        public static int close_search = 2131362535;
        public static int confirm = 2131362564;
        public static int confirmBtnVD = 2131362566;
        public static int content = 2131362585;
        public static int continue_to_browser = 2131362597;
        public static int coverPage = 2131362632;
        public static int cp_ad_layout_background = 2131362634;
        public static int cross_btmsheet = 2131362650;
        public static int custom = 2131362656;
        public static int deleteDownloadItem = 2131362685;
        public static int description = 2131362705;
        /**
         * Name kept as it stands. It sorts before download because the letter after downloa is i
         * here, which precedes d, and its value 2131362793 is one below download's 2131362794.
         */
        public static int downloaImage = 2131362793;
        public static int download = 2131362794;
        public static int downloadButton = 2131362795;
        public static int downloadCompletedExt = 2131362796;
        public static int downloadCompletedName = 2131362797;
        public static int downloadCompletedSize = 2131362798;
        public static int downloadProgressBar = 2131362799;
        public static int downloadProgressText = 2131362800;
        public static int downloadVideoExt = 2131362801;
        public static int downloadVideoName = 2131362802;
        public static int download_btn = 2131362804;
        public static int download_view_pager = 2131362806;
        public static int downloads_container = 2131362810;
        public static int downloads_container_layout = 2131362811;
        public static int downloads_tab = 2131362813;
        public static int drawer_layout = 2131362825;
        public static int dropdown = 2131362832;
        public static int edSearchEngine = 2131362847;
        public static int edit_text_address_bar = 2131362859;
        public static int extra_features = 2131362973;
        public static int extra_weblinks = 2131362974;
        public static int favicon = 2131362989;
        public static int fileName = 2131363145;
        public static int find_in_page = 2131363212;
        public static int find_inthe_page_text = 2131363213;
        public static int findingVideoInProgress = 2131363214;
        public static int fit_image = 2131363226;
        public static int fl_main = 2131363231;
        public static int foundVideosClose = 2131363315;
        public static int foundVideosDelete = 2131363316;
        /**
         * The foundVideos entries run consecutively from 2131363315 to 2131363319 in name order.
         */
        public static int foundVideosFooter = 2131363317;
        public static int foundVideosQueue = 2131363318;
        public static int foundVideosWindow = 2131363319;
        public static int fragment_banner_ad_holder = 2131363321;
        public static int free = 2131363331;
        public static int gamelottie = 2131363347;
        public static int got_it = 2131363359;
        public static int hide_downloading_bottom = 2131363391;
        public static int hide_more_options = 2131363393;
        public static int hide_searchbar = 2131363394;
        public static int historySearchBar = 2131363400;
        public static int historyTitle = 2131363401;
        public static int historyViewAll = 2131363402;
        public static int history_container = 2131363403;
        public static int history_icon = 2131363404;
        public static int history_nav = 2131363405;
        public static int history_strip = 2131363406;
        public static int history_text_holder = 2131363407;
        public static int history_view_all_holder = 2131363408;
        public static int history_zrp = 2131363409;
        public static int homeSites = 2131363414;
        public static int home_ad_holder = 2131363415;
        public static int icon = 2131363434;
        public static int icon_frame = 2131363443;
        public static int idvideoscript = 2131363449;
        /**
         * imageThumbnail at 2131363471 and image_thumbnail at 2131363480 differ only in case and
         * an underscore, yet name two separate views. Code must use whichever one the matching
         * view actually carries.
         */
        public static int imageThumbnail = 2131363471;
        public static int imageView = 2131363472;
        public static int image_gray = 2131363477;
        public static int image_thumbnail = 2131363480;
        public static int imgIcon = 2131363491;
        public static int img_back = 2131363497;
        public static int img_back_history = 2131363498;
        public static int img_back_settings = 2131363499;
        public static int img_bookmark_address_bar = 2131363501;
        public static int img_clear_address_text = 2131363504;
        public static int img_close = 2131363505;
        public static int img_downloading = 2131363514;
        public static int img_downloads = 2131363515;
        public static int img_exit = 2131363517;
        public static int img_page_right = 2131363530;
        public static int img_refresh = 2131363542;
        public static int img_show_history = 2131363554;
        public static int img_tab = 2131363555;
        public static int img_video_downloader_setting = 2131363561;
        public static int img_zrp = 2131363565;
        public static int inbox_animation = 2131363569;
        public static int include_download_type = 2131363570;
        public static int insta_cancel = 2131363586;
        public static int item_clear_history = 2131363607;
        /**
         * A field named layout inside this holder. ResourceIds.id.layout is this int, while
         * ResourceIds.layout is the separate nested holder; the full qualifier decides which one
         * is meant.
         */
        public static int layout = 2131363683;
        public static int linear_layout = 2131363725;
        public static int link_data = 2131363726;
        public static int ll_bottom = 2131363761;
        public static int ll_bottom_view = 2131363764;
        public static int ll_details = 2131363773;
        public static int ll_download_bottom = 2131363776;
        public static int ll_option_add_bookmark = 2131363805;
        public static int ll_option_bookmarks = 2131363806;
        public static int ll_option_downloads = 2131363807;
        public static int ll_options = 2131363808;
        public static int loader = 2131363824;
        public static int loader_button = 2131363825;
        public static int loader_icon = 2131363826;
        public static int loader_splash = 2131363828;
        public static int loadingPageProgress = 2131363829;
        public static int log_in_to_download_button = 2131363843;
        public static int m_feed_back = 2131363858;
        public static int m_go_to_permission = 2131363859;
        public static int main = 2131363863;
        public static int mainHolder = 2131363864;
        public static int main_layout = 2131363870;
        /**
         * Likewise ResourceIds.id.menu is this int handle, distinct from the menu holder further
         * down.
         */
        public static int menu = 2131363951;
        public static int menu_history_nav = 2131363956;
        public static int message = 2131363965;
        public static int message_1 = 2131363966;
        public static int message_2 = 2131363967;
        public static int moveButton = 2131363997;
        public static int multiple_tabs = 2131364090;
        public static int name = 2131364098;
        public static int native_ad_attribution = 2131364103;
        public static int native_ad_choices = 2131364106;
        public static int native_ad_downloader = 2131364110;
        public static int native_ad_downloader2 = 2131364111;
        public static int native_ad_downloader3 = 2131364112;
        public static int native_ad_history = 2131364118;
        public static int native_ad_insta_img_btmsheet = 2131364120;
        public static int native_ad_insta_video_btmsheet = 2131364121;
        public static int native_ad_insta_video_btmsheet_loader = 2131364122;
        public static int native_ad_status_saver_btm = 2131364129;
        public static int native_ad_widget = 2131364134;
        public static int native_container = 2131364135;
        public static int next = 2131364159;
        public static int no_of_tabs = 2131364175;
        public static int not_show = 2131364183;
        public static int open_browser = 2131364225;
        public static int open_play_store = 2131364230;
        public static int original = 2131364272;
        public static int parent_layout = 2131364289;
        public static int percentage = 2131364325;
        public static int photo_recyclerView = 2131364331;
        public static int photo_txt = 2131364336;
        public static int photo_type = 2131364337;
        public static int play = 2131364360;
        public static int playPause = 2131364361;
        public static int play_icon = 2131364363;
        public static int positive_button = 2131364378;
        public static int premiumicon_vd = 2131364389;
        public static int previous = 2131364398;
        public static int print = 2131364404;
        public static int private_text = 2131364409;
        public static int put_in_search_box = 2131364446;
        public static int quality = 2131364447;
        public static int quality_recyclerView = 2131364448;
        public static int quality_view = 2131364449;
        /**
         * The four ratio_ entries are consecutive, 2131364476 to 2131364479, in text order of
         * their names rather than by the size of the ratio.
         */
        public static int ratio_16_9 = 2131364476;
        public static int ratio_3_4 = 2131364477;
        public static int ratio_4_3 = 2131364478;
        public static int ratio_9_16 = 2131364479;
        public static int recentHeader = 2131364489;
        public static int recentHistory = 2131364490;
        public static int recentViewAll = 2131364491;
        public static int recyclerView = 2131364498;
        public static int reels = 2131364507;
        public static int reels_icon = 2131364508;
        public static int reels_type = 2131364509;
        public static int rename = 2131364515;
        public static int renameDownloadVideo = 2131364516;
        public static int rl_address_bar = 2131364581;
        public static int rl_bottom = 2131364584;
        public static int rl_more_options = 2131364601;
        public static int rl_new_tab = 2131364602;
        public static int rl_search = 2131364604;
        public static int rl_toolbar = 2131364608;
        public static int rl_toolbar_windows = 2131364609;
        public static int rvRecent = 2131364627;
        public static int rv_downloads = 2131364632;
        public static int rv_history = 2131364634;
        public static int rv_history_view_all = 2131364635;
        public static int rv_quick_jumps = 2131364641;
        public static int rv_windows = 2131364644;
        /**
         * screen_shot at 2131364666 and screenshot at 2131364668 are different views. Leaving out
         * or adding the underscore selects the other handle without a compile error.
         */
        public static int screen_shot = 2131364666;
        public static int screenshot = 2131364668;
        public static int screenshot_crop_view = 2131364669;
        public static int scriptP = 2131364670;
        public static int scriptSize = 2131364671;
        /**
         * scrollView and scrollview differ only in the case of one letter and are distinct
         * handles, 2131364677 and 2131364680. Java names are case-sensitive, so a wrong case
         * silently picks the other view instead of failing to compile.
         */
        public static int scrollView = 2131364677;
        public static int scrollview = 2131364680;
        public static int searchBarContainer = 2131364682;
        public static int searchCancel = 2131364684;
        public static int searchEngine = 2131364685;
        public static int search_engine_rv = 2131364697;
        public static int search_inpage = 2131364700;
        public static int search_text = 2131364706;
        public static int show_always = 2131364792;
        public static int show_on_touch = 2131364793;
        public static int single_view = 2131364819;
        public static int single_view_image = 2131364820;
        public static int size = 2131364822;
        public static int splash_bkgnd_color = 2131364890;
        public static int square = 2131364908;
        /**
         * step_1 to step_6 here run from 2131364944 to 2131364949. The string holder has fields of
         * the same names at 2132019774 to 2132019779. Mixing them still compiles, since both are
         * ints, but yields a handle of the wrong kind.
         */
        public static int step_1 = 2131364944;
        public static int step_2 = 2131364945;
        public static int step_3 = 2131364946;
        public static int step_4 = 2131364947;
        public static int step_5 = 2131364948;
        public static int step_6 = 2131364949;
        public static int strip = 2131364965;
        public static int suggest = 2131364980;
        public static int suggest_search = 2131364981;
        public static int suggestions_rv = 2131364982;
        public static int tab_icon_holder = 2131364999;
        public static int tabs = 2131365005;
        public static int tabs_text = 2131365007;
        public static int text_set_cancel = 2131365073;
        public static int text_splash = 2131365077;
        public static int tg_photo = 2131365088;
        public static int tg_saved_status = 2131365089;
        public static int tg_status_count = 2131365090;
        public static int tg_video = 2131365091;
        public static int thumbnail = 2131365099;
        public static int title = 2131365111;
        public static int toolbar = 2131365140;
        public static int top_text = 2131365170;
        public static int tvCopyURL = 2131365232;
        public static int tvDelete = 2131365238;
        public static int tvName = 2131365279;
        public static int tvRecent = 2131365292;
        public static int tvRecommended = 2131365293;
        public static int tvReels = 2131365295;
        public static int tvShare = 2131365302;
        public static int tvTitle = 2131365322;
        public static int tv_download_badge = 2131365369;
        public static int tv_exit = 2131365372;
        public static int tv_exit_msg = 2131365373;
        public static int tv_found_videos_count = 2131365383;
        public static int tv_loading = 2131365403;
        public static int tv_status_count = 2131365455;
        public static int tv_videos_downloading_count = 2131365475;
        public static int tv_videos_downloading_count_2 = 2131365476;
        public static int tv_wait = 2131365479;
        /**
         * The videoFound entries form an unbroken run from 2131365537 to 2131365547, eleven values
         * in name order.
         */
        public static int videoFoundCheck = 2131365537;
        public static int videoFoundDelete = 2131365538;
        public static int videoFoundDetailsBtn = 2131365539;
        public static int videoFoundDetailsText = 2131365540;
        public static int videoFoundDownload = 2131365541;
        public static int videoFoundExpand = 2131365542;
        public static int videoFoundExt = 2131365543;
        public static int videoFoundExtractDetailsProgress = 2131365544;
        public static int videoFoundName = 2131365545;
        public static int videoFoundRename = 2131365546;
        public static int videoFoundSize = 2131365547;
        public static int videoList = 2131365548;
        public static int videoSiteIcon = 2131365549;
        public static int videoSiteTitle = 2131365550;
        public static int videoThumbNail = 2131365551;
        public static int video_home_page = 2131365555;
        public static int video_icon = 2131365556;
        public static int video_recyclerView = 2131365565;
        public static int video_tab_frames = 2131365567;
        public static int video_txt = 2131365569;
        public static int video_type = 2131365570;
        public static int videofileName = 2131365571;
        public static int videometadataholder = 2131365572;
        public static int videosFoundHUD = 2131365573;
        public static int videosFoundText = 2131365574;
        public static int view3 = 2131365579;
        public static int view4 = 2131365580;
        public static int view_drag = 2131365591;
        /**
         * The six vimeo_fab entries are consecutive, 2131365610 through 2131365615.
         */
        public static int vimeo_fab_btn = 2131365610;
        public static int vimeo_fab_close = 2131365611;
        public static int vimeo_fab_close_wrapper = 2131365612;
        public static int vimeo_fab_group = 2131365613;
        public static int vimeo_fab_icon = 2131365614;
        public static int vimeo_fab_spinner = 2131365615;
        public static int visitedPageDelete = 2131365620;
        public static int visitedPageTitle = 2131365621;
        public static int visitedPageUrl = 2131365622;
        public static int wa_photos = 2131365630;
        public static int wa_saved_status = 2131365631;
        public static int wa_videos = 2131365632;
        public static int watchNow = 2131365635;
        public static int webBox = 2131365639;
        public static int web_view = 2131365644;
        public static int weblinks = 2131365645;
        public static int wheel_splash = 2131365650;
        public static int windowTitle = 2131365663;
        public static int without_banner_view = 2131365667;

        private id() {
        }
    }

    /**
     * Layout handles. Neighbouring names can differ by a single letter: bookmark is 2131558510 and
     * bookmarks is 2131558511. The id holder's bookmarks at 2131362118 and the string holder's
     * bookmarks at 2132017465 are unrelated to either.
     */
    public static final class layout {
        public static int activity_browser_deep_link = 2131558432;
        public static int activity_screenshot = 2131558469;
        public static int add_bookmark_dialog = 2131558494;
        public static int add_bookmark_folders_list_item = 2131558495;
        public static int add_item_view_holder = 2131558497;
        public static int all_windows_popup_item = 2131558499;
        public static int allow_folder_bottom_sheet = 2131558500;
        public static int bookmark = 2131558510;
        public static int bookmarks = 2131558511;
        public static int bottom_sheet_found_videos_window = 2131558516;
        public static int bs_parser = 2131558534;
        public static int bs_prefetch = 2131558535;
        public static int btm_sheet_vd = 2131558542;
        public static int dialog_open_instagram = 2131558626;
        public static int download_type_home_view = 2131558653;
        public static int downloader_container_layout = 2131558654;
        public static int downloader_setting_activity = 2131558655;
        /**
         * downloads_completed_item, downloads_in_progress_item and downloads_progress are
         * consecutive handles, 2131558656 to 2131558658, following downloader_container_layout and
         * downloader_setting_activity at 2131558654 and 2131558655.
         */
        public static int downloads_completed_item = 2131558656;
        public static int downloads_in_progress_item = 2131558657;
        public static int downloads_progress = 2131558658;
        public static int exit_dialog = 2131558669;
        public static int fragment_downloads = 2131558719;
        public static int fragment_native_ad = 2131558735;
        public static int fragment_progress = 2131558741;
        public static int history_item = 2131558768;
        public static int history_view_all_fragment = 2131558769;
        public static int home_ad_layout = 2131558771;
        public static int home_fragment_container = 2131558774;
        public static int how_to_download_for_button = 2131558782;
        public static int image_download_parser = 2131558785;
        public static int item_download_type_source = 2131558800;
        public static int layout_browser = 2131558845;
        public static int layout_download_type_bottom_sheet = 2131558867;
        public static int layout_downloads_view_all = 2131558868;
        public static int layout_tabs = 2131558892;
        public static int layout_video_downloader_home_screen = 2131558893;
        public static int login_bottom_sheet_view = 2131558898;
        public static int menu_bottom_layout = 2131558938;
        public static int preference_widget = 2131559062;
        public static int preferences_category = 2131559068;
        public static int recent_video_item = 2131559100;
        public static int reels_help_screen = 2131559101;
        public static int script_type_helper = 2131559111;
        public static int search_enegine_dialog = 2131559117;
        public static int search_engine_item = 2131559118;
        public static int search_suggestion_list_item_for_recyclerview = 2131559120;
        public static int set_text_dialog = 2131559127;
        public static int status_saver_bottom_sheet_video_downloader = 2131559145;
        public static int status_saver_btm_sheet_native_ad_vd = 2131559147;
        public static int twitter_btmsheet = 2131559180;
        public static int video_site_grid_item = 2131559187;
        public static int video_site_item_for_browser = 2131559188;
        public static int videos_found_item = 2131559190;
        public static int view_model_item_api = 2131559208;

        private layout() {
        }
    }

    /**
     * A holder with one entry. Its value 2131689474 lies above every layout handle and below every
     * raw handle.
     */
    public static final class menu {
        public static int menu_clear_history = 2131689474;

        private menu() {
        }
    }

    /**
     * Three raw resource handles, 2131951617, 2131951619 and 2131951634, read like any other
     * handle through their field names.
     */
    public static final class raw {
        public static int ad_box = 2131951617;
        public static int ad_loader_animation = 2131951619;
        public static int gaminglottie = 2131951634;

        private raw() {
        }
    }

    /**
     * String handles. The field name is only a key: the text it refers to is not in this class and
     * has to be fetched through the handle. A name therefore says nothing certain about the
     * wording the user will see.
     */
    public static final class string {
        public static int add_bookmark = 2132017284;
        public static int add_bookmark_dest_folder_label = 2132017285;
        public static int add_bookmark_new_folder = 2132017286;
        public static int add_bookmark_save = 2132017287;
        public static int add_bookmark_title_label = 2132017288;
        public static int add_bookmark_url_label = 2132017289;
        public static int add_new_tabs = 2132017302;
        public static int all_clear_history = 2132017331;
        public static int bookmarks = 2132017465;
        public static int bookmarks_root_folder = 2132017466;
        public static int browser = 2132017478;
        public static int cache_cleared = 2132017488;
        public static int clear_browser_history_key = 2132017624;
        public static int clear_cache_key = 2132017625;
        public static int clear_cookies_key = 2132017626;
        public static int clear_history = 2132017627;
        public static int clear_history_confirmation = 2132017628;
        public static int clear_your_cookies = 2132017631;
        public static int click_to_3_dots = 2132017636;
        public static int close = 2132017639;
        public static int confirm = 2132017675;
        public static int continue_to_browser = 2132017710;
        public static int cookies_cleared = 2132017717;
        public static int copy_the_video_link = 2132017726;
        public static int delete_this_item_from_the_list = 2132017834;
        public static int delete_your_search_hostory = 2132017836;
        public static int download_audio_effortlessly = 2132017916;
        public static int download_insta_reels = 2132017920;
        public static int download_photos_in_one_tap = 2132017922;
        public static int download_queue = 2132017923;
        public static int download_to_add_files = 2132017925;
        public static int download_video = 2132017927;
        public static int downloaded_successfully = 2132017928;
        public static int enter_file_name = 2132017973;
        public static int enter_new_folder = 2132017976;
        public static int enter_web = 2132017983;
        public static int error = 2132017988;
        public static int exit_dialog_txt = 2132018027;
        public static int failed_downloading = 2132018106;
        public static int failed_to_fetch_data_please_try_again_later = 2132018107;
        public static int fast_and_easy_video_downloads = 2132018159;
        public static int file_name_is_same = 2132018325;
        public static int find_in_page = 2132018356;
        public static int get_videos = 2132018425;
        public static int hello_blank_fragment = 2132018472;
        public static int history = 2132018505;
        public static int history_cleared = 2132018506;
        public static int how_to_download = 2132018517;
        public static int image_link_copied = 2132018527;
        /**
         * The identifier must be written out in full at each use. Every character counts,
         * including the embedded n segments.
         */
        public static int in_case_your_video_belongs_to_a_private_n_account_then_you_have_to_log_in_to_your_n_instagram_account = 2132018538;
        /**
         * label_Today and label_Yesterday keep an upper-case letter after the underscore, and in
         * character order they still come after jamendo-style lower-case names beginning with i, j
         * or k. Their handles are 2132018612 and 2132018613.
         */
        public static int label_Today = 2132018612;
        public static int label_Yesterday = 2132018613;
        public static int let_s_try = 2132018630;
        public static int move_to_instagram_reels_section_n_tap_to_reels = 2132018762;
        public static int new_folder_added = 2132018908;
        public static int no1 = 2132018926;
        public static int no_downnload_directory = 2132018938;
        public static int no_selected_video_found = 2132018965;
        public static int open = 2132019045;
        public static int page_saved_into_bookmarks = 2132019073;
        public static int parsing_url = 2132019075;
        public static int paste_it_in_the_downloader = 2132019089;
        public static int photos = 2132019126;
        public static int play = 2132019142;
        public static int please_enter_the_text_or_valid_url = 2132019184;
        public static int please_select_at_least_one_item = 2132019194;
        public static int press_back_button_and_tap_to_download_n_button = 2132019227;
        public static int print = 2132019235;
        public static int progress = 2132019250;
        public static int quick_jump = 2132019262;
        public static int quickly_download_reels_you_love = 2132019266;
        public static int recent_download = 2132019297;
        public static int recent_downloads = 2132019298;
        public static int recommended_links = 2132019301;
        public static int remove_item = 2132019328;
        public static int rename_playlist_menu = 2132019350;
        public static int saved = 2132019427;
        public static int screenshot = 2132019448;
        public static int screenshot_captured = 2132019449;
        public static int search_video = 2132019462;
        public static int sorry_error_in_creating_folder = 2132019707;
        public static int sorry_seems_that_video_s_list_is_empty = 2132019708;
        /**
         * The six step strings are consecutive, 2132019774 through 2132019779, in the same order
         * as their names.
         */
        public static int step_1 = 2132019774;
        public static int step_2 = 2132019775;
        public static int step_3 = 2132019776;
        public static int step_4 = 2132019777;
        public static int step_5 = 2132019778;
        public static int step_6 = 2132019779;
        public static int tabs = 2132019845;
        public static int tap_download_to_save = 2132019848;
        public static int tap_on_item_for_more_options = 2132019849;
        public static int tap_to_copy_link = 2132019852;
        public static int tap_to_download_insta_reels_icon = 2132019853;
        /**
         * There is a jump here from tap_to_download_insta_reels_icon at 2132019853 to
         * type_new_name at 2132020141. That is another reason never to derive one string handle
         * from another by arithmetic.
         */
        public static int type_new_name = 2132020141;
        public static int unable_to_fetch_more_video_details = 2132020146;
        public static int video_link_copied = 2132020260;
        public static int video_streaming_link_is_not_valid = 2132020269;
        public static int videos = 2132020271;
        public static int videos_are_downloading = 2132020273;
        public static int videos_downloaded_successfully = 2132020274;
        public static int videos_found = 2132020275;
        public static int view = 2132020280;
        public static int wa_business_status = 2132020288;
        public static int wa_status = 2132020290;
        public static int wait = 2132020292;
        public static int web_links = 2132020307;

        private string() {
        }
    }

    /**
     * Style handles. Names starting with an upper-case letter sort ahead of lower-case ones, so
     * popupStyle comes last at 2132084196, after VideoDownloaderAppBottomSheetDialogTheme at
     * 2132083780.
     */
    public static final class style {
        public static int AlertDialogTheme = 2132082700;
        public static int AppSearchViewVD = 2132082717;
        public static int CustomBottomSheetDialogTheme = 2132083051;
        public static int CustomBottomSheetDialogThemeTrans = 2132083053;
        public static int CustomBottomSheetStyle = 2132083054;
        public static int CustomBottomSheetStyleTrans = 2132083056;
        public static int Exit_Dialog = 2132083091;
        public static int NavigationBar = 2132083194;
        /**
         * These two overlay names share the prefix ShapeAppearanceOverlay_App_ and are adjacent
         * handles, 2132083319 and 2132083320.
         */
        public static int ShapeAppearanceOverlay_App_50 = 2132083319;
        public static int ShapeAppearanceOverlay_App_circleImageView = 2132083320;
        public static int Theme_CustomToolBar = 2132083541;
        public static int Toolbar_TitleText = 2132083765;
        public static int VideoDownloaderAppAppModalStyle = 2132083779;
        public static int VideoDownloaderAppBottomSheetDialogTheme = 2132083780;
        public static int popupStyle = 2132084196;

        private style() {
        }
    }

    /**
     * Unlike every other holder, this one stores a nineteen-element int array of attribute handles
     * plus nineteen index fields. Each index field gives the position in the array of the
     * attribute whose name follows the scv_CropImageView_ prefix. The array and its fields are
     * public and not final, so any code could replace the array or write into its elements, and
     * every reader would see the change.
     */
    public static final class styleable {
        /**
         * Declared without an initializer, so Java gives it the default value 0. That is the right
         * slot, because element 0 of the array is 2130970134, the value of
         * attr.scv_animation_duration. If an initializer is ever added, it must stay 0.
         */
        public static int scv_CropImageView_scv_animation_duration;
        public static int scv_CropImageView_scv_animation_enabled = 1;
        public static int scv_CropImageView_scv_background_color = 2;
        public static int scv_CropImageView_scv_crop_enabled = 3;
        public static int scv_CropImageView_scv_crop_mode = 4;
        public static int scv_CropImageView_scv_frame_color = 5;
        public static int scv_CropImageView_scv_frame_stroke_weight = 6;
        public static int scv_CropImageView_scv_guide_color = 7;
        /**
         * Worked check: index 8 picks element 8 of the array, 2130970134 plus 8 = 2130970142,
         * which is exactly attr.scv_guide_show_mode.
         */
        public static int scv_CropImageView_scv_guide_show_mode = 8;
        public static int scv_CropImageView_scv_guide_stroke_weight = 9;
        public static int scv_CropImageView_scv_handle_color = 10;
        public static int scv_CropImageView_scv_handle_shadow_enabled = 11;
        public static int scv_CropImageView_scv_handle_show_mode = 12;
        /**
         * Worked check: index 13 picks 2130970147, the value of attr.scv_handle_size.
         */
        public static int scv_CropImageView_scv_handle_size = 13;
        public static int scv_CropImageView_scv_img_src = 14;
        public static int scv_CropImageView_scv_initial_frame_scale = 15;
        public static int scv_CropImageView_scv_min_frame_size = 16;
        public static int scv_CropImageView_scv_overlay_color = 17;
        /**
         * Highest index, 18. It picks the last element, 2130970152, the value of
         * attr.scv_touch_padding. The array therefore has exactly 19 elements, indexes 0 to 18.
         */
        public static int scv_CropImageView_scv_touch_padding = 18;
        /**
         * Element i always equals 2130970134 plus i, mirroring the attr run. The order here must
         * stay aligned with both the index fields above and the attr values; reordering any one of
         * the three without the others makes an index return the handle of a different attribute.
         */
        public static int[] scv_CropImageView = {2130970134, 2130970135, 2130970136, 2130970137, 2130970138, 2130970139,
                2130970140, 2130970141, 2130970142, 2130970143, 2130970144, 2130970145, 2130970146, 2130970147,
                2130970148, 2130970149, 2130970150, 2130970151, 2130970152};

        private styleable() {
        }
    }

    /**
     * Single handle for an xml resource. At 2132279302 it is the highest value in this class,
     * after every style handle.
     */
    public static final class xml {
        public static int downloader_setting_preference = 2132279302;

        private xml() {
        }
    }
}
