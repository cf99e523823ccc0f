/*
 * Maps resource names to the int identifiers that Android resource APIs accept, grouped into
 * nested holder classes by resource kind so that one name can exist once per kind, each with its
 * own value. No code here computes anything: every field is assigned once during class
 * initialization, and nothing in the file reads or writes a field afterwards. The only
 * cross-reference inside the file is in styleable, whose int arrays repeat several attr values and
 * whose index constants give each attribute's position in those arrays. Every identifier is a
 * plain int, so the compiler cannot tell a color id from a view id or a string id. The holder
 * class a caller names is the only thing that decides which kind of resource is meant.
 */
package com.simplemobiletools.filemanager.pro;

/**
 * The class is final and its constructor is private, so it can be neither subclassed nor
 * instantiated. Callers reach values through two-level names such as ResourceIds.id.toolbar or
 * ResourceIds.string.app_name. The outer class has no fields of its own; every value lives in a
 * nested holder.
 */
public final class ResourceIds {
    /**
     * Private, so no code outside this class can create an instance, and nothing inside creates
     * one either; the class serves only as a namespace for the nested holders.
     */
    private ResourceIds() {
    }

    /**
     * Holder for animation resource ids. It follows the same pattern as every holder below: a
     * final class whose constructor is private, existing only to qualify field names.
     */
    public static final class anim {
        private anim() {
        }

        /**
         * Like every scalar field in this file, this one is static but not final, so it is not a
         * compile-time constant. It cannot appear as a case label in a switch statement, callers
         * read its value at run time instead of having it inlined, and an assignment anywhere in
         * the program would change it for every reader.
         */
        public static int left_right_spin = 2130772034;
    }

    /**
     * Ids of attributes. Seven of these values reappear inside styleable.CirclePageIndicator and
     * six inside styleable.ViewPagerIndicator, which accounts for thirteen of the seventeen
     * entries. Each attr value must stay equal to its array slot, so that a read through a
     * styleable index lands on the intended attribute.
     */
    public static final class attr {
        private attr() {
        }

        /**
         * Equals CirclePageIndicator[3], and CirclePageIndicator_centered is 3, so a TypedArray
         * obtained with that array reports this attribute at index 3. If one of the two numbers
         * changed without the other, index 3 would read a different attribute or none.
         */
        public static int centered = 2130968919;
        /**
         * This entry, the next one, fontPath and ic_three_dot are the four attr values that appear
         * in neither styleable array, so no index constant exists for them. Reading them needs a
         * lookup keyed on the id itself, for example resolving the attribute against the current
         * theme.
         */
        public static int filemanagerSecondaryTextColor = 2130969332;
        public static int filemanageritembackgroud = 2130969333;
        /**
         * Slot 4 of CirclePageIndicator holds 2130969336, which matches
         * CirclePageIndicator_fillColor = 4.
         */
        public static int fillColor = 2130969336;
        /**
         * Not part of any styleable array here, so no TypedArray index constant refers to it.
         */
        public static int fontPath = 2130969380;
        public static int ic_three_dot = 2130969486;
        /**
         * Slot 5 holds 2130969982, which matches CirclePageIndicator_pageColor = 5. The gap from
         * fillColor (2130969336) shows that attr values are not consecutive, so one value cannot
         * be computed by adding to a neighbour's value.
         */
        public static int pageColor = 2130969982;
        /**
         * Slot 6 of CirclePageIndicator, read through CirclePageIndicator_radius = 6.
         */
        public static int radius = 2130970075;
        /**
         * Slot 7 of CirclePageIndicator, read through CirclePageIndicator_snap = 7.
         */
        public static int snap = 2130970311;
        /**
         * This value and strokeWidth (2130970381 and 2130970382) fill slots 8 and 9. Among all ten
         * CirclePageIndicator entries, this is the only neighbouring pair whose values differ by
         * exactly one.
         */
        public static int strokeColor = 2130970381;
        public static int strokeWidth = 2130970382;
        /**
         * This value and the five after it, 2130970670 through 2130970675, are the last six
         * entries of styleable.ViewPagerIndicator, at indexes 6 through 11 and in the same order
         * as they are declared here.
         */
        public static int vpiCirclePageIndicatorStyle = 2130970670;
        public static int vpiIconPageIndicatorStyle = 2130970671;
        public static int vpiLinePageIndicatorStyle = 2130970672;
        public static int vpiTabPageIndicatorStyle = 2130970673;
        public static int vpiTitlePageIndicatorStyle = 2130970674;
        public static int vpiUnderlinePageIndicatorStyle = 2130970675;
    }

    /**
     * Ids of boolean resources. The int is an identifier, not the boolean itself; the true or
     * false value has to be fetched with Resources.getBoolean.
     */
    public static final class bool {
        private bool() {
        }

        /**
         * Declared in name order, centered before snap, with values one apart (2131034115,
         * 2131034116). The attr entries with the same base names sit at CirclePageIndicator
         * indexes 3 and 7, but nothing in this file links a default to its slot.
         */
        public static int default_circle_indicator_centered = 2131034115;
        public static int default_circle_indicator_snap = 2131034116;
    }

    /**
     * Ids of color resources. An id is not an ARGB color: passing one where a color int is
     * expected still compiles, since both are int, but the result is whatever color those bits
     * encode. The real color is obtained through Resources.getColor or ContextCompat.getColor.
     */
    public static final class color {
        private color() {
        }

        /**
         * Brown comes first and _808081 second because the listing follows code-point order, in
         * which uppercase letters (from 65) and the underscore (95) sort before lowercase letters
         * (from 97). The values rise in the same order: 2131099659, then 2131099798.
         */
        public static int Brown = 2131099659;
        public static int _808081 = 2131099798;
        public static int ad_background = 2131099836;
        /**
         * The three circle-indicator colors are consecutive, 2131100036 to 2131100038, in name
         * order fill, page, stroke. That matches the relative order of fillColor, pageColor and
         * strokeColor in styleable.CirclePageIndicator.
         */
        public static int default_circle_indicator_fill_color = 2131100036;
        public static int default_circle_indicator_page_color = 2131100037;
        public static int default_circle_indicator_stroke_color = 2131100038;
        /**
         * The numbers in these names have no arithmetic link to the ids. orange_300 is 2131100935
         * and orange_500 is 2131100937, two apart, and no field here holds 2131100936. An id for
         * one shade therefore cannot be derived from another.
         */
        public static int material_gray_500 = 2131100877;
        public static int material_orange_120 = 2131100933;
        public static int material_orange_200 = 2131100934;
        public static int material_orange_300 = 2131100935;
        public static int material_orange_500 = 2131100937;
        public static int offwhite = 2131101550;
        /**
         * pagestrip and pagestrip_250 hold adjacent values (2131101571, 2131101572) because the
         * shorter name sorts first. They are separate resources, and neither is computed from the
         * other.
         */
        public static int pagestrip = 2131101571;
        public static int pagestrip_250 = 2131101572;
        public static int prple = 2131101604;
        public static int recent_tab_color_txt = 2131101614;
        public static int red = 2131101615;
        public static int shortcut_empty_title = 2131101815;
        /**
         * shortcut_empty_title (2131101815) and shortcut_secondary_text (2131101820) are five
         * apart, although no other color in this holder falls between them by name.
         */
        public static int shortcut_secondary_text = 2131101820;
        public static int small_icon_yellow = 2131101822;
        /**
         * The name tree_depth_badge also exists as a view id (2131365204) and as a string
         * (2132019959), and bg_tree_depth_badge is a drawable. This color entry is 2131101935.
         * Because each kind holds its own value, the holder written in a reference decides which
         * resource is used.
         */
        public static int tree_depth_badge = 2131101935;
        public static int tree_guide_line = 2131101936;
        /**
         * The camel-case name sorts by code points like every other entry, so it falls between
         * tree_guide_line and white.
         */
        public static int updateGreenLayout = 2131101943;
        public static int white = 2131101965;
    }

    /**
     * Ids of dimension resources. The size itself comes from Resources.getDimension (a float),
     * getDimensionPixelSize (rounded, at least one pixel when nonzero) or getDimensionPixelOffset
     * (truncated). A name such as padding_20 does not mean the id holds 20.
     */
    public static final class dimen {
        private dimen() {
        }

        /**
         * bottom_icon_size (2131165287) and bottom_text_size (2131165291) are four apart, so sizes
         * are looked up by name, never by stepping from one id to another.
         */
        public static int bottom_icon_size = 2131165287;
        public static int bottom_text_size = 2131165291;
        /**
         * Radius and stroke width for the circle indicator are adjacent (2131165388, 2131165389).
         * Their attr counterparts radius and strokeWidth occupy CirclePageIndicator slots 6 and 9.
         */
        public static int default_circle_indicator_radius = 2131165388;
        public static int default_circle_indicator_stroke_width = 2131165389;
        public static int grid_view_icon_size = 2131165630;
        public static int large_text = 2131165659;
        public static int left_padding = 2131165660;
        public static int medium_text = 2131166135;
        /**
         * Sorted as text, not as numbers: padding_20 (2131166372), padding_30 (2131166373), then
         * padding_5 (2131166374), because the character 5 comes after 3. Code that picks a padding
         * by size must name it directly.
         */
        public static int padding_20 = 2131166372;
        public static int padding_30 = 2131166373;
        public static int padding_5 = 2131166374;
        /**
         * size_50dp and size_60dp are two apart (2131166420 and 2131166422), so adding one to an
         * id does not move to the next size.
         */
        public static int size_50dp = 2131166420;
        public static int size_60dp = 2131166422;
        /**
         * text_big (2131166449) sorts after the size_ entries and is far from large_text
         * (2131165659) and medium_text (2131166135). Names that look alike do not sit near each
         * other.
         */
        public static int text_big = 2131166449;
    }

    /**
     * Ids of drawable resources, loaded through ContextCompat.getDrawable or attached to views
     * with setImageResource or setBackgroundResource. Many names come as a base plus a _tap
     * variant with adjacent values, for example bg_fd_banner_mint (2131231060) and
     * bg_fd_banner_mint_tap (2131231061).
     */
    public static final class drawable {
        private drawable() {
        }

        /**
         * The same name is also a view id. The drawable is 2131230933 and id.ad_arrow is
         * 2131361921. Calling setImageResource with the id version compiles, because both are int,
         * but it asks for a drawable that does not match this one.
         */
        public static int ad_arrow = 2131230933;
        public static int ad_btm_bg = 2131230934;
        public static int ad_button = 2131230937;
        public static int arrow_drop_down_9 = 2131230969;
        public static int aura = 2131230974;
        public static int background_filter_duplicate_item = 2131230985;
        public static int background_for_ad_dialog = 2131230986;
        public static int background_for_btn_trim_border = 2131230989;
        public static int background_shape = 2131230992;
        public static int background_whatsapp = 2131230994;
        public static int below_shadow = 2131231007;
        public static int bg_ad_badge_yellow = 2131231009;
        public static int bg_ai_close_circle = 2131231010;
        public static int bg_ai_strip = 2131231011;
        public static int bg_bottom_action_sheet = 2131231014;
        public static int bg_bottom_action_sheet_docked = 2131231015;
        public static int bg_breadcrumb_storage = 2131231020;
        public static int bg_category_chip_selected = 2131231026;
        public static int bg_category_chip_unselected = 2131231027;
        public static int bg_category_tile = 2131231028;
        public static int bg_checkbox_checked = 2131231029;
        public static int bg_checkbox_outline = 2131231030;
        public static int bg_cloud_storage_new_badge = 2131231046;
        public static int bg_cloud_storage_strip = 2131231047;
        public static int bg_dialog_picker_field = 2131231052;
        public static int bg_fab_create_folder = 2131231055;
        public static int bg_fd_accent_cream = 2131231056;
        public static int bg_fd_accent_mint = 2131231057;
        public static int bg_fd_accent_pink = 2131231058;
        public static int bg_fd_ad_badge = 2131231059;
        public static int bg_fd_banner_mint = 2131231060;
        /**
         * Like the other bg_fd_*_tap entries, the tap variant is exactly one above its base, since
         * appending _tap keeps it directly after the base in name order. Each is still a separate
         * drawable, and editing one leaves the other unchanged.
         */
        public static int bg_fd_banner_mint_tap = 2131231061;
        public static int bg_fd_bar_dark = 2131231062;
        public static int bg_fd_card = 2131231063;
        public static int bg_fd_card_selected = 2131231064;
        public static int bg_fd_card_selected_tap = 2131231065;
        public static int bg_fd_card_tap = 2131231066;
        public static int bg_fd_chip_off = 2131231067;
        public static int bg_fd_chip_off_tap = 2131231068;
        public static int bg_fd_chip_on = 2131231069;
        public static int bg_fd_chip_on_tap = 2131231070;
        public static int bg_fd_circle_button = 2131231071;
        public static int bg_fd_circle_button_tap = 2131231072;
        public static int bg_fd_circle_coral_soft = 2131231073;
        public static int bg_fd_circle_green = 2131231074;
        public static int bg_fd_circle_halo = 2131231075;
        public static int bg_fd_circle_mint = 2131231076;
        public static int bg_fd_circle_mint_tap = 2131231077;
        public static int bg_fd_circle_tap = 2131231078;
        public static int bg_fd_count_chip = 2131231079;
        public static int bg_fd_dropdown = 2131231080;
        public static int bg_fd_dropdown_tap = 2131231081;
        /**
         * Border and selected cell backgrounds are adjacent (2131231082, 2131231083). They are two
         * independent drawables, so choosing between them depends on the caller's selection state,
         * not on anything stored here.
         */
        public static int bg_fd_grid_cell_border = 2131231082;
        public static int bg_fd_grid_cell_selected = 2131231083;
        public static int bg_fd_handle = 2131231084;
        public static int bg_fd_hero_card = 2131231085;
        public static int bg_fd_hero_card_tap = 2131231086;
        public static int bg_fd_pill_coral = 2131231087;
        public static int bg_fd_pill_coral_tap = 2131231088;
        public static int bg_fd_pill_dark = 2131231089;
        public static int bg_fd_pill_dark_tap = 2131231090;
        public static int bg_fd_pill_green = 2131231091;
        public static int bg_fd_pill_green_tap = 2131231092;
        public static int bg_fd_pill_mint = 2131231093;
        public static int bg_fd_pill_mint_line = 2131231094;
        public static int bg_fd_pill_mint_line_tap = 2131231095;
        public static int bg_fd_pill_mint_tap = 2131231096;
        public static int bg_fd_pill_white = 2131231097;
        public static int bg_fd_pill_white_tap = 2131231098;
        public static int bg_fd_promo_card = 2131231099;
        public static int bg_fd_radio_off = 2131231100;
        public static int bg_fd_radio_off_tap = 2131231101;
        public static int bg_fd_radio_on = 2131231102;
        public static int bg_fd_radio_on_tap = 2131231103;
        public static int bg_fd_segment_off = 2131231104;
        public static int bg_fd_segment_on = 2131231105;
        public static int bg_fd_segment_track = 2131231106;
        /**
         * The bg_fd_ run is not one unbroken range: bg_fd_sheet is 2131231107, and
         * bg_file_list_card two lines later jumps to 2131231115 after the tile entries.
         */
        public static int bg_fd_sheet = 2131231107;
        public static int bg_fd_switch_thumb = 2131231108;
        public static int bg_fd_switch_track = 2131231109;
        public static int bg_fd_text_tap = 2131231110;
        public static int bg_fd_thumb = 2131231111;
        public static int bg_fd_tile_amber = 2131231112;
        public static int bg_fd_tile_coral = 2131231113;
        public static int bg_fd_tile_mint = 2131231114;
        public static int bg_file_list_card = 2131231115;
        public static int bg_home_search = 2131231127;
        public static int bg_home_search_pill = 2131231128;
        public static int bg_native_ad_install_btn = 2131231129;
        public static int bg_recent_filter_selected = 2131231139;
        public static int bg_recent_filter_unselected = 2131231140;
        public static int bg_recent_item_gradient = 2131231141;
        /**
         * The drawable with this name is 2131231217. The color, view id and string named
         * tree_depth_badge are separate entries in other holders.
         */
        public static int bg_tree_depth_badge = 2131231217;
        public static int bkgnd_third_layer = 2131231224;
        public static int bknd_more_tools = 2131231225;
        public static int bknd_scandoc_icon = 2131231226;
        public static int bknd_shareon_icon = 2131231227;
        public static int bknd_shareon_icon2 = 2131231228;
        /**
         * The name is used exactly as it stands. Any reference has to match its spelling, since
         * the compiler offers no alias.
         */
        public static int black_round_background_trasn10 = 2131231229;
        public static int borderize = 2131231240;
        public static int bottom_options_bkgnd = 2131231242;
        public static int bottom_round_corner = 2131231244;
        public static int btm_nav_background = 2131231256;
        public static int btm_sheet_cross = 2131231259;
        public static int btm_sheet_filter = 2131231261;
        public static int cancel_edittext = 2131231324;
        public static int check_box_icon = 2131231388;
        public static int checkbox_item_selector = 2131231394;
        public static int circle_action_bg = 2131231402;
        public static int circle_grey_background = 2131231404;
        public static int circle_shadow = 2131231407;
        public static int circle_white_background = 2131231411;
        public static int circle_with_stroke = 2131231412;
        public static int clean_icon = 2131231418;
        public static int cloude_ic = 2131231430;
        public static int cross_circle = 2131231472;
        public static int curved_btm_sheet_extratools = 2131231479;
        public static int curved_btm_sheet_extratools_btm = 2131231480;
        public static int darkgreen_background_circle = 2131231496;
        public static int default_ad_bkgnd = 2131231499;
        public static int dialog_background = 2131231513;
        public static int drag_down = 2131231555;
        /**
         * This drawable is 2131231558, while id.drive_img is 2131362828. Both are ints, so a
         * mix-up compiles and fails only at run time.
         */
        public static int drive_img = 2131231558;
        public static int drive_round_button = 2131231559;
        public static int drivebackground = 2131231560;
        public static int elevation_bg = 2131231575;
        public static int external_icon_tup = 2131231671;
        public static int extra_tools_btmsheet_bkgnd = 2131231673;
        /**
         * The same name also exists as a view id: drawable 2131231685, id.fd_mode_exact_icon
         * 2131363044. Setting the image on that view needs this holder's value, and finding the
         * view needs the id holder's value.
         */
        public static int fd_mode_exact_icon = 2131231685;
        public static int file_manager_addshortcut_arrow_dark = 2131231700;
        public static int file_manager_folder_icon = 2131231701;
        public static int file_notification = 2131231702;
        public static int filemanagernoti_img = 2131231704;
        public static int filter_bkgnd = 2131231726;
        public static int filter_duplicate_new = 2131231728;
        /**
         * first (2131231736), secondd (2131233454) and third (2131233586) are far apart because
         * each sorts among unrelated names. Their values cannot be reached by counting from one
         * another.
         */
        public static int first = 2131231736;
        public static int fm_notif = 2131231741;
        public static int fm_round_button = 2131231743;
        public static int fm_round_button_outlined = 2131231744;
        public static int forward_arrow_10dp = 2131231755;
        public static int forward_arrow_13dp = 2131231756;
        public static int free = 2131231758;
        public static int game_gift = 2131231765;
        public static int gradient_clean_master = 2131231780;
        public static int gradient_fast_charge = 2131231781;
        public static int gradient_large_files = 2131231782;
        public static int gradient_shareon_card = 2131231784;
        public static int grey_round_rect = 2131231787;
        public static int home_bknd = 2131231809;
        public static int home_bknd_extratools = 2131231810;
        public static int home_page_gradient = 2131231812;
        public static int home_screen_adimg = 2131231813;
        public static int ic__home_icon = 2131231819;
        public static int ic_arrow_back_white_24dp = 2131231839;
        /**
         * Seven consecutive chip icons, 2131231902 to 2131231908, in name order: all, apps,
         * folder, image, pdf, video, zip. Order-dependent code can rely on adjacency only while
         * this exact set of names exists.
         */
        public static int ic_chip_all = 2131231902;
        public static int ic_chip_apps = 2131231903;
        public static int ic_chip_folder = 2131231904;
        public static int ic_chip_image = 2131231905;
        public static int ic_chip_pdf = 2131231906;
        public static int ic_chip_video = 2131231907;
        public static int ic_chip_zip = 2131231908;
        public static int ic_clean_icon_master = 2131231913;
        public static int ic_clean_mstr_btm = 2131231915;
        public static int ic_close_ai_strip = 2131231926;
        public static int ic_cloud_storage_chevron = 2131231966;
        public static int ic_cross = 2131231977;
        public static int ic_done = 2131232003;
        public static int ic_download_btm = 2131232011;
        public static int ic_downloader_shortcut = 2131232017;
        public static int ic_fab_plus = 2131232032;
        public static int ic_fast_charger = 2131232033;
        /**
         * The ic_fd_ icons form one unbroken run of 38 values, from ic_fd_back (2131232034) to
         * ic_fd_zrp_clean (2131232071), in code-point name order.
         */
        public static int ic_fd_back = 2131232034;
        public static int ic_fd_bin = 2131232035;
        public static int ic_fd_caret_down = 2131232036;
        public static int ic_fd_check = 2131232037;
        public static int ic_fd_check_circle_white = 2131232038;
        public static int ic_fd_check_large = 2131232039;
        /**
         * The off/on pairs (checkbox, grid_check, radio) always place _off one below _on, because
         * off sorts before on. A caller toggling state still picks each id explicitly.
         */
        public static int ic_fd_checkbox_off = 2131232040;
        public static int ic_fd_checkbox_on = 2131232041;
        public static int ic_fd_chevron_gray = 2131232042;
        public static int ic_fd_chevron_right = 2131232043;
        public static int ic_fd_cleanup_done = 2131232044;
        public static int ic_fd_close = 2131232045;
        public static int ic_fd_crown = 2131232046;
        public static int ic_fd_eye = 2131232047;
        public static int ic_fd_filter = 2131232048;
        public static int ic_fd_folder = 2131232049;
        public static int ic_fd_grid_check_off = 2131232050;
        public static int ic_fd_grid_check_on = 2131232051;
        public static int ic_fd_hero_illustration = 2131232052;
        public static int ic_fd_info = 2131232053;
        public static int ic_fd_pause = 2131232054;
        public static int ic_fd_play = 2131232055;
        public static int ic_fd_promo_trash_art = 2131232056;
        public static int ic_fd_radio_off = 2131232057;
        public static int ic_fd_radio_on = 2131232058;
        public static int ic_fd_refresh = 2131232059;
        public static int ic_fd_ring_off = 2131232060;
        public static int ic_fd_scan = 2131232061;
        public static int ic_fd_settings = 2131232062;
        public static int ic_fd_shield = 2131232063;
        public static int ic_fd_sparkle = 2131232064;
        public static int ic_fd_sparkle_photo = 2131232065;
        public static int ic_fd_sparkle_two = 2131232066;
        public static int ic_fd_type_audio = 2131232067;
        public static int ic_fd_type_doc = 2131232068;
        public static int ic_fd_type_photo = 2131232069;
        public static int ic_fd_type_video = 2131232070;
        public static int ic_fd_zrp_clean = 2131232071;
        public static int ic_file_generic_soft = 2131232086;
        public static int ic_file_item = 2131232092;
        /**
         * The light list icon and its _dark variant are adjacent (2131232096, 2131232097).
         * grid_138, stng and tree follow the same base-then-_dark pattern.
         */
        public static int ic_file_manager_22_list = 2131232096;
        public static int ic_file_manager_22_list_dark = 2131232097;
        public static int ic_file_manager_aboutus = 2131232099;
        public static int ic_file_manager_add = 2131232100;
        public static int ic_file_manager_addshortcut_arrow = 2131232103;
        public static int ic_file_manager_all_files = 2131232104;
        public static int ic_file_manager_app = 2131232105;
        public static int ic_file_manager_appfeatures = 2131232106;
        public static int ic_file_manager_dark_mode = 2131232108;
        public static int ic_file_manager_doc = 2131232114;
        public static int ic_file_manager_download = 2131232115;
        public static int ic_file_manager_duplicate_duplicate = 2131232117;
        public static int ic_file_manager_external_storage = 2131232118;
        public static int ic_file_manager_facebook = 2131232119;
        public static int ic_file_manager_faq = 2131232120;
        public static int ic_file_manager_feedback = 2131232121;
        public static int ic_file_manager_grid_138 = 2131232123;
        public static int ic_file_manager_grid_138_dark = 2131232124;
        public static int ic_file_manager_instagram = 2131232126;
        public static int ic_file_manager_invite = 2131232128;
        public static int ic_file_manager_language = 2131232129;
        public static int ic_file_manager_more_apps = 2131232131;
        public static int ic_file_manager_rate = 2131232135;
        public static int ic_file_manager_search = 2131232139;
        public static int ic_file_manager_shareon = 2131232140;
        public static int ic_file_manager_slect = 2131232142;
        public static int ic_file_manager_slect2 = 2131232143;
        public static int ic_file_manager_sortby = 2131232144;
        public static int ic_file_manager_stng = 2131232147;
        public static int ic_file_manager_stng_dark = 2131232148;
        public static int ic_file_manager_storage = 2131232149;
        public static int ic_file_manager_tree = 2131232150;
        public static int ic_file_manager_tree_dark = 2131232151;
        public static int ic_file_manager_twitter = 2131232152;
        public static int ic_file_manager_video_play = 2131232154;
        public static int ic_file_manager_x = 2131232155;
        public static int ic_file_manager_zip = 2131232156;
        /**
         * The folder thumbnails are not consecutive: apk 2131232191, audio 2131232192, then
         * document 2131232195, image 2131232197, pdf 2131232199, video 2131232201. A type-to-icon
         * mapping has to list each one.
         */
        public static int ic_folder_grid = 2131232190;
        public static int ic_folder_thumb_apk = 2131232191;
        public static int ic_folder_thumb_audio = 2131232192;
        public static int ic_folder_thumb_document = 2131232195;
        public static int ic_folder_thumb_image = 2131232197;
        public static int ic_folder_thumb_pdf = 2131232199;
        public static int ic_folder_thumb_video = 2131232201;
        public static int ic_game2 = 2131232208;
        public static int ic_grid = 2131232214;
        public static int ic_grid_black = 2131232215;
        public static int ic_home_cloud_storage = 2131232256;
        public static int ic_icon_beats_equalizer = 2131232258;
        public static int ic_icon_fast_chrg = 2131232265;
        /**
         * ic_icon_ob_next through ic_icon_ob_video_to_mp3 are five consecutive values, 2131232274
         * to 2131232278.
         */
        public static int ic_icon_ob_next = 2131232274;
        public static int ic_icon_ob_playlist = 2131232275;
        public static int ic_icon_ob_sleep_time = 2131232276;
        public static int ic_icon_ob_theme = 2131232277;
        public static int ic_icon_ob_video_to_mp3 = 2131232278;
        public static int ic_icon_photos = 2131232281;
        public static int ic_icon_welcome = 2131232283;
        public static int ic_icons_setting_trash = 2131232284;
        public static int ic_item_more_vert = 2131232289;
        public static int ic_lang_circle = 2131232294;
        public static int ic_lang_more = 2131232295;
        public static int ic_lang_tick = 2131232296;
        public static int ic_large_file_new = 2131232298;
        public static int ic_list = 2131232303;
        public static int ic_list_black = 2131232304;
        public static int ic_m_minus = 2131232309;
        public static int ic_m_plus = 2131232310;
        public static int ic_not_now = 2131232500;
        public static int ic_setting_legal = 2131232638;
        public static int ic_shareon_btm = 2131232664;
        public static int ic_shareon_shortcut = 2131232724;
        /**
         * The ic_sheet_ icons are 14 consecutive values, 2131232758 to 2131232771. Their names
         * parallel the cab_, single_ and bottom_ view ids, but those ids are unrelated numbers in
         * the id holder.
         */
        public static int ic_sheet_compress = 2131232758;
        public static int ic_sheet_copy = 2131232759;
        public static int ic_sheet_copy_path = 2131232760;
        public static int ic_sheet_decompress = 2131232761;
        public static int ic_sheet_delete = 2131232762;
        public static int ic_sheet_details = 2131232763;
        public static int ic_sheet_hide = 2131232764;
        public static int ic_sheet_more = 2131232765;
        public static int ic_sheet_more_expanded = 2131232766;
        public static int ic_sheet_move = 2131232767;
        public static int ic_sheet_open_with = 2131232768;
        public static int ic_sheet_rename = 2131232769;
        public static int ic_sheet_share = 2131232770;
        public static int ic_sheet_unhide = 2131232771;
        public static int ic_tree_chevron = 2131232803;
        public static int ic_whatsapp_status_new = 2131232841;
        public static int ic_whatsapp_status_white = 2131232842;
        public static int ic_widget = 2131232843;
        public static int ic_widget_fle = 2131232844;
        public static int ic_widget_view_all = 2131232845;
        public static int icon_more_tools = 2131232852;
        public static int icon_notes = 2131232855;
        /**
         * Three consecutive placeholders, 2131232873 to 2131232875.
         */
        public static int image_placeholder1 = 2131232873;
        public static int image_placeholder2 = 2131232874;
        public static int image_placeholder3 = 2131232875;
        public static int img_no_internet = 2131232881;
        public static int img_place_ic = 2131232885;
        public static int img_whatsapps_guide_image = 2131232896;
        public static int in_app_msg_bg = 2131232897;
        public static int internal_icon_tup = 2131232903;
        public static int invite_icon_bkgnd = 2131232905;
        public static int lottie_bkgnd = 2131232927;
        public static int medium_widget = 2131232966;
        public static int music_notification = 2131233044;
        public static int my_button = 2131233056;
        public static int my_button_disable_state = 2131233057;
        public static int next_btn_onboarding_bkgnd = 2131233071;
        public static int note_home_icon = 2131233084;
        public static int notes_icon_bkgnd = 2131233100;
        public static int notes_icon_hm_sc = 2131233101;
        public static int noti_icon = 2131233103;
        public static int notification_clear = 2131233111;
        public static int notification_icon_cleanmaster = 2131233113;
        public static int notification_icon_fastcharge = 2131233114;
        public static int notification_icon_filemanager = 2131233115;
        public static int notification_icon_round = 2131233116;
        /**
         * Twelve consecutive onboarding images, 2131233126 to 2131233137, grouped by prefix as
         * cm1–cm4, fm1–fm4, vd1–vd4. onboarding_bkgnd_img follows immediately at 2131233138.
         */
        public static int onboard_cm1 = 2131233126;
        public static int onboard_cm2 = 2131233127;
        public static int onboard_cm3 = 2131233128;
        public static int onboard_cm4 = 2131233129;
        public static int onboard_fm1 = 2131233130;
        public static int onboard_fm2 = 2131233131;
        public static int onboard_fm3 = 2131233132;
        public static int onboard_fm4 = 2131233133;
        public static int onboard_vd1 = 2131233134;
        public static int onboard_vd2 = 2131233135;
        public static int onboard_vd3 = 2131233136;
        public static int onboard_vd4 = 2131233137;
        public static int onboarding_bkgnd_img = 2131233138;
        public static int outline_intenal_sd_shape = 2131233154;
        public static int oval_black_premium = 2131233157;
        public static int permission_activity = 2131233178;
        public static int plus_icon_white = 2131233192;
        public static int primary_button = 2131233223;
        public static int pro_bg = 2131233226;
        public static int profile_img = 2131233230;
        /**
         * The drawable named recent_media_widget (2131233300) is distinct from
         * xml.recent_media_widget (2132279308).
         */
        public static int recent_media_widget = 2131233300;
        public static int rectangle_1 = 2131233303;
        public static int rectangle_2 = 2131233304;
        public static int rewardad_screen_img = 2131233355;
        public static int ripple_card_16 = 2131233360;
        public static int round_btn_white_bg = 2131233381;
        public static int round_rect_16_stroke_1 = 2131233397;
        public static int round_rect_green = 2131233405;
        public static int round_rect_photo_bg = 2131233407;
        public static int round_rect_white = 2131233412;
        public static int round_text_view = 2131233419;
        public static int rounded_contener_filled = 2131233430;
        public static int rounded_recent_file = 2131233432;
        public static int secondd = 2131233454;
        public static int set_default_browser = 2131233473;
        /**
         * The long name carries no meaning the code can check; only its value, 2131233484,
         * identifies the drawable.
         */
        public static int shape_gradient_btn_bg_enabled_new = 2131233484;
        public static int shareon_bg = 2131233512;
        public static int shortcut_card_background = 2131233522;
        public static int shortcut_empty_background = 2131233523;
        public static int shortcut_empty_folder = 2131233524;
        public static int shortcut_icon_background = 2131233525;
        public static int status_saver_icon_background = 2131233554;
        public static int text_rec_icon_new = 2131233581;
        public static int third = 2131233586;
        public static int tools_card_bknd = 2131233599;
        public static int toolscard_background = 2131233600;
        public static int toolscard_image_background = 2131233601;
        public static int trash_bkgnd = 2131233613;
        public static int trash_icon_new = 2131233616;
        /**
         * trash_icon_new and trash_icon_new_2 are adjacent (2131233616, 2131233617) and
         * independent.
         */
        public static int trash_icon_new_2 = 2131233617;
        public static int user_me = 2131233745;
        public static int view_bg = 2131233759;
        public static int w_r_bigrecent = 2131233763;
        public static int w_r_recent = 2131233764;
        public static int w_shortcut = 2131233765;
        public static int wgt = 2131233772;
        public static int white_bg = 2131233776;
        public static int white_bg_ad = 2131233777;
        /**
         * These two near-identical names are two separate drawables with adjacent values,
         * 2131233782 and 2131233783. The one containing "tra" sorts first because a precedes p.
         * Editing one resource does not affect the other.
         */
        public static int white_transparent_backgound = 2131233782;
        public static int white_trparent_backgound = 2131233783;
        /**
         * The widget drawables sort by spelled number: four (2131233784), one (2131233785), three
         * (2131233786), two (2131233787). Iterating in numeric order therefore needs an explicit
         * table, not an offset from widget_one.
         */
        public static int widget_four = 2131233784;
        public static int widget_one = 2131233785;
        public static int widget_three = 2131233786;
        public static int widget_two = 2131233787;
        public static int world_map = 2131233789;
        public static int zrp_cloud_drive = 2131233795;
    }

    /**
     * View ids. findViewById with one of these returns null unless the inflated hierarchy contains
     * a view carrying that id, so having an entry here does not mean every layout has the view.
     * When a name also exists in another holder, for example about_us here (2131361811) and in
     * string (2132017254), the values differ, and passing the wrong one compiles because both are
     * int.
     */
    public static final class id {
        private id() {
        }

        public static int about_us = 2131361811;
        public static int access_data = 2131361815;
        public static int actionBar = 2131361850;
        public static int actions_grid = 2131361908;
        public static int actions_pool = 2131361909;
        public static int adViewContainer = 2131361914;
        public static int ad_1_subtitle = 2131361917;
        public static int ad_1_txt = 2131361918;
        public static int ad_app_icon = 2131361919;
        public static int ad_arrow = 2131361921;
        public static int ad_body = 2131361923;
        public static int ad_bottom = 2131361924;
        public static int ad_call_to_action = 2131361925;
        /**
         * The _if variants sit one above their bases: ad_container_homescreen 2131361928 and _if
         * 2131361929. home_ad_holder, layout_homescreen_ad and mbanner_ad_holder follow the same
         * pattern.
         */
        public static int ad_container_homescreen = 2131361928;
        public static int ad_container_homescreen_if = 2131361929;
        public static int ad_headline = 2131361931;
        public static int ad_hiderx = 2131361933;
        public static int ad_icon_img = 2131361934;
        public static int ad_installs = 2131361937;
        public static int ad_layout_background = 2131361939;
        public static int ad_media = 2131361942;
        public static int ad_price = 2131361944;
        public static int ad_rating = 2131361945;
        public static int ad_screen_txt1 = 2131361946;
        public static int ad_screen_txt2 = 2131361947;
        public static int ad_status_saver = 2131361950;
        public static int ad_sub_title = 2131361951;
        public static int ad_txt = 2131361952;
        public static int add_the_folder = 2131361977;
        public static int addd_sortcut = 2131361978;
        public static int addshortcut_ad_screen = 2131361981;
        public static int adscreen_img = 2131361985;
        public static int ai_strip = 2131361986;
        public static int allow_tag = 2131361995;
        public static int apna_ad_dashboard = 2131362008;
        public static int appCompatTextView = 2131362010;
        public static int app_detail_dashboard = 2131362013;
        public static int app_features = 2131362014;
        public static int app_icon_card = 2131362015;
        public static int app_layout = 2131362016;
        public static int app_name_dashboard = 2131362019;
        public static int appbar = 2131362021;
        /**
         * Code-point order puts back (2131362045) before backBtnTop (2131362047) and backBtnTop
         * before back_arrow (2131362050), because B (66) sorts before the underscore (95).
         */
        public static int back = 2131362045;
        public static int backBtnTop = 2131362047;
        public static int back_arrow = 2131362050;
        public static int back_main = 2131362052;
        public static int back_main_notification = 2131362053;
        public static int back_press = 2131362054;
        public static int back_rearrange = 2131362055;
        public static int backk = 2131362062;
        public static int backk_bin = 2131362063;
        public static int backk_icon = 2131362064;
        public static int backk_icon_me = 2131362066;
        public static int banner_image_dashboard = 2131362081;
        public static int bannerad_rectangle = 2131362082;
        public static int bannerad_rectangle_holder = 2131362083;
        public static int bg_image_holder = 2131362100;
        public static int big_image = 2131362101;
        public static int big_thumbnail = 2131362103;
        public static int big_thumbnailplaceholder = 2131362104;
        /**
         * Most bottom_ actions come as base, _img and _txt with consecutive values:
         * bottom_compress 2131362128, _img 2131362129, _txt 2131362130. bottom_details,
         * bottom_send and bottom_title have no _img or _txt entries, so building the icon or label
         * id from a base name finds nothing for those three.
         */
        public static int bottom_compress = 2131362128;
        public static int bottom_compress_img = 2131362129;
        public static int bottom_compress_txt = 2131362130;
        public static int bottom_copy_path = 2131362131;
        public static int bottom_copy_path_img = 2131362132;
        public static int bottom_copy_path_txt = 2131362133;
        public static int bottom_copyto = 2131362134;
        public static int bottom_copyto_img = 2131362135;
        public static int bottom_copyto_txt = 2131362136;
        public static int bottom_decompress = 2131362137;
        public static int bottom_decompress_img = 2131362138;
        public static int bottom_decompress_txt = 2131362139;
        public static int bottom_delete = 2131362140;
        public static int bottom_delete_img = 2131362141;
        public static int bottom_delete_txt = 2131362142;
        public static int bottom_details = 2131362143;
        public static int bottom_hide = 2131362144;
        public static int bottom_hide_img = 2131362145;
        public static int bottom_hide_txt = 2131362146;
        public static int bottom_more = 2131362148;
        public static int bottom_more_img = 2131362149;
        public static int bottom_more_txt = 2131362150;
        public static int bottom_move = 2131362151;
        public static int bottom_move_img = 2131362152;
        public static int bottom_move_txt = 2131362153;
        public static int bottom_openwith = 2131362155;
        public static int bottom_openwith_img = 2131362156;
        public static int bottom_openwith_txt = 2131362157;
        public static int bottom_rename = 2131362158;
        public static int bottom_rename_img = 2131362159;
        public static int bottom_rename_txt = 2131362160;
        public static int bottom_send = 2131362161;
        public static int bottom_title = 2131362162;
        public static int bottom_unhide = 2131362164;
        public static int bottom_unhide_img = 2131362165;
        public static int bottom_unhide_txt = 2131362166;
        public static int bottom_view_emptytrash = 2131362168;
        public static int bottom_view_restore = 2131362169;
        public static int bottom_view_setting = 2131362170;
        public static int bottomnavigation = 2131362172;
        public static int breadcrumb_rv = 2131362177;
        public static int breadcrumb_rv_container = 2131362178;
        public static int breadcrumb_textt = 2131362180;
        public static int bsdk = 2131362194;
        public static int btm_filter = 2131362196;
        public static int btm_home_layout = 2131362197;
        public static int btm_nav_fm = 2131362201;
        public static int btm_sheet_filterduplicate_list = 2131362203;
        public static int btm_tmp = 2131362204;
        public static int btnGoPremium = 2131362259;
        public static int btnGoRestore = 2131362260;
        public static int btn_back = 2131362294;
        public static int btn_retry = 2131362314;
        public static int btn_skip = 2131362326;
        public static int button_dashboard = 2131362347;
        /**
         * The twelve cab_ ids are consecutive, 2131362354 to 2131362365. They parallel the single_
         * ids, except that this set has cab_properties where the single_ set has single_details,
         * so a name-based mapping between the two sets needs that one exception.
         */
        public static int cab_compress = 2131362354;
        public static int cab_copy_path = 2131362355;
        public static int cab_copy_to = 2131362356;
        public static int cab_decompress = 2131362357;
        public static int cab_delete = 2131362358;
        public static int cab_hide = 2131362359;
        public static int cab_move_to = 2131362360;
        public static int cab_open_with = 2131362361;
        public static int cab_properties = 2131362362;
        public static int cab_rename = 2131362363;
        public static int cab_share = 2131362364;
        public static int cab_unhide = 2131362365;
        public static int cancelIcon = 2131362377;
        public static int cancel_button = 2131362383;
        public static int cancel_click = 2131362385;
        public static int cancel_language = 2131362386;
        public static int card_media = 2131362407;
        public static int category_chip_rv = 2131362445;
        public static int change_card_view = 2131362462;
        public static int change_layout = 2131362463;
        public static int check_frame = 2131362474;
        public static int child_recent_item = 2131362481;
        public static int chipIcon = 2131362483;
        public static int chipRoot = 2131362484;
        public static int chooseCloudDrive = 2131362485;
        public static int choose_lang = 2131362486;
        public static int circle_indicator = 2131362491;
        public static int clean_master_btmnav = 2131362500;
        public static int clean_mstr = 2131362501;
        public static int cleanmaster = 2131362505;
        public static int clear_browser = 2131362508;
        public static int clear_cache = 2131362509;
        public static int clear_cookies = 2131362510;
        public static int clear_notification = 2131362511;
        public static int close_btm_layout_delete_duration = 2131362522;
        public static int close_btm_layout_emptytrash = 2131362523;
        public static int close_btm_layout_restore = 2131362524;
        public static int close_cross = 2131362527;
        public static int close_dialog = 2131362528;
        public static int close_exit_ad = 2131362529;
        public static int close_offer = 2131362533;
        public static int close_sheet = 2131362536;
        public static int close_tr = 2131362537;
        public static int cloudFolderText = 2131362540;
        public static int cloudImage = 2131362541;
        public static int cloud_storage = 2131362542;
        public static int cloud_storage_arrow = 2131362543;
        public static int cloud_storage_icon = 2131362544;
        public static int cloud_storage_new_badge = 2131362545;
        public static int cloud_storage_strip = 2131362546;
        public static int cloud_storage_subtitle = 2131362547;
        public static int cloud_storage_title = 2131362548;
        public static int container = 2131362582;
        public static int content = 2131362585;
        public static int content_column = 2131362589;
        /**
         * The sixteen count_text_ ids sort by spelled number: eight, eleven, fifteen, five, four,
         * fourteen, nine, one, seven, six, sixteen, ten, thirteen, three, twelve, two. So
         * count_text_one is 2131362620, seven above count_text_eight at 2131362613, and
         * count_text_two is last at 2131362628. Mapping slot n to an id needs a table, not base
         * plus n.
         */
        public static int count_text_eight = 2131362613;
        public static int count_text_eleven = 2131362614;
        public static int count_text_fifteen = 2131362615;
        public static int count_text_five = 2131362616;
        public static int count_text_four = 2131362617;
        public static int count_text_fourteen = 2131362618;
        public static int count_text_nine = 2131362619;
        public static int count_text_one = 2131362620;
        public static int count_text_seven = 2131362621;
        public static int count_text_six = 2131362622;
        public static int count_text_sixteen = 2131362623;
        public static int count_text_ten = 2131362624;
        public static int count_text_thirteen = 2131362625;
        public static int count_text_three = 2131362626;
        public static int count_text_twelve = 2131362627;
        public static int count_text_two = 2131362628;
        public static int country_name = 2131362630;
        public static int countrylistView3 = 2131362631;
        public static int cp_ad_layout_background_dashboard = 2131362636;
        public static int create_folder = 2131362639;
        public static int create_new_cancel = 2131362641;
        public static int create_new_close = 2131362642;
        public static int create_new_confirm = 2131362643;
        public static int create_new_folder = 2131362644;
        public static int dark_mode = 2131362663;
        /**
         * The unprefixed sort ids (date_new_first 2131362671, file_name_a_z, size_largest_first,
         * sort, sortbyGroup) have m-prefixed twins such as mdate_new_first at 2131363918. The two
         * sets have unrelated values, so a listener matching one set does not match the other.
         */
        public static int date_new_first = 2131362671;
        public static int date_old_first = 2131362672;
        public static int def_br_img = 2131362679;
        public static int defaultbrowser = 2131362682;
        public static int delete_duplicate = 2131362689;
        public static int delete_files_size = 2131362690;
        public static int delete_permanently = 2131362694;
        public static int delete_selected_item_text = 2131362695;
        public static int description = 2131362705;
        public static int detais = 2131362714;
        public static int dialog_holder = 2131362725;
        public static int done = 2131362776;
        public static int done_rearrange = 2131362783;
        public static int download_backk_icon = 2131362803;
        public static int download_click = 2131362805;
        public static int downloaded_items = 2131362807;
        public static int downloaded_top = 2131362808;
        public static int downloads_rv = 2131362812;
        public static int downloads_text = 2131362814;
        public static int downloder_btmnav = 2131362815;
        public static int drag_icon = 2131362824;
        public static int drive_img = 2131362828;
        public static int duplicate_checkbox = 2131362836;
        public static int duplicate_items_list = 2131362839;
        public static int duplicate_name = 2131362840;
        public static int edit_rearrange_view = 2131362858;
        public static int edit_txt = 2131362862;
        public static int email_Edit = 2131362867;
        public static int empty_shortcut_state = 2131362875;
        public static int empty_trash_btmsheet = 2131362876;
        public static int end_layout = 2131362882;
        public static int event_1 = 2131362906;
        public static int event_2 = 2131362907;
        /**
         * event_1 through event_3 are consecutive, 2131362906 to 2131362908.
         */
        public static int event_3 = 2131362908;
        public static int exit_cancel = 2131362911;
        public static int exit_cancel_banner_rec = 2131362912;
        public static int exit_overlay_bg = 2131362913;
        public static int fab_create_folder = 2131362975;
        public static int facebook = 2131362976;
        public static int faltu_text = 2131362980;
        public static int faq = 2131362981;
        public static int fast_chrg = 2131362983;
        public static int fastcharge = 2131362984;
        public static int fd_appbar = 2131362990;
        public static int fd_banner_text = 2131362991;
        public static int fd_bar_count = 2131362992;
        public static int fd_bar_free = 2131362993;
        public static int fd_bar_sub = 2131362994;
        public static int fd_bar_title = 2131362995;
        public static int fd_best_keep_text = 2131362996;
        public static int fd_best_protected_card = 2131362997;
        public static int fd_bin_banner = 2131362998;
        public static int fd_bottom_bar = 2131362999;
        public static int fd_by_type_title = 2131363000;
        public static int fd_cell_best = 2131363001;
        public static int fd_cell_border = 2131363002;
        public static int fd_cell_check = 2131363003;
        public static int fd_cell_thumb = 2131363004;
        /**
         * Each fd_check_ id has a _tap twin exactly one above it: docs 2131363005 and 2131363006,
         * then music, photos, videos in pairs up to 2131363012.
         */
        public static int fd_check_docs = 2131363005;
        public static int fd_check_docs_tap = 2131363006;
        public static int fd_check_music = 2131363007;
        public static int fd_check_music_tap = 2131363008;
        public static int fd_check_photos = 2131363009;
        public static int fd_check_photos_tap = 2131363010;
        public static int fd_check_videos = 2131363011;
        public static int fd_check_videos_tap = 2131363012;
        public static int fd_clean_btn = 2131363013;
        public static int fd_clean_icon = 2131363014;
        public static int fd_cleanup_done_img = 2131363015;
        public static int fd_clear_all = 2131363016;
        public static int fd_clear_dup = 2131363017;
        public static int fd_clear_selection = 2131363018;
        public static int fd_confirm_cancel = 2131363019;
        public static int fd_confirm_go = 2131363020;
        public static int fd_confirm_title = 2131363021;
        public static int fd_content_container = 2131363022;
        public static int fd_filter_btn = 2131363023;
        public static int fd_grid = 2131363024;
        public static int fd_group_card = 2131363025;
        public static int fd_group_copies = 2131363026;
        public static int fd_group_icon = 2131363027;
        public static int fd_group_size = 2131363028;
        public static int fd_group_tile = 2131363029;
        public static int fd_group_type = 2131363030;
        public static int fd_header_controls = 2131363031;
        public static int fd_hero_art = 2131363032;
        public static int fd_hero_files = 2131363033;
        public static int fd_hero_size = 2131363034;
        public static int fd_info = 2131363035;
        public static int fd_info_ok = 2131363036;
        public static int fd_keep_best = 2131363037;
        public static int fd_loading_container = 2131363038;
        public static int fd_meta_docs = 2131363039;
        public static int fd_meta_music = 2131363040;
        public static int fd_meta_photos = 2131363041;
        public static int fd_meta_videos = 2131363042;
        /**
         * Each of the exact and similar modes has a base, _icon and _text trio with consecutive
         * values, 2131363043 to 2131363048. fd_mode_exact_icon here is not the drawable of the
         * same name (2131231685).
         */
        public static int fd_mode_exact = 2131363043;
        public static int fd_mode_exact_icon = 2131363044;
        public static int fd_mode_exact_text = 2131363045;
        public static int fd_mode_similar = 2131363046;
        public static int fd_mode_similar_icon = 2131363047;
        public static int fd_mode_similar_text = 2131363048;
        public static int fd_more_chip = 2131363049;
        public static int fd_more_count = 2131363050;
        /**
         * Each option's radio id sits one above the option: fd_opt_bin 2131363051 with _radio
         * 2131363052, and fd_opt_forever 2131363053 with _radio 2131363054.
         */
        public static int fd_opt_bin = 2131363051;
        public static int fd_opt_bin_radio = 2131363052;
        public static int fd_opt_forever = 2131363053;
        public static int fd_opt_forever_radio = 2131363054;
        public static int fd_results_sub = 2131363055;
        public static int fd_review_clean = 2131363056;
        public static int fd_review_remaining = 2131363057;
        public static int fd_row_best = 2131363058;
        public static int fd_row_card = 2131363059;
        public static int fd_row_meta = 2131363060;
        public static int fd_row_safe_selection = 2131363061;
        public static int fd_row_tiny_files = 2131363062;
        /**
         * The fd_scan_ ids are fifteen consecutive values, 2131363063 to 2131363077, ordered by
         * name, not by where the views appear on screen.
         */
        public static int fd_scan_all = 2131363063;
        public static int fd_scan_back = 2131363064;
        public static int fd_scan_cancel = 2131363065;
        public static int fd_scan_copy_text = 2131363066;
        public static int fd_scan_files = 2131363067;
        public static int fd_scan_files_label = 2131363068;
        public static int fd_scan_groups = 2131363069;
        public static int fd_scan_groups_label = 2131363070;
        public static int fd_scan_path = 2131363071;
        public static int fd_scan_pause = 2131363072;
        public static int fd_scan_pause_icon = 2131363073;
        public static int fd_scan_pause_text = 2131363074;
        public static int fd_scan_pct = 2131363075;
        public static int fd_scan_ring = 2131363076;
        public static int fd_scan_title = 2131363077;
        public static int fd_select_pill = 2131363078;
        public static int fd_select_pill_icon = 2131363079;
        public static int fd_select_pill_text = 2131363080;
        public static int fd_settings_btn = 2131363081;
        public static int fd_settings_card = 2131363082;
        public static int fd_settings_icon = 2131363083;
        public static int fd_sheet_back = 2131363084;
        public static int fd_sheet_clear = 2131363085;
        public static int fd_sheet_close = 2131363086;
        public static int fd_sheet_reset = 2131363087;
        public static int fd_sheet_sel = 2131363088;
        public static int fd_sheet_sub = 2131363089;
        public static int fd_sheet_title = 2131363090;
        public static int fd_show_all = 2131363091;
        public static int fd_similar_count = 2131363092;
        public static int fd_similar_note = 2131363093;
        public static int fd_sort_controls = 2131363094;
        public static int fd_sort_copies = 2131363095;
        public static int fd_sort_newest = 2131363096;
        public static int fd_sort_saving = 2131363097;
        public static int fd_state_scanning = 2131363098;
        public static int fd_state_success = 2131363099;
        public static int fd_success_count = 2131363100;
        public static int fd_success_sub = 2131363101;
        public static int fd_switch_safe_selection = 2131363102;
        public static int fd_switch_tiny_files = 2131363103;
        public static int fd_thumb_1 = 2131363104;
        public static int fd_thumb_2 = 2131363105;
        public static int fd_type_dropdown = 2131363106;
        public static int fd_type_filter_container = 2131363107;
        public static int fd_type_label = 2131363108;
        public static int fd_zrp_action = 2131363109;
        public static int fd_zrp_content = 2131363110;
        public static int fd_zrp_sub = 2131363111;
        public static int fd_zrp_title = 2131363112;
        /**
         * The fdr_ ids use the same spelled-number order as count_text_, from fdr_eight 2131363114
         * to fdr_two 2131363129. Slot lookups need the same kind of explicit table.
         */
        public static int fdr_eight = 2131363114;
        public static int fdr_eleven = 2131363115;
        public static int fdr_fifteen = 2131363116;
        public static int fdr_five = 2131363117;
        public static int fdr_four = 2131363118;
        public static int fdr_fourteen = 2131363119;
        public static int fdr_nine = 2131363120;
        public static int fdr_one = 2131363121;
        public static int fdr_seven = 2131363122;
        public static int fdr_six = 2131363123;
        public static int fdr_sixteen = 2131363124;
        public static int fdr_ten = 2131363125;
        public static int fdr_thirteen = 2131363126;
        public static int fdr_three = 2131363127;
        public static int fdr_twelve = 2131363128;
        public static int fdr_two = 2131363129;
        public static int feedback = 2131363134;
        /**
         * For fifteen, forty, seven and three days, the _checkbox id is one above the day id
         * (fifteen_days 2131363143, fifteen_days_checkbox 2131363144). The thirty-day checkbox is
         * thirt_days_checkbox at 2131365094, one below thirty_days at 2131365095. Deriving a
         * checkbox id by adding one, or by appending to the name, therefore breaks for thirty.
         */
        public static int fifteen_days = 2131363143;
        public static int fifteen_days_checkbox = 2131363144;
        public static int file_category = 2131363147;
        public static int file_manag = 2131363148;
        public static int file_name = 2131363149;
        public static int file_name_a_z = 2131363150;
        public static int file_name_hint = 2131363152;
        public static int file_name_label = 2131363153;
        public static int file_name_z_a = 2131363154;
        public static int file_path = 2131363155;
        public static int file_path_label = 2131363156;
        public static int filterText = 2131363190;
        public static int filter_duplicate = 2131363197;
        public static int filterduplicate = 2131363208;
        public static int first_line = 2131363216;
        public static int firstlayer_btmsheet = 2131363218;
        public static int firstline = 2131363219;
        public static int fl_app_base_bar = 2131363230;
        public static int fl_main = 2131363231;
        public static int folder_create = 2131363236;
        public static int folder_default = 2131363237;
        /**
         * folder_icon_eight through folder_icon_two are 2131363239 to 2131363254, again in
         * spelled-number order, so folder_icon_one is 2131363246.
         */
        public static int folder_icon_eight = 2131363239;
        public static int folder_icon_eleven = 2131363240;
        public static int folder_icon_fifteen = 2131363241;
        public static int folder_icon_five = 2131363242;
        public static int folder_icon_four = 2131363243;
        public static int folder_icon_fourteen = 2131363244;
        public static int folder_icon_nine = 2131363245;
        public static int folder_icon_one = 2131363246;
        public static int folder_icon_seven = 2131363247;
        public static int folder_icon_six = 2131363248;
        public static int folder_icon_sixteen = 2131363249;
        public static int folder_icon_ten = 2131363250;
        public static int folder_icon_thirteen = 2131363251;
        public static int folder_icon_three = 2131363252;
        public static int folder_icon_twelve = 2131363253;
        public static int folder_icon_two = 2131363254;
        /**
         * folder_layout, folder_list_one, folder_list_second and folder_list_third run 2131363257
         * to 2131363260. "one" sorts before "second" and "third" only because of their spelling.
         */
        public static int folder_layout = 2131363257;
        public static int folder_list_one = 2131363258;
        public static int folder_list_second = 2131363259;
        public static int folder_list_third = 2131363260;
        /**
         * folder_name (2131363261) comes just before folder_name_eight (2131363262), because a
         * name sorts before any longer name that starts with it.
         */
        public static int folder_name = 2131363261;
        public static int folder_name_eight = 2131363262;
        public static int folder_name_eleven = 2131363263;
        public static int folder_name_fifteen = 2131363264;
        public static int folder_name_five = 2131363265;
        public static int folder_name_four = 2131363266;
        public static int folder_name_fourteen = 2131363267;
        public static int folder_name_nine = 2131363268;
        public static int folder_name_one = 2131363269;
        public static int folder_name_seven = 2131363270;
        public static int folder_name_six = 2131363271;
        public static int folder_name_sixteen = 2131363272;
        public static int folder_name_ten = 2131363273;
        public static int folder_name_thirteen = 2131363274;
        public static int folder_name_three = 2131363275;
        public static int folder_name_twelve = 2131363276;
        public static int folder_name_two = 2131363277;
        /**
         * folder_size_eight starts at 2131363281, four above folder_name_two (2131363277), so the
         * size ids cannot be found by adding a fixed offset to the name ids.
         */
        public static int folder_size_eight = 2131363281;
        public static int folder_size_eleven = 2131363282;
        public static int folder_size_fifteen = 2131363283;
        public static int folder_size_five = 2131363284;
        public static int folder_size_four = 2131363285;
        public static int folder_size_fourteen = 2131363286;
        public static int folder_size_nine = 2131363287;
        public static int folder_size_one = 2131363288;
        public static int folder_size_seven = 2131363289;
        public static int folder_size_six = 2131363290;
        public static int folder_size_sixteen = 2131363291;
        public static int folder_size_ten = 2131363292;
        public static int folder_size_thirteen = 2131363293;
        public static int folder_size_three = 2131363294;
        public static int folder_size_twelve = 2131363295;
        public static int folder_size_two = 2131363296;
        public static int folders_list = 2131363302;
        public static int forty_days = 2131363312;
        public static int forty_days_checkbox = 2131363313;
        public static int fourth_half = 2131363320;
        public static int fragment_hold = 2131363325;
        public static int fragment_holder_duplicatescreen = 2131363326;
        public static int fragment_holder_notification = 2131363327;
        public static int fragment_title = 2131363328;
        public static int frame_3rd = 2131363329;
        public static int gDrive = 2131363345;
        public static int ghost_view = 2131363348;
        public static int gotoWebsiteButton = 2131363360;
        public static int gradientShadow = 2131363362;
        public static int header = 2131363378;
        public static int headline_txt = 2131363384;
        public static int heart_lottie = 2131363387;
        public static int heyBaby = 2131363389;
        public static int hiderx = 2131363397;
        public static int hiderx_recyclerview = 2131363399;
        public static int home_ad_holder = 2131363415;
        public static int home_ad_holder_dashboard = 2131363416;
        public static int home_ad_holder_if = 2131363417;
        public static int home_ad_title = 2131363419;
        public static int home_fragment_holder = 2131363420;
        public static int home_fragment_holder_01 = 2131363421;
        public static int home_search_bar = 2131363423;
        public static int how_to_use = 2131363427;
        public static int icon_card = 2131363439;
        public static int icon_dashboard = 2131363440;
        public static int icon_del = 2131363441;
        /**
         * image1 to image5 are 2131363464 to 2131363468. imageView (2131363472), imageView2 and
         * imageView_icon come next, and image_duplicate follows at 2131363476, because the digit 5
         * (53) and V (86) both sort before the underscore (95).
         */
        public static int image1 = 2131363464;
        public static int image2 = 2131363465;
        public static int image3 = 2131363466;
        public static int image4 = 2131363467;
        public static int image5 = 2131363468;
        public static int imageView = 2131363472;
        public static int imageView2 = 2131363473;
        public static int imageView_icon = 2131363475;
        public static int image_duplicate = 2131363476;
        public static int image_large = 2131363479;
        public static int image_view = 2131363481;
        public static int image_view_onboard = 2131363482;
        public static int imgCard = 2131363485;
        public static int img_1_ad = 2131363493;
        public static int img_ad = 2131363494;
        public static int img_app_icon = 2131363495;
        public static int img_back = 2131363497;
        public static int img_close = 2131363505;
        public static int img_download = 2131363513;
        public static int img_folder = 2131363520;
        public static int img_game_gift = 2131363522;
        public static int img_recent_bg = 2131363541;
        public static int inbox_animation = 2131363569;
        public static int instagram = 2131363587;
        public static int internal_storage_list_rv = 2131363592;
        public static int inthe_end = 2131363593;
        public static int item_check_view = 2131363605;
        public static int item_date = 2131363609;
        public static int item_details = 2131363610;
        public static int item_holder = 2131363611;
        public static int item_icon = 2131363612;
        public static int item_list_rv = 2131363613;
        public static int item_more = 2131363614;
        public static int item_name = 2131363615;
        public static int item_name_clear = 2131363616;
        public static int item_section = 2131363617;
        public static int itm_names = 2131363619;
        public static int lang_name = 2131363671;
        public static int language_activity = 2131363672;
        public static int large_files = 2131363674;
        public static int last_itms_top = 2131363677;
        public static int last_layout = 2131363678;
        public static int last_layout_itmfragment = 2131363679;
        public static int last_trash_tools = 2131363681;
        public static int layer1 = 2131363682;
        public static int layout_homescreen_ad = 2131363689;
        public static int layout_homescreen_ad_if = 2131363690;
        public static int layout_retry = 2131363694;
        public static int legal = 2131363707;
        public static int listview_background_shape = 2131363740;
        public static int ll_document = 2131363775;
        /**
         * ll_folder_eight through ll_folder_two are 2131363778 to 2131363793, in the same
         * spelled-number order as the other per-slot groups. The four groups (icon, name, size,
         * ll) are not at equal distances from one another.
         */
        public static int ll_folder_eight = 2131363778;
        public static int ll_folder_eleven = 2131363779;
        public static int ll_folder_fifteen = 2131363780;
        public static int ll_folder_five = 2131363781;
        public static int ll_folder_four = 2131363782;
        public static int ll_folder_fourteen = 2131363783;
        public static int ll_folder_nine = 2131363784;
        public static int ll_folder_one = 2131363785;
        public static int ll_folder_seven = 2131363786;
        public static int ll_folder_six = 2131363787;
        public static int ll_folder_sixteen = 2131363788;
        public static int ll_folder_ten = 2131363789;
        public static int ll_folder_thirteen = 2131363790;
        public static int ll_folder_three = 2131363791;
        public static int ll_folder_twelve = 2131363792;
        public static int ll_folder_two = 2131363793;
        public static int ll_home = 2131363799;
        public static int ll_music = 2131363804;
        public static int ll_photos = 2131363811;
        public static int ll_similar_photos = 2131363818;
        public static int ll_status_zrp = 2131363819;
        public static int ll_videos = 2131363822;
        public static int lto_fab = 2131363852;
        public static int lto_offer = 2131363853;
        public static int lto_offer_image = 2131363854;
        public static int mProgressDialog = 2131363857;
        public static int main_content = 2131363868;
        public static int main_content_notification = 2131363869;
        public static int main_toolbar = 2131363871;
        public static int mbanner_ad_holder = 2131363900;
        public static int mbanner_ad_holder_if = 2131363901;
        public static int mdate_new_first = 2131363918;
        public static int mdate_old_first = 2131363919;
        public static int mdelete = 2131363920;
        public static int me_aboutus = 2131363922;
        public static int me_addfree = 2131363923;
        public static int me_downloader = 2131363924;
        public static int me_faq = 2131363925;
        public static int me_feedback = 2131363926;
        public static int me_filterduplicate = 2131363927;
        public static int me_more_apps = 2131363928;
        public static int me_premium = 2131363929;
        public static int me_scandoc = 2131363930;
        public static int me_trash = 2131363931;
        public static int message = 2131363965;
        public static int mfdr = 2131363968;
        public static int mfile_name_a_z = 2131363969;
        public static int mfile_name_z_a = 2131363970;
        public static int mfolder_icon = 2131363971;
        public static int mfolder_name = 2131363972;
        public static int mfragment_holder = 2131363974;
        public static int more = 2131363985;
        public static int more_apps = 2131363987;
        public static int more_items = 2131363991;
        public static int more_langauge = 2131363992;
        public static int mplus = 2131363999;
        public static int msgImg = 2131364055;
        public static int msize_largest_first = 2131364061;
        public static int msize_smallest_first = 2131364062;
        public static int msort = 2131364063;
        public static int msortbyGroup = 2131364064;
        public static int myhint = 2131364095;
        public static int myhint_notification = 2131364096;
        public static int myview = 2131364097;
        public static int name = 2131364098;
        public static int nameEditText = 2131364099;
        public static int native_ad_attribution = 2131364103;
        public static int native_ad_choices = 2131364106;
        public static int native_ad_fm = 2131364114;
        public static int native_ad_status_saver = 2131364128;
        public static int native_ad_view = 2131364132;
        public static int native_ad_widget = 2131364134;
        public static int negative_click = 2131364150;
        public static int new_tag_tv = 2131364157;
        public static int new_text = 2131364158;
        public static int nextitem = 2131364166;
        public static int night_mode = 2131364169;
        public static int no_internet_image = 2131364173;
        public static int note = 2131364184;
        public static int notes = 2131364187;
        public static int notesActivity = 2131364188;
        public static int notes_hm = 2131364190;
        public static int notes_lottie = 2131364191;
        public static int notes_screen = 2131364193;
        public static int notifi_image1 = 2131364194;
        public static int notifi_image2 = 2131364195;
        public static int ok_filter = 2131364207;
        public static int onboard_view_pager = 2131364216;
        public static int open_home = 2131364227;
        public static int open_notes = 2131364229;
        public static int open_scandoc = 2131364231;
        public static int open_shareon = 2131364246;
        public static int others = 2131364273;
        public static int permission_bigimage = 2131364328;
        /**
         * placeholder and placeholder1 to placeholder3 are consecutive, 2131364355 to 2131364358.
         */
        public static int placeholder = 2131364355;
        public static int placeholder1 = 2131364356;
        public static int placeholder2 = 2131364357;
        public static int placeholder3 = 2131364358;
        public static int play_icon = 2131364363;
        public static int play_pause = 2131364365;
        public static int positive_click = 2131364379;
        public static int premiumicon = 2131364384;
        public static int premiumicon_reward = 2131364386;
        public static int privacy_policy = 2131364408;
        public static int pro = 2131364410;
        public static int profile_pic = 2131364413;
        public static int profile_title = 2131364414;
        public static int query_Edit = 2131364450;
        public static int qwe = 2131364454;
        public static int rate_text = 2131364470;
        public static int rearrangeRecyclerView = 2131364484;
        public static int rearrange_topbar = 2131364485;
        public static int rearrange_txt = 2131364486;
        public static int recent_added_text = 2131364492;
        public static int recent_file_item = 2131364493;
        public static int recent_file_line = 2131364494;
        public static int recent_file_text = 2131364495;
        public static int recent_file_text2 = 2131364496;
        public static int recyclerView = 2131364498;
        public static int recyclerViewVariable = 2131364502;
        public static int relative = 2131364510;
        public static int restore_btmsheet = 2131364564;
        public static int restore_item = 2131364565;
        public static int restore_selected_item_text = 2131364566;
        public static int rewarded_ad_strip = 2131364571;
        public static int rl_app = 2131364582;
        public static int rl_toolbar = 2131364608;
        public static int rvFilters = 2131364623;
        public static int rv_storage = 2131364642;
        public static int scan_doc = 2131364656;
        public static int search_container = 2131364692;
        public static int search_container_notification = 2131364693;
        public static int search_df = 2131364694;
        public static int search_df_notification = 2131364695;
        public static int search_icon_itm = 2131364699;
        public static int second_half = 2131364708;
        public static int secondary_txt = 2131364709;
        public static int select_all_folders = 2131364733;
        public static int separation = 2131364752;
        public static int set_def_browser = 2131364754;
        public static int setting = 2131364755;
        public static int setting_bin = 2131364756;
        public static int settings_enable_root_access = 2131364757;
        public static int settings_enable_root_access_holder = 2131364758;
        public static int settings_holder = 2131364759;
        public static int settings_parent = 2131364760;
        public static int settings_show_hidden = 2131364761;
        public static int seven_days = 2131364762;
        public static int seven_days_checkbox = 2131364763;
        public static int shareon_btmnav = 2131364774;
        public static int sheet_close = 2131364781;
        public static int sheet_file_name = 2131364782;
        public static int shortcut_native_ad_container = 2131364786;
        public static int sign_in_button = 2131364798;
        public static int sign_in_rv = 2131364799;
        public static int signin_item_details = 2131364800;
        public static int signin_item_icon = 2131364801;
        public static int signin_top = 2131364802;
        public static int single_click_multiselect = 2131364804;
        /**
         * The single_ ids run from 2131364805 to 2131364815, and single_unhide jumps to
         * 2131364818. Even within one group, the last member is not the base value plus the count.
         */
        public static int single_compress = 2131364805;
        public static int single_copy_path = 2131364806;
        public static int single_copy_to = 2131364807;
        public static int single_decompress = 2131364808;
        public static int single_delete = 2131364809;
        public static int single_details = 2131364810;
        public static int single_hide = 2131364811;
        public static int single_move_to = 2131364812;
        public static int single_open_with = 2131364813;
        public static int single_rename = 2131364814;
        public static int single_share = 2131364815;
        public static int single_unhide = 2131364818;
        public static int size_largest_first = 2131364829;
        public static int size_smallest_first = 2131364831;
        public static int slct_all_trash = 2131364837;
        public static int sort = 2131364861;
        public static int sort_show_hidden = 2131364872;
        public static int sortby = 2131364877;
        public static int sortbyGroup = 2131364878;
        public static int splash_background = 2131364888;
        public static int splash_background_top = 2131364889;
        public static int splash_bkgnd_color = 2131364890;
        public static int status_guide_image = 2131364933;
        public static int status_multi_download = 2131364934;
        public static int status_saver = 2131364936;
        public static int status_step_one_body = 2131364937;
        public static int status_step_one_title = 2131364938;
        public static int status_step_two_body = 2131364939;
        public static int status_step_two_title = 2131364940;
        public static int status_steps_intro = 2131364941;
        public static int subTitleMsg = 2131364967;
        public static int tabs_itmlist = 2131365006;
        public static int temp_arrow = 2131365023;
        public static int tempzr = 2131365026;
        public static int text = 2131365030;
        public static int textHolder = 2131365040;
        public static int textView1 = 2131365048;
        public static int textView_label = 2131365051;
        public static int text_ad = 2131365056;
        /**
         * text_container1 to text_container4 are consecutive, 2131365058 to 2131365061.
         */
        public static int text_container1 = 2131365058;
        public static int text_container2 = 2131365059;
        public static int text_container3 = 2131365060;
        public static int text_container4 = 2131365061;
        public static int text_info = 2131365062;
        public static int text_one = 2131365069;
        public static int text_rec = 2131365071;
        public static int text_sortcut = 2131365075;
        public static int text_splash = 2131365077;
        public static int text_view_snackbar = 2131365078;
        public static int tg_photo = 2131365088;
        public static int tg_saved_status = 2131365089;
        public static int tg_status_count = 2131365090;
        public static int tg_video = 2131365091;
        public static int third_half = 2131365092;
        public static int third_layer = 2131365093;
        /**
         * This id precedes thirty_days (2131365095) because the underscore (95) sorts before y
         * (121). Code that pairs a day option with its checkbox must name this id explicitly.
         */
        public static int thirt_days_checkbox = 2131365094;
        public static int thirty_days = 2131365095;
        public static int three_days = 2131365096;
        public static int three_days_checkbox = 2131365097;
        public static int threedot = 2131365098;
        /**
         * Each thumbnail id is followed directly by its placeholder id: thumbnail_1 2131365101,
         * thumbnail_1placeholder 2131365102, thumbnail_2 2131365103, thumbnail_2placeholder
         * 2131365104.
         */
        public static int thumbnail_1 = 2131365101;
        public static int thumbnail_1placeholder = 2131365102;
        public static int thumbnail_2 = 2131365103;
        public static int thumbnail_2placeholder = 2131365104;
        public static int tick = 2131365106;
        public static int title = 2131365111;
        public static int titleMsg = 2131365114;
        public static int tolbar = 2131365132;
        public static int tolbar_wv = 2131365133;
        public static int tool_arrow = 2131365134;
        public static int tool_card = 2131365135;
        public static int tool_description = 2131365136;
        public static int tool_icon = 2131365137;
        public static int tool_name = 2131365138;
        public static int tool_plus = 2131365139;
        public static int toolbar = 2131365140;
        public static int tools_list = 2131365154;
        public static int tooltip_close = 2131365156;
        public static int tooltip_subtitle = 2131365158;
        public static int tooltip_title = 2131365159;
        public static int transferFile = 2131365186;
        public static int translucent_layer = 2131365198;
        public static int trash_bin = 2131365199;
        public static int trash_select_all = 2131365201;
        /**
         * The seven tree_ view ids are consecutive, 2131365202 to 2131365208. tree_depth_badge
         * here (2131365204) is a view id; the color and string of the same name hold other values.
         */
        public static int tree_chevron = 2131365202;
        public static int tree_chevron_slot = 2131365203;
        public static int tree_depth_badge = 2131365204;
        public static int tree_guide = 2131365205;
        public static int tree_indent = 2131365206;
        public static int tree_progress = 2131365207;
        public static int tree_thumb_slot = 2131365208;
        public static int ttle = 2131365210;
        public static int tv1 = 2131365212;
        public static int tv_action = 2131365331;
        public static int tv_body = 2131365343;
        public static int tv_feedback = 2131365376;
        public static int tv_game_exit_msg = 2131365386;
        public static int tv_negative_exit_game = 2131365408;
        public static int tv_plus_count = 2131365418;
        public static int tv_positive_exit_game = 2131365419;
        public static int tv_press_exit = 2131365420;
        public static int tv_press_exit_banner_rec = 2131365421;
        public static int tv_privacy_policy = 2131365423;
        public static int tv_status_count = 2131365455;
        public static int tv_title = 2131365461;
        public static int tv_view = 2131365477;
        public static int twitter = 2131365482;
        public static int txt_wait = 2131365497;
        public static int view_all = 2131365588;
        public static int view_drag = 2131365591;
        public static int view_pager_itmlist = 2131365596;
        public static int view_parent = 2131365598;
        public static int viewtop = 2131365609;
        public static int wa_business_icon = 2131365629;
        public static int wa_photos = 2131365630;
        public static int wa_saved_status = 2131365631;
        public static int wa_videos = 2131365632;
        public static int watch_ad_button = 2131365637;
        /**
         * webView (2131365640) and webViewN (2131365641) are two separate ids, so each view is
         * found by its own entry.
         */
        public static int webView = 2131365640;
        public static int webViewN = 2131365641;
        public static int whatsappbutton = 2131365649;
        public static int wheel_splash = 2131365650;
        public static int widget_activity = 2131365654;
        public static int widget_cleanmaster = 2131365655;
        public static int widget_fastcharge = 2131365656;
        public static int widget_filemanager = 2131365657;
        /**
         * These view ids repeat the drawable names widget_four to widget_two but hold different
         * values (2131365658 here, 2131233784 for the drawable). Use the id holder for
         * findViewById and the drawable holder for images.
         */
        public static int widget_four = 2131365658;
        public static int widget_one = 2131365659;
        public static int widget_three = 2131365660;
        public static int widget_two = 2131365661;
        public static int without_banner_view_dashboard = 2131365669;
        public static int zchildren_count = 2131365688;
        public static int zdelete = 2131365689;
        public static int zfdr = 2131365690;
        public static int zfolder_icon = 2131365691;
        public static int zfolder_name = 2131365692;
        public static int zfolder_property = 2131365693;
        public static int zrp_file = 2131365696;
        public static int zrp_file_drivedownloads = 2131365697;
        public static int zrp_file_filter_duplicate = 2131365698;
    }

    /**
     * Ids of integer resources. Resources.getInteger converts an id into the stored number, which
     * has no relation to the id's own value.
     */
    public static final class integer {
        private integer() {
        }

        /**
         * The only integer entry. Its name pairs with the orientation slot at index 0 of
         * CirclePageIndicator, but nothing in this file links the two.
         */
        public static int default_circle_indicator_orientation = 2131427339;
    }

    /**
     * Layout ids, passed to setContentView or LayoutInflater.inflate. After inflation, views are
     * found through the id holder, and only views that the inflated file declares are found.
     */
    public static final class layout {
        private layout() {
        }

        public static int activity_add_drive = 2131558430;
        public static int activity_add_shortcut = 2131558431;
        public static int activity_countrycode_row = 2131558435;
        public static int activity_drive_downloaded_items = 2131558438;
        public static int activity_feedback = 2131558441;
        public static int activity_filter_duplicate_detail = 2131558442;
        public static int activity_filter_duplicate_home_screen = 2131558443;
        public static int activity_for_privacy_policy = 2131558444;
        public static int activity_language_setting = 2131558450;
        public static int activity_legal = 2131558451;
        public static int activity_notification_wv = 2131558459;
        public static int activity_on_boarding = 2131558460;
        public static int activity_permission = 2131558462;
        public static int activity_rearrange = 2131558466;
        public static int activity_recent_added_files_notification = 2131558467;
        public static int activity_reward = 2131558468;
        /**
         * activity_settings (2131558471) and activity_settings_burger (2131558472) are adjacent
         * but are separate layouts, so views declared in one are not guaranteed in the other.
         */
        public static int activity_settings = 2131558471;
        public static int activity_settings_burger = 2131558472;
        public static int activity_sign_in = 2131558475;
        public static int activity_splash_screen = 2131558477;
        public static int activity_trash_layout = 2131558479;
        public static int activity_widget = 2131558483;
        public static int ad_bottom_sheet = 2131558485;
        public static int big_widget_rectangle_layout = 2131558509;
        public static int bottom_sheet_single_item = 2131558517;
        public static int bottomsheet_fd_group = 2131558522;
        public static int bottomsheet_filterduplicate = 2131558523;
        public static int bottomsheet_hiderx = 2131558524;
        public static int breadcrumb_itemm = 2131558526;
        public static int btm_sheet_delete_duration = 2131558537;
        public static int btm_sheet_for_emptytrash = 2131558538;
        public static int btmsheet_for_restore = 2131558543;
        public static int card_storage = 2131558549;
        public static int custom_in_app_message = 2131558573;
        public static int custom_in_app_message_dialog = 2131558574;
        /**
         * Each notification layout and its _big variant are adjacent (2131558577, 2131558578), as
         * are custom_in_app_message and its _dialog variant. Each pair is inflated separately.
         */
        public static int custom_recent_notification_layout = 2131558577;
        public static int custom_recent_notification_layout_big = 2131558578;
        public static int decompress_btm_sheet = 2131558582;
        public static int dialog_compress_as = 2131558608;
        public static int dialog_create_new = 2131558609;
        public static int dialog_decompress_as = 2131558611;
        public static int dialog_exit_game = 2131558613;
        public static int dialog_fd_ad_loader = 2131558614;
        public static int dialog_fd_clean_confirm = 2131558615;
        public static int dialog_fd_info = 2131558616;
        public static int dialog_view_layout = 2131558640;
        public static int download_confirm_dialog = 2131558652;
        public static int extra_tools_layout_btmsheet = 2131558684;
        public static int fd_grid_cell = 2131558686;
        public static int file_manager_activity = 2131558690;
        public static int file_manager_bottom_shee = 2131558691;
        public static int filter_duplicate_fragment = 2131558695;
        public static int filter_duplicate_items = 2131558696;
        /**
         * large (2131558698) sorts before small (2131558699) because l precedes s, whatever the
         * two layouts contain.
         */
        public static int firebase_custom_noti_large = 2131558698;
        public static int firebase_custom_noti_small = 2131558699;
        public static int fm_mefragment = 2131558702;
        public static int folder_added = 2131558703;
        public static int folder_items = 2131558707;
        public static int fragment_app_detail = 2131558709;
        public static int fragment_internal_storage = 2131558730;
        public static int fragment_items_list = 2131558732;
        public static int fragment_items_list_view_pager = 2131558733;
        public static int header_recylerview = 2131558766;
        public static int home_ad_dialog = 2131558770;
        public static int home_ad_layout_dashboard = 2131558772;
        public static int home_screen_ad_layout_exit_ad = 2131558778;
        public static int home_screen_ad_layout_fm = 2131558779;
        public static int item_category_chip = 2131558793;
        /**
         * The four item_file_ list layouts are consecutive, 2131558802 to 2131558805: dir list,
         * grid list, grid list app, tree list.
         */
        public static int item_file_dir_list = 2131558802;
        public static int item_file_grid_list = 2131558803;
        public static int item_file_grid_list_app = 2131558804;
        public static int item_file_tree_list = 2131558805;
        public static int item_native_ad_list = 2131558814;
        public static int item_recent_filter = 2131558818;
        /**
         * The same name also exists in the id holder. This layout is 2131558819, while
         * id.item_section is 2131363617.
         */
        public static int item_section = 2131558819;
        public static int lang_bottom_itemview = 2131558832;
        public static int language_bottom_sheet_home_screen = 2131558834;
        public static int layout = 2131558836;
        public static int layout_bottomsheet_filter_duplicate = 2131558843;
        public static int layout_bottomsheet_hiderx = 2131558844;
        public static int layout_filemanager_widget = 2131558872;
        public static int layout_recent_filter_header = 2131558887;
        /**
         * Also a view id: layout 2131558888 versus id.layout_retry 2131363694. Inflate with this
         * value and find the root view with the id holder's value.
         */
        public static int layout_retry = 2131558888;
        public static int medium_widget_layout = 2131558937;
        public static int rearrange_adapter_item = 2131559093;
        /**
         * The layout recent_file_item (2131559096) and the view id recent_file_item (2131364493)
         * are different values. recent_file_item_new is the next layout at 2131559097.
         */
        public static int recent_file_item = 2131559096;
        public static int recent_file_item_new = 2131559097;
        public static int recent_files = 2131559098;
        public static int recent_notification_layout = 2131559099;
        public static int removable_folder_items = 2131559102;
        public static int shortcut_folder_list_first_items = 2131559129;
        public static int shortcut_tool_item = 2131559130;
        public static int signin_recycler_view = 2131559131;
        public static int snackbar_for_more_items_selected = 2131559135;
        public static int snackbar_layout = 2131559136;
        public static int status_saver_bottom_sheet = 2131559144;
        public static int status_saver_btm_sheet_native_ad = 2131559146;
        public static int text_recent = 2131559163;
        public static int text_shortcut = 2131559164;
        public static int text_tools = 2131559165;
        public static int this_is_it = 2131559167;
        public static int tool_card_new = 2131559170;
        public static int tool_card_top = 2131559171;
        public static int tools_card = 2131559173;
        public static int tooltip_extract_text = 2131559174;
        /**
         * view_buttons and view_buttons2 are adjacent layouts (2131559191, 2131559192) and
         * independent of each other.
         */
        public static int view_buttons = 2131559191;
        public static int view_buttons2 = 2131559192;
        public static int widget_notification = 2131559213;
        public static int widget_one_layout = 2131559214;
    }

    /**
     * Menu ids, inflated into a Menu with MenuInflater.inflate.
     */
    public static final class menu {
        private menu() {
        }

        /**
         * The entry shares its name with its holder, so a full reference reads
         * ResourceIds.menu.menu.
         */
        public static int menu = 2131689473;
        public static int sortby_name_menu = 2131689479;
    }

    /**
     * Ids of quantity strings. Resources.getQuantityString(id, n, args) picks the wording for
     * count n under the current locale's plural rules, so 1 and 5 may produce different text. If
     * the text shows the count, n must also be passed again as a format argument.
     */
    public static final class plurals {
        private plurals() {
        }

        /**
         * The only plurals entry. Looking it up with getString instead of getQuantityString does
         * not apply the count-based choice.
         */
        public static int file_count = 2131886102;
    }

    /**
     * Raw resources are stored without processing and opened as a byte stream with
     * Resources.openRawResource. The id says nothing about the format, which the reader has to
     * know.
     */
    public static final class raw {
        private raw() {
        }

        public static int lottie_game_icon = 2131951646;
    }

    /**
     * String ids. TextView.setText(int) treats its argument as a resource id, so passing a count
     * or size there shows other text or throws Resources.NotFoundException when no string has that
     * id. Concatenating one of these fields into text yields its decimal digits, not the string.
     */
    public static final class string {
        private string() {
        }

        /**
         * The uppercase names come first (REWARD_GRANTED 2132017199, WATCHED, WATCH_THE) because
         * uppercase letters sort before lowercase ones. WATCHED precedes WATCH_THE since E (69)
         * comes before the underscore (95).
         */
        public static int REWARD_GRANTED = 2132017199;
        public static int WATCHED = 2132017212;
        public static int WATCH_THE = 2132017213;
        /**
         * The same name is a view id as well (2131361811). This string is 2132017254.
         */
        public static int about_us = 2132017254;
        public static int ad_load_failed_try_again = 2132017279;
        public static int add = 2132017280;
        public static int addshortcut_txt = 2132017311;
        public static int already_saved = 2132017351;
        public static int apk_cannot_be_installed = 2132017363;
        public static int apk_files = 2132017364;
        public static int app_features = 2132017367;
        public static int app_launcher_name = 2132017370;
        public static int app_name = 2132017372;
        public static int bin = 2132017458;
        public static int categories = 2132017568;
        public static int choose_ur_lang = 2132017605;
        public static int choose_your_cloud_drive = 2132017608;
        public static int clean_master = 2132017613;
        public static int cloud_folder = 2132017642;
        /**
         * The compress strings run 2132017668 to 2132017674 with one gap after compress_as. The
         * decompress strings starting at decompress run five consecutive values, 2132017799 to
         * 2132017803.
         */
        public static int compress = 2132017668;
        public static int compress_as = 2132017669;
        public static int compress_file = 2132017671;
        public static int compressing = 2132017672;
        public static int compressing_failed = 2132017673;
        public static int compression_successful = 2132017674;
        public static int contactus_email = 2132017703;
        public static int contactus_query = 2132017704;
        public static int copy_path = 2132017724;
        public static int create_folder_action = 2132017743;
        public static int create_folder_description = 2132017744;
        public static int customize_shortcuts = 2132017775;
        public static int decompress = 2132017799;
        public static int decompress_as = 2132017800;
        public static int decompressing = 2132017801;
        public static int decompressing_failed = 2132017802;
        public static int decompression_successful = 2132017803;
        public static int default_name_editable_hint = 2132017811;
        public static int delete_duplicate = 2132017824;
        public static int delete_duration = 2132017825;
        public static int description = 2132017844;
        public static int disabled = 2132017882;
        public static int download_transfer = 2132017926;
        public static int downloader = 2132017929;
        public static int downloading = 2132017931;
        public static int duplicate_file = 2132017940;
        public static int edit = 2132017947;
        public static int enable_root_access = 2132017963;
        public static int enabled = 2132017964;
        public static int external_storage = 2132018095;
        public static int extract_text_from_any_image = 2132018099;
        public static int faq = 2132018111;
        /**
         * Each FAQ group sorts its parts by spelling, not by reading order: faq_eight
         * (2132018132), then _ans, _one, _three, and _two last at 2132018136. A screen that shows
         * them in sequence has to list them explicitly.
         */
        public static int faq_eight = 2132018132;
        public static int faq_eight_ans = 2132018133;
        public static int faq_eight_one = 2132018134;
        public static int faq_eight_three = 2132018135;
        public static int faq_eight_two = 2132018136;
        public static int faq_five = 2132018137;
        public static int faq_five_ans = 2132018138;
        public static int faq_four = 2132018139;
        public static int faq_four_ans = 2132018140;
        public static int faq_one = 2132018142;
        public static int faq_one_ans = 2132018143;
        public static int faq_seven = 2132018144;
        public static int faq_seven_ans = 2132018145;
        public static int faq_seven_one = 2132018146;
        public static int faq_seven_two = 2132018147;
        public static int faq_six = 2132018148;
        public static int faq_six_ans = 2132018149;
        public static int faq_three = 2132018151;
        public static int faq_three_ans = 2132018152;
        public static int faq_two = 2132018153;
        public static int faq_two_ans = 2132018154;
        public static int faq_two_note = 2132018155;
        public static int faq_two_one = 2132018156;
        public static int faq_two_two = 2132018157;
        public static int fast_queue_system = 2132018161;
        public static int favorites_activity_placeholder = 2132018164;
        /**
         * The fd_ strings form one unbroken run of 114 values, from fd_ad_label (2132018171) to
         * fd_success_sub_deleted (2132018284), in code-point name order.
         */
        public static int fd_ad_label = 2132018171;
        public static int fd_all_dup_selected = 2132018172;
        public static int fd_all_files = 2132018173;
        public static int fd_audio = 2132018174;
        public static int fd_banner_on = 2132018175;
        public static int fd_banner_pick = 2132018176;
        public static int fd_best_keep = 2132018177;
        public static int fd_best_keep_chip = 2132018178;
        public static int fd_best_protected_sub = 2132018179;
        public static int fd_best_protected_title = 2132018180;
        public static int fd_best_quality_keep = 2132018181;
        public static int fd_by_type = 2132018182;
        public static int fd_can_be_cleaned = 2132018183;
        public static int fd_cancel = 2132018184;
        public static int fd_choose_copies = 2132018185;
        public static int fd_clean_n_files = 2132018186;
        public static int fd_clean_note = 2132018187;
        public static int fd_clean_selected = 2132018188;
        public static int fd_cleanup_complete = 2132018189;
        public static int fd_clear = 2132018190;
        public static int fd_clear_all = 2132018191;
        public static int fd_clear_duplicates = 2132018192;
        public static int fd_clear_selection = 2132018193;
        public static int fd_compare_details_sub = 2132018194;
        public static int fd_compare_details_title = 2132018195;
        public static int fd_comparing_photos = 2132018196;
        public static int fd_copies_n = 2132018197;
        public static int fd_currently_checking = 2132018198;
        public static int fd_delete_permanently = 2132018199;
        public static int fd_delete_permanently_sub = 2132018200;
        public static int fd_deselect_all = 2132018201;
        public static int fd_done = 2132018202;
        public static int fd_duplicate_files = 2132018203;
        public static int fd_duplicate_results = 2132018204;
        public static int fd_duplicates_found = 2132018205;
        public static int fd_estimated_saving = 2132018206;
        public static int fd_files_checked = 2132018207;
        public static int fd_files_cleaned = 2132018208;
        public static int fd_files_in_bin = 2132018209;
        public static int fd_files_in_bin_sub = 2132018210;
        public static int fd_files_size = 2132018211;
        public static int fd_files_total = 2132018212;
        public static int fd_finding_groups = 2132018213;
        public static int fd_free_size = 2132018214;
        public static int fd_got_it = 2132018215;
        public static int fd_group_sub = 2132018216;
        public static int fd_groups_found_label = 2132018217;
        public static int fd_groups_found_n = 2132018218;
        public static int fd_groups_selected_n = 2132018219;
        public static int fd_include_cloud_files = 2132018220;
        public static int fd_include_cloud_files_desc = 2132018221;
        public static int fd_include_tiny_files = 2132018222;
        public static int fd_include_tiny_files_desc = 2132018223;
        public static int fd_info_keep_sub = 2132018224;
        public static int fd_info_keep_title = 2132018225;
        public static int fd_info_match_sub = 2132018226;
        public static int fd_info_match_title = 2132018227;
        public static int fd_info_title = 2132018228;
        public static int fd_keep_best = 2132018229;
        public static int fd_mode_exact = 2132018230;
        public static int fd_mode_similar = 2132018231;
        public static int fd_move_to_bin = 2132018232;
        public static int fd_move_to_bin_sub = 2132018233;
        public static int fd_n_duplicates = 2132018234;
        public static int fd_n_files_selected = 2132018235;
        public static int fd_n_selected_size = 2132018236;
        public static int fd_no_duplicates_sub = 2132018237;
        public static int fd_no_duplicates_title = 2132018238;
        public static int fd_no_duplicates_yet = 2132018239;
        public static int fd_pause_scan = 2132018240;
        public static int fd_percent = 2132018241;
        public static int fd_photos_compared = 2132018242;
        public static int fd_private_note = 2132018243;
        public static int fd_promo_sub = 2132018244;
        public static int fd_promo_title = 2132018245;
        public static int fd_reset = 2132018246;
        public static int fd_results_sub = 2132018247;
        public static int fd_resume_scan = 2132018248;
        public static int fd_review_clean = 2132018249;
        public static int fd_review_group = 2132018250;
        public static int fd_review_remaining = 2132018251;
        public static int fd_safe_selection = 2132018252;
        public static int fd_safe_selection_desc = 2132018253;
        public static int fd_scan_all = 2132018254;
        public static int fd_scan_copy = 2132018255;
        public static int fd_scan_finished = 2132018256;
        public static int fd_scanning_files = 2132018257;
        public static int fd_scanning_title = 2132018258;
        public static int fd_select_all = 2132018259;
        public static int fd_select_duplicates = 2132018260;
        public static int fd_sheet_best_note = 2132018261;
        public static int fd_sheet_title_exact = 2132018262;
        public static int fd_sheet_title_similar = 2132018263;
        public static int fd_show_all_files = 2132018264;
        public static int fd_show_fewer_files = 2132018265;
        public static int fd_show_type = 2132018266;
        public static int fd_similar_found = 2132018267;
        public static int fd_similar_group = 2132018268;
        public static int fd_similar_none = 2132018269;
        public static int fd_similar_none_sub = 2132018270;
        public static int fd_similar_photos = 2132018271;
        public static int fd_similar_photos_sub = 2132018272;
        public static int fd_similar_results = 2132018273;
        public static int fd_similar_review_note = 2132018274;
        public static int fd_similar_scan_copy = 2132018275;
        public static int fd_similar_sub = 2132018276;
        public static int fd_smart_cleanup = 2132018277;
        public static int fd_sort_copies = 2132018278;
        public static int fd_sort_newest = 2132018279;
        public static int fd_sort_saving = 2132018280;
        public static int fd_space_freed = 2132018281;
        public static int fd_space_recovered = 2132018282;
        public static int fd_success_sub_bin = 2132018283;
        public static int fd_success_sub_deleted = 2132018284;
        public static int feedback = 2132018295;
        public static int feedback_submit_success = 2132018297;
        public static int feedback_suggestions = 2132018298;
        /**
         * Each day-count string (three, seven, fifteen, thirty, forty) has a view id with the same
         * name in the id holder, with a different value; this one is 2132018300, while
         * id.fifteen_days is 2131363143.
         */
        public static int fifteen_days = 2132018300;
        public static int file_deleted_successfully = 2132018307;
        public static int file_does_not_exist = 2132018310;
        public static int file_editor = 2132018311;
        public static int file_manager = 2132018315;
        public static int file_not_found = 2132018328;
        public static int files_not_found = 2132018345;
        public static int folder_created = 2132018369;
        public static int folder_shortcut = 2132018377;
        public static int folder_shortcuts = 2132018378;
        public static int folder_shortcuts_description = 2132018379;
        public static int follow_these_steps = 2132018382;
        public static int follow_us_on = 2132018384;
        public static int forty_days = 2132018390;
        public static int games_name = 2132018412;
        public static int go_to_favorite = 2132018434;
        public static int go_to_home_folder = 2132018436;
        public static int google_drive = 2132018446;
        public static int hello_blank_fragment = 2132018472;
        public static int help_improve_app = 2132018476;
        public static int hide_for_private_video = 2132018489;
        public static int home_folder_updated = 2132018511;
        public static int how_to_use = 2132018518;
        public static int inactive_user_body = 2132018550;
        public static int inactive_user_title = 2132018551;
        public static int installed_apps = 2132018564;
        public static int instantly_capture_text_with_ai = 2132018566;
        public static int internal_storage = 2132018568;
        /**
         * The very long name is still just one int, 2132018570. Callers must spell it exactly,
         * since no shorter alias exists in this holder.
         */
        public static int internet_connection_is_not_available_please_connect_the_device_with_interent_and_try_again = 2132018570;
        public static int invite = 2132018583;
        public static int large_files = 2132018619;
        public static int legal = 2132018627;
        public static int legal_text = 2132018629;
        public static int log_in_to_your_cloud_drive_to_access_your_data = 2132018654;
        public static int manage = 2132018683;
        public static int manage_favorites = 2132018687;
        public static int max_limit_100_items = 2132018713;
        public static int more = 2132018742;
        public static int more_apps_by_us = 2132018745;
        public static int move_and_copy_files = 2132018756;
        public static int new_label = 2132018911;
        public static int newly_added_files = 2132018920;
        public static int night_mode = 2132018923;
        public static int no_files_found = 2132018945;
        public static int no_folders_added = 2132018949;
        public static int no_item_selected = 2132018953;
        public static int no_items_selected = 2132018955;
        public static int no_shortcut_added = 2132018966;
        /**
         * noti_body1 to noti_body3 are 2132018994 to 2132018996, and noti_title1 to noti_title3
         * start at 2132018998, so a body and its matching title are four apart, not adjacent.
         */
        public static int noti_body1 = 2132018994;
        public static int noti_body2 = 2132018995;
        public static int noti_body3 = 2132018996;
        public static int noti_title1 = 2132018998;
        public static int noti_title2 = 2132018999;
        public static int noti_title3 = 2132019000;
        /**
         * onboardtxt1 to onboardtxt6 are six consecutive values, 2132019028 to 2132019033.
         */
        public static int onboardtxt1 = 2132019028;
        public static int onboardtxt2 = 2132019029;
        public static int onboardtxt3 = 2132019030;
        public static int onboardtxt4 = 2132019031;
        public static int onboardtxt5 = 2132019032;
        public static int onboardtxt6 = 2132019033;
        public static int open = 2132019045;
        public static int open_settings = 2132019052;
        public static int open_wa_status = 2132019053;
        public static int organize_shortcuts = 2132019060;
        public static int path_copied = 2132019092;
        public static int pdf_reader = 2132019106;
        public static int permission_txt2 = 2132019118;
        public static int playlist_home = 2132019167;
        public static int please_enter_email_id = 2132019180;
        public static int please_enter_valid_email = 2132019185;
        public static int please_install_whatsapp_app = 2132019188;
        public static int please_install_whatsapp_business_app = 2132019189;
        public static int press_again_to_exit = 2132019225;
        public static int press_back_again = 2132019226;
        public static int privacy_policy = 2132019239;
        public static int quick_notes = 2132019263;
        public static int rearrange = 2132019287;
        public static int recent_files_txt = 2132019299;
        public static int restart = 2132019372;
        public static int rooted_device_only = 2132019400;
        public static int saved = 2132019427;
        public static int scan_doc = 2132019433;
        public static int sd_card_support = 2132019452;
        public static int search_files_hint = 2132019455;
        public static int search_folder = 2132019456;
        public static int select_audio_file = 2132019488;
        public static int selected = 2132019510;
        public static int selected_item_is_a_folder = 2132019513;
        public static int send_files = 2132019519;
        public static int set_as_home_folder = 2132019530;
        public static int set_default_browser = 2132019533;
        public static int seven_days = 2132019542;
        public static int shareon_txt = 2132019626;
        public static int shortcuts = 2132019630;
        public static int similar_files = 2132019650;
        public static int sleep_title = 2132019685;
        /**
         * The ten status_how_to_ strings are consecutive, 2132019756 to 2132019765, with the
         * photos set before the videos set. Their structure mirrors the status_step_ view ids, but
         * those ids hold unrelated values.
         */
        public static int status_how_to_photos_intro = 2132019756;
        public static int status_how_to_photos_step_one_body = 2132019757;
        public static int status_how_to_photos_step_one_title = 2132019758;
        public static int status_how_to_photos_step_two_body = 2132019759;
        public static int status_how_to_photos_step_two_title = 2132019760;
        public static int status_how_to_videos_intro = 2132019761;
        public static int status_how_to_videos_step_one_body = 2132019762;
        public static int status_how_to_videos_step_one_title = 2132019763;
        public static int status_how_to_videos_step_two_body = 2132019764;
        public static int status_how_to_videos_step_two_title = 2132019765;
        public static int system_apps = 2132019841;
        public static int tap_add_folders_home = 2132019847;
        public static int tap_to_exit = 2132019854;
        public static int telegram_status = 2132019855;
        public static int thirty_days = 2132019901;
        public static int three_days = 2132019903;
        public static int tools = 2132019927;
        public static int tools_shortcut = 2132019928;
        public static int transfer_file = 2132019943;
        /**
         * tree_collapse_all to tree_view are five consecutive strings, 2132019958 to 2132019962.
         * tree_depth_badge among them is the string of that name; the color and view id are
         * elsewhere.
         */
        public static int tree_collapse_all = 2132019958;
        public static int tree_depth_badge = 2132019959;
        public static int tree_empty_folder = 2132019960;
        public static int tree_show_more = 2132019961;
        public static int tree_view = 2132019962;
        public static int try_again = 2132019966;
        public static int unable_to_share_more_than_30_items = 2132020147;
        public static int update_downloaded = 2132020192;
        public static int user_name = 2132020236;
        public static int view_all = 2132020281;
        public static int wa_status_saver = 2132020291;
        public static int welcome_body = 2132020362;
        public static int welcome_title = 2132020370;
        public static int welcome_to_nfile_manager = 2132020372;
        public static int you_are_offline = 2132020427;
        public static int you_may_have_not_signed_in_google_drive = 2132020430;
        public static int zrp_txt1 = 2132020449;
        public static int zrp_txt_2 = 2132020450;
    }

    /**
     * Style and theme ids, passed to setTheme, to view or dialog constructors that take a theme or
     * style, or to setTextAppearance. The int only names the style; its attributes are resolved by
     * the framework at the moment it is applied.
     */
    public static final class style {
        private style() {
        }

        /**
         * Names that start with an uppercase letter fill the range from 2132082728 to 2132083767.
         * The two lowercase names, bs_linearlayout_holder_style and textstyle, come after them at
         * 2132084180 and 2132084202.
         */
        public static int AppTheme_Widget_TextView = 2132082728;
        public static int CircleShape = 2132083042;
        /**
         * CustomBottomSheetDialogThemeLanguage (2132083052) and CustomBottomSheetStyleLanguage
         * (2132083055) are not adjacent, so one cannot be reached from the other by offset.
         */
        public static int CustomBottomSheetDialogThemeLanguage = 2132083052;
        public static int CustomBottomSheetStyleLanguage = 2132083055;
        public static int MyDialogStyle = 2132083189;
        public static int MyTheme = 2132083193;
        public static int RedAccent = 2132083249;
        public static int ShapeAppearance_FileThumbnail = 2132083275;
        public static int ShareOnFileActionTheme = 2132083340;
        public static int Toolbar_TitleText1 = 2132083766;
        public static int Toolbar_TitleText2 = 2132083767;
        public static int bs_linearlayout_holder_style = 2132084180;
        public static int textstyle = 2132084202;
    }

    /**
     * Each int[] lists attribute ids for Context.obtainStyledAttributes, and the TypedArray it
     * returns uses the same positions. So typedArray.getX(CirclePageIndicator_fillColor, fallback)
     * reads array slot 4. The index constants depend on the array order: reordering an array
     * without renumbering its constants makes every read hit the wrong attribute.
     */
    public static final class styleable {
        private styleable() {
        }

        /**
         * Ten entries in ascending order. Slots 3 to 9 equal attr.centered, fillColor, pageColor,
         * radius, snap, strokeColor and strokeWidth. Slots 0 to 2 have no attr field here and are
         * known only through the index constants named android_orientation, android_background and
         * android_spacing. The array object is created once, during class initialization, and
         * shared by every caller.
         */
        public static int[] CirclePageIndicator = new int[]{16842948, 16842964, 16843027, 2130968919, 2130969336, 2130969982, 2130970075, 2130970311, 2130970381, 2130970382};
        /**
         * Declared in name order, not index order: android_background is 1 but appears before
         * android_orientation, which is 0. Check the array, not the declaration order, when
         * matching an index to an attribute.
         */
        public static int CirclePageIndicator_android_background = 1;
        public static int CirclePageIndicator_android_orientation = 0;
        public static int CirclePageIndicator_android_spacing = 2;
        /**
         * Index 3 holds 2130968919, the same value as attr.centered.
         */
        public static int CirclePageIndicator_centered = 3;
        /**
         * Worked example: slot 4 of CirclePageIndicator is 2130969336, which is attr.fillColor, so
         * getColor(CirclePageIndicator_fillColor, fallback) returns that attribute's color, or the
         * fallback when the attribute is absent.
         */
        public static int CirclePageIndicator_fillColor = 4;
        public static int CirclePageIndicator_pageColor = 5;
        public static int CirclePageIndicator_radius = 6;
        public static int CirclePageIndicator_snap = 7;
        public static int CirclePageIndicator_strokeColor = 8;
        /**
         * Index 9 is the last slot of the ten-entry array; its value 2130970382 is one above the
         * strokeColor value at index 8.
         */
        public static int CirclePageIndicator_strokeWidth = 9;
        /**
         * Twelve entries in ascending order. Indexes 0 to 5 have no attr field in this class, and
         * indexes 6 to 11 equal attr.vpiCirclePageIndicatorStyle through
         * attr.vpiUnderlinePageIndicatorStyle, 2130970670 to 2130970675.
         */
        public static int[] ViewPagerIndicator = new int[]{2130969140, 2130969556, 2130969568, 2130969570, 2130969586, 2130969983, 2130970670, 2130970671, 2130970672, 2130970673, 2130970674, 2130970675};
        /**
         * Indexes 0 to 5 name the first six array values (2130969140 up to 2130969983), which no
         * attr field in this file declares.
         */
        public static int ViewPagerIndicator_defaultIndicatorTheme = 0;
        public static int ViewPagerIndicator_itemDividerWidth = 1;
        public static int ViewPagerIndicator_itemRadius = 2;
        public static int ViewPagerIndicator_itemSelectedColor = 3;
        public static int ViewPagerIndicator_itemUnselectedColor = 4;
        public static int ViewPagerIndicator_pagerIndicatorDrawable = 5;
        /**
         * The six style slots are contiguous, indexes 6 to 11, in the same order as their values,
         * so index 6 reads 2130970670 and index 11 reads 2130970675.
         */
        public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 6;
        public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 7;
        public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 8;
        public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 9;
        public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 10;
        public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 11;
    }

    /**
     * Ids of XML resources. They can be read with Resources.getXml, which returns an
     * XmlResourceParser, or handed to framework components that load the file themselves.
     */
    public static final class xml {
        private xml() {
        }

        /**
         * The entries here run from 2132279298 to 2132279312 with gaps, for example between
         * big_media_widget and device_admin (2132279301).
         */
        public static int big_media_widget = 2132279298;
        public static int device_admin = 2132279301;
        public static int large_widget_provider = 2132279306;
        public static int provider_paths = 2132279307;
        /**
         * xml.recent_media_widget (2132279308) and drawable.recent_media_widget (2131233300) share
         * a name but are different resources.
         */
        public static int recent_media_widget = 2132279308;
        public static int searchable = 2132279310;
        /**
         * xml.shortcuts (2132279311) is unrelated to string.shortcuts (2132019630), even though
         * the names match.
         */
        public static int shortcuts = 2132279311;
        public static int widget_filemanager = 2132279312;
    }
}
