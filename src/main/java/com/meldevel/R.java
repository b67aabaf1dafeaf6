package com.meldevel;

public final class R {
    public static final class anim {
        public static final int anim_bottom_to_up=0x7f040000;
        public static final int anim_top_to_bottom=0x7f040001;
        public static final int base_progressdialog_list=0x7f040002;

        public static final int fade_in=0x7f040003;
        public static final int fade_out=0x7f040004;
        public static final int push_bottom_in=0x7f040005;
        public static final int push_bottom_in_new=0x7f040006;
        public static final int push_bottom_out=0x7f040007;
        public static final int push_bottom_out_new=0x7f040008;

        public static final int slide_in_from_bottom=0x7f040009;
        public static final int slide_in_from_top=0x7f04000a;
        public static final int slide_out_to_bottom=0x7f04000b;
        public static final int slide_out_to_top=0x7f04000c;
        public static final int umeng_socialize_fade_in=0x7f04000d;
        public static final int umeng_socialize_fade_out=0x7f04000e;
        public static final int umeng_socialize_shareboard_animation_in=0x7f04000f;

        public static final int umeng_socialize_shareboard_animation_out=0x7f040010;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f040011;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f040012;
        public static final int welcone_anim=0x7f040013;
    }
    public static final class array {
        public static final int entries=0x7f080000;
        public static final int home_guid_content=0x7f080004;
        public static final int home_guid_title=0x7f080003;
        public static final int home_safe_content=0x7f080002;
        public static final int home_safe_title=0x7f080001;

        public static final int legal_policy_content=0x7f080006;
        public static final int legal_policy_title=0x7f080005;
        public static final int tariff_desc_content=0x7f080008;
        public static final int tariff_desc_title=0x7f080007;
    }
    public static final class attr {
        public static final int Items=0x7f010014;
        public static final int SelectedItem=0x7f010015;
        public static final int UseReflection=0x7f010013;

        public static final int maxQuantity=0x7f010018;
        public static final int maxTheta=0x7f010016;
        public static final int minQuantity=0x7f010017;

        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrDrawable=0x7f010006;

        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrMode=0x7f010004;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
    }
    public static final class color {
        public static final int account_ll_border_color=0x7f09000e;
        public static final int app_background=0x7f090029;
        public static final int app_dark_theme_color=0x7f090055;
        public static final int app_theme_color=0x7f090054;

        public static final int auto_queue_bg=0x7f090014;
        public static final int base_center_theme_color_default=0x7f090048;
        public static final int base_center_theme_color_pressed=0x7f090045;
        public static final int base_center_transparent_color_default=0x7f090050;
        public static final int base_center_transparent_color_pressed=0x7f09004c;
        public static final int base_end_theme_color_default=0x7f090049;
        public static final int base_end_theme_color_pressed=0x7f090046;
        public static final int base_end_transparent_color_default=0x7f09004f;
        public static final int base_end_transparent_color_pressed=0x7f09004d;
        public static final int base_start_theme_color_default=0x7f090047;
        public static final int base_start_theme_color_pressed=0x7f090044;
        public static final int base_start_transparent_color_default=0x7f09004e;
        public static final int base_start_transparent_color_pressed=0x7f09004b;

        public static final int black=0x7f090060;
        public static final int blue=0x7f09000b;
        public static final int bottom_bg=0x7f090002;
        public static final int bottom_text=0x7f090004;
        public static final int bottom_text_clicked=0x7f090005;

        public static final int bottom_top_line_bg=0x7f090003;
        public static final int btn_bg=0x7f090007;
        public static final int btn_bg_clicked=0x7f090006;
        public static final int btn_press_down_color=0x7f090042;
        public static final int btn_press_normal_color=0x7f090043;
        public static final int captical_pop_color=0x7f09001e;

        public static final int captical_pop_sel_color=0x7f09001f;
        public static final int chanpin_tab_sel=0x7f09001d;
        public static final int chyc_color=0x7f090010;
        public static final int chyc_dialog_top_button=0x7f090013;

        public static final int chyc_dialog_topview=0x7f090012;
        public static final int chyc_item_text_color=0x7f090011;
        public static final int content_bg=0x7f090001;
        public static final int dark_black_color=0x7f090057;
        public static final int default_hint_color=0x7f090053;

        public static final int dialog_item_color=0x7f09000f;
        public static final int dialog_light_dark_line_color=0x7f090041;
        public static final int dingqitong_divide_color=0x7f090019;
        public static final int dingqitong_line=0x7f09001a;
        public static final int diver_gray_line=0x7f09005a;

        public static final int dqt_item=0x7f09001b;
        public static final int dqt_item_gray=0x7f090027;
        public static final int dqt_item_green=0x7f09001c;
        public static final int dqt_list_item_mane=0x7f090022;
        public static final int dqt_list_item_qianggou=0x7f090021;

        public static final int dqt_list_item_title=0x7f090023;
        public static final int dqt_list_item_yuyue=0x7f090020;
        public static final int golden_yellow=0x7f09002f;
        public static final int golden_yellow_color=0x7f09005c;
        public static final int golden_yellow_dark_color=0x7f09005d;
        public static final int gray=0x7f09002c;
        public static final int gray_solid_shape_default_color=0x7f09004a;
        public static final int gray_text=0x7f090040;
        public static final int green=0x7f09000a;
        public static final int guide_background_color=0x7f09005e;
        public static final int hint_color=0x7f090032;
        public static final int home_item_gray=0x7f090034;
        public static final int home_item_green=0x7f090036;
        public static final int home_item_line_gray=0x7f090037;
        public static final int home_item_near_black=0x7f090033;
        public static final int home_item_orange=0x7f090035;

        public static final int hqt_status_background=0x7f090038;
        public static final int hqt_status_option=0x7f09003a;
        public static final int hqt_status_title=0x7f090039;
        public static final int invest_btn_orange_bg=0x7f09003c;
        public static final int invest_detail_gray=0x7f09003d;
        public static final int invest_detail_near_black=0x7f09003b;
        public static final int invest_detail_tab=0x7f09000c;
        public static final int invest_detail_tab_click=0x7f09000d;
        public static final int invest_item_text_progress=0x7f090008;
        public static final int invest_line_color=0x7f090031;
        public static final int item_background=0x7f09005b;
        public static final int item_background_gray=0x7f09002e;
        public static final int light_black_color=0x7f090059;
        public static final int light_blue=0x7f090028;
        public static final int light_blue_color=0x7f090056;

        public static final int light_dark=0x7f09003f;
        public static final int light_gray=0x7f09003e;
        public static final int light_gray_solid_shape_default_color=0x7f090051;
        public static final int light_orange=0x7f090026;
        public static final int line_solid=0x7f090030;
        public static final int middle_black_color=0x7f090058;
        public static final int my_envelop_dark_orange=0x7f090065;
        public static final int my_envelop_gray=0x7f090061;
        public static final int my_envelop_label=0x7f090062;
        public static final int my_envelop_text_darkgray=0x7f090066;
        public static final int my_envelop_text_gray=0x7f090063;
        public static final int my_envelop_text_orange=0x7f090064;
        public static final int my_envelop_text_red=0x7f090067;
        public static final int mycard_near_orange=0x7f09006a;
        public static final int mycard_near_white=0x7f090069;
        public static final int near_black=0x7f09002a;
        public static final int new_myinvest_select_bg=0x7f090017;
        public static final int new_myinvest_select_text=0x7f090015;

        public static final int new_myinvest_unselect_bg=0x7f090018;
        public static final int new_myinvest_unselect_text=0x7f090016;
        public static final int orange=0x7f09002b;
        public static final int payeco_bgColor=0x7f090074;
        public static final int payeco_hintTextColor=0x7f090073;

        public static final int payeco_textColorBlack=0x7f09006e;
        public static final int payeco_textColorBlue=0x7f090070;
        public static final int payeco_textColorGrayTwo=0x7f09006c;
        public static final int payeco_textColorWhite=0x7f09006d;
        public static final int payeco_textColorYellow=0x7f09006f;
        public static final int payeco_tipsTextColor=0x7f090072;
        public static final int payeco_titleTextColor=0x7f090071;
        public static final int red=0x7f090009;
        public static final int share_near_red=0x7f090068;
        public static final int sixty_white_color=0x7f090052;
        public static final int text_light_gray=0x7f090025;
        public static final int text_orange=0x7f090024;
        public static final int title_bg=0x7f090000;
        public static final int tv_btn_disable=0x7f09006b;
        public static final int umeng_socialize_color_group=0x7f090076;
        public static final int umeng_socialize_comments_bg=0x7f090075;
        public static final int umeng_socialize_divider=0x7f090079;
        public static final int umeng_socialize_edit_bg=0x7f090080;
        public static final int umeng_socialize_grid_divider_line=0x7f090081;
        public static final int umeng_socialize_list_item_bgcolor=0x7f090078;
        public static final int umeng_socialize_list_item_textcolor=0x7f090077;
        public static final int umeng_socialize_text_friends_list=0x7f09007c;
        public static final int umeng_socialize_text_share_content=0x7f09007d;
        public static final int umeng_socialize_text_time=0x7f09007a;
        public static final int umeng_socialize_text_title=0x7f09007b;
        public static final int umeng_socialize_text_ucenter=0x7f09007f;
        public static final int umeng_socialize_ucenter_bg=0x7f09007e;
        public static final int white=0x7f09005f;
        public static final int yellow=0x7f09002d;
    }
    public static final class dimen {
        public static final int Long_gauge=0x7f060062;
        public static final int Long_gauge_time=0x7f060063;

        public static final int aab_tv_auto_bid_desc_textsize=0x7f06003c;
        public static final int about_us_tv_textsize=0x7f06004f;
        public static final int account_border_width=0x7f060017;

        public static final int account_data_key_textsize=0x7f060030;
        public static final int account_data_value_textsize=0x7f060031;
        public static final int account_sliding_menu_textsize=0x7f060033;
        public static final int activity_horizontal_margin=0x7f060077;
        public static final int add_bank_card_margin_top=0x7f06001c;

        public static final int ahsi_tv_title_textsize=0x7f06002a;
        public static final int aiyd_cpb_progress_textsize=0x7f06002b;
        public static final int aiyd_et_amount_textsize=0x7f060024;
        public static final int aiyd_tv_type_textsize=0x7f060023;

        public static final int alphabet_size=0x7f0600b8;
        public static final int ami_tv_grjzc_textsize=0x7f060037;
        public static final int and_tv_time_textsize=0x7f06004c;
        public static final int and_tv_title_textsize=0x7f06004b;

        public static final int ar_et_amount_next_textsize=0x7f060035;
        public static final int ar_et_amount_textsize=0x7f060034;
        public static final int as_et_suggest_textsize=0x7f06004e;
        public static final int auth_info_item_textsize=0x7f060029;
        public static final int auto_bid_tv_key_textsize=0x7f06003d;
        public static final int auto_bid_tv_unit_textsize=0x7f060040;
        public static final int auto_bid_tv_value_textsize=0x7f06003e;
        public static final int bibri_item_time_textsize=0x7f06005a;
        public static final int bid_record_item_textsize=0x7f060027;
        public static final int bider_info_key_textsize=0x7f060028;

        public static final int bottom_menu_padding_top=0x7f060015;
        public static final int bottom_menu_textsize=0x7f060042;
        public static final int bottom_top_line_height=0x7f060016;
        public static final int captical_tv_date_next_textsize=0x7f060039;
        public static final int captical_tv_date_textsize=0x7f060038;
        public static final int chyc_al_cb_remember_pwd_textsize=0x7f060069;
        public static final int chyc_color_height=0x7f06005d;

        public static final int chyc_get_auto_bid_cb_textsize=0x7f06005e;
        public static final int chyc_wheelview_height=0x7f06005b;
        public static final int common_txt_large=0x7f06000f;
        public static final int common_txt_medium=0x7f060011;
        public static final int common_txt_normal=0x7f060010;
        public static final int common_txt_small=0x7f060012;
        public static final int common_txt_xlarge=0x7f06000e;
        public static final int common_txt_xsmall=0x7f060013;
        public static final int common_txt_xxlarge=0x7f06000d;
        public static final int common_txt_xxsmall=0x7f060014;
        public static final int common_txt_xxxlarge=0x7f06000c;
        public static final int common_txt_xxxxlarge=0x7f06000b;
        public static final int common_txt_xxxxxlarge=0x7f06000a;
        public static final int content_money=0x7f060064;
        public static final int detail_detail_margin_top=0x7f060073;
        public static final int detail_subscribe_text_big=0x7f060075;
        public static final int detail_subscribe_text_label=0x7f060074;
        public static final int dialog_textsize=0x7f06005c;

        public static final int dqt_subscribe_margin_left=0x7f06006d;
        public static final int dqt_subscribe_margin_top=0x7f06006e;
        public static final int dqt_subscribe_summary_height=0x7f060071;
        public static final int dqt_subscribe_text_big=0x7f06006f;
        public static final int dqt_subscribe_text_label=0x7f060070;

        public static final int edit_text_size=0x7f060072;
        public static final int faic_gv_height=0x7f060059;
        public static final int faic_iv_no_data_textsize=0x7f060032;
        public static final int faic_tv_nick_name_textsize=0x7f06002f;
        public static final int fh_frame_progress_width_height=0x7f060043;
        public static final int fh_iv_linear_height=0x7f06002c;
        public static final int fh_tv_bid_title_textsize=0x7f060041;
        public static final int fh_tv_progress_next_textsize=0x7f060047;
        public static final int fh_tv_progress_textsize=0x7f060046;
        public static final int fidld_tv_desc_textsize=0x7f060026;
        public static final int fiyi_cpb_progress_width_height=0x7f060020;
        public static final int fiyi_cpb_progress_width_height_textsize=0x7f060021;
        public static final int fiyi_tv_rate_textsize=0x7f06001f;
        public static final int fiyi_tv_title_textsize=0x7f06001e;
        public static final int fragment_account_frame_width=0x7f060044;
        public static final int header_footer_left_right_padding=0x7f060003;
        public static final int header_footer_top_bottom_padding=0x7f060004;
        public static final int help_tv_left_textsize=0x7f06004d;
        public static final int hepandai_desc_textsize=0x7f060050;
        public static final int home_menu_item_margin_left=0x7f06006c;
        public static final int home_menu_item_margin_top=0x7f06006b;
        public static final int image_height=0x7f06001d;
        public static final int imih_tv_time_textsize=0x7f060052;
        public static final int imih_tv_title_textsize=0x7f060051;
        public static final int imij_tv_time_textsize=0x7f060056;
        public static final int imij_tv_title_textsize=0x7f060055;
        public static final int imiz_tv_time_textsize=0x7f060058;
        public static final int imiz_tv_title_textsize=0x7f060057;
        public static final int in_tv_time_textsize=0x7f06004a;
        public static final int in_tv_title_textsize=0x7f060049;
        public static final int income_record_item_textsize=0x7f06003b;
        public static final int income_record_title_textsize=0x7f06003a;
        public static final int indicator_corner_radius=0x7f060001;
        public static final int indicator_internal_padding=0x7f060002;
        public static final int indicator_right_padding=0x7f060000;

        public static final int invest_detail_more_option=0x7f060076;
        public static final int invest_detail_tab_textsize=0x7f060025;
        public static final int invest_item_dsec_textsize=0x7f060022;

        public static final int invest_order_detail_safe_applier_height=0x7f06002e;
        public static final int invest_order_detail_safe_applier_width=0x7f06002d;
        public static final int item_mycard_bg_left_widthAndHeight=0x7f06009c;
        public static final int item_mycard_left_label_text_size=0x7f06009d;
        public static final int item_mycard_left_padding_top=0x7f0600a0;
        public static final int item_mycard_left_padding_top1=0x7f0600a1;

        public static final int item_mycard_left_rate_text_size=0x7f06009e;
        public static final int item_mycard_left_rate_unit_text_size=0x7f06009f;
        public static final int item_mycard_paddingLeftAndRight=0x7f06009b;
        public static final int item_mycard_paddingTop=0x7f06009a;
        public static final int item_mycard_right_label_text_size=0x7f0600a2;
        public static final int item_mycard_right_padding_top1=0x7f0600a3;

        public static final int item_mycard_right_padding_topAndLeft=0x7f0600a4;
        public static final int jxq_large_text_size=0x7f0600ae;
        public static final int login_register_input_height=0x7f06007b;
        public static final int login_register_input_padding=0x7f06007a;
        public static final int login_register_padding_topAndBottom=0x7f060079;
        public static final int login_register_textsize=0x7f060078;
        public static final int more_border_height=0x7f060018;
        public static final int more_tv_left_textsize=0x7f060048;

        public static final int my_invest_hk_key_textsize=0x7f060054;
        public static final int my_invest_hk_value_textsize=0x7f060053;
        public static final int myaccount_item_detail_margin=0x7f06006a;
        public static final int mycard_label_padding_leftAndRight=0x7f0600a5;
        public static final int mycard_label_padding_topAndBottom=0x7f0600a6;
        public static final int mycard_no_button_margin_top=0x7f0600a9;
        public static final int mycard_no_button_text_size=0x7f0600aa;
        public static final int mycard_no_image_margin_top=0x7f0600a7;

        public static final int mycard_no_label_margin_top=0x7f0600ab;
        public static final int mycard_no_label_text_size=0x7f0600a8;
        public static final int mycard_use_btn_padding_leftAndRight=0x7f0600ad;
        public static final int mycard_use_btn_padding_topAndBottom=0x7f0600ac;
        public static final int myenvelop_item_text_size=0x7f060089;
        public static final int myenvelop_label_padding=0x7f06007d;

        public static final int myenvelop_label_text_size=0x7f06007c;
        public static final int myenvelop_list_margin_leftAndRight=0x7f060083;
        public static final int myenvelop_margin_top=0x7f060080;
        public static final int myenvelop_no_button_area_margin_top=0x7f06008d;
        public static final int myenvelop_no_button_margin_leftAndRight=0x7f06008f;
        public static final int myenvelop_no_button_text_size=0x7f06008e;

        public static final int myenvelop_no_image_margin_top=0x7f06008a;
        public static final int myenvelop_no_label_margin_top=0x7f06008b;
        public static final int myenvelop_no_label_text_size=0x7f06008c;
        public static final int myenvelop_share_button_height=0x7f060088;
        public static final int myenvelop_share_button_margin_topAndBottom=0x7f060087;

        public static final int myenvelop_share_label_margin_topAndBottom=0x7f060085;
        public static final int myenvelop_share_label_text_size=0x7f060086;
        public static final int myenvelop_total_amount_text_size=0x7f060082;
        public static final int myenvelop_total_margin_top=0x7f060081;
        public static final int myenvelop_total_min_height=0x7f060084;
        public static final int myenvelop_value_min_width=0x7f06007f;
        public static final int myenvelop_value_text_size=0x7f06007e;
        public static final int padding_large=0x7f060009;
        public static final int padding_medium=0x7f060007;
        public static final int padding_page=0x7f060008;
        public static final int padding_small=0x7f060006;
        public static final int padding_tiny=0x7f060005;
        public static final int payeco_button_textsize=0x7f0600b5;
        public static final int payeco_large_textsize=0x7f0600b3;
        public static final int payeco_larger_textsize=0x7f0600b4;
        public static final int payeco_middle_textsize=0x7f0600b2;
        public static final int payeco_normal_textsize=0x7f0600b1;
        public static final int payeco_pw_textsize=0x7f0600b6;

        public static final int payeco_pwkeyboard_button_textsize=0x7f0600b7;
        public static final int payeco_small_textsize=0x7f0600b0;
        public static final int payeco_smaller_textsize=0x7f0600af;
        public static final int recharge_tv_method_textsize=0x7f060036;
        public static final int shadow_width=0x7f06001a;
        public static final int share_dialog_edit_text_margin=0x7f060096;
        public static final int share_dialog_margin_leftAndRight=0x7f060093;
        public static final int share_dialog_margin_topAndBottom=0x7f060092;
        public static final int share_dialog_share_part_margin=0x7f060097;
        public static final int share_dialog_share_part_margin_top=0x7f060098;
        public static final int share_dialog_title_padding=0x7f060094;

        public static final int share_dialog_title_text_size=0x7f060095;
        public static final int share_edit_text_padding=0x7f060090;
        public static final int share_edit_text_text_size=0x7f060091;
        public static final int share_msg_margin_bottom=0x7f060099;
        public static final int short_tag=0x7f060060;
        public static final int short_tag_time=0x7f060061;
        public static final int sliding_menu_margin_top=0x7f06001b;
        public static final int slidingmenu_offset=0x7f060019;
        public static final int title_text_textsize=0x7f060045;
        public static final int toDay_condition=0x7f06005f;
        public static final int tv_btn_style_textsize=0x7f06003f;
        public static final int umeng_socialize_pad_window_height=0x7f0600b9;
        public static final int umeng_socialize_pad_window_width=0x7f0600ba;
        public static final int wjli_cz=0x7f060068;
        public static final int wjli_money=0x7f060067;
        public static final int wjli_time=0x7f060066;
        public static final int wjli_title=0x7f060065;
    }
    public static final class drawable {
        public static final int aan=0x7f020000;
        public static final int account=0x7f020001;
        public static final int account_click=0x7f020002;
        public static final int activity_share_background=0x7f020003;
        public static final int ading=0x7f020004;
        public static final int ahuo=0x7f020005;
        public static final int am_iv_account_friend=0x7f020006;

        public static final int am_iv_account_menu=0x7f020007;
        public static final int am_iv_account_myaccount=0x7f020008;
        public static final int am_iv_account_register=0x7f020009;
        public static final int app_background=0x7f02000a;
        public static final int appointment=0x7f02000b;
        public static final int arrow_additional=0x7f02000c;
        public static final int arrow_down_line=0x7f02000d;
        public static final int arrow_on=0x7f02000e;

        public static final int arrow_un=0x7f02000f;
        public static final int arrow_window_up=0x7f020010;
        public static final int arrows_bottom=0x7f020011;
        public static final int arrows_left=0x7f020012;
        public static final int arrows_left_click=0x7f020013;
        public static final int arrows_right=0x7f020014;
        public static final int arrows_top=0x7f020015;

        public static final int auto_bid_balance_title=0x7f020016;
        public static final int auto_bid_check=0x7f020017;
        public static final int auto_bid_check_click=0x7f020018;
        public static final int auto_bid_checkbox_onoff_selector=0x7f020019;
        public static final int auto_bid_checkbox_selector=0x7f02001a;
    }
}
