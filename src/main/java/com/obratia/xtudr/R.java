package com.obratia.xtudr;

public final class R {
    private R() {}

    public static final class anim {

        public static int bounce = 2130771980;

        public static int from_left_in = 2130771998;

        public static int from_left_out = 2130771999;

        public static int from_right_in = 2130772000;

        public static int from_right_out = 2130772001;

        public static int microbounce = 2130772012;

        public static int nav_default_enter_anim = 2130772016;

        public static int nav_default_exit_anim = 2130772017;

        public static int nav_default_pop_enter_anim = 2130772018;

        public static int nav_default_pop_exit_anim = 2130772019;

        public static int popup_hide = 2130772020;

        public static int popup_show = 2130772021;

        public static int slide_down = 2130772022;

        public static int slide_up = 2130772023;

        private anim() {}
    }

    public static final class attr {

        public static int container_background_color = 2130903373;

        public static int container_border_color = 2130903374;

        public static int container_border_radius = 2130903375;

        public static int container_border_width = 2130903376;

        public static int container_drag_sensitivity = 2130903377;

        public static int container_enable_drag = 2130903378;

        public static int container_gravity = 2130903379;

        public static int container_max_lines = 2130903380;

        public static int dampingRatio = 2130903431;

        public static int dotsClickable = 2130903460;

        public static int dotsColor = 2130903461;

        public static int dotsCornerRadius = 2130903462;

        public static int dotsElevation = 2130903463;

        public static int dotsSize = 2130903464;

        public static int dotsSpacing = 2130903465;

        public static int dotsStrokeColor = 2130903466;

        public static int dotsStrokeWidth = 2130903467;

        public static int dotsWidthFactor = 2130903468;

        public static int horizontal_interval = 2130903650;

        public static int progressMode = 2130904056;

        public static int riv_border_color = 2130904083;

        public static int riv_border_width = 2130904084;

        public static int riv_corner_radius = 2130904085;

        public static int riv_corner_radius_bottom_left = 2130904086;

        public static int riv_corner_radius_bottom_right = 2130904087;

        public static int riv_corner_radius_top_left = 2130904088;

        public static int riv_corner_radius_top_right = 2130904089;

        public static int riv_mutate_background = 2130904090;

        public static int riv_oval = 2130904091;

        public static int riv_tile_mode = 2130904092;

        public static int riv_tile_mode_x = 2130904093;

        public static int riv_tile_mode_y = 2130904094;

        public static int selectedDotColor = 2130904130;

        public static int stiffness = 2130904208;

        public static int superBottomSheet_alwaysExpanded = 2130904226;

        public static int superBottomSheet_animateCornerRadius = 2130904227;

        public static int superBottomSheet_animateStatusBar = 2130904228;

        public static int superBottomSheet_backgroundColor = 2130904229;

        public static int superBottomSheet_cancelable = 2130904230;

        public static int superBottomSheet_cancelableOnTouchOutside = 2130904231;

        public static int superBottomSheet_cornerRadius = 2130904232;

        public static int superBottomSheet_dim = 2130904233;

        public static int superBottomSheet_expandedHeight = 2130904234;

        public static int superBottomSheet_peekHeight = 2130904235;

        public static int superBottomSheet_statusBarColor = 2130904236;

        public static int tag_background = 2130904271;

        public static int tag_background_color = 2130904272;

        public static int tag_bd_distance = 2130904273;

        public static int tag_border_color = 2130904274;

        public static int tag_border_width = 2130904275;

        public static int tag_clickable = 2130904276;

        public static int tag_corner_radius = 2130904277;

        public static int tag_cross_area_padding = 2130904278;

        public static int tag_cross_color = 2130904279;

        public static int tag_cross_line_width = 2130904280;

        public static int tag_cross_width = 2130904281;

        public static int tag_enable_cross = 2130904282;

        public static int tag_horizontal_padding = 2130904283;

        public static int tag_max_length = 2130904284;

        public static int tag_ripple_alpha = 2130904285;

        public static int tag_ripple_color = 2130904286;

        public static int tag_ripple_duration = 2130904287;

        public static int tag_selectable = 2130904288;

        public static int tag_support_letters_rlt = 2130904289;

        public static int tag_text_color = 2130904290;

        public static int tag_text_direction = 2130904291;

        public static int tag_text_size = 2130904292;

        public static int tag_theme = 2130904293;

        public static int tag_vertical_padding = 2130904294;

        public static int vertical_interval = 2130904474;

        public static int vpi_orientation = 2130904483;

        public static int vpi_rtl = 2130904484;

        public static int vpi_slide_mode = 2130904485;

        public static int vpi_slider_checked_color = 2130904486;

        public static int vpi_slider_normal_color = 2130904487;

        public static int vpi_slider_radius = 2130904488;

        public static int vpi_style = 2130904489;

        private attr() {}
    }

    public static final class bool {

        public static int super_bottom_sheet_animate_corner_radius = 2130968582;

        public static int super_bottom_sheet_animate_status_bar = 2130968583;

        public static int super_bottom_sheet_cancelable = 2130968584;

        public static int super_bottom_sheet_cancelableOnTouchOutside = 2130968585;

        public static int super_bottom_sheet_isAlwaysExpanded = 2130968586;

        public static int super_bottom_sheet_isTablet = 2130968587;

        private bool() {}
    }

    public static final class color {

        public static int black = 2131034145;

        public static int colorAccent = 2131034164;

        public static int colorAccent2 = 2131034165;

        public static int colorAccent3 = 2131034166;

        public static int colorBackground = 2131034167;

        public static int colorBackgroundSide = 2131034168;

        public static int colorCell = 2131034169;

        public static int colorChatHe = 2131034170;

        public static int colorChatHisReply = 2131034171;

        public static int colorChatMe = 2131034172;

        public static int colorChatMyReply = 2131034173;

        public static int colorE = 2131034174;

        public static int colorFilterAct = 2131034175;

        public static int colorOnPrimary = 2131034176;

        public static int colorOnSecondary = 2131034177;

        public static int colorOrange = 2131034178;

        public static int colorPrimary = 2131034179;

        public static int colorPrimaryDark = 2131034180;

        public static int colorPrimaryTab = 2131034181;

        public static int colorRed = 2131034182;

        public static int colorSnik = 2131034183;

        public static int colorStatusDisabled = 2131034184;

        public static int colorStatusEnabled = 2131034185;

        public static int colorText = 2131034186;

        public static int colorTextSecond = 2131034187;

        public static int colorTextThird = 2131034188;

        public static int dialog_choose_icon_color = 2131034238;

        public static int dialog_choose_text_color = 2131034239;

        public static int goldbadge = 2131034248;

        public static int gray = 2131034256;

        public static int gray5B = 2131034257;

        public static int gray_dark = 2131034258;

        public static int ic_launcher_background = 2131034261;

        public static int lightError = 2131034262;

        public static int lightPrimary = 2131034263;

        public static int lightSuccess = 2131034264;

        public static int lightText = 2131034265;

        public static int lightWarning = 2131034266;

        public static int replyBackground = 2131035261;

        public static int sWhite = 2131035264;

        public static int selector_nav_item = 2131035269;

        public static int textGrey = 2131035276;

        public static int ucrop_color_active_aspect_ratio = 2131035279;

        public static int ucrop_color_active_controls_color = 2131035280;

        public static int ucrop_color_inactive_controls_color = 2131035291;

        public static int ucrop_color_widget_background = 2131035299;

        public static int ucrop_color_widget_rotate_mid_line = 2131035301;

        public static int ucrop_color_widget_text = 2131035302;

        public static int white = 2131035307;

        private color() {}
    }

    public static final class dimen {

        public static int design_bottom_navigation_active_text_size = 2131099750;

        public static int design_bottom_navigation_text_size = 2131099759;

        public static int dp_10 = 2131099799;

        public static int dp_30 = 2131099800;

        public static int dp_5 = 2131099801;

        public static int gestures_config_minScalingSpan = 2131099805;

        public static int gestures_screen_edge_limit = 2131099806;

        public static int super_bottom_sheet_dim = 2131100463;

        public static int super_bottom_sheet_peek_height = 2131100464;

        public static int super_bottom_sheet_radius = 2131100465;

        public static int super_bottom_sheet_width = 2131100466;

        private dimen() {}
    }

    public static final class drawable {

        public static int addpicnew = 2131165306;

        public static int baseline_chat_bubble_24 = 2131165312;

        public static int baseline_circle_24 = 2131165313;

        public static int baseline_folder_shared_24 = 2131165314;

        public static int baseline_help_24 = 2131165315;

        public static int baseline_hide_image_24 = 2131165316;

        public static int baseline_more_horiz_24 = 2131165317;

        public static int baseline_notifications_24 = 2131165318;

        public static int baseline_person_off_24 = 2131165319;

        public static int baseline_verified_24 = 2131165320;

        public static int bg_white_corner_round = 2131165321;

        public static int bottomsheet_radius_border = 2131165322;

        public static int btn_segmented_center = 2131165331;

        public static int btn_segmented_left = 2131165332;

        public static int btn_segmented_right = 2131165333;

        public static int btnblue = 2131165334;

        public static int btnbubbledark = 2131165335;

        public static int btndanger = 2131165336;

        public static int btnespeciales = 2131165337;

        public static int btnofertas = 2131165338;

        public static int btnorange = 2131165339;

        public static int btnorangecinco = 2131165340;

        public static int btnorangetab = 2131165341;

        public static int btnreport = 2131165342;

        public static int btnsecondary = 2131165343;

        public static int btntagreen = 2131165344;

        public static int button_circle = 2131165345;

        public static int chat_new_bg = 2131165346;

        public static int chat_partner_bg = 2131165347;

        public static int chat_user_bg = 2131165348;

        public static int circle_badge = 2131165349;

        public static int circle_drawable = 2131165350;

        public static int circle_drawable_grid = 2131165351;

        public static int color_cursor = 2131165352;

        public static int divider = 2131165379;

        public static int dot_background = 2131165380;

        public static int fichapro = 2131165382;

        public static int gradient_grid = 2131165432;

        public static int gradient_profile = 2131165433;

        public static int gridfilters_palette_24 = 2131165435;

        public static int gridmenu_settings_24 = 2131165436;

        public static int highlight = 2131165437;

        public static int ic_actividad = 2131165438;

        public static int ic_add_white_24dp = 2131165443;

        public static int ic_addpic = 2131165444;

        public static int ic_arrow_back = 2131165448;

        public static int ic_arrow_back_black_24dp = 2131165450;

        public static int ic_audio_delete = 2131165457;

        public static int ic_audiopause = 2131165458;

        public static int ic_audioplay = 2131165459;

        public static int ic_baseline_image_48 = 2131165461;

        public static int ic_baseline_settings_24 = 2131165462;

        public static int ic_block = 2131165463;

        public static int ic_cancel_black_24dp = 2131165471;

        public static int ic_chatfavoritos = 2131165479;

        public static int ic_chatimage = 2131165480;

        public static int ic_chatlocation = 2131165481;

        public static int ic_chatmenuup = 2131165482;

        public static int ic_chatvoice = 2131165483;

        public static int ic_check = 2131165484;

        public static int ic_check_bg_filled = 2131165485;

        public static int ic_close_36dp = 2131165492;

        public static int ic_close_bg_filled = 2131165493;

        public static int ic_close_black_24dp = 2131165494;

        public static int ic_current_location = 2131165496;

        public static int ic_done_black_24dp = 2131165500;

        public static int ic_error = 2131165502;

        public static int ic_error_sign_filled = 2131165504;

        public static int ic_favoritos = 2131165509;

        public static int ic_favoritos_0 = 2131165510;

        public static int ic_favoritos_1 = 2131165511;

        public static int ic_giflogo = 2131165515;

        public static int ic_giftcard = 2131165516;

        public static int ic_info_sign = 2131165519;

        public static int ic_info_sign_filled = 2131165520;

        public static int ic_launcher_background = 2131165527;

        public static int ic_location_on_red_24dp = 2131165528;

        public static int ic_map_marker = 2131165536;

        public static int ic_menu_chats = 2131165538;

        public static int ic_menu_perfiles = 2131165539;

        public static int ic_mic_two = 2131165542;

        public static int ic_my_location = 2131165550;

        public static int ic_noconection = 2131165553;

        public static int ic_photo_black_48dp = 2131165560;

        public static int ic_photo_camera_black_48dp = 2131165561;

        public static int ic_play_record = 2131165567;

        public static int ic_privatefolder = 2131165568;

        public static int ic_profile_mepones = 2131165569;

        public static int ic_reply_black_24dp = 2131165578;

        public static int ic_round_shape = 2131165581;

        public static int ic_save = 2131165582;

        public static int ic_send_black_24dp = 2131165586;

        public static int ic_send_circle = 2131165587;

        public static int ic_start_record = 2131165600;

        public static int ic_stat_ic_notification = 2131165601;

        public static int ic_stop_play = 2131165602;

        public static int ic_stop_record = 2131165603;

        public static int ic_success = 2131165605;

        public static int ic_warning = 2131165614;

        public static int left_arrow = 2131165618;

        public static int left_tv_bg = 2131165619;

        public static int logo = 2131165620;

        public static int logolaunch = 2131165621;

        public static int marker_shadow = 2131165633;

        public static int normal = 2131165682;

        public static int onesideradius = 2131165698;

        public static int radialnaranja = 2131165706;

        public static int radialnaranjanotransparente = 2131165707;

        public static int radialnaranjanotransparentemini = 2131165708;

        public static int radius = 2131165709;

        public static int radiusdark = 2131165710;

        public static int radiusdarklight = 2131165711;

        public static int radiusdarklightmorelight = 2131165712;

        public static int radiusmoredark = 2131165713;

        public static int right_tv_bg = 2131165714;

        public static int round_arrow_back_24 = 2131165715;

        public static int shadow_rect = 2131165716;

        public static int spring_dot_background = 2131165718;

        public static int spring_dot_stroke_background = 2131165719;

        public static int toast_color_view_background = 2131165721;

        public static int toast_round_background = 2131165722;

        public static int txt_segmented = 2131165725;

        public static int worm_dot_background = 2131165752;

        public static int worm_dot_stroke_background = 2131165753;

        private drawable() {}
    }

    public static final class font {

        public static int mont_extralight = 2131230720;

        public static int mont_light = 2131230721;

        public static int mont_medium = 2131230722;

        public static int opensans_reg = 2131230723;

        public static int roboto_black = 2131230724;

        public static int roboto_bold = 2131230725;

        public static int roboto_light = 2131230726;

        public static int roboto_medium = 2131230727;

        public static int roboto_regular = 2131230728;

        public static int roboto_thin = 2131230729;

        public static int rubik_regular = 2131230730;

        public static int sfprodisplay_bold = 2131230731;

        private font() {}
    }

    public static final class id {

        public static int ResultLeave = 2131296263;

        public static int ResultTitle = 2131296264;

        public static int actImg = 2131296306;

        public static int actName = 2131296307;

        public static int actNick = 2131296308;

        public static int actStatus = 2131296309;

        public static int actTime = 2131296310;

        public static int activaNotif = 2131296335;

        public static int agregarFotosAlbum = 2131296340;

        public static int albumMoreOptions = 2131296341;

        public static int albumRecyclerView = 2131296342;

        public static int albumcancelarButton = 2131296343;

        public static int alertButtonLayout = 2131296344;

        public static int animated_layout = 2131296356;

        public static int audioCell = 2131296363;

        public static int audio_action_info = 2131296364;

        public static int audio_delete = 2131296365;

        public static int audio_send = 2131296366;

        public static int ayudaBack = 2131296373;

        public static int ayudaWebView = 2131296374;

        public static int bgPicFragment = 2131296386;

        public static int birthdayDatePicker = 2131296387;

        public static int birthdaySaveButton = 2131296388;

        public static int birthdaySubTitle = 2131296389;

        public static int birthdayTitle = 2131296390;

        public static int blockLeave = 2131296391;

        public static int blockLeaveMatch = 2131296392;

        public static int blockLeaveOpt = 2131296393;

        public static int bloqImg = 2131296395;

        public static int bloqName = 2131296396;

        public static int bloqueadoLeave = 2131296397;

        public static int bloqueadoSend = 2131296398;

        public static int blurProfileView = 2131296399;

        public static int bodySaveButton = 2131296401;

        public static int bodySubTitle = 2131296402;

        public static int bodyTitle = 2131296403;

        public static int bottomNavActions = 2131296406;

        public static int bottomNavActividad = 2131296407;

        public static int bottomNavConversaciones = 2131296408;

        public static int bottomNavFavoritos = 2131296409;

        public static int bottomNavMatch = 2131296410;

        public static int bottomNavPerfiles = 2131296411;

        public static int btnDesconectar = 2131296421;

        public static int btnFavori = 2131296422;

        public static int btnLocation = 2131296423;

        public static int btnPlay = 2131296424;

        public static int btnPrivateFolder = 2131296425;

        public static int btnPrivates = 2131296426;

        public static int btnVoice = 2131296427;

        public static int btn_record = 2131296428;

        public static int btnaddprv = 2131296429;

        public static int btnaddprvop = 2131296430;

        public static int btnaddtxt = 2131296431;

        public static int btngiphy = 2131296432;

        public static int buttonLogin = 2131296435;

        public static int buttonReg = 2131296437;

        public static int calcMatch = 2131296439;

        public static int cancel_button = 2131296442;

        public static int cancelarButton = 2131296443;

        public static int center = 2131296449;

        public static int centroaviso = 2131296454;

        public static int cercanosButton = 2131296455;

        public static int changeLeave = 2131296459;

        public static int changeSave = 2131296460;

        public static int changepassTitle = 2131296461;

        public static int changepassValue = 2131296462;

        public static int chatImg = 2131296467;

        public static int chatStatus = 2131296468;

        public static int chatalbumButton = 2131296469;

        public static int chatblockButton = 2131296470;

        public static int chatreportButton = 2131296471;

        public static int checkBoxAlturaSide = 2131296472;

        public static int checkBoxBody = 2131296473;

        public static int checkBoxCondition = 2131296474;

        public static int checkBoxDescription = 2131296475;

        public static int checkBoxEdadSide = 2131296476;

        public static int checkBoxEthnicy = 2131296477;

        public static int checkBoxFotoSide = 2131296478;

        public static int checkBoxName = 2131296479;

        public static int checkBoxOnlineSide = 2131296480;

        public static int checkBoxPesoSide = 2131296481;

        public static int checkBoxRecientesSide = 2131296482;

        public static int checkBoxRole = 2131296483;

        public static int checkBoxSafe = 2131296484;

        public static int checkBoxVerificados = 2131296485;

        public static int chr_record_duration = 2131296488;

        public static int circle = 2131296490;

        public static int clamp = 2131296492;

        public static int close = 2131296498;

        public static int color = 2131296503;

        public static int color_toast_description = 2131296504;

        public static int color_toast_image = 2131296505;

        public static int color_toast_view = 2131296506;

        public static int compartenButton = 2131296507;

        public static int compartidosRecyclerView = 2131296508;

        public static int compartoButton = 2131296509;

        public static int compatiblesButton = 2131296510;

        public static int conditionSaveButton = 2131296513;

        public static int conditionSpinner = 2131296514;

        public static int conditionSubTitle = 2131296515;

        public static int conditionTitle = 2131296516;

        public static int conditionbodyPicker = 2131296517;

        public static int container = 2131296521;

        public static int content = 2131296522;

        public static int contentPanel = 2131296523;

        public static int continuMenor = 2131296525;

        public static int continuMenorOptions = 2131296526;

        public static int convImg = 2131296531;

        public static int convName = 2131296532;

        public static int convPrev = 2131296533;

        public static int convStatus = 2131296534;

        public static int convSwitch = 2131296535;

        public static int convTime = 2131296536;

        public static int convUnread = 2131296537;

        public static int coordinator = 2131296538;

        public static int count_down_card = 2131296540;

        public static int count_down_chronometer = 2131296541;

        public static int customToolbar = 2131296547;

        public static int dash = 2131296551;

        public static int deactivateBtn = 2131296553;

        public static int deleteBtn = 2131296558;

        public static int deleteLeave = 2131296559;

        public static int deleteLeaveprivlog = 2131296560;

        public static int deleteLeavetermslog = 2131296561;

        public static int desactivaNotif = 2131296564;

        public static int descEditText = 2131296565;

        public static int descSaveButton = 2131296566;

        public static int descSubTitle = 2131296567;

        public static int descTitle = 2131296568;

        public static int dialogblockButton = 2131296577;

        public static int dialogreportButton = 2131296578;

        public static int diasregistrado = 2131296579;

        public static int documentsRecycler = 2131296587;

        public static int dot = 2131296588;

        public static int dotsindicator = 2131296589;

        public static int dotsindicatorPics = 2131296590;

        public static int editText = 2131296606;

        public static int editTextTextEmail = 2131296607;

        public static int editTextTextMultiLine = 2131296608;

        public static int editTextTextPassword = 2131296609;

        public static int eligeunazona = 2131296613;

        public static int ethnicyPicker = 2131296622;

        public static int ethnicySaveButton = 2131296623;

        public static int ethnicySubTitle = 2131296624;

        public static int ethnicyTitle = 2131296625;

        public static int exploSwitch = 2131296629;

        public static int explorarButton = 2131296630;

        public static int fabLocation = 2131296631;

        public static int filterAgeMax = 2131296637;

        public static int filterHeightMax = 2131296638;

        public static int filterWeightMax = 2131296639;

        public static int filteractivate = 2131296640;

        public static int filterageMin = 2131296641;

        public static int filterageTitMin = 2131296642;

        public static int filterageTitle = 2131296643;

        public static int filterbodyPicker = 2131296644;

        public static int filterbodyTitMin = 2131296645;

        public static int filterbodyTitle = 2131296646;

        public static int filterconditionPicker = 2131296647;

        public static int filterconditionTitMin = 2131296648;

        public static int filterconditionTitle = 2131296649;

        public static int filterdescriptionEditText = 2131296650;

        public static int filterdescriptionTitMin = 2131296651;

        public static int filterdescriptionTitle = 2131296652;

        public static int filterethnicyPicker = 2131296653;

        public static int filterethnicyTitMin = 2131296654;

        public static int filterethnicyTitle = 2131296655;

        public static int filterheightMin = 2131296656;

        public static int filterheightTitMax = 2131296657;

        public static int filterheightTitMin = 2131296658;

        public static int filterheightTitle = 2131296659;

        public static int filternameEditText = 2131296660;

        public static int filternameTitMin = 2131296661;

        public static int filternameTitle = 2131296662;

        public static int filternothanks = 2131296663;

        public static int filterrolePicker = 2131296664;

        public static int filterroleTitMin = 2131296665;

        public static int filterroleTitle = 2131296666;

        public static int filtersafePicker = 2131296667;

        public static int filtersafeTitMin = 2131296668;

        public static int filtersafeTitle = 2131296669;

        public static int filterweightMin = 2131296670;

        public static int filterweightTitMax = 2131296671;

        public static int filterweightTitMin = 2131296672;

        public static int filterweightTitle = 2131296673;

        public static int filtrosBtn = 2131296674;

        public static int filtrosResultsBtn = 2131296675;

        public static int forgotText = 2131296688;

        public static int fragiftCompraProButton = 2131296690;

        public static int fragiftCompraUnlimitedButton = 2131296691;

        public static int fragiftPrivacidad = 2131296692;

        public static int fragiftTerminos = 2131296693;

        public static int fragiftTitle = 2131296694;

        public static int frase = 2131296696;

        public static int fullScreenImageView = 2131296698;

        public static int gestionarButton = 2131296700;

        public static int gifImageView = 2131296706;

        public static int gifimageMessage = 2131296715;

        public static int giftSubtitulo = 2131296716;

        public static int giftTitulo = 2131296717;

        public static int giftView = 2131296718;

        public static int gridImg = 2131296746;

        public static int gridRecyclerView = 2131296747;

        public static int heightFeets = 2131296755;

        public static int heightPickerFeet = 2131296756;

        public static int heightPickerInches = 2131296757;

        public static int heightPickerMetric = 2131296758;

        public static int heightSaveButton = 2131296759;

        public static int heightSubTitle = 2131296760;

        public static int heightTitle = 2131296761;

        public static int heightimperialSaveButton = 2131296762;

        public static int heightimperialTitle = 2131296763;

        public static int horizontal = 2131296771;

        public static int imageMessage = 2131296781;

        public static int imageViewCierraResp = 2131296782;

        public static int image_view_mic = 2131296788;

        public static int imageneschatButton = 2131296792;

        public static int imgverified = 2131296793;

        public static int interesButton = 2131296801;

        public static int invisiView = 2131296802;

        public static int invisibleSwitch = 2131296804;

        public static int ivBack = 2131296809;

        public static int ivDone = 2131296810;

        public static int ivMarker = 2131296811;

        public static int leave = 2131296819;

        public static int leaveAlbum = 2131296820;

        public static int leaveCompartidos = 2131296821;

        public static int leaveImages = 2131296822;

        public static int leaveImagesGif = 2131296823;

        public static int left = 2131296824;

        public static int locSendButton = 2131296835;

        public static int locTitle = 2131296836;

        public static int locationLeave = 2131296838;

        public static int locimageMessage = 2131296839;

        public static int locpreviewMessage = 2131296840;

        public static int ltr = 2131296842;

        public static int lytCameraPick = 2131296843;

        public static int lytGalleryPick = 2131296844;

        public static int mainLayout = 2131296847;

        public static int mainLogo = 2131296848;

        public static int map = 2131296849;

        public static int marcaverificado = 2131296850;

        public static int mastipocuenta = 2131296853;

        public static int matchButton = 2131296854;

        public static int match_parent = 2131296856;

        public static int matchradioGroup = 2131296857;

        public static int mensaSwitch = 2131296880;

        public static int menu_actividad = 2131296881;

        public static int menu_favoritos = 2131296883;

        public static int menu_mensajes = 2131296885;

        public static int menu_perfiles = 2131296886;

        public static int menu_pro = 2131296887;

        public static int meponesButton = 2131296888;

        public static int message = 2131296889;

        public static int messageRead = 2131296890;

        public static int messageRep = 2131296891;

        public static int messageTime = 2131296892;

        public static int mirror = 2131296897;

        public static int moreditpro = 2131296908;

        public static int myImage = 2131296934;

        public static int myImage2 = 2131296935;

        public static int myImage3 = 2131296936;

        public static int myImage4 = 2131296937;

        public static int myImage5 = 2131296938;

        public static int myLogoImage = 2131296939;

        public static int nameEditText = 2131296940;

        public static int nameSaveButton = 2131296941;

        public static int nameSubTitle = 2131296942;

        public static int nameTitle = 2131296943;

        public static int negativeButton = 2131296953;

        public static int noItemsText = 2131296957;

        public static int noItemsTextAlbum = 2131296958;

        public static int noItemsTextBloq = 2131296959;

        public static int noItemsTextCompartidos = 2131296960;

        public static int noItemsTextConv = 2131296961;

        public static int noItemsTextDocuments = 2131296962;

        public static int noItemsTextFav = 2131296963;

        public static int noItemsTextGrid = 2131296964;

        public static int noItemsTextMatch = 2131296965;

        public static int noItemsTextPrivate = 2131296966;

        public static int noItemsTextResultados = 2131296967;

        public static int noItemsTexttxt = 2131296968;

        public static int noItemsopTextPrivate = 2131296969;

        public static int noProText = 2131296970;

        public static int noconTitle = 2131296973;

        public static int noconimg = 2131296974;

        public static int none = 2131296975;

        public static int normal = 2131296976;

        public static int notiLeave = 2131296978;

        public static int notifActivadas = 2131296979;

        public static int nsfw = 2131296983;

        public static int nsfwSwitch = 2131296984;

        public static int nsfwbloq = 2131296985;

        public static int nsfwconv = 2131296986;

        public static int nsfwgrid = 2131296987;

        public static int nsfwprofim = 2131296988;

        public static int nuevosButton = 2131296989;

        public static int ocultaSwitch = 2131296990;

        public static int oeEditText = 2131296991;

        public static int oeSaveButton = 2131296992;

        public static int oeSubTitle = 2131296993;

        public static int ok_button = 2131296998;

        public static int opcionNoNotif = 2131297001;

        public static int opcionesBtn = 2131297002;

        public static int optionsTitle = 2131297003;

        public static int optionsValue = 2131297004;

        public static int outside_view = 2131297006;

        public static int partnerName = 2131297015;

        public static int perfilesTagView = 2131297021;

        public static int perfilesTitle = 2131297022;

        public static int positiveButton = 2131297045;

        public static int pracSubTitle = 2131297047;

        public static int pracTagView = 2131297048;

        public static int practTitle = 2131297049;

        public static int precioDescuento = 2131297050;

        public static int precioPrecio = 2131297051;

        public static int precioTitulo = 2131297052;

        public static int privSendButton = 2131297055;

        public static int privacidadPro = 2131297056;

        public static int privacySwitch = 2131297057;

        public static int privacyWebview = 2131297058;

        public static int privacyWebviewlogin = 2131297059;

        public static int privateRecycler = 2131297060;

        public static int privateopRecycler = 2131297061;

        public static int privates_frame_layout = 2131297062;

        public static int pro01 = 2131297063;

        public static int pro02 = 2131297064;

        public static int pro03 = 2131297065;

        public static int pro04 = 2131297066;

        public static int pro05 = 2131297067;

        public static int pro06 = 2131297068;

        public static int pro07 = 2131297069;

        public static int proBackground = 2131297070;

        public static int proButton = 2131297071;

        public static int proLeave = 2131297072;

        public static int proLinearLayout = 2131297073;

        public static int proRecyclerView = 2131297074;

        public static int profAlb = 2131297075;

        public static int profMsg = 2131297076;

        public static int profileBlock = 2131297077;

        public static int profileFav = 2131297078;

        public static int profileGift = 2131297079;

        public static int profileImageBlock = 2131297080;

        public static int profileImageBlockGif = 2131297081;

        public static int profileImageViewPager = 2131297082;

        public static int profileLeave = 2131297083;

        public static int profileMoreMatch = 2131297084;

        public static int profileMoreOptions = 2131297085;

        public static int profileTap = 2131297086;

        public static int profileViewPager = 2131297087;

        public static int progressBarActivity = 2131297089;

        public static int progressBarAlb = 2131297090;

        public static int progressBarBloqueado = 2131297091;

        public static int progressBarChat = 2131297092;

        public static int progressBarGift = 2131297093;

        public static int progressBarGrid = 2131297094;

        public static int progressBarLogin = 2131297095;

        public static int progressBarNotif = 2131297096;

        public static int progressBarRemote = 2131297097;

        public static int progressBarRemotelogin = 2131297098;

        public static int progressBarReport = 2131297099;

        public static int progressBarResNotif = 2131297100;

        public static int progressBarSignup = 2131297101;

        public static int promoSwitch = 2131297104;

        public static int pure_cyan = 2131297105;

        public static int pure_teal = 2131297106;

        public static int quickpro = 2131297107;

        public static int radioGroup = 2131297109;

        public static int radioGroupGrid = 2131297110;

        public static int radioGroupPro = 2131297111;

        public static int radioGroupcompartidos = 2131297112;

        public static int random = 2131297113;

        public static int rbSaveButton = 2131297115;

        public static int rbTitle = 2131297116;

        public static int recyclerActivity = 2131297118;

        public static int recyclerBlock = 2131297119;

        public static int recyclerChange = 2131297120;

        public static int recyclerConv = 2131297121;

        public static int recyclerFavoritos = 2131297122;

        public static int recyclerMatch = 2131297123;

        public static int recyclerOptions = 2131297124;

        public static int recyclerOptionsPerfil = 2131297125;

        public static int recyclerResultados = 2131297126;

        public static int recyclerView = 2131297127;

        public static int registronumber = 2131297128;

        public static int rememberEditText = 2131297129;

        public static int rememberSaveButton = 2131297130;

        public static int rememberSubTitle = 2131297131;

        public static int rememberTitle = 2131297132;

        public static int remoteDatePicker = 2131297133;

        public static int repeat = 2131297134;

        public static int reportLeave = 2131297135;

        public static int reportSend = 2131297136;

        public static int respuestaView = 2131297138;

        public static int right = 2131297144;

        public static int rolePicker = 2131297148;

        public static int roleSaveButton = 2131297149;

        public static int roleSubTitle = 2131297150;

        public static int roleTitle = 2131297151;

        public static int round_rect = 2131297154;

        public static int rtl = 2131297157;

        public static int safePicker = 2131297158;

        public static int safeSaveButton = 2131297159;

        public static int safeSubTitle = 2131297160;

        public static int safeTitle = 2131297161;

        public static int sbSaveButton = 2131297166;

        public static int sbStart = 2131297167;

        public static int scale = 2131297168;

        public static int screenSwitch = 2131297171;

        public static int seEditText = 2131297177;

        public static int seSaveButton = 2131297178;

        public static int seStart = 2131297179;

        public static int seSubTitle = 2131297180;

        public static int seekBar = 2131297207;

        public static int send = 2131297213;

        public static int sharealTitle = 2131297214;

        public static int sideEditButton = 2131297221;

        public static int sideEditDesc = 2131297222;

        public static int sideUserImage = 2131297223;

        public static int sideUserRecycler = 2131297224;

        public static int sideUsername = 2131297225;

        public static int sideuseroptionImage = 2131297226;

        public static int sideuseroptionTitle = 2131297227;

        public static int sigcom = 2131297228;

        public static int signinbutton = 2131297229;

        public static int signlogo = 2131297230;

        public static int signupBackground = 2131297231;

        public static int signupDatePicker = 2131297232;

        public static int signupTitle = 2131297233;

        public static int signupValue = 2131297234;

        public static int sigreg = 2131297235;

        public static int siguienteBtn = 2131297236;

        public static int siguienteBtnlogin = 2131297237;

        public static int siguienteBtnloguin = 2131297238;

        public static int sliding_menu_root_layout = 2131297244;

        public static int smooth = 2131297247;

        public static int snEditText = 2131297248;

        public static int snSaveButton = 2131297249;

        public static int snStart = 2131297250;

        public static int snSubTitle = 2131297251;

        public static int sonidoSwitch = 2131297258;

        public static int spEditText = 2131297263;

        public static int spSaveButton = 2131297264;

        public static int spStart = 2131297265;

        public static int spSubTitle = 2131297266;

        public static int spring_dot = 2131297275;

        public static int super_bottom_sheet = 2131297301;

        public static int swipeRefreshFavLayout = 2131297304;

        public static int swipeRefreshLayout = 2131297305;

        public static int swipeRefreshLayoutConv = 2131297306;

        public static int swipeRefreshResLayout = 2131297307;

        public static int systemSaveButton = 2131297308;

        public static int systemSpinner = 2131297309;

        public static int systemSubTitle = 2131297310;

        public static int systemTitle = 2131297311;

        public static int terminosPro = 2131297326;

        public static int termsWebview = 2131297327;

        public static int termsWebviewlogin = 2131297328;

        public static int tevisitanButton = 2131297330;

        public static int text = 2131297331;

        public static int textPendiente = 2131297334;

        public static int textPendiente2 = 2131297335;

        public static int textPendiente3 = 2131297336;

        public static int textPendiente4 = 2131297337;

        public static int textPendiente5 = 2131297338;

        public static int textView = 2131297343;

        public static int textViewBloqueado = 2131297344;

        public static int textViewNotificacion = 2131297345;

        public static int textViewPro = 2131297346;

        public static int textViewProResult = 2131297347;

        public static int textViewReport = 2131297348;

        public static int textViewResponder = 2131297349;

        public static int tipocuentatexto = 2131297363;

        public static int title = 2131297364;

        public static int titlemod0 = 2131297368;

        public static int titlemod1 = 2131297369;

        public static int toolbar = 2131297371;

        public static int toolbarAct = 2131297372;

        public static int toolbarBloq = 2131297373;

        public static int toolbarConv = 2131297374;

        public static int toolbarFav = 2131297375;

        public static int toolbarMore = 2131297376;

        public static int topbar = 2131297381;

        public static int touch_outside = 2131297382;

        public static int tvAddress = 2131297394;

        public static int txtRecycler = 2131297395;

        public static int txtSendButton = 2131297396;

        public static int txtStartTime = 2131297397;

        public static int txt_record_info = 2131297398;

        public static int txts_frame_layout = 2131297399;

        public static int unlimitedButton = 2131297406;

        public static int usPicsImageViewPager = 2131297408;

        public static int userNickname = 2131297413;

        public static int userProfileImageView = 2131297414;

        public static int userProfileRecycler = 2131297415;

        public static int userStatus = 2131297416;

        public static int username = 2131297417;

        public static int veriSwitch = 2131297418;

        public static int verifTitle = 2131297419;

        public static int vertical = 2131297421;

        public static int vibracionSwitch = 2131297423;

        public static int viewChatEdgeLeft = 2131297426;

        public static int viewDisableLayout = 2131297427;

        public static int viewDisableLayoutPractica = 2131297428;

        public static int viewDisableLayoutTop = 2131297429;

        public static int viewEdgeLeft = 2131297430;

        public static int viewEdgeRight = 2131297431;

        public static int viewSideUser = 2131297432;

        public static int visitasButton = 2131297442;

        public static int visitasmes = 2131297443;

        public static int visitasnumber = 2131297444;

        public static int visitastitle = 2131297445;

        public static int volverNotif = 2131297446;

        public static int weightImperialPicker = 2131297450;

        public static int weightImperialSaveButton = 2131297451;

        public static int weightImperialSubTitle = 2131297452;

        public static int weightImperialTitle = 2131297453;

        public static int weightPickerMetric = 2131297454;

        public static int weightSaveButton = 2131297455;

        public static int weightSubTitle = 2131297456;

        public static int weightTitle = 2131297457;

        public static int welcomeTitle = 2131297458;

        public static int welcomeValue = 2131297459;

        public static int worm = 2131297471;

        public static int worm_dot = 2131297472;

        public static int wrap_content = 2131297474;

        private id() {}
    }

    public static final class integer {

        public static int mirror_degree = 2131361840;

        public static int super_bottom_expanded_behaviour = 2131361864;

        private integer() {}
    }

    public static final class layout {

        public static int actividades = 2131492892;

        public static int activity_acciones = 2131492893;

        public static int activity_actividad = 2131492894;

        public static int activity_album = 2131492895;

        public static int activity_ayuda = 2131492896;

        public static int activity_bloqueado = 2131492897;

        public static int activity_bloqueados = 2131492898;

        public static int activity_centro_pro = 2131492899;

        public static int activity_change_password = 2131492900;

        public static int activity_chatroom = 2131492901;

        public static int activity_compartidos = 2131492902;

        public static int activity_conversaciones = 2131492903;

        public static int activity_delete_account = 2131492904;

        public static int activity_favoritos = 2131492905;

        public static int activity_gif_main = 2131492906;

        public static int activity_grid = 2131492907;

        public static int activity_location = 2131492908;

        public static int activity_login = 2131492909;

        public static int activity_match = 2131492910;

        public static int activity_menor = 2131492911;

        public static int activity_menoroptions = 2131492912;

        public static int activity_new_signup = 2131492913;

        public static int activity_notificaciones = 2131492914;

        public static int activity_options = 2131492915;

        public static int activity_privacy = 2131492916;

        public static int activity_privacy_login = 2131492917;

        public static int activity_profile_pager = 2131492918;

        public static int activity_remote_birth = 2131492919;

        public static int activity_report = 2131492920;

        public static int activity_result_notif = 2131492921;

        public static int activity_result_practica = 2131492922;

        public static int activity_terms = 2131492923;

        public static int activity_terms_login = 2131492924;

        public static int activity_user_pics = 2131492925;

        public static int activity_vanilla_map = 2131492926;

        public static int activity_warning_location = 2131492927;

        public static int bloqueados = 2131492929;

        public static int changepassword = 2131492932;

        public static int chat_into_notification = 2131492933;

        public static int conversaciones = 2131492934;

        public static int custom_alert_buttons = 2131492935;

        public static int custom_toolbar = 2131492937;

        public static int dialog_choose_app = 2131492953;

        public static int dot_layout = 2131492954;

        public static int flexible_alert_dialog_layout = 2131492955;

        public static int fragment_bottom_voice_record = 2131492956;

        public static int fragment_dialog_albumchat = 2131492957;

        public static int fragment_dialog_blockreport = 2131492958;

        public static int fragment_dialog_chat = 2131492959;

        public static int fragment_dialog_compartir = 2131492960;

        public static int fragment_documents = 2131492961;

        public static int fragment_favorite_texts = 2131492962;

        public static int fragment_filter_age = 2131492963;

        public static int fragment_filter_body = 2131492964;

        public static int fragment_filter_condition = 2131492965;

        public static int fragment_filter_description = 2131492966;

        public static int fragment_filter_ethnicy = 2131492967;

        public static int fragment_filter_height = 2131492968;

        public static int fragment_filter_name = 2131492969;

        public static int fragment_filter_role = 2131492970;

        public static int fragment_filter_safe = 2131492971;

        public static int fragment_filter_weight = 2131492972;

        public static int fragment_noconnection = 2131492973;

        public static int fragment_options_birthdate = 2131492974;

        public static int fragment_options_body = 2131492975;

        public static int fragment_options_condition = 2131492976;

        public static int fragment_options_description = 2131492977;

        public static int fragment_options_email = 2131492978;

        public static int fragment_options_ethnicy = 2131492979;

        public static int fragment_options_height = 2131492980;

        public static int fragment_options_height_imperial = 2131492981;

        public static int fragment_options_name = 2131492982;

        public static int fragment_options_practicas = 2131492983;

        public static int fragment_options_role = 2131492984;

        public static int fragment_options_safe = 2131492985;

        public static int fragment_options_system = 2131492986;

        public static int fragment_options_weight = 2131492987;

        public static int fragment_options_weight_imperial = 2131492988;

        public static int fragment_private_pictures = 2131492989;

        public static int fragment_private_pictures_options = 2131492990;

        public static int fragment_profile_images = 2131492991;

        public static int fragment_regalo = 2131492992;

        public static int fragment_remember_password = 2131492993;

        public static int fragment_send_location = 2131492994;

        public static int fragment_side_filters = 2131492995;

        public static int fragment_side_user = 2131492996;

        public static int fragment_signup_birthdate = 2131492997;

        public static int fragment_signup_email = 2131492998;

        public static int fragment_signup_name = 2131492999;

        public static int fragment_signup_password = 2131493000;

        public static int fragment_user_pics = 2131493001;

        public static int fragment_user_profile = 2131493002;

        public static int fragment_verified = 2131493003;

        public static int grid = 2131493021;

        public static int layout_builder = 2131493024;

        public static int opciones = 2131493092;

        public static int perfiles = 2131493093;

        public static int perfilestags = 2131493094;

        public static int prices = 2131493103;

        public static int privates = 2131493104;

        public static int record_button_layout = 2131493105;

        public static int row_chat_partner = 2131493106;

        public static int row_chat_user = 2131493107;

        public static int sideopciones = 2131493111;

        public static int signup = 2131493112;

        public static int spring_dot_layout = 2131493114;

        public static int super_bottom_sheet_dialog = 2131493115;

        public static int toast_layout = 2131493117;

        public static int txts = 2131493118;

        public static int welcome = 2131493126;

        public static int worm_dot_layout = 2131493137;

        private layout() {}
    }

    public static final class menu {

        public static int menu_bottom_navigation = 2131623936;

        private menu() {}
    }

    public static final class mipmap {

        public static int ic_launcher = 2131689472;

        public static int ic_launcher_foreground = 2131689473;

        public static int ic_launcher_round = 2131689474;

        private mipmap() {}
    }

    public static final class raw {

        public static int inmessage = 2131820548;

        public static int map_style = 2131820549;

        public static int message = 2131820550;

        public static int pullnuevo = 2131820552;

        private raw() {}
    }

    public static final class string {

        public static int action_cancel = 2131886107;

        public static int actioncompartir = 2131886108;

        public static int activaregalo = 2131886109;

        public static int address_found = 2131886110;

        public static int albumpriv = 2131886111;

        public static int all_location_settings_are_satisfied = 2131886112;

        public static int apaexplo = 2131886114;

        public static int app_name = 2131886115;

        public static int aten = 2131886117;

        public static int ayutitle = 2131886118;

        public static int botsilvsubtit = 2131886119;

        public static int botsilvtit = 2131886120;

        public static int bsdescsubtit = 2131886127;

        public static int bsdesctit = 2131886128;

        public static int bsnamesubtit = 2131886129;

        public static int bsnametit = 2131886130;

        public static int btn_desconectar = 2131886131;

        public static int cambiosguard = 2131886139;

        public static int cancel = 2131886140;

        public static int centroprop = 2131886141;

        public static int chatwithxtudrsuppo = 2131886145;

        public static int cm = 2131886149;

        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886150;

        public static int comparten = 2131886169;

        public static int compartentx = 2131886170;

        public static int comparto = 2131886171;

        public static int compartotx = 2131886172;

        public static int cualquiera = 2131886174;

        public static int de = 2131886175;

        public static int default_web_client_id = 2131886178;

        public static int eligeopcion = 2131886181;

        public static int eligezona = 2131886182;

        public static int elimicomp = 2131886183;

        public static int emailyaex = 2131886184;

        public static int enter = 2131886185;

        public static int enter_address_place = 2131886186;

        public static int entexts = 2131886187;

        public static int enviloc = 2131886188;

        public static int err_camp_vac = 2131886189;

        public static int err_pass_coinc = 2131886190;

        public static int err_pass_short = 2131886191;

        public static int error_camera_app_not_found = 2131886193;

        public static int error_failed_pick_gallery_image = 2131886194;

        public static int error_failed_to_compress_image = 2131886195;

        public static int error_failed_to_create_camera_image_file = 2131886196;

        public static int error_failed_to_crop_image = 2131886197;

        public static int error_task_cancelled = 2131886199;

        public static int esperandocon = 2131886200;

        public static int faltura = 2131886207;

        public static int fbody = 2131886208;

        public static int fcondicion = 2131886210;

        public static int fedad = 2131886211;

        public static int fethnicy = 2131886212;

        public static int filtdesc = 2131886213;

        public static int filters_button = 2131886214;

        public static int filtnom = 2131886215;

        public static int firebase_database_url = 2131886216;

        public static int forgot = 2131886217;

        public static int fpeso = 2131886218;

        public static int frole = 2131886219;

        public static int fsafe = 2131886220;

        public static int gcm_defaultSenderId = 2131886221;

        public static int google_api_key = 2131886222;

        public static int google_app_id = 2131886223;

        public static int google_crash_reporting_api_key = 2131886224;

        public static int google_storage_bucket = 2131886225;

        public static int gutextfa = 2131886255;

        public static int hasta = 2131886256;

        public static int hint_email = 2131886258;

        public static int hint_pass = 2131886259;

        public static int hint_usermail = 2131886260;

        public static int hold_for_record_string = 2131886261;

        public static int image_picker_provider_authority_suffix = 2131886263;

        public static int img_ko = 2131886264;

        public static int img_ok = 2131886265;

        public static int img_uploading = 2131886266;

        public static int invalid_lat_long_used = 2131886269;

        public static int iramas = 2131886270;

        public static int kg = 2131886272;

        public static int lbs = 2131886273;

        public static int limitefotos = 2131886274;

        public static int listen_record_string = 2131886275;

        public static int location_settings_are_inadequate_and_cannot_be_fixed_here = 2131886276;

        public static int location_settings_are_not_satisfied = 2131886277;

        public static int logo = 2131886278;

        public static int main_logo = 2131886351;

        public static int mantpanen = 2131886352;

        public static int masdireg = 2131886353;

        public static int mastipcu = 2131886354;

        public static int masvisimes = 2131886355;

        public static int mess_audio = 2131886378;

        public static int missing_permission_message = 2131886379;

        public static int missing_permission_title = 2131886380;

        public static int mostver = 2131886381;

        public static int no_address = 2131886450;

        public static int no_address_found = 2131886451;

        public static int no_location_data_provided = 2131886452;

        public static int no_suggestion_found = 2131886453;

        public static int notconected = 2131886455;

        public static int nothanks = 2131886456;

        public static int notifacttxt = 2131886457;

        public static int notifdeact = 2131886458;

        public static int notifdesus = 2131886459;

        public static int notiftext = 2131886463;

        public static int notifthanks = 2131886464;

        public static int notinotxt = 2131886465;

        public static int notiok = 2131886466;

        public static int nottxt1 = 2131886467;

        public static int nottxt2 = 2131886468;

        public static int nottxt3 = 2131886469;

        public static int nsfwexp = 2131886470;

        public static int nsfwtext = 2131886471;

        public static int numede = 2131886472;

        public static int numepde = 2131886473;

        public static int ok = 2131886482;

        public static int opt_agetit = 2131886483;

        public static int opt_alt_subt = 2131886484;

        public static int opt_altit = 2131886485;

        public static int opt_altura = 2131886486;

        public static int opt_bloqueados = 2131886487;

        public static int opt_body_title = 2131886488;

        public static int opt_button = 2131886489;

        public static int opt_cambiar = 2131886490;

        public static int opt_cond_subtitle = 2131886491;

        public static int opt_cond_title = 2131886492;

        public static int opt_condicion = 2131886493;

        public static int opt_cuerpo = 2131886494;

        public static int opt_desc_subtitle = 2131886495;

        public static int opt_desc_title = 2131886496;

        public static int opt_descripcion = 2131886497;

        public static int opt_eliminar = 2131886498;

        public static int opt_email = 2131886499;

        public static int opt_et_title = 2131886500;

        public static int opt_etnia = 2131886501;

        public static int opt_fecha = 2131886502;

        public static int opt_name_espacios = 2131886503;

        public static int opt_name_subtitle = 2131886504;

        public static int opt_name_title = 2131886505;

        public static int opt_name_yaexist = 2131886506;

        public static int opt_nombre = 2131886507;

        public static int opt_pe_subt = 2131886508;

        public static int opt_peso = 2131886509;

        public static int opt_pestit = 2131886510;

        public static int opt_petit = 2131886511;

        public static int opt_politica = 2131886512;

        public static int opt_rol = 2131886513;

        public static int opt_role_title = 2131886514;

        public static int opt_safe = 2131886515;

        public static int opt_safe_title = 2131886516;

        public static int opt_terminos = 2131886517;

        public static int opt_tipocuenta = 2131886518;

        public static int opt_tit_mod0 = 2131886519;

        public static int opt_tit_mod1 = 2131886520;

        public static int opt_version = 2131886521;

        public static int optem = 2131886522;

        public static int optionnotif = 2131886523;

        public static int options_button = 2131886524;

        public static int optsubem = 2131886525;

        public static int paraprounl = 2131886526;

        public static int pendingintent_unable_to_execute_request = 2131886532;

        public static int perfcerc = 2131886533;

        public static int perfexp = 2131886534;

        public static int perfnuev = 2131886535;

        public static int perguar = 2131886536;

        public static int permission = 2131886537;

        public static int permission_camera_denied = 2131886538;

        public static int pr01 = 2131886547;

        public static int pr02 = 2131886548;

        public static int pr03 = 2131886549;

        public static int pr04 = 2131886550;

        public static int pr05 = 2131886551;

        public static int pr06 = 2131886552;

        public static int pr07 = 2131886553;

        public static int pr08 = 2131886554;

        public static int pr09 = 2131886555;

        public static int pr10 = 2131886556;

        public static int pr11 = 2131886557;

        public static int pr12 = 2131886558;

        public static int pr13 = 2131886559;

        public static int pr14 = 2131886560;

        public static int pr15 = 2131886561;

        public static int pr16 = 2131886562;

        public static int pr17 = 2131886563;

        public static int pr18 = 2131886564;

        public static int pr19 = 2131886565;

        public static int pr20 = 2131886566;

        public static int pr21 = 2131886567;

        public static int pr22 = 2131886568;

        public static int pr23 = 2131886569;

        public static int pr24 = 2131886570;

        public static int pr25 = 2131886571;

        public static int pr26 = 2131886572;

        public static int pr27 = 2131886573;

        public static int pr28 = 2131886574;

        public static int pr29 = 2131886575;

        public static int pr30 = 2131886576;

        public static int pr31 = 2131886577;

        public static int pr32 = 2131886578;

        public static int pr33 = 2131886579;

        public static int pr34 = 2131886580;

        public static int pr35 = 2131886581;

        public static int pr36 = 2131886582;

        public static int pr37 = 2131886583;

        public static int pr38 = 2131886584;

        public static int pr39 = 2131886585;

        public static int pr40 = 2131886586;

        public static int pr41 = 2131886587;

        public static int pr42 = 2131886588;

        public static int pr43 = 2131886589;

        public static int pr44 = 2131886590;

        public static int pr45 = 2131886591;

        public static int pr46 = 2131886592;

        public static int pr47 = 2131886593;

        public static int pr48 = 2131886594;

        public static int pr49 = 2131886595;

        public static int pr50 = 2131886596;

        public static int pr51 = 2131886597;

        public static int pr52 = 2131886598;

        public static int pr53 = 2131886599;

        public static int pr54 = 2131886600;

        public static int pr55 = 2131886601;

        public static int pr56 = 2131886602;

        public static int pr57 = 2131886603;

        public static int pr58 = 2131886604;

        public static int pr59 = 2131886605;

        public static int pr60 = 2131886606;

        public static int pr61 = 2131886607;

        public static int pr62 = 2131886608;

        public static int pr63 = 2131886609;

        public static int pr64 = 2131886610;

        public static int pr65 = 2131886611;

        public static int pr66 = 2131886612;

        public static int pr67 = 2131886613;

        public static int pr68 = 2131886614;

        public static int pr69 = 2131886615;

        public static int pr70 = 2131886616;

        public static int pr71 = 2131886617;

        public static int pr72 = 2131886618;

        public static int pr73 = 2131886619;

        public static int pr74 = 2131886620;

        public static int pr75 = 2131886621;

        public static int pr76 = 2131886622;

        public static int pro01 = 2131886623;

        public static int pro02 = 2131886624;

        public static int pro03 = 2131886625;

        public static int pro04 = 2131886626;

        public static int pro05 = 2131886627;

        public static int pro06 = 2131886628;

        public static int project_id = 2131886629;

        public static int prosilver = 2131886630;

        public static int protitle = 2131886631;

        public static int protren = 2131886632;

        public static int rbody = 2131886635;

        public static int rcondition = 2131886636;

        public static int record_audio_string = 2131886637;

        public static int regalara = 2131886638;

        public static int regalode = 2131886639;

        public static int regenv = 2131886640;

        public static int register = 2131886641;

        public static int release_for_end_string = 2131886642;

        public static int rethnicy = 2131886643;

        public static int rrole = 2131886644;

        public static int rsafe = 2131886645;

        public static int save = 2131886653;

        public static int sbsubt = 2131886654;

        public static int sbtit = 2131886655;

        public static int search_results_appear_here = 2131886657;

        public static int searching = 2131886659;

        public static int send_record_string = 2131886663;

        public static int sendcompar = 2131886664;

        public static int service_not_available = 2131886665;

        public static int sesub = 2131886666;

        public static int side_edit = 2131886667;

        public static int side_invisible_mode = 2131886668;

        public static int sidehelp = 2131886671;

        public static int sinohint = 2131886672;

        public static int sinom = 2131886673;

        public static int sliding_menu_drawer_close = 2131886674;

        public static int sliding_menu_drawer_open = 2131886675;

        public static int sliding_menu_ex_bad_content_view = 2131886676;

        public static int sliding_menu_ex_no_menu_view = 2131886677;

        public static int something_went_worng = 2131886678;

        public static int spsubt = 2131886679;

        public static int stop_listen_record_string = 2131886684;

        public static int stop_record_string = 2131886685;

        public static int system_imperial = 2131886687;

        public static int system_metric = 2131886688;

        public static int system_title = 2131886689;

        public static int tctcontratt = 2131886691;

        public static int tehavisitado = 2131886692;

        public static int text_algovamal = 2131886694;

        public static int text_bloquear = 2131886695;

        public static int text_cancel = 2131886696;

        public static int text_chat = 2131886697;

        public static int text_complete = 2131886698;

        public static int text_conecta = 2131886699;

        public static int text_confoto = 2131886700;

        public static int text_conti = 2131886701;

        public static int text_cook = 2131886702;

        public static int text_cualquiera = 2131886703;

        public static int text_distance = 2131886704;

        public static int text_emailnotvalid = 2131886705;

        public static int text_env_priv = 2131886706;

        public static int text_filt_bas = 2131886707;

        public static int text_filt_pro = 2131886708;

        public static int text_forgot = 2131886709;

        public static int text_fun_pro = 2131886710;

        public static int text_haz_pro = 2131886711;

        public static int text_incomplete = 2131886712;

        public static int text_loc_not = 2131886713;

        public static int text_mailenv = 2131886714;

        public static int text_me_pones = 2131886715;

        public static int text_mep_envi = 2131886716;

        public static int text_nomcontinc = 2131886717;

        public static int text_ok = 2131886718;

        public static int text_online = 2131886719;

        public static int text_option = 2131886720;

        public static int text_prof_mens = 2131886721;

        public static int text_sign_pass1 = 2131886722;

        public static int text_sign_pass_rep = 2131886723;

        public static int text_terms = 2131886724;

        public static int text_vis_recib = 2131886725;

        public static int text_visitas = 2131886726;

        public static int textnodocs = 2131886727;

        public static int textrsp = 2131886728;

        public static int title_activity = 2131886729;

        public static int title_activity_place_picker = 2131886730;

        public static int title_birth = 2131886731;

        public static int title_camera = 2131886732;

        public static int title_choose_image_provider = 2131886733;

        public static int title_favoritos = 2131886734;

        public static int title_gallery = 2131886735;

        public static int title_grid = 2131886736;

        public static int title_mensajes = 2131886737;

        public static int title_opciones = 2131886738;

        public static int titleocu = 2131886739;

        public static int todo = 2131886740;

        public static int tohasta = 2131886741;

        public static int trentadias = 2131886744;

        public static int turegact = 2131886745;

        public static int txfeet = 2131886746;

        public static int tximapri = 2131886747;

        public static int txinch = 2131886748;

        public static int txt_1any = 2131886749;

        public static int txt_1mes = 2131886750;

        public static int txt_3mes = 2131886751;

        public static int txt_6mes = 2131886752;

        public static int txt_amo = 2131886753;

        public static int txt_basic = 2131886754;

        public static int txt_bodat = 2131886755;

        public static int txt_bodcul = 2131886756;

        public static int txt_boddel = 2131886757;

        public static int txt_bodfib = 2131886758;

        public static int txt_bodfuer = 2131886759;

        public static int txt_bodgor = 2131886760;

        public static int txt_bodmus = 2131886761;

        public static int txt_bodnorm = 2131886762;

        public static int txt_bodob = 2131886763;

        public static int txt_conti = 2131886764;

        public static int txt_deac_text = 2131886765;

        public static int txt_deac_title = 2131886766;

        public static int txt_deact = 2131886767;

        public static int txt_del_alb = 2131886768;

        public static int txt_del_bloq = 2131886769;

        public static int txt_del_conv = 2131886770;

        public static int txt_del_priv = 2131886771;

        public static int txt_del_text = 2131886772;

        public static int txt_del_title = 2131886773;

        public static int txt_delete = 2131886774;

        public static int txt_delmessage = 2131886775;

        public static int txt_elim_img = 2131886776;

        public static int txt_enviado = 2131886777;

        public static int txt_esclavo = 2131886778;

        public static int txt_escrib = 2131886779;

        public static int txt_etarab = 2131886780;

        public static int txt_etasian = 2131886781;

        public static int txt_etblanco = 2131886782;

        public static int txt_etlatin = 2131886783;

        public static int txt_etnegro = 2131886784;

        public static int txt_etotra = 2131886785;

        public static int txt_finalizar = 2131886786;

        public static int txt_habitual = 2131886787;

        public static int txt_leido = 2131886788;

        public static int txt_new_pass = 2131886789;

        public static int txt_no_pro_text = 2131886790;

        public static int txt_noelem = 2131886791;

        public static int txt_noelempr = 2131886792;

        public static int txt_norenovation = 2131886793;

        public static int txt_nunca = 2131886794;

        public static int txt_op_bloc = 2131886795;

        public static int txt_op_rep = 2131886796;

        public static int txt_opt_pref = 2131886797;

        public static int txt_pas = 2131886798;

        public static int txt_penapro = 2131886799;

        public static int txt_pes_subt_imp = 2131886800;

        public static int txt_picko = 2131886801;

        public static int txt_pra_op = 2131886802;

        public static int txt_pra_sel = 2131886803;

        public static int txt_pra_tit = 2131886804;

        public static int txt_pro = 2131886805;

        public static int txt_recientes = 2131886806;

        public static int txt_rep_act = 2131886807;

        public static int txt_rep_new_pass = 2131886808;

        public static int txt_rolact = 2131886809;

        public static int txt_rolpas = 2131886810;

        public static int txt_rolvers = 2131886811;

        public static int txt_select_birth = 2131886812;

        public static int txt_send = 2131886813;

        public static int txt_send_block = 2131886814;

        public static int txt_siempre = 2131886815;

        public static int txt_switch = 2131886816;

        public static int txt_system = 2131886817;

        public static int txt_thanks = 2131886818;

        public static int txt_thanks_block = 2131886819;

        public static int txt_unlim = 2131886820;

        public static int txt_unlimited = 2131886821;

        public static int txt_usa_son = 2131886822;

        public static int txt_usa_vib = 2131886823;

        public static int txt_verto = 2131886824;

        public static int txt_vitalicio = 2131886825;

        public static int txt_vitaof = 2131886826;

        public static int txtacsi = 2131886827;

        public static int txtactinoti = 2131886828;

        public static int txtactivar = 2131886829;

        public static int txtactivenot = 2131886830;

        public static int txtaltmax = 2131886831;

        public static int txtaltmaximp = 2131886832;

        public static int txtaltmin = 2131886833;

        public static int txtaltminimp = 2131886834;

        public static int txtanadifo = 2131886835;

        public static int txtanyos = 2131886836;

        public static int txtavisoapp = 2131886837;

        public static int txtcalcint = 2131886838;

        public static int txtcalcmatch = 2131886839;

        public static int txtcalcvsit = 2131886840;

        public static int txtcalcvu = 2131886841;

        public static int txtchatgoalbum = 2131886842;

        public static int txtchatremov = 2131886843;

        public static int txtcompatcon = 2131886844;

        public static int txtcompatibles = 2131886845;

        public static int txtconec = 2131886846;

        public static int txtconfirm = 2131886847;

        public static int txtcontactsupport = 2131886848;

        public static int txtdaysago = 2131886849;

        public static int txtdelalb = 2131886850;

        public static int txtdelmatch = 2131886851;

        public static int txtdes = 2131886852;

        public static int txtdescriptionplaceholder = 2131886853;

        public static int txtdirmail = 2131886854;

        public static int txtdocs = 2131886855;

        public static int txtedmax = 2131886856;

        public static int txtedmin = 2131886857;

        public static int txteligeop = 2131886858;

        public static int txtelim = 2131886859;

        public static int txteltxt = 2131886860;

        public static int txtempe = 2131886861;

        public static int txtenten = 2131886862;

        public static int txtesctxt = 2131886863;

        public static int txtfilveri = 2131886864;

        public static int txtgufr = 2131886865;

        public static int txtguunl = 2131886866;

        public static int txthasenvimepo = 2131886867;

        public static int txthoursago = 2131886868;

        public static int txtinteres = 2131886869;

        public static int txtmatch = 2131886870;

        public static int txtmeno = 2131886871;

        public static int txtminutesago = 2131886872;

        public static int txtmonthsago = 2131886873;

        public static int txtmor = 2131886874;

        public static int txtmsgalb = 2131886875;

        public static int txtmsnot = 2131886876;

        public static int txtnoaccess = 2131886877;

        public static int txtnoalbum = 2131886878;

        public static int txtnowago = 2131886879;

        public static int txtpesmax = 2131886880;

        public static int txtpesmaximperial = 2131886881;

        public static int txtpesmin = 2131886882;

        public static int txtpesminimperial = 2131886883;

        public static int txtpodria = 2131886884;

        public static int txtpronot = 2131886885;

        public static int txtproun = 2131886886;

        public static int txtqalb = 2131886887;

        public static int txtqcom = 2131886888;

        public static int txtqnot = 2131886889;

        public static int txtrecal = 2131886890;

        public static int txtrecently = 2131886891;

        public static int txtreg = 2131886892;

        public static int txtresult = 2131886893;

        public static int txtsafecti = 2131886894;

        public static int txtsharechat = 2131886895;

        public static int txtsoptec = 2131886896;

        public static int txttevisitan = 2131886897;

        public static int txttimeago = 2131886898;

        public static int txttios = 2131886899;

        public static int txttital = 2131886900;

        public static int txttodasconv = 2131886901;

        public static int txtunblock = 2131886902;

        public static int txtunlili = 2131886903;

        public static int txtveces = 2131886904;

        public static int txtvisnoreg = 2131886905;

        public static int txtweek = 2131886906;

        public static int txtyearsago = 2131886907;

        public static int ucrop_crop = 2131886908;

        public static int ucrop_label_edit_photo = 2131886910;

        public static int ucrop_label_original = 2131886911;

        public static int ucrop_menu_crop = 2131886912;

        public static int ucrop_rotate = 2131886914;

        public static int ucrop_scale = 2131886915;

        public static int un01 = 2131886916;

        public static int un02 = 2131886917;

        public static int un03 = 2131886918;

        public static int un04 = 2131886919;

        public static int unavezfi = 2131886920;

        public static int unlimitedtitle = 2131886921;

        public static int unlitren = 2131886922;

        public static int unlzona = 2131886923;

        public static int user_agreed_to_make_required_location_settings_changes = 2131886924;

        public static int user_choose_not_to_make_required_location_settings_changes = 2131886925;

        public static int user_interaction_was_cancelled = 2131886926;

        public static int userfavad = 2131886927;

        public static int userfavde = 2131886928;

        public static int ver_susc = 2131886929;

        public static int veriyes = 2131886930;

        public static int voidtext = 2131886931;

        public static int zona = 2131886949;

        private string() {}
    }

    public static final class style {

        public static int AlertDialogTheme = 2131951618;

        public static int AppBottomSheetDialogTheme = 2131951626;

        public static int AppModalStyle = 2131951627;

        public static int AppTheme = 2131951628;

        public static int AppTheme_Picker = 2131951629;

        public static int Fully = 2131951917;

        public static int NegativeButtonStyle = 2131951944;

        public static int PositiveButtonStyle = 2131951964;

        public static int RobotoToolbarTitle = 2131951966;

        public static int SinAnimacion = 2131952043;

        public static int Theme_MyApp_Splash = 2131952272;

        public static int Theme_Transparent_ImagePicker = 2131952277;

        public static int superBottomSheetDialog = 2131952778;

        private style() {}
    }

    public static final class styleable {

        public static int AndroidTagView_container_background_color = 0;

        public static int AndroidTagView_container_border_color = 1;

        public static int AndroidTagView_container_border_radius = 2;

        public static int AndroidTagView_container_border_width = 3;

        public static int AndroidTagView_container_drag_sensitivity = 4;

        public static int AndroidTagView_container_enable_drag = 5;

        public static int AndroidTagView_container_gravity = 6;

        public static int AndroidTagView_container_max_lines = 7;

        public static int AndroidTagView_horizontal_interval = 8;

        public static int AndroidTagView_tag_background = 9;

        public static int AndroidTagView_tag_background_color = 10;

        public static int AndroidTagView_tag_bd_distance = 11;

        public static int AndroidTagView_tag_border_color = 12;

        public static int AndroidTagView_tag_border_width = 13;

        public static int AndroidTagView_tag_clickable = 14;

        public static int AndroidTagView_tag_corner_radius = 15;

        public static int AndroidTagView_tag_cross_area_padding = 16;

        public static int AndroidTagView_tag_cross_color = 17;

        public static int AndroidTagView_tag_cross_line_width = 18;

        public static int AndroidTagView_tag_cross_width = 19;

        public static int AndroidTagView_tag_enable_cross = 20;

        public static int AndroidTagView_tag_horizontal_padding = 21;

        public static int AndroidTagView_tag_max_length = 22;

        public static int AndroidTagView_tag_ripple_alpha = 23;

        public static int AndroidTagView_tag_ripple_color = 24;

        public static int AndroidTagView_tag_ripple_duration = 25;

        public static int AndroidTagView_tag_selectable = 26;

        public static int AndroidTagView_tag_support_letters_rlt = 27;

        public static int AndroidTagView_tag_text_color = 28;

        public static int AndroidTagView_tag_text_direction = 29;

        public static int AndroidTagView_tag_text_size = 30;

        public static int AndroidTagView_tag_theme = 31;

        public static int AndroidTagView_tag_vertical_padding = 32;

        public static int AndroidTagView_vertical_interval = 33;

        public static int DotsIndicator_dotsClickable = 0;

        public static int DotsIndicator_dotsColor = 1;

        public static int DotsIndicator_dotsCornerRadius = 2;

        public static int DotsIndicator_dotsElevation = 3;

        public static int DotsIndicator_dotsSize = 4;

        public static int DotsIndicator_dotsSpacing = 5;

        public static int DotsIndicator_dotsWidthFactor = 6;

        public static int DotsIndicator_progressMode = 7;

        public static int DotsIndicator_selectedDotColor = 8;

        public static int IndicatorView_vpi_orientation = 0;

        public static int IndicatorView_vpi_rtl = 1;

        public static int IndicatorView_vpi_slide_mode = 2;

        public static int IndicatorView_vpi_slider_checked_color = 3;

        public static int IndicatorView_vpi_slider_normal_color = 4;

        public static int IndicatorView_vpi_slider_radius = 5;

        public static int IndicatorView_vpi_style = 6;

        public static int RoundedImageView_android_scaleType = 0;

        public static int RoundedImageView_riv_border_color = 1;

        public static int RoundedImageView_riv_border_width = 2;

        public static int RoundedImageView_riv_corner_radius = 3;

        public static int RoundedImageView_riv_corner_radius_bottom_left = 4;

        public static int RoundedImageView_riv_corner_radius_bottom_right = 5;

        public static int RoundedImageView_riv_corner_radius_top_left = 6;

        public static int RoundedImageView_riv_corner_radius_top_right = 7;

        public static int RoundedImageView_riv_mutate_background = 8;

        public static int RoundedImageView_riv_oval = 9;

        public static int RoundedImageView_riv_tile_mode = 10;

        public static int RoundedImageView_riv_tile_mode_x = 11;

        public static int RoundedImageView_riv_tile_mode_y = 12;

        public static int SpringDotsIndicator_dampingRatio = 0;

        public static int SpringDotsIndicator_dotsClickable = 1;

        public static int SpringDotsIndicator_dotsColor = 2;

        public static int SpringDotsIndicator_dotsCornerRadius = 3;

        public static int SpringDotsIndicator_dotsSize = 4;

        public static int SpringDotsIndicator_dotsSpacing = 5;

        public static int SpringDotsIndicator_dotsStrokeColor = 6;

        public static int SpringDotsIndicator_dotsStrokeWidth = 7;

        public static int SpringDotsIndicator_stiffness = 8;

        public static int WormDotsIndicator_dotsClickable = 0;

        public static int WormDotsIndicator_dotsColor = 1;

        public static int WormDotsIndicator_dotsCornerRadius = 2;

        public static int WormDotsIndicator_dotsSize = 3;

        public static int WormDotsIndicator_dotsSpacing = 4;

        public static int WormDotsIndicator_dotsStrokeColor = 5;

        public static int WormDotsIndicator_dotsStrokeWidth = 6;

        public static int[] AndroidTagView = {
            2130903373,
            2130903374,
            2130903375,
            2130903376,
            2130903377,
            2130903378,
            2130903379,
            2130903380,
            2130903650,
            2130904271,
            2130904272,
            2130904273,
            2130904274,
            2130904275,
            2130904276,
            2130904277,
            2130904278,
            2130904279,
            2130904280,
            2130904281,
            2130904282,
            2130904283,
            2130904284,
            2130904285,
            2130904286,
            2130904287,
            2130904288,
            2130904289,
            2130904290,
            2130904291,
            2130904292,
            2130904293,
            2130904294,
            2130904474
        };

        public static int[] DotsIndicator = {
            2130903460,
            2130903461,
            2130903462,
            2130903463,
            2130903464,
            2130903465,
            2130903468,
            2130904056,
            2130904130
        };

        public static int[] IndicatorView = {
            2130904483,
            2130904484,
            2130904485,
            2130904486,
            2130904487,
            2130904488,
            2130904489
        };

        public static int[] RoundedImageView = {
            16843037,
            2130904083,
            2130904084,
            2130904085,
            2130904086,
            2130904087,
            2130904088,
            2130904089,
            2130904090,
            2130904091,
            2130904092,
            2130904093,
            2130904094
        };

        public static int[] SpringDotsIndicator = {
            2130903431,
            2130903460,
            2130903461,
            2130903462,
            2130903464,
            2130903465,
            2130903466,
            2130903467,
            2130904208
        };

        public static int[] WormDotsIndicator = {
            2130903460,
            2130903461,
            2130903462,
            2130903464,
            2130903465,
            2130903466,
            2130903467
        };

        private styleable() {}
    }

    public static final class xml {

        public static int file_paths = 2132082689;

        public static int image_picker_provider_paths = 2132082692;

        public static int network_security_config = 2132082694;

        private xml() {}
    }
}
