package com.meldevel;

public final class R {
    public static final class id {
        public static final int umeng_socialize_second_area_title=0x7f0504a2;
        public static final int umeng_socialize_share_at=0x7f0504b0;
        public static final int umeng_socialize_share_bottom_area=0x7f0504ab;
        public static final int umeng_socialize_share_edittext=0x7f0504b4;
        public static final int umeng_socialize_share_info=0x7f05048a;
        public static final int umeng_socialize_share_location=0x7f0504ad;
        public static final int umeng_socialize_share_previewImg=0x7f0504b1;
        public static final int umeng_socialize_share_previewImg_progressbar=0x7f0504b3;
        public static final int umeng_socialize_share_previewImg_remove=0x7f0504b2;
        public static final int umeng_socialize_share_root=0x7f0504a9;
        public static final int umeng_socialize_share_titlebar=0x7f0504aa;
        public static final int umeng_socialize_share_word_num=0x7f0504b5;
        public static final int umeng_socialize_shareboard_image=0x7f0504b7;
        public static final int umeng_socialize_shareboard_pltform_name=0x7f0504b8;
        public static final int umeng_socialize_spinner_img=0x7f0504b9;
        public static final int umeng_socialize_spinner_txt=0x7f0504ba;
        public static final int umeng_socialize_switcher=0x7f05047f;
        public static final int umeng_socialize_text_view=0x7f050485;
        public static final int umeng_socialize_tipinfo=0x7f050493;
        public static final int umeng_socialize_title=0x7f050489;
        public static final int umeng_socialize_title_bar_leftBt=0x7f0504bb;
        public static final int umeng_socialize_title_bar_middleTv=0x7f0504bc;
        public static final int umeng_socialize_title_bar_middle_tab=0x7f0504bd;
        public static final int umeng_socialize_title_bar_rightBt=0x7f0504c0;
        public static final int umeng_socialize_title_bar_rightBt_progress=0x7f0504c1;
        public static final int umeng_socialize_title_middle_left=0x7f0504be;
        public static final int umeng_socialize_title_middle_right=0x7f0504bf;
        public static final int umeng_socialize_titlebar=0x7f0504a5;
        public static final int umeng_xp_ScrollView=0x7f05049f;
        public static final int v_dot0=0x7f050306;
        public static final int v_dot1=0x7f050307;
        public static final int v_dot2=0x7f050308;
        public static final int v_dot3=0x7f050309;
        public static final int v_mark=0x7f050102;
        public static final int v_rate=0x7f050382;
        public static final int vdip_et_trade_pwd=0x7f0504ca;
        public static final int vdip_tv_cancel=0x7f0504cc;
        public static final int vdip_tv_forget_trade_pwd=0x7f0504cb;
        public static final int vdip_tv_ok=0x7f0504cd;
        public static final int vdrs_tv_content=0x7f0504ce;
        public static final int view_popuwindow=0x7f050477;
        public static final int viewpager=0x7f0500a1;
        public static final int vp=0x7f050280;
        public static final int vpc_tv_jl=0x7f0504d2;
        public static final int vpc_tv_lixi=0x7f0504d1;
        public static final int vpc_tv_total=0x7f0504d3;
        public static final int vrdi_tv_is_out=0x7f0504d6;
        public static final int vrdi_tv_time=0x7f0504d4;
        public static final int vrdi_tv_type=0x7f0504d5;
        public static final int vrhi_tv_amount=0x7f0504c6;
        public static final int vrhi_tv_balance=0x7f0504c7;
        public static final int vrhi_tv_time=0x7f0504c4;
        public static final int vrhi_tv_type=0x7f0504c5;
        public static final int vrri_tv_amount=0x7f0504d9;
        public static final int vrri_tv_amount_wait=0x7f0504da;
        public static final int vrri_tv_nickname=0x7f0504d7;
        public static final int vrri_tv_register_time=0x7f0504d8;
        public static final int vrzi_tv_amount=0x7f0504dd;
        public static final int vrzi_tv_from=0x7f0504dc;
        public static final int vrzi_tv_name=0x7f0504db;
        public static final int vrzi_tv_state=0x7f0504de;
        public static final int vw_rl_content=0x7f0504e6;
        public static final int vw_rl_content1=0x7f0502c3;
        public static final int vw_tv_cancel=0x7f0504e8;
        public static final int vw_tv_cancel1=0x7f0502c5;
        public static final int vw_tv_save=0x7f0504e9;
        public static final int vw_tv_save1=0x7f0502c7;
        public static final int vw_wv=0x7f0504e7;
        public static final int vw_wv1=0x7f0502c4;
        public static final int webView=0x7f050378;
        public static final int webview=0x7f05000a;
        public static final int wheel_term_text_cancle=0x7f050278;
        public static final int wheel_term_text_commit=0x7f050279;
        public static final int wheel_text_cancle=0x7f050274;
        public static final int wheel_text_commit=0x7f050275;
        public static final int wheel_text_title=0x7f050273;
        public static final int xieyi_dqt_tv_return=0x7f050125;
        public static final int years_of_end=0x7f050277;
        public static final int years_of_start=0x7f050276;
        public static final int yuyue_checkbox=0x7f050395;
        public static final int yuyue_detail_et_amount=0x7f050393;
        public static final int yuyue_dialog_keyong_yue=0x7f050391;
        public static final int yuyue_jiang=0x7f05019f;
        public static final int yuyue_pwd=0x7f050394;
        public static final int zhaobiao=0x7f05013d;
        public static final int zixuan_list_item_status1=0x7f0503e5;
    }
    public static final class integer {
        public static final int dqt_desc_label_weight = 2131361805;

        public static final int dqt_desc_msg_weight = 2131361806;

        /**  定期通使用到的一些常量                     **/
        public static final int dqt_time = 2131361798;

        public static final int dqt_version_id = 2131361799;

        public static final int dqt_version_id1 = 2131361804;

        public static final int dqt_version_pockId = 2131361801;

        public static final int dqt_version_type = 2131361800;

        /**  我的账户模块所使用的权重值                                                                                **/
        /**  我的账户__摘要信息左端fragment的权重值                                                                         **/
        public static final int myaccount_summary_key_weight = 2131361807;

        /**  我的账户__摘要信息右端fragment的权重值                                                                         **/
        public static final int myaccount_summary_value_weight = 2131361808;

        public static final int liuzhuan_adapter_tag = 2131361792;

        public static final int myinvest_dqt_listview_tag = 2131361793;

        public static final int myinvest_dqt_listview_tag_new = 2131361802;

        /**  我的投资-定期通预约                      **/
        public static final int myinvest_dqt_listview_yuyue_tag_new = 2131361803;

        /**  定期通使用常量                     **/
        public static final int myinvest_dqt_status = 2131361794;

        public static final int startActivityForResult301 = 2131361795;

        public static final int startActivityForResult302 = 2131361796;

        public static final int startActivityForResult303 = 2131361797;

    }
    public static final class layout {
        public static final int activity_about_us=0x7f030000;
        public static final int activity_account_info=0x7f030001;
        public static final int activity_add_bank_card=0x7f030002;

        /** 广告详情 */
        public static final int activity_ads_detail=0x7f030003;
        public static final int activity_agreement=0x7f030004;
        public static final int activity_auto_bid=0x7f030005;
        public static final int activity_auto_bid_desc=0x7f030006;
        public static final int activity_auto_bid_set=0x7f030007;
        public static final int activity_bank_card_lianlian=0x7f030008;
        public static final int activity_bank_card_manage=0x7f030009;

        /** 交易明细 */
        public static final int activity_captical_record=0x7f03000a;
        public static final int activity_captical_record_new=0x7f03000b;
        public static final int activity_captical_record_new1=0x7f03000c;
        public static final int activity_dqt_details=0x7f03000d;
        public static final int activity_dqt_details_3rd=0x7f03000e;
        public static final int activity_dqt_record=0x7f03000f;
        public static final int activity_dqt_subscribe=0x7f030010;
        public static final int activity_duein_amount=0x7f030011;
        public static final int activity_email_auth=0x7f030012;
        public static final int activity_find_login_pwd=0x7f030013;
        public static final int activity_find_login_pwd_new=0x7f030014;
        public static final int activity_find_login_pwd_next=0x7f030015;
        public static final int activity_gesture=0x7f030016;
        public static final int activity_guide=0x7f030017;
        public static final int activity_help_center=0x7f030018;
        public static final int activity_home_safe=0x7f030019;
        public static final int activity_home_user_guid=0x7f03001a;
        public static final int activity_hqt_details_3rd=0x7f03001b;
        public static final int activity_hqt_rate=0x7f03001c;
        public static final int activity_invest_detail_bid_record_new=0x7f03001d;

        public static final int activity_invest_detail_new=0x7f03001e;
        public static final int activity_invest_record_detail=0x7f03001f;

        /** 投资兑付明细 */
        public static final int activity_invest_refund_detail=0x7f030020;
        public static final int activity_invest_you_detail=0x7f030021;

        /** 投资中心界面 */
        public static final int activity_investment_center=0x7f030022;
        public static final int activity_jiangli_all=0x7f030023;
        public static final int activity_legal_policy=0x7f030024;
        public static final int activity_lianlian_no_card=0x7f030025;
        public static final int activity_login=0x7f030026;
        public static final int activity_main=0x7f030027;
        public static final int activity_main_3rd=0x7f030028;
        public static final int activity_message=0x7f030029;
        public static final int activity_more_set=0x7f03002a;
        public static final int activity_my_invest=0x7f03002b;

        /** 全部投资记录 */
        public static final int activity_my_invest_all=0x7f03002c;
        public static final int activity_my_invest_dqt=0x7f03002d;

        /** 定期通 */
        public static final int activity_my_invest_dqt_all=0x7f03002e;
        public static final int activity_my_invest_dqt_detail=0x7f03002f;
        public static final int activity_my_invest_dqt_detail_sub=0x7f030030;
        public static final int activity_my_invest_dqt_detail_xieyi=0x7f030031;
        public static final int activity_my_invest_dqt_detail_yuyue=0x7f030032;
        public static final int activity_my_invest_dqt_new=0x7f030033;
        public static final int activity_my_invest_hqt_detail=0x7f030034;

        /** 我的投资中心 */
        public static final int activity_my_invest_new=0x7f030035;
        public static final int activity_my_invest_refund=0x7f030036;
        public static final int activity_my_redenvelop=0x7f030037;
        public static final int activity_myadditionalcards=0x7f030038;
        public static final int activity_mycard=0x7f030039;
        public static final int activity_new_user_guid=0x7f03003a;

        /** 公告 */
        public static final int activity_notice=0x7f03003b;

        /** 公告详情 */
        public static final int activity_notice_detail=0x7f03003c;
        public static final int activity_real_name_auth=0x7f03003d;
        public static final int activity_recharge=0x7f03003e;
        public static final int activity_recharge_3rd=0x7f03003f;
        public static final int activity_regard_dingqitong=0x7f030040;
        public static final int activity_regard_hongbao=0x7f030041;
        public static final int activity_regard_recommend=0x7f030042;
        public static final int activity_regard_zimeiti=0x7f030043;
        public static final int activity_register=0x7f030044;
        public static final int activity_register_4th=0x7f030045;
        public static final int activity_register_new=0x7f030046;
        public static final int activity_register_verify=0x7f030047;
        public static final int activity_regular_detail=0x7f030048;
        public static final int activity_regular_yuyue_detail=0x7f030049;
        public static final int activity_security=0x7f03004a;

        /** 分享 */
        public static final int activity_share=0x7f03004b;
        public static final int activity_share_dialog=0x7f03004c;
        public static final int activity_share_regard=0x7f03004d;

        /** 分享 */
        public static final int activity_share_regard_new=0x7f03004e;
        public static final int activity_suggest=0x7f03004f;

        /** 费率说明 */
        public static final int activity_tariff_desc=0x7f030050;
        public static final int activity_update_bank_card=0x7f030051;
        public static final int activity_update_login_password=0x7f030052;
        public static final int activity_update_login_password_new=0x7f030053;
        public static final int activity_update_phone=0x7f030054;
        public static final int activity_update_trade_password=0x7f030055;
        public static final int activity_update_trade_password_new=0x7f030056;
        public static final int activity_welcome=0x7f030057;
        public static final int activity_with_draw=0x7f030058;
        public static final int activity_with_draw_next=0x7f030059;
        public static final int activity_with_draw_next_new=0x7f03005a;
        public static final int activity_work_principle=0x7f03005b;
        public static final int activity_zxx_detail_3rd=0x7f03005c;
        public static final int automatic_bid_queue01=0x7f03005d;
        public static final int autoqueue_list_view=0x7f03005e;
        public static final int captical_caozuo_view=0x7f03005f;
        public static final int captical_dialog=0x7f030060;
        public static final int carousel_view=0x7f030061;

        /** 添加银行卡 */
        public static final int chyc_activity_add_bank_card=0x7f030062;
        public static final int chyc_activity_add_bank_card_new=0x7f030063;
        public static final int chyc_activity_auto_bid=0x7f030064;
        public static final int chyc_activity_auto_bid_set=0x7f030065;
        public static final int chyc_activity_auto_bid_set1=0x7f030066;
        public static final int chyc_activity_login=0x7f030067;
        public static final int chyc_activity_my_invest=0x7f030068;
        public static final int chyc_activity_my_invest_detail=0x7f030069;
        public static final int chyc_activity_my_invest_setting=0x7f03006a;

        /** 银行卡管理界面 */
        public static final int chyc_activity_update_bank_card=0x7f03006b;
        public static final int chyc_activity_update_bank_card_new=0x7f03006c;
        public static final int chyc_autobid_dialog=0x7f03006d;
        public static final int chyc_captical_dialog=0x7f03006e;
        public static final int chyc_captical_dialog_new=0x7f03006f;
        public static final int chyc_dialog=0x7f030070;
        public static final int chyc_dialog_term=0x7f030071;
        public static final int chyc_fragment_home=0x7f030072;
        public static final int chyc_fragment_invest_zhuan=0x7f030073;
        public static final int chyc_item_invest_you=0x7f030074;
        public static final int chyc_item_my_invest_hk=0x7f030075;
        public static final int chyc_item_my_invest_jq=0x7f030076;
        public static final int chyc_item_my_invest_zb=0x7f030077;
        public static final int chyc_liuzhuan_detail=0x7f030078;
        public static final int chyc_liuzhuan_detail1=0x7f030079;
        public static final int chyc_view_wheel=0x7f03007a;
        public static final int chyc_zhifu_warn_dialog=0x7f03007b;
        public static final int circleprogressbar_view=0x7f03007c;
        public static final int dialog_big_red_package=0x7f03007d;
        public static final int dialog_edit_layout=0x7f03007e;
        public static final int dialog_my_account_detail=0x7f03007f;
        public static final int dialog_normal_layout=0x7f030080;
        public static final int dqt_dialog_list=0x7f030081;
        public static final int fragment_account=0x7f030082;

        /** 账户信息 */
        public static final int fragment_account_include_content=0x7f030083;
        public static final int fragment_account_include_menu=0x7f030084;

        /** 我的奖励界面 */
        public static final int fragment_award_all=0x7f030085;

        /** 我的抽奖奖励界面 */
        public static final int fragment_award_choujiang=0x7f030086;

        /** 我的返现奖励界面 */
        public static final int fragment_award_fanxian=0x7f030087;

        /** 我的红包奖励界面 */
        public static final int fragment_award_hongbao=0x7f030088;

        /** 我的自媒体奖励界面 */
        public static final int fragment_award_media=0x7f030089;
        public static final int fragment_award_tuijian=0x7f03008a;

        /** 我的新手奖励界面 */
        public static final int fragment_award_xinshou=0x7f03008b;
        public static final int fragment_bottom_menus=0x7f03008c;

        /** 引导页面 */
        public static final int fragment_guid_five=0x7f03008d;
        public static final int fragment_guid_four=0x7f03008e;
        public static final int fragment_guid_one=0x7f03008f;
        public static final int fragment_guid_three=0x7f030090;
        public static final int fragment_guid_two=0x7f030091;
        public static final int fragment_home=0x7f030092;
        public static final int fragment_home_3rd=0x7f030093;
        public static final int fragment_income_record=0x7f030094;
        public static final int fragment_invest=0x7f030095;
        public static final int fragment_invest_center=0x7f030096;
        public static final int fragment_invest_detail_auth_record=0x7f030097;

        /** 投资-认证记录 */
        public static final int fragment_invest_detail_auth_record_new=0x7f030098;
        public static final int fragment_invest_detail_bid_record=0x7f030099;
        public static final int fragment_invest_detail_bider_info=0x7f03009a;

        /** 投资-借款描述 */
        public static final int fragment_invest_detail_loan_desc=0x7f03009b;
        public static final int fragment_invest_new=0x7f03009c;

        /** 安全保障 */
        public static final int fragment_invest_safe=0x7f03009d;
        public static final int fragment_invest_you=0x7f03009e;
        public static final int fragment_invest_you_new=0x7f03009f;
        public static final int fragment_invest_zhuan=0x7f0300a0;
        public static final int fragment_more=0x7f0300a1;
        public static final int fragment_my_account=0x7f0300a2;

        /** 各种列表界面的fragment */
        public static final int fragment_my_invest_hk=0x7f0300a3;
        public static final int fragment_my_invest_jq=0x7f0300a4;
        public static final int fragment_my_invest_zb=0x7f0300a5;

        /** 充值记录 */
        public static final int fragment_recharge_record=0x7f0300a6;

        /** 随心存-借款描述 */
        public static final int fragment_regular_detail_loan_desc=0x7f0300a7;

        /** 投资-问题 */
        public static final int fragment_regular_detail_problem=0x7f0300a8;

        /** 随心存-投资记录 */
        public static final int fragment_regular_detail_record=0x7f0300a9;
        public static final int fragment_webview=0x7f0300aa;
        public static final int fragment_withdraw_record=0x7f0300ab;

        /** 投资中心引导页面布局文件 */
        public static final int guide_investment_center_layout=0x7f0300ac;

        /** 随机的红包界面布局属性 */
        public static final int hongbao_captical_dialog=0x7f0300ad;
        public static final int include_icon_bottom=0x7f0300ae;

        /** 投资模块公用的部分样式布局 */
        public static final int include_invest_desc=0x7f0300af;
        public static final int include_invest_desc1=0x7f0300b0;
        public static final int include_invest_money=0x7f0300b1;
        public static final int include_invest_status=0x7f0300b2;
        public static final int include_line_bottom=0x7f0300b3;
        public static final int include_myredenvelop_has=0x7f0300b4;
        public static final int include_myredenvelop_hasno=0x7f0300b5;
        public static final int include_part_line_bottom=0x7f0300b6;

        /**  定期通界面布局  **/
        /**  定期通Fragment布局                                                             **/
        public static final int invest_dqt_fragment=0x7f0300b7;

        /**  我的投资-定期通预约                                                             **/
        public static final int invest_dqt_fragment_yuyue=0x7f0300b8;

        /** 定期通预约模块 */
        public static final int invest_dqt_yuyue_view=0x7f0300b9;
        public static final int item_account=0x7f0300ba;
        public static final int item_additional_cards=0x7f0300bb;

        /** 我的银行卡 */
        public static final int item_bank_card=0x7f0300bc;
        public static final int item_bank_card_lianlian=0x7f0300bd;
        public static final int item_bid_item_bid_record=0x7f0300be;
        public static final int item_bid_record=0x7f0300bf;
        public static final int item_big_red_package_list=0x7f0300c0;
        public static final int item_dqt_list=0x7f0300c1;
        public static final int item_dqt_list_new=0x7f0300c2;
        public static final int item_dqt_my_subscribe=0x7f0300c3;
        public static final int item_dqt_prod_types=0x7f0300c4;
        public static final int item_dqt_yuyue_itemlist=0x7f0300c5;

        /** 到期金额详情 */
        public static final int item_duein_amount_detail=0x7f0300c6;

        /** 手势密码列表 */
        public static final int item_gesture=0x7f0300c7;

        /** 安全保障 */
        public static final int item_home_safe=0x7f0300c8;

        /** 引导页 */
        public static final int item_home_user_guid=0x7f0300c9;
        public static final int item_homepage_3rd=0x7f0300ca;
        public static final int item_homepage_3rd_2line=0x7f0300cb;

        /**  交易明细  **/
        public static final int item_income_record=0x7f0300cc;
        public static final int item_income_record_new=0x7f0300cd;

        /** 交易明细新布局 */
        public static final int item_income_record_new1=0x7f0300ce;

        /**  投资  **/
        /**  认证记录  **/
        public static final int item_invest_detail_auth_record=0x7f0300cf;

        /** 投资-认证记录 */
        public static final int item_invest_detail_auth_record_new=0x7f0300d0;
        public static final int item_invest_liuzhuan=0x7f0300d1;

        /** 待回款-详情 */
        public static final int item_invest_record_detail=0x7f0300d2;
        public static final int item_invest_you=0x7f0300d3;

        /** 投资模块 抢购列表布局文件 */
        public static final int item_invest_you_new=0x7f0300d4;

        /** 法律声明item */
        public static final int item_legal_policy=0x7f0300d5;

        /**  消息中心  **/
        public static final int item_message=0x7f0300d6;
        public static final int item_my_invest_hk=0x7f0300d7;
        public static final int item_my_invest_jq=0x7f0300d8;
        public static final int item_my_invest_zb=0x7f0300d9;
        public static final int item_myaccount_detail=0x7f0300da;
        public static final int item_myaccount_option=0x7f0300db;

        /** 红包列表 */
        public static final int item_mycard=0x7f0300dc;

        /** 我的投资-活期通-》定期通购买列表 */
        public static final int item_myinvest_dqt_detail_listitem=0x7f0300dd;

        /**  我的投资-定期通                                                                               **/
        public static final int item_myinvest_dqt_list=0x7f0300de;

        /**  我的投资-定期通                                                                               **/
        public static final int item_myinvest_dqt_list_new=0x7f0300df;

        /**  我的投资-定期通-预约                                                                               **/
        public static final int item_myinvest_dqt_list_yuyue=0x7f0300e0;
        public static final int item_myredenvelop_time=0x7f0300e1;
        public static final int item_myregard_dqt_list_new=0x7f0300e2;

        /** 公告 */
        public static final int item_notice=0x7f0300e3;

        /**  充值记录  **/
        public static final int item_recharge_record=0x7f0300e4;
        public static final int item_spinner_item=0x7f0300e5;

        /**  费率说明                                                                               **/
        public static final int item_tariff_desc=0x7f0300e6;
        public static final int item_with_draw=0x7f0300e7;

        /**  提现记录  **/
        public static final int item_withdraw_record=0x7f0300e8;
        public static final int layout_homepage_menu=0x7f0300e9;
        public static final int liuzhuan_dialog=0x7f0300ea;

        /** 红包使用规则提示弹框 */
        public static final int my_hongbao_captical_dialog=0x7f0300eb;

        /**  PayECO 插件布局  **/
        /**  信用卡数字键盘                      **/
        public static final int payeco_plugin_credit_keyboard=0x7f0300ec;
        public static final int payeco_plugin_credit_keyboard_land=0x7f0300ed;

        /**  华夏银行键盘                      **/
        public static final int payeco_plugin_hxkeyboard=0x7f0300ee;
        public static final int payeco_plugin_hxkeyboard_land=0x7f0300ef;

        /**  数字键盘                      **/
        public static final int payeco_plugin_keyboard=0x7f0300f0;

        /**  数字键盘                      **/
        public static final int payeco_plugin_keyboard_land=0x7f0300f1;

        /**  长链接记录                      **/
        public static final int payeco_plugin_record=0x7f0300f2;

        /**  下拉框                      **/
        public static final int payeco_plugin_spinner_itme=0x7f0300f3;

        /**  视频播放界面                      **/
        public static final int payeco_plugin_vedio=0x7f0300f4;

        /**  支付等待界面                      **/
        public static final int payeco_plugin_wait_dialog=0x7f0300f5;
        public static final int popuwindow_view=0x7f0300f6;
        public static final int pull_to_refresh_header_horizontal=0x7f0300f7;
        public static final int pull_to_refresh_header_vertical=0x7f0300f8;
        public static final int test=0x7f0300f9;

        /** 吐司通用样式 */
        public static final int toast_normal_view=0x7f0300fa;
        public static final int umeng_bak_at_list=0x7f0300fb;
        public static final int umeng_bak_at_list_item=0x7f0300fc;
        public static final int umeng_bak_platform_item_simple=0x7f0300fd;
        public static final int umeng_bak_platform_selector_dialog=0x7f0300fe;
        public static final int umeng_socialize_at_item=0x7f0300ff;
        public static final int umeng_socialize_at_overlay=0x7f030100;
        public static final int umeng_socialize_at_view=0x7f030101;
        public static final int umeng_socialize_base_alert_dialog=0x7f030102;
        public static final int umeng_socialize_base_alert_dialog_button=0x7f030103;
        public static final int umeng_socialize_bind_select_dialog=0x7f030104;
        public static final int umeng_socialize_composer_header=0x7f030105;
        public static final int umeng_socialize_failed_load_page=0x7f030106;
        public static final int umeng_socialize_full_alert_dialog=0x7f030107;
        public static final int umeng_socialize_full_alert_dialog_item=0x7f030108;
        public static final int umeng_socialize_full_curtain=0x7f030109;
        public static final int umeng_socialize_oauth_dialog=0x7f03010a;
        public static final int umeng_socialize_post_share=0x7f03010b;
        public static final int umeng_socialize_shareboard_item=0x7f03010c;
        public static final int umeng_socialize_simple_spinner_item=0x7f03010d;
        public static final int umeng_socialize_titile_bar=0x7f03010e;
        public static final int view_add_bank_card=0x7f03010f;
        public static final int view_award_hongbao_item=0x7f030110;
        public static final int view_base_progressdialog=0x7f030111;
        public static final int view_default_data_null=0x7f030112;
        public static final int view_dialog_invest_pwd=0x7f030113;
        public static final int view_dialog_invest_quite_hqt=0x7f030114;
        public static final int view_dialog_register_success=0x7f030115;
        public static final int view_popupwindow_calc=0x7f030116;
        public static final int view_regard_dingqitong_item=0x7f030117;
        public static final int view_regard_hongbao_item=0x7f030118;
        public static final int view_regard_recommend_item=0x7f030119;
        public static final int view_regard_zimeiti_item=0x7f03011a;
        public static final int view_share=0x7f03011b;
        public static final int view_share_bottom_line=0x7f03011c;
        public static final int view_share_new=0x7f03011d;
        public static final int view_wheel=0x7f03011e;
        public static final int window_account=0x7f03011f;
        public static final int window_duein_description=0x7f030120;
        public static final int window_select_duein_amount=0x7f030121;
    }

}
