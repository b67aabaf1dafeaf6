package com.meldevel;

/**
 * Resource ids of the com.meldevel package: menu, string, style and styleable
 * constants.
 */
public final class R {

	public static final class menu {
		public static final int welcome = 0x7f0c0000;
	}

	public static final class string {
		public static final int app_name = 0x7f07001a;
		public static final int title_name = 0x7f07001b;
		public static final int app_version = 0x7f07001c;
		public static final int more_version = 0x7f07001d;
		public static final int default_no_data = 0x7f07001e;
		public static final int bm_home = 0x7f07001f;
		public static final int bm_invest = 0x7f070020;
		public static final int bm_account = 0x7f070021;
		public static final int bm_more = 0x7f070022;
		public static final int login = 0x7f070023;
		public static final int register = 0x7f070024;
		public static final int community = 0x7f070025;
		public static final int OK = 0x7f070026;
		public static final int CANCEL = 0x7f070027;
		public static final int home_safe = 0x7f070029;
		public static final int returns = 0x7f070028;
		public static final int bibi_nick_name = 0x7f07002c;
		public static final int bibi_sex = 0x7f07002b;
		public static final int bibi_age = 0x7f07002d;
		public static final int invest_center_title = 0x7f070056;
		public static final int can_invest = 0x7f070054;
		public static final int cannot_ivest = 0x7f070055;
		public static final int auto_bid_desc = 0x7f070043;
		public static final int home_new_user_guid = 0x7f07002a;
		public static final int bibi_marital = 0x7f07002e;
		public static final int bibi_education = 0x7f07002f;
		public static final int bibi_living_city = 0x7f070030;
		public static final int bibi_type_company = 0x7f070031;
		public static final int bid_all = 0x7f070042;
		public static final int bibi_business = 0x7f070032;
		public static final int bibi_scale = 0x7f070033;
		public static final int bibi_position = 0x7f070034;
		public static final int bibi_pay = 0x7f070035;
		public static final int bibi_time_working = 0x7f070036;
		public static final int bibi_has_home = 0x7f070037;
		public static final int bibi_has_car = 0x7f070038;
		public static final int bibi_is_loan_house = 0x7f070039;
		public static final int bibi_is_loan_car = 0x7f07003a;
		public static final int forget_password = 0x7f07003b;
		public static final int remember_password = 0x7f07003c;
		public static final int forget_trade_pwd = 0x7f07003d;
		public static final int forget_gesture_pwd = 0x7f07003e;
		public static final int login_with_other_account = 0x7f07003f;
		public static final int hepandai_desc = 0x7f070040;
		public static final int hepandai_desc1 = 0x7f070041;

		/** Strings related to Payeco */
		public final static int payeco_confirm = 0x7f070008;
		public final static int payeco_error_get_order_error = 0x7f070006;
		public final static int payeco_prompt = 0x7f070007;
		public final static int payeco_plugin_initing = 0x7f07000c;
		public final static int payeco_networkError = 0x7f07000d;
		public final static int payeco_keyboard_tips = 0x7f07000f;
		public final static int payeco_keyboard_digital = 0x7f070010;
		public final static int payeco_keyboard_character = 0x7f070011;
		public final static int payeco_keyboard = 0x7f07000e;
		public final static int payeco_keyboard_symbol = 0x7f070012;
		public final static int payeco_keyboard_confirm = 0x7f070013;
		public final static int payeco_keyboard_delete = 0x7f070014;
		public final static int payeco_keyboard_edit_hint = 0x7f070015;
		public final static int payeco_keyboard_next = 0x7f070016;
		public final static int payeco_keyboard_pre = 0x7f070017;
		public final static int payeco_pay_cvn2 = 0x7f070018;
		public final static int payeco_pay_validate = 0x7f070019;
		public final static int payeco_plugin_pay_fail = 0x7f070009;
		public final static int payeco_plugin_pay_init_fail = 0x7f07000a;
		public final static int payeco_plugin_pay_verify_fail = 0x7f07000b;

		public final static int pull_to_refresh_pull_label = 0x7f070000;
		public final static int pull_to_refresh_refreshing_label = 0x7f070002;
		public final static int pull_to_refresh_release_label = 0x7f070001;
		public final static int pull_to_refresh_from_bottom_pull_label = 0x7f070003;
		public final static int pull_to_refresh_from_bottom_release_label = 0x7f070004;
		public final static int pull_to_refresh_from_bottom_refreshing_label = 0x7f070005;
		public final static int pull_to_refresh_tap_label = 0x7f070057;
		
		public static final int chyc_login_findpass = 0x7f070044;
		public static final int chyc_login_newuser = 0x7f070045;
		public static final int chyc_login_guangguang = 0x7f070046;
		public static final int regular_problem = 0x7f070047;
		public static final int regular_destail_desc_jieshao = 0x7f070048;
		public static final int reqular_detail_hqt_jieshao = 0x7f070049;
		public static final int regular_destail_desc_feiyong = 0x7f07004a;
		public static final int regular_destail_desc_toubiaoqi = 0x7f07004b;
		public static final int regular_destail_desc_toubiaoqi_hqt = 0x7f07004c;
		public static final int regular_detail_desc_shouyifangshi = 0x7f07004d;
		public static final int regular_detail_desc_daoqituichu = 0x7f07004e;
		public static final int regular_detail_desc_tiqiantuichu = 0x7f07004f;
		public static final int regular_detail_desc_baozhangfangshi = 0x7f070050;
		public static final int nianhua = 0x7f070053;
		public static final int dqt_chongzhi = 0x7f070052;
		public static final int dqt_xieyi = 0x7f070051;
		public static final int umeng_socialize_back = 0x7f07005b;
		public static final int umeng_socialize_cancel_btn_str = 0x7f07008b;
		public static final int umeng_socialize_send_btn_str = 0x7f07008c;
		public static final int umeng_socialize_share = 0x7f07008e;
		public static final int com_facebook_loading = 0x7f07008f;

		public static final int umeng_socialize_img_des = 0x7f07008d;
		public static final int umeng_socialize_comment = 0x7f070059;
		public static final int umeng_socialize_comment_detail = 0x7f07005a;
		public static final int umeng_socialize_network_break_alert = 0x7f070058;
		public static final int umeng_socialize_near_At = 0x7f07005c;
		public static final int umeng_socialize_friends = 0x7f07005d;
		public static final int umeng_socialize_send = 0x7f07005e;
		public static final int umeng_socialize_tip_blacklist = 0x7f07005f;
		public static final int umeng_socialize_tip_loginfailed = 0x7f070060;
		public static final int umeng_socialize_msg_sec = 0x7f070061;
		public static final int umeng_socialize_msg_min = 0x7f070062;
		public static final int umeng_socialize_msg_hor = 0x7f070063;

		public static final int umeng_example_home_btn_plus = 0x7f070088;
		public final static int umeng_socialize_ucenter_login_title_guide = 0x7f070064;
		public final static int umeng_socialize_ucenter_login_title_platform = 0x7f070065;
		public final static int umeng_socialize_share_content = 0x7f070066;
		public final static int umeng_socialize_login_qq = 0x7f070067;
		public final static int umeng_socialize_login = 0x7f070068;
		public final static int umeng_socialize_text_choose_account = 0x7f070069;
		public final static int umeng_socialize_text_ucenter = 0x7f07006c;
		public final static int umeng_socialize_text_unauthorize = 0x7f07006b;
		public final static int umeng_socialize_text_authorize = 0x7f07006a;
		public final static int umeng_socialize_text_login_fail = 0x7f07006d;
		public final static int umeng_socialize_text_comment_hint = 0x7f07006e;
		public final static int umeng_socialize_text_friend_list = 0x7f07006f;
		public final static int umeng_socialize_text_visitor = 0x7f070070;
		public final static int umeng_socialize_text_tencent_no_connection = 0x7f070071;
		public final static int umeng_socialize_text_tencent_oauth_login_fail = 0x7f070072;
		public final static int umeng_socialize_text_tencent_version_no_match = 0x7f070073;
		public final static int umeng_socialize_text_tencent_no_install = 0x7f070074;
		public final static int umeng_socialize_text_waitting = 0x7f070075;
		public final static int umeng_socialize_text_waitting_weixin = 0x7f070076;
		public final static int umeng_socialize_text_waitting_weixin_circle = 0x7f070077;
		public final static int umeng_socialize_text_waitting_yixin = 0x7f070078;
		public final static int umeng_socialize_text_waitting_yixin_circle = 0x7f070079;
		public final static int umeng_socialize_text_waitting_qq = 0x7f07007a;
		public final static int umeng_socialize_text_waitting_qzone = 0x7f07007b;
		public final static int umeng_socialize_text_waitting_redirect = 0x7f07007c;
		public final static int umeng_socialize_text_waitting_message = 0x7f07007d;
		public final static int umeng_socialize_text_loading_message = 0x7f07007e;
		public final static int umeng_socialize_text_tencent_key = 0x7f07007f;
		public final static int umeng_socialize_text_sina_key = 0x7f070080;
		public final static int umeng_socialize_text_qq_key = 0x7f070081;
		public final static int umeng_socialize_text_qq_zone_key = 0x7f070082;
		public final static int umeng_socialize_text_renren_key = 0x7f070083;
		public final static int umeng_socialize_text_douban_key = 0x7f070084;
		public final static int umeng_socialize_text_weixin_key = 0x7f070085;
		public final static int umeng_socialize_text_weixin_circle_key = 0x7f070086;
		public final static int umeng_socialize_text_add_custom_platform = 0x7f070087;
		public final static int umeng_socialize_text_waitting_share = 0x7f070089;
		public final static int umeng_socialize_content_hint = 0x7f07008a;
	}

	public static final class style {
		public static final int payeco_datepPickDialog = 0x7f0b0000;
		public static final int payeco_keyboardDigitButton_hx = 0x7f0b0001;
		public static final int payeco_keyboardButton = 0x7f0b0002;
		public static final int payeco_fullHeightDialog = 0x7f0b0003;
		public static final int payeco_pluginSpinnerButton = 0x7f0b0004;
		public static final int payeco_pluginNormalText = 0x7f0b0005;
		public static final int AppBaseTheme = 0x7f0b0006;
		public static final int AppTheme = 0x7f0b0007;
		public static final int BaseTextview = 0x7f0b0008;
		public static final int Spinner = 0x7f0b0009;
		public static final int title_bg = 0x7f0b000a;
		public static final int title_text = 0x7f0b000b;
		public static final int title_btn = 0x7f0b000c;
		public static final int title_btn_return = 0x7f0b000d;
		public static final int title_btn_right = 0x7f0b000e;
		public static final int bottom_menu = 0x7f0b000f;
		public static final int address_pub_up = 0x7f0b0011;
		public static final int pub_dialog_btn = 0x7f0b0010;
		public static final int AnimBottom = 0x7f0b0012;
		public static final int AnimTop = 0x7f0b0013;
		public static final int BaseDialog = 0x7f0b0014;
		public static final int BaseProgressDialog = 0x7f0b0015;
		public static final int dot_style = 0x7f0b0016;
		public static final int tv_btn_style = 0x7f0b0017;
		public static final int invest_detail_tab = 0x7f0b001a;
		public static final int auth_info_item = 0x7f0b001b;
		public static final int bid_record_item = 0x7f0b001e;
		public static final int bider_info_key = 0x7f0b001c;
		public static final int bider_info_value = 0x7f0b001d;
		public static final int login_tv_about_pwd = 0x7f0b001f;
		public static final int register_input = 0x7f0b0020;
		public static final int register_input_container = 0x7f0b0021;
		public static final int register_tv_agreement = 0x7f0b0022;
		public static final int account_data_key = 0x7f0b0023;
		public static final int account_data_value = 0x7f0b0024;
		public static final int more_ll = 0x7f0b0025;
		public static final int help_ll = 0x7f0b0027;
		public static final int about_us_tv = 0x7f0b0029;
		public static final int share_tv_way = 0x7f0b002a;
		public static final int gesture_tv_warn = 0x7f0b002b;
		public static final int gesture_tv_menu = 0x7f0b002c;
		public static final int account_sliding_menu = 0x7f0b002d;
		public static final int account_info_rl = 0x7f0b002e;
		public static final int account_info_tv_key = 0x7f0b002f;
		public static final int account_info_tv_value = 0x7f0b0030;
		public static final int recharge_tv_method = 0x7f0b0031;
		public static final int add_bank_card_tv = 0x7f0b0032;
		public static final int add_bank_card_et = 0x7f0b0033;
		public static final int my_invest_hk_key = 0x7f0b0034;
		public static final int my_invest_hk_value = 0x7f0b0035;
		public static final int my_invest_tv_sum_key = 0x7f0b0036;
		public static final int my_invest_tv_sum_value = 0x7f0b0037;
		public static final int auto_bid_ll = 0x7f0b003b;
		public static final int auto_bid_tv_key = 0x7f0b0038;
		public static final int auto_bid_tv_value = 0x7f0b0039;
		public static final int auto_bid_tv_unit = 0x7f0b003a;
		public static final int auto_bid_set_et = 0x7f0b003c;
		public static final int auto_bid_set_cb = 0x7f0b003d;
		public static final int captical_tv_date = 0x7f0b003e;
		public static final int income_record_title = 0x7f0b003f;
		public static final int income_record_item = 0x7f0b0040;
		public static final int popupwindow_tv = 0x7f0b0041;
		public static final int auto_queue_title = 0x7f0b0048;

		public static final int liuzhuan_tv_title_style = 0x7f0b004d;
		public static final int liuzhuan_invest_item_text = 0x7f0b004f;
		public static final int liuzhuan_invest_item_dsec = 0x7f0b004e;
		public static final int bianxian_detial_left_style = 0x7f0b0050;
		public static final int bianxian_detail_right_style = 0x7f0b0051;
		public static final int bianxian_detail_title_style = 0x7f0b0052;
		public static final int chyc_my_invest_hk_key = 0x7f0b0053;
		public static final int chyc_my_invest_hk_value = 0x7f0b0054;
		public static final int chyc_my_invest_setting_title_style = 0x7f0b0055;
		public static final int chyc_my_invest_setting_left = 0x7f0b0056;
		public static final int chyc_my_invest_setting_right = 0x7f0b0057;
		public static final int chyc_my_invest_detail_title_style = 0x7f0b0058;
		public static final int chyc_my_invest_detail_left = 0x7f0b0059;
		public static final int chyc_my_invest_detail_right = 0x7f0b005a;
		public static final int chyc_you_invest_item_dsec = 0x7f0b005b;
		public static final int chyc_you_invest_item_text = 0x7f0b005c;
		public static final int chyc_notitle_back_dialog = 0x7f0b0043;
		public static final int captical_dialog_style = 0x7f0b0065;
		public static final int captical_dialog_style1 = 0x7f0b0066;

		public static final int chyc_auto_bid_tv_key = 0x7f0b0044;
		public static final int chyc_set_auto_bid_cb = 0x7f0b0047;
		public static final int chyc_set_auto_bid_cb1 = 0x7f0b004b;
		public static final int chyc_auto_bid_set_et = 0x7f0b0042;
		public static final int chyc_get_auto_bid_cb = 0x7f0b0046;

		public static final int chyc_set_auto_bid_onoff = 0x7f0b004a;
		public static final int chyc_login = 0x7f0b0049;

		public static final int chyc_auto_bid = 0x7f0b0045;

		public static final int chyc_save_button_style = 0x7f0b004c;

		public static final int invest_item_text = 0x7f0b0019;
		public static final int invest_item_dsec = 0x7f0b0018;
		public static final int regular_detail_desc_left_style = 0x7f0b005d;
		public static final int regular_detail_desc_right_style = 0x7f0b005e;
		public static final int new_myinvest_dqt_list_key_style = 0x7f0b005f;
		public static final int my_invest_title_tab = 0x7f0b0060;
		public static final int myinvest_captical_title_style = 0x7f0b0061;
		public static final int my_account_item_text = 0x7f0b0067;
		public static final int my_account_item_detail_text = 0x7f0b0068;
		public static final int home_menu_text = 0x7f0b0069;
		public static final int dqt_describe_item_my_describe = 0x7f0b006a;
		public static final int invest_record_detail_key1 = 0x7f0b006d;
		public static final int item_home_title = 0x7f0b006e;
		public static final int item_home_sub = 0x7f0b006f;
		public static final int item_home_btn = 0x7f0b0070;

		public static final int help_tv_left = 0x7f0b0028;
		public static final int more_tv_left = 0x7f0b0026;

		public static final int edittext_money = 0x7f0b006b;

		public static final int dialog_fullscreen = 0x7f0b0076;

		public static final int invest_record_detail_value = 0x7f0b0063;
		public static final int NormalPtPb = 0x7f0b0072;
		public static final int invest_record_detail_key = 0x7f0b0062;
		public static final int liuzhuan_invest_item_text1 = 0x7f0b0064;

		public static final int HPDWidget = 0x7f0b0071;
		public static final int NormalPtPb_NormalTextView = 0x7f0b0075;
		public static final int HPDWidget_MediumTextView = 0x7f0b0074;
		public static final int NormalMtMb = 0x7f0b0073;
		public static final int homeAD = 0x7f0b0077;
		public static final int tv_login_register_style = 0x7f0b0078;
		public static final int login_input = 0x7f0b0079;

		public static final int myenvelop_label = 0x7f0b007a;
		public static final int myenvelop_text = 0x7f0b007b;
		public static final int share_input = 0x7f0b007c;
		public static final int share_label = 0x7f0b007d;
		public static final int additional_card_use_btn = 0x7f0b007e;

		public static final int summary_pop_up = 0x7f0b006c;

		/** umeng */
		public static final int Theme_UMDialog = 0x7f0b0087;
		public static final int Theme_UMDefault = 0x7f0b0088;
		public static final int umeng_socialize_shareboard_animation = 0x7f0b0086;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f0b0082;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f0b0085;
		public static final int umeng_socialize_dialog_animations = 0x7f0b0084;
		public static final int umeng_socialize_popup_dialog = 0x7f0b0083;

		/**
		 * action bar style
		 */
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f0b007f;
		public static final int umeng_socialize_action_bar_item_im = 0x7f0b0080;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f0b0081;

		/**
		 * list selector style
		 **/
		public static final int umeng_socialize_list_item = 0x7f0b008a;
		/**
		 * list Divider style
		 **/
		public static final int umeng_socialize_divider = 0x7f0b0089;

		public static final int umeng_socialize_edit_padding = 0x7f0b008b;

	}

	public static final class styleable {
		public static final int Carousel_android_gravity = 0x00000000;
		public static final int Carousel_android_animationDuration = 0x00000001;
		public static final int Carousel_UseReflection = 0x00000002;
		public static final int Carousel_Items = 0x00000003;
		public static final int Carousel_SelectedItem = 0x00000004;
		public static final int Carousel_maxTheta = 0x00000005;
		public static final int Carousel_minQuantity = 0x00000006;
		public static final int Carousel_maxQuantity = 0x00000007;
		public static final int[] Carousel = { 0x010100af, 0x01010112,
				0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
				0x7f010018 };

		// PullToRefresh attrs
		/**
		 * The View which will be pulled to refresh
		 */
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0,
		/**
		 * The Background of the Loading Layout
		 */
		PullToRefresh_ptrHeaderBackground = 1,
		/**
		 * The Color of the Text used in the Loading Layout
		 */
		PullToRefresh_ptrHeaderTextColor = 2,
		/**
		 * The Color of the Sub Header Text used in the Loading Layout
		 */
		PullToRefresh_ptrHeaderSubTextColor = 3,
		/**
		 * The PullToRefresh Mode
		 */
		PullToRefresh_ptrMode = 4,
		
		/**
		 * The loading indicator will be shown on Pull-to-Refresh
		 */
		PullToRefresh_ptrShowIndicator = 5,
		/**
		 * A Drawable to be used for the Drawables on the Loading Layout
		 */
		PullToRefresh_ptrDrawable = 6,
		/**
		 * The Drawable to be used for the Drawable on the Loading Layout on the
		 * Start side
		 */
		PullToRefresh_ptrDrawableStart = 7,
		/**
		 * The Drawable to be used for the Drawable on the Loading Layout on the
		 * End side
		 */
		PullToRefresh_ptrDrawableEnd = 8,
		/**
		 * Whether the PullToRefresh view is allowed to Overscroll
		 */
		PullToRefresh_ptrOverScroll = 9,
		/**
		 * Base text color, typeface, size, and style for Header and Sub Header
		 */
		PullToRefresh_ptrHeaderTextAppearance = 10,
		/**
		 * Base text color, typeface, size, and style for Sub Header
		 */
		PullToRefresh_ptrSubHeaderTextAppearance = 11,
		/**
		 * Style of Animation should be used displayed when pulling.
		 */
		PullToRefresh_ptrAnimationStyle = 12,
		/**
		 * Whether the Scrolling View should be allowed to scroll while
		 * refreshing
		 */
		PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13,
		/**
		 * If it's an AdapterView (such as ListView or GridView) should the
		 * Extras be enabled. This adds Header/Footer Views to the AdapterView
		 * for use in the Pull-to-Refresh interface.
		 */
		PullToRefresh_ptrListViewExtrasEnabled = 14,
		/**
		 * Whether the Drawable should be continually rotated as you pull. This
		 * only takes effect when using the 'Rotate' Animation Style.
		 */
		PullToRefresh_ptrRotateDrawableWhilePulling = 15,
		/**
		 * The Drawable to use as the Background of the AdapterView
		 */
		PullToRefresh_ptrAdapterViewBackground = 16,
		/**
		 * A Drawable to be used as the Top Drawable for the Loading Layout
		 */
		PullToRefresh_ptrDrawableTop = 17,
		/**
		 * A Drawable to be used as the Bottom Drawable for the Loading Layout
		 */
		PullToRefresh_ptrDrawableBottom = 18;

		public static final int[] PullToRefresh = { 0x7f010000,
			0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008, 0x7f010009, 0x7f01000a,
			0x7f01000b, 0x7f01000c,
			0x7f01000d, 0x7f01000e,
			0x7f01000f, 0x7f010010,
			0x7f010011, 0x7f010012 };
	}
}
