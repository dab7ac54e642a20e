package com.prinolia.socilyue;

public final class R {
	public static final class string {
		public static final int text_ack_msg = 0x7f080000;
		public static final int text_delivered_msg = 0x7f080001;
		public static final int push_nick=0x7f080054;
		public static final int copy = 0x7f08001d;
		public static final int forward = 0x7f08001e;
		public static final int resend = 0x7f080019;
		public static final int picture = 0x7f08002b;
		public static final int delete = 0x7f080018;
		public static final int user_card = 0x7f08000e;

		// 视频
		public static final int video = 0x7f08002c;
		public static final int voice = 0x7f08002a;
		public static final int voice_prefix = 0x7f08002f;
		public static final int dynamic_expression = 0x7f08002e;
		public static final int location_prefix = 0x7f080029;
		public static final int location_recv = 0x7f080026;
		public static final int location_message = 0x7f080027;
		public static final int recording_video = 0x7f080028;
		public static final int loading = 0x7f080187;
		public static final int load_succeed = 0x7f080188;
		public static final int load_fail = 0x7f080189;
		public static final int search_header = 0x7f080036;
		public static final int network_isnot_available = 0x7f080037;

		public static final int delete_message = 0x7f080012;
		public static final int delete_conversation_messages = 0x7f080013;
		public static final int delete_conversation = 0x7f080014;
		public static final int copy_message = 0x7f080015;
		public static final int send_fail = 0x7f080011;
		public static final int move_up_to_cancel = 0x7f08000f;
		public static final int release_to_cancel = 0x7f080010;
		public static final int delete_voice = 0x7f080016;
		public static final int delete_video = 0x7f080017;
		public static final int not_download = 0x7f080075;

		public static final int mute = 0x7f08006c;
		public static final int downwaiting = 0x7f08006b;
		public static final int is_down_please_wait = 0x7f080076;
		public static final int hang_up = 0x7f08006e;
		public static final int did_not_answer = 0x7f08008a;
		public static final int have_connected_with = 0x7f0800e5;
		public static final int direct_call = 0x7f0800f6;
		public static final int relay_call = 0x7f0800f7;
		public static final int hanging_up = 0x7f080111;

		public static final int offline = 0x7f08014e;
		public static final int login = 0x7f080066;
		public static final int register = 0x7f080069;
		public static final int user_name = 0x7f080067;
		public static final int password = 0x7f080068;
		public static final int unable_to_connect = 0x7f080070;
		public static final int not_connect_to_server = 0x7f08008d;
		public static final int illegal_user_name = 0x7f080112;

		public static final int newchat = 0x7f080071;
		public static final int send_successful = 0x7f08007c;
		public static final int file = 0x7f08002d;
		public static final int please_check = 0x7f080080;
		public static final int not_add_myself = 0x7f080079;

		public static final int expression = 0x7f080081;

		public static final int get_failed_please_check = 0x7f0800a1;

		public static final int people = 0x7f0800a2;

		public static final int is_quit_the_group_chat = 0x7f0800a4;
		public static final int failed_to_move_into = 0x7f0800ab;
		public static final int is_modify_the_group_name = 0x7f0800a7;

		public static final int dissolution_group_hint = 0x7f08003e;
		public static final int exit_group_hint = 0x7f08003d;
		public static final int exit_group = 0x7f08003f;
		public static final int dismiss_group = 0x7f0800ff;
		public static final int logout = 0x7f08003b;
		public static final int logout_hint = 0x7f08003c;
		public static final int ease_user_remove = 0x7f080041;
		public static final int group_name = 0x7f080059;
		public static final int group_chat = 0x7f08004f;

		public static final int search = 0x7f080051;
		public static final int searching = 0x7f080110;

		public static final int save_new_nickname = 0x7f08004e;
		public static final int setting = 0x7f08004b;
		public static final int now_refresh_list = 0x7f08004c;
		public static final int session = 0x7f080049;

		public static final int set = 0x7f080042;
		public static final int notify = 0x7f080043;
		public static final int newnotify = 0x7f080044;
		public static final int shake = 0x7f080045;

		public static final int select_contacts = 0x7f080039;
		public static final int recoding_fail = 0x7f080038;

		public static final int no_more_messages = 0x7f080102;
		public static final int voice_call = 0x7f080030;
		public static final int video_call = 0x7f080031;

		public static final int sure_to_empty_this = 0x7f0800b3;
		public static final int place = 0x7f0801b4;

		public static final int remove_group_of = 0x7f0800b0;
		public static final int not_delete_myself = 0x7f0800b6;
		public static final int group_of_shielding = 0x7f0800b2;
		public static final int group_is_blocked = 0x7f0800b1;

		public static final int send_failure_please = 0x7f080096;
		public static final int you_are_group = 0x7f080099;
		public static final int the_current_group = 0x7f08009a;
		public static final int temporary_does_not = 0x7f0800bf;

		public static final int join_public_group = 0x7f080103;
		public static final int please_set_the_current = 0x7f0800c3;
		public static final int send_the_request_is = 0x7f0800bc;
		public static final int the_current_network = 0x7f0800cb;
		public static final int receive_the_passthrough = 0x7f0800c8;
		public static final int have_you_removed = 0x7f0800c9;
		public static final int list_is_for = 0x7f0800c5;
		public static final int moving = 0x7f08014c;
		public static final int login_failure_failed = 0x7f0800c6;

		public static final int network_anomalies = 0x7f0800da;
		public static final int registration_failed_without_permission = 0x7f0800dc;

		public static final int gorup_not_found = 0x7f080101;
		public static final int group_not_existed = 0x7f080109;
		public static final int group_search_failed = 0x7f08010a;
		public static final int nickname_description = 0x7f08010b;
		public static final int error_send_invalid_content = 0x7f08010c;
		public static final int error_send_not_in_the_group = 0x7f08010d;
		public static final int refreshing_group_list = 0x7f08010e;
		public static final int failed_to_load_data = 0x7f08010f;
		public static final int robot_chat = 0x7f080113;
		public static final int input_new_nick_hint = 0x7f080107;

		public static final int prompt = 0x7f080023;
		public static final int unable_to_get_loaction = 0x7f08008c;
		public static final int sd_card_does_not_exist = 0x7f08008e;
		public static final int network_unavailable = 0x7f08001c;
		public static final int ok = 0x7f080021;
		public static final int save = 0x7f080003;
		public static final int group_id = 0x7f080105;
		public static final int search_new = 0x7f0800fb;
		public static final int diagnose = 0x7f080053;

		public static final int move_out_backlist = 0x7f080106;
		public static final int search_pubic_group = 0x7f080108;
		public static final int imgLayout1 = 0x7f08018a;
		public static final int imgLayout2 = 0x7f08018b;
		public static final int imgLayout3 = 0x7f08018c;
		public static final int search_yddx = 0x7f08018d;
		public static final int search_ydlx = 0x7f08018e;
		public static final int oneFoneG = 0x7f08018f;
		public static final int nomoneybuyfollower = 0x7f080190;
		public static final int yueType = 0x7f080191;
		public static final int yuePrice = 0x7f080192;
		public static final int tadePrice = 0x7f080193;
		public static final int tadeDongTaiG = 0x7f080194;
		public static final int tadeDongTaiM = 0x7f080195;
		public static final int tadeCar = 0x7f080196;
		public static final int tadeShenGaoG = 0x7f080198;
		public static final int tadeShenGaoM = 0x7f080199;
		public static final int tadeTiZongG = 0x7f08019a;
		public static final int tadeTiZongM = 0x7f08019b;
		public static final int tadeAiHaoG = 0x7f08019c;
		public static final int tadeAiHaoM = 0x7f08019d;
		public static final int tadeXianHuaG = 0x7f08019e;
		public static final int tadeXianHuaM = 0x7f08019f;
		public static final int zuiManyi = 0x7f0801a0;
		public static final int haoPing = 0x7f0801a1;
		public static final int yueDan = 0x7f0801a4;
		public static final int sendFlower = 0x7f0801a3;
		public static final int gexingqianming = 0x7f080197;
		public static final int follower = 0x7f08015e;
		public static final int friend = 0x7f080158;
		public static final int near = 0x7f080157;
		public static final int rankList = 0x7f080159;
		public static final int vip = 0x7f08015a;
		public static final int sexm = 0x7f08015b;
		public static final int sexg = 0x7f08015c;
		public static final int recharge = 0x7f08015f;
		public static final int msg = 0x7f080160;
		public static final int msghistory = 0x7f080162;
		public static final int shuyue = 0x7f080164;
		public static final int mine = 0x7f0801d8;
		public static final int selAll = 0x7f08015d;
		public static final int fromPhone = 0x7f080155;
		public static final int fromCamera = 0x7f080156;

		public static final int feedBackTitle = 0x7f0801d5;
		public static final int feedBackHint = 0x7f0801d6;
		public static final int feedBackSubmit = 0x7f0801d7;

		public static final int dummy_button = 0x7f0801a5;
		public static final int dummy_content = 0x7f0801a6;
		public static final int hello_world = 0x7f0801a7;
		public static final int into = 0x7f0801c9;

		public static final int login_phoneNumber=0x7f08012f;
		public static final int login_password = 0x7f080130;
		public static final int login_passwordre = 0x7f080131;
		public static final int login_img = 0x7f080132;
		public static final int login_forgetPass = 0x7f080134;
		public static final int login_register = 0x7f080133;
		public static final int login_login = 0x7f080135;
		public static final int login_resetPassWord = 0x7f080138;
		public static final int login_getVerifyCode = 0x7f080137;
		public static final int login_verificationCode = 0x7f080136;
		public static final int login_findPassWord = 0x7f080139;
		public static final int login_surePassWord = 0x7f08013a;
		public static final int login_submit = 0x7f08013b;
		public static final int login_inviteCode = 0x7f08013c;
		public static final int login_bron=0x7f080140;
		public static final int login_next = 0x7f08013d;
		public static final int login_nickName = 0x7f08013e;
		public static final int login_sex = 0x7f08013f;
		public static final int man_pay = 0x7f080154;
		public static final int login_registerComplete = 0x7f080141;
		public static final int login_registerSuoming = 0x7f08017c;
		public static final int login_protocol = 0x7f08017d;
		public static final int title_activity_register_info1=0x7f0801a8;
		public static final int login_registerTitle1=0x7f080142;
		public static final int login_registerInfo1=0x7f080143;
		public static final int login_registerInfo2=0x7f080144;
		public static final int title_activity_register_info2=0x7f0801a9;
		public static final int login_registerTitle2=0x7f080145;

		public static final int yangshengqi=0x7f080047;
		public static final int title_activity_tab_friend=0x7f0801af;
		public static final int title_activity_tab_near=0x7f0801ae;
		public static final int title_activity_tab_top=0x7f0801b0;
		public static final int title_activity_near_by_send_follower=0x7f0801c1;
		public static final int title_activity_near_by_no_money=0x7f0801c2;
		public static final int title_activity_near_by_yue_dan=0x7f0801c3;
		public static final int title_activity_my_rank_list=0x7f0801c4;

		public static final int title_activity_near_by_info=0x7f0801ab;
		public static final int yueMovie=0x7f080167;
		public static final int yueTour=0x7f080168;
		public static final int yueFood=0x7f080165;
		public static final int yueStreet=0x7f080166;
		public static final int rankList_hot= 0x7f080177;
		public static final int rankList_rich=0x7f080178;
		public static final int title_activity_near_by_list=0x7f0801aa;
		public static final int pullup_to_load=0x7f080185;
		public static final int pull_to_refresh= 0x7f080180;
		public static final int release_to_refresh= 0x7f080181;
		public static final int refreshing= 0x7f080182;
		public static final int refresh_succeed= 0x7f080183;
		public static final int refresh_fail= 0x7f080184;
		public static final int release_to_load=0x7f080186;

        public static final int yedanlabel=0x7f08016c;
        public static final int yedanoutlay=0x7f08016d;
        public static final int yedanTime=0x7f08016e;
        public static final int yedanTimes=0x7f08016f;

        public static final int startYuDan=0x7f080169;
        public static final int yedanTheme=0x7f08016a;
        public static final int yedanThemes=0x7f08016b;

        public static final int yedanYpay=0x7f080172;
        public static final int yedanIpay=0x7f080171;
        public static final int yeDanAA=0x7f080173;
        public static final int yedanPlace=0x7f080170;
        public static final int yedanPlaceDef=0x7f080174;
        public static final int yedanNow=0x7f080175;
        public static final int yedanSM=0x7f080176;
        public static final int rankList_hotSM=0x7f080179;
        public static final int rankList_richSM=0x7f08017a;
        public static final int rankList_shouy=0x7f08017b;
        public static final int party_time=0x7f08014f;
        public static final int pay=0x7f080150;
        public static final int party_person=0x7f080151;
        public static final int online=0x7f08014d;
        public static final int my_apply=0x7f08014a;
        public static final int my_activity=0x7f080148;
        public static final int my_pay=0x7f080152;
        public static final int my_release=0x7f080149;
        public static final int release_act=0x7f080146;
        public static final int release_end_time=0x7f0801b9;
        public static final int release_object=0x7f0801b8;
        public static final int theme=0x7f0801b5;
        public static final int release_only_girl=0x7f0801bd;
        public static final int release_only_boy=0x7f0801be;
        public static final int release_all=0x7f0801bf;
        public static final int release_input=0x7f0801bb;
        public static final int release_input_place=0x7f0801bc;
        public static final int my_moving=0x7f0801c5;
        public static final int now_release=0x7f0801ba;
        public static final int release_my_moving=0x7f0801c6;
        public static final int order_new=0x7f0801ca;
        public static final int order_ing=0x7f0801cb;
        public static final int order_complete=0x7f0801cc;
        public static final int order_manager=0x7f0801cd;
        public static final int title_activity_img__clip_image=0x7f0801f7;
        public static final int permission_help_exit=0x7f0801fb;
        public static final int title_user_profile=0x7f080114;
        public static final int title_activity_choose = 0x7f0801fd;
        public static final int title_activity_test_horiz_list_view = 0x7f0801fe;
        public static final int title_activity_view_pager__photos=0x7f0801ff;
        public static final int title_activity_feed_back=0x7f080200;
        public static final int permission_help_setting=0x7f0801fc;
        public static final int permission_help=0x7f0801f9;
        public static final int permission_help_text=0x7f0801fa;
        public static final int title_activity_permissions=0x7f0801f8;
        public static final int photo_select_box=0x7f0801f5;
        public static final int title_activity_photo_select_box=0x7f0801f4;
        public static final int title_activity_photo_select_image_grid=0x7f0801f6;
        public static final int title_activity_find_pass_word=0x7f08017e;
        public static final int title_activity_pick_contact_no_checkbox = 0x7f08020b;
        public static final int title_activity_main=0x7f08020c;
        public static final int title_activity_lanuch_page=0x7f08020d;
        public static final int software_permission=0x7f08020e;
        public static final int service=0x7f08020f;
        public static final int title_activity_mine_zhi_liao=0x7f0801c8;
        public static final int title_activity_msg_setting=0x7f0801c7;
        public static final int title_activity_my_fragment_table=0x7f0801ad;
        public static final int title_activity_tab_msg=0x7f0801b1;
        public static final int title_activity_tab_mine=0x7f0801b2;
        public static final int title_activity_near_search=0x7f0801b3;
        public static final int msgDelFriend=0x7f080163;
        public static final int msgSetting=0x7f080161;
        public static final int title_activity_near_by_search=0x7f0801ac;
        public static final int deleting=0x7f08009c;

        public static final int mine_chageHeadImg=0x7f0801d9;
        public static final int mine_saveChg=0x7f0801da;
        public static final int mine_dongTai=0x7f0801db;
        public static final int mine_price=0x7f0801dc;
        public static final int mine_age=0x7f0801dd;
        public static final int mine_birth=0x7f0801de;
        public static final int mine_ShenGao=0x7f0801df;
        public static final int mine_TiZong=0x7f0801e0;
        public static final int mine_hobby=0x7f0801e1;
        public static final int mine_follower=0x7f0801e2;
        public static final int title_activity_mine_credit=0x7f0801e3;
        public static final int mineCredit_title=0x7f0801e4;
        public static final int low_star=0x7f0801e5;
        public static final int mineCredit_ratingTime=0x7f0801e6;
        public static final int mineCredit_credit=0x7f0801e7;
        public static final int title_activity_mine_photo_from_local=0x7f0801e8;
        public static final int title_activity_mine_guang_zhu=0x7f0801e9;
        public static final int mine_GZTitle=0x7f0801ea;
        public static final int mine_mineFans=0x7f0801eb;
        public static final int mine_mineFocus=0x7f0801ec;
        public static final int title_activity_mine_flower=0x7f0801ed;
        public static final int mineFlower_get=0x7f0801ee;
        public static final int mineFlower_put=0x7f0801ef;
        public static final int mineFlower_gettv=0x7f0801f0;
        public static final int mineFlower_puttv=0x7f0801f1;
        public static final int title_activity_mine_orders_state=0x7f0801f2;
        public static final int mineOrder_title=0x7f0801f3;

        public static final int state_noWifi=0x7f080201;
        public static final int state_noDongT=0x7f080202;
        public static final int state_noFollower=0x7f080203;
        public static final int state_noMsg=0x7f080204;
        public static final int state_noFriend=0x7f080205;
        public static final int state_noServer=0x7f080206;
        public static final int state_noNear=0x7f080207;
        public static final int state_noActS=0x7f080208;
        public static final int state_noAct=0x7f080209;
        public static final int state_noDingD=0x7f08020a;

        public static final int flowerpage_search=0x7f080210;
        public static final int flowerpage_pullleftright=0x7f080211;
        public static final int flowerpage_sendFlower=0x7f080212;
        public static final int flowerpage_yuedan=0x7f080213;
        public static final int flowerpage_chgZhiliao=0x7f080214;
        public static final int flowerpage_money=0x7f080215;
        public static final int flowerpage_chgHead=0x7f080216;
        public static final int flowerpage_addPhoeo=0x7f080217;
        public static final int flowerpage_friend_sm=0x7f080218;
        public static final int flowerpage_new_msg=0x7f080219;
        public static final int flowerpage_order_open=0x7f08021a;
        public static final int flowerpage_order_close=0x7f08021b;
        public static final int title_activity_flower_page_01=0x7f08021c;
        public static final int title_activity_flower_page_02_zhiliao=0x7f08021d;
        public static final int title_activity_flower_page_03_zhiliao=0x7f08021e;
        public static final int title_activity_flower_page_04_chg_zhiliao=0x7f08021f;
        public static final int title_activity_flower_page_05_friend=0x7f080220;
        public static final int title_activity_flower_page_06_msg=0x7f080221;
        public static final int title_activity_flower_page_07_order_state=0x7f080222;
        public static final int title_activity_car_port=0x7f080223;
        public static final int title_activity_apply_refund=0x7f080224;

        public static final int dl_msg_take_photo=0x7f080118;
        public static final int dl_msg_local_upload=0x7f080117;
        public static final int dl_title_upload_photo=0x7f080116;
        public static final int dl_cancel=0x7f08011c;
        public static final int dl_ok=0x7f08011b;
        public static final int nickname=0x7f080115;
        public static final int setting_nickname=0x7f08011a;
        public static final int toast_no_support=0x7f080119;
        public static final int dl_update_nick=0x7f08011e;
        public static final int dl_update_photo=0x7f08011f;
        public static final int dl_waiting=0x7f080120;
        public static final int toast_updatenick_success=0x7f080121;
        public static final int toast_updatenick_fail=0x7f080122;
        public static final int toast_updatephoto_success=0x7f080123;
        public static final int toast_updatephoto_fail=0x7f080124;
        public static final int toast_nick_not_isnull=0x7f08011d;

        public static final int update_groups_failed=0x7f08012c;
        public static final int update_groups=0x7f080129;

        public static final int update_black_list=0x7f080128;
        public static final int update_contact_list=0x7f080127;
        public static final int update_contact_list_failed=0x7f08012a;
        public static final int update_black_list_failed=0x7f08012b;
    }

	public static final class style {
		/**
		 * Default app theme
		 */
		public static final int AppTheme = 0x7f090000;
		public static final int chat_content_date_style = 0x7f090001;
		public static final int chat_text_date_style = 0x7f090003;
		public static final int chat_text_name_style = 0x7f090002;
		public static final int nornal_style = 0x7f09000d;
        public static final int MyDialogStyle = 0x7f09000e;
        public static final int MyAlertDialog = 0x7f09000f;
        public static final int scrollTxtStyle = 0x7f090015;
        public static final int bottom_line_edit_text_style = 0x7f090014;
        public static final int devide_line_eee = 0x7f090013;
        public static final int AnimFade = 0x7f090004;
        public static final int AnimFade2 = 0x7f090005;
        public static final int AnimBottom = 0x7f090006;
        public static final int AnimTop = 0x7f090007;
        public static final int AnimTop2 = 0x7f090008;
        public static final int AnimHead = 0x7f090009;
        public static final int Anim_style = 0x7f09000a;
        public static final int Anim_style2 = 0x7f09000b;
        public static final int horizontal_slide = 0x7f09000c;
        public static final int MyDialogStyleBottom = 0x7f090010;
        public static final int MyDialogStyleTop = 0x7f090011;
        public static final int HeadScale = 0x7f090012;
        public static final int AppBaseTheme = 0x7f090016;
        public static final int FullscreenTheme = 0x7f090017;
        public static final int ButtonBar = 0x7f090018;
        public static final int ButtonBarButton = 0x7f090019;
        public static final int imgLayoutStyle = 0x7f09001a;
        public static final int mydialog = 0x7f09001b;
        public static final int mycheckboxStyle = 0x7f09001c;
        public static final int myyueSelectStyle = 0x7f09001d;
        public static final int ShareDialog = 0x7f09001e;
        public static final int MyRatingStar = 0x7f09001f;
        public static final int MyBigRatingStar = 0x7f090020;
        public static final int FullscreenActionBarStyle = 0x7f090021;
	}

	public static final class styleable {
		public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
		public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
		public static final int CircularImage_border_color = 1;
		public static final int CircularImage_border_width = 0;
		public static final int CircularImage_scaleType = 2;
		public static final int	 ClipBorderImage_borderSide= 0;
		public static final int RoundImageView_borderRadius = 0;
		public static final int RoundImageView_type = 1;
		public static final int EaseChatExtendMenu_numColumns = 0;
		public static final int EaseChatMessageList_msgListMyBubbleBackground = 0;
		public static final int EaseChatMessageList_msgListOtherBubbleBackground = 1;
		public static final int EaseChatMessageList_msgListShowUserAvatar = 2;
		public static final int EaseChatMessageList_msgListShowUserNick = 3;
		public static final int EaseContactList_ctsListInitialLetterBg = 3;
		public static final int EaseContactList_ctsListInitialLetterColor = 4;
		public static final int EaseContactList_ctsListPrimaryTextColor = 0;
		public static final int EaseContactList_ctsListPrimaryTextSize = 1;
		public static final int EaseContactList_ctsListShowSiderBar = 2;
		public static final int EaseConversationList_cvsListPrimaryTextColor = 0;
		public static final int EaseConversationList_cvsListPrimaryTextSize = 3;
		public static final int EaseConversationList_cvsListSecondaryTextColor = 1;
		public static final int EaseConversationList_cvsListSecondaryTextSize = 4;
		public static final int EaseConversationList_cvsListTimeTextColor = 2;
		public static final int EaseConversationList_cvsListTimeTextSize = 5;
		public static final int EaseEmojiconMenu_bigEmojiconRows = 0;
		public static final int EaseEmojiconMenu_emojiconColumns = 1;
		public static final int EaseSwitchButton_switchCloseImage = 1;
		public static final int EaseSwitchButton_switchOpenImage = 0;
		public static final int EaseSwitchButton_switchStatus = 2;
		public static final int EaseTitleBar_titleBarBackground = 3;
		public static final int EaseTitleBar_titleBarLeftImage = 1;
		public static final int EaseTitleBar_titleBarRightImage = 2;
		public static final int EaseTitleBar_titleBarTitle = 0;
		public static final int RatingBarView_starCount = 1;
		public static final int RatingBarView_starEmpty = 2;
		public static final int RatingBarView_starFill = 3;
		public static final int RatingBarView_starImageSize = 0;
		public static final int[] ButtonBarContainerTheme = {0x7f010000, 0x7f010001};
		public static final int[] CircularImage = {0x7f010002, 0x7f010003, 0x7f010004};
		public static final int[] ClipBorderImage = {0x7f010005};
		public static final int[] EaseChatExtendMenu = {0x7f010019};
		public static final int[] EaseChatMessageList = {0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b};
		public static final int[] EaseContactList = {0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016};
		public static final int[] EaseConversationList = {0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
				0x7f010011};
		public static final int[] EaseEmojiconMenu = {0x7f010017, 0x7f010018};
		public static final int[] EaseSwitchButton = {0x7f01001e, 0x7f01001f, 0x7f010020};
		public static final int[] EaseTitleBar = {0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d};
		public static final int[] RatingBarView = {0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024};
		public static final int[] RoundImageView = {0x7f010006, 0x7f010007};
	}
}
