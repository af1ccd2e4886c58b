package obvavia.view;

public final class R {
	public static final class anim {
		public static final int left_in = 0x7f040000;
		public static final int left_out = 0x7f040001;
		public static final int right_in = 0x7f040002;
		public static final int right_out = 0x7f040003;
	}
	public static final class attr {
		public static final int adSize = 0x7f010000;
		public static final int adSizes = 0x7f010001;
		public static final int adUnitId = 0x7f010002;
		public static final int cameraBearing = 0x7f010004;
		public static final int cameraTargetLat = 0x7f010005;
		public static final int cameraTargetLng = 0x7f010006;
		public static final int cameraTilt = 0x7f010007;
		public static final int cameraZoom = 0x7f010008;
		public static final int mapType = 0x7f010003;
		public static final int uiCompass = 0x7f010009;
		public static final int uiRotateGestures = 0x7f01000a;
		public static final int uiScrollGestures = 0x7f01000b;
		public static final int uiTiltGestures = 0x7f01000c;
		public static final int uiZoomControls = 0x7f01000d;
		public static final int uiZoomGestures = 0x7f01000e;
		public static final int useViewLifecycle = 0x7f01000f;
		public static final int zOrderOnTop = 0x7f010010;
		public static final int buyButtonAppearance = 0x7f010018;
		public static final int buyButtonHeight = 0x7f010015;
		public static final int buyButtonText = 0x7f010017;
		public static final int buyButtonWidth = 0x7f010016;
		public static final int maskedWalletDetailsButtonBackground = 0x7f01001d;
		public static final int maskedWalletDetailsButtonTextAppearance = 0x7f01001c;
		public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f01001a;
		public static final int maskedWalletDetailsBackground = 0x7f01001b;
		public static final int maskedWalletDetailsLogoImageType = 0x7f01001f;
		public static final int maskedWalletDetailsLogoTextColor = 0x7f01001e;
		public static final int maskedWalletDetailsTextAppearance = 0x7f010019;
		public static final int environment = 0x7f010012;
		public static final int fragmentMode = 0x7f010014;
		public static final int fragmentStyle = 0x7f010013;
		public static final int theme = 0x7f010011;
		public static final int ad_space_id=0x7f010021;
		public static final int animation_type=0x7f010022;
		public static final int categories=0x7f010023;
		public static final int clean_on_disappear=0x7f010024;
		public static final int keywords=0x7f010025;
		public static final int load_immediately=0x7f010026;
		public static final int placeholder_size=0x7f010027;
		public static final int placeholder_view_visible=0x7f010028;
		public static final int refresh_interval=0x7f010029;
		public static final int visibilty_tracking=0x7f01002a;
		public static final int svg=0x7f010020;
	}
	public static final class color {
		public static final int common_signin_btn_dark_text_default = 0x7f0a0000;
		public static final int common_signin_btn_dark_text_disabled = 0x7f0a0002;
		public static final int common_signin_btn_dark_text_focused = 0x7f0a0003;
		public static final int common_signin_btn_dark_text_pressed = 0x7f0a0001;
		public static final int common_signin_btn_default_background = 0x7f0a0008;
		public static final int common_signin_btn_light_text_default = 0x7f0a0004;
		public static final int common_signin_btn_light_text_disabled = 0x7f0a0006;
		public static final int common_signin_btn_light_text_focused = 0x7f0a0007;
		public static final int common_signin_btn_light_text_pressed = 0x7f0a0005;
		public static final int common_signin_btn_text_dark = 0x7f0a001d;
		public static final int common_signin_btn_text_light = 0x7f0a001e;
		public static final int wallet_bright_foreground_disabled_holo_light = 0x7f0a000f;
		public static final int wallet_bright_foreground_holo_dark = 0x7f0a000a;
		public static final int wallet_bright_foreground_holo_light = 0x7f0a0010;
		public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f0a000c;
		public static final int wallet_dim_foreground_holo_dark = 0x7f0a000b;
		public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f0a000e;
		public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f0a000d;
		public static final int wallet_highlighted_text_holo_dark = 0x7f0a0014;
		public static final int wallet_highlighted_text_holo_light = 0x7f0a0013;
		public static final int wallet_hint_foreground_holo_dark = 0x7f0a0012;
		public static final int wallet_hint_foreground_holo_light = 0x7f0a0011;
		public static final int wallet_holo_blue_light = 0x7f0a0015;
		public static final int wallet_link_text_light = 0x7f0a0016;
		public static final int wallet_primary_text_holo_light = 0x7f0a001f;
		public static final int wallet_secondary_text_holo_dark = 0x7f0a0020;
		public static final int unselected=0x7f0a0019;
		public static final int actionBarText = 0x7f0a001c;
		public static final int backgroundChannelOverview=0x7f0a001b;
		public static final int selected = 0x7f0a001a;
		public static final int common_action_bar_splitter = 0x7f0a0009;
		public static final int default_color = 0x7f0a0018;
		public static final int pressed_color = 0x7f0a0017;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f0c0000;
		public static final int activity_vertical_margin=0x7f0c0001;
		public static final int padding_large=0x7f0c0004;
		public static final int padding_medium=0x7f0c0003;
		public static final int padding_small=0x7f0c0002;
	}
	public static final class drawable {
		public static final int action_search = 0x7f020000;
		public static final int bg_key = 0x7f020001;
		public static final int closebox = 0x7f020002;
		public static final int common_signin_btn_icon_dark = 0x7f020003;
		public static final int common_signin_btn_icon_disabled_dark = 0x7f020004;
		public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020005;
		public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020006;
		public static final int common_signin_btn_icon_disabled_light = 0x7f020007;
		public static final int common_signin_btn_icon_focus_dark = 0x7f020008;
		public static final int common_signin_btn_icon_focus_light = 0x7f020009;
		public static final int common_signin_btn_icon_light = 0x7f02000a;
		public static final int common_signin_btn_icon_normal_dark = 0x7f02000b;
		public static final int common_signin_btn_icon_normal_light = 0x7f02000c;
		public static final int common_signin_btn_icon_pressed_dark = 0x7f02000d;
		public static final int common_signin_btn_icon_pressed_light = 0x7f02000e;
		public static final int common_signin_btn_text_dark = 0x7f02000f;
		public static final int common_signin_btn_text_disabled_dark = 0x7f020010;
		public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020011;
		public static final int common_signin_btn_text_disabled_focus_light = 0x7f020012;
		public static final int common_signin_btn_text_disabled_light = 0x7f020013;
		public static final int common_signin_btn_text_focus_dark = 0x7f020014;
		public static final int common_signin_btn_text_focus_light = 0x7f020015;
		public static final int common_signin_btn_text_light = 0x7f020016;
		public static final int common_signin_btn_text_normal_dark = 0x7f020017;
		public static final int common_signin_btn_text_normal_light = 0x7f020018;
		public static final int common_signin_btn_text_pressed_dark = 0x7f020019;
		public static final int common_signin_btn_text_pressed_light = 0x7f02001a;
		public static final int drawer_shadow = 0x7f02001b;
		public static final int home = 0x7f02001c;
		public static final int ic_drawer = 0x7f02001d;
		public static final int ic_launcher = 0x7f02001e;
		public static final int ic_plusone_medium_off_client = 0x7f02001f;
		public static final int ic_plusone_small_off_client = 0x7f020020;
		public static final int ic_plusone_standard_off_client = 0x7f020021;
		public static final int ic_plusone_tall_off_client = 0x7f020022;
		public static final int list_item_selector = 0x7f020023;
		public static final int loading = 0x7f020024;
		public static final int playbtn=0x7f020025;
		public static final int powered_by_google_dark = 0x7f020026;
		public static final int powered_by_google_light = 0x7f020027;
		public static final int rectangle_button_background=0x7f020028;
		public static final int round_button_background=0x7f020029;
		public static final int space=0x7f02002a;
		public static final int splashscreen=0x7f02002b;
		public static final int splashscreen_land=0x7f02002c;
		public static final int swipe_left=0x7f02002d;
		public static final int swipe_right=0x7f02002e;
	}
	public static final class id {
		public static final int TextView01 = 0x7f0b002b;
		public static final int actionBarLogo = 0x7f0b0014;
		public static final int action_search = 0x7f0b005f;
		public static final int action_share = 0x7f0b0060;
		public static final int adFrameArticle = 0x7f0b002f;
		public static final int adFrameList = 0x7f0b0043;
		public static final int backButton = 0x7f0b0015;
		public static final int book_now = 0x7f0b0010;
		public static final int buyButton = 0x7f0b000a;
		public static final int buy_now = 0x7f0b000f;
		public static final int buy_with_google = 0x7f0b000e;
		public static final int channelRelative = 0x7f0b0026;
		public static final int classic = 0x7f0b0011;
		public static final int closeButton = 0x7f0b0018;
		public static final int close_ad_inArticle = 0x7f0b0030;
		public static final int close_ad_inList = 0x7f0b0044;
		public static final int content_frame = 0x7f0b001b;
		public static final int date = 0x7f0b0027;
		public static final int datenschutz=0x7f0b0062;
		public static final int dismiss = 0x7f0b004e;
		public static final int drawer_layout = 0x7f0b001a;
		public static final int feedback=0x7f0b0063;
		public static final int ffwd = 0x7f0b0048;
		public static final int fifth = 0x7f0b0020;
		public static final int first = 0x7f0b001c;
		public static final int fl_splash = 0x7f0b005d;
		public static final int forwardButton = 0x7f0b0016;
		public static final int fourth = 0x7f0b001f;
		public static final int fullscreen = 0x7f0b004d;
		public static final int galleryViewContent = 0x7f0b0033;
		public static final int gallery_caption = 0x7f0b003a;
		public static final int gallery_caption_btn = 0x7f0b0039;
		public static final int gallery_caption_frame = 0x7f0b0037;
		public static final int gallery_caption_linear = 0x7f0b0038;
		public static final int gallery_image = 0x7f0b0036;
		public static final int gallery_relative = 0x7f0b0035;
		public static final int grayscale = 0x7f0b0012;
		public static final int holo_dark = 0x7f0b0005;
		public static final int holo_light = 0x7f0b0006;
		public static final int hybrid = 0x7f0b0004;
		public static final int icon1 = 0x7f0b0031;
		public static final int imageEbay = 0x7f0b0050;
		public static final int imagePreis = 0x7f0b0053;
		public static final int imageView2 = 0x7f0b0040;
		public static final int imagee = 0x7f0b0028;
		public static final int impressum = 0x7f0b0061;
		public static final int label = 0x7f0b002a;
		public static final int label1 = 0x7f0b0032;
		public static final int left_arrow = 0x7f0b003b;
		public static final int left_drawer = 0x7f0b0021;
		public static final int listView1 = 0x7f0b0042;
		public static final int listViewPreis = 0x7f0b005c;
		public static final int listscrollview = 0x7f0b003d;
		public static final int match_parent = 0x7f0b000c;
		public static final int mediacontroller_progress = 0x7f0b004b;
		public static final int monochrome = 0x7f0b0013;
		public static final int nameProductPreisvergleich = 0x7f0b005b;
		public static final int next = 0x7f0b0049;
		public static final int none = 0x7f0b0000;
		public static final int normal = 0x7f0b0001;
		public static final int overlay = 0x7f0b002e;
		public static final int overline = 0x7f0b0029;
		public static final int overlinetop = 0x7f0b003f;
		public static final int pause = 0x7f0b0047;
		public static final int preisAvailable = 0x7f0b0057;
		public static final int preisShipping = 0x7f0b0056;
		public static final int preisShop = 0x7f0b0059;
		public static final int preisText = 0x7f0b0055;
		public static final int preisTextLayout = 0x7f0b0054;
		public static final int preisZusatz = 0x7f0b0058;
		public static final int prev = 0x7f0b0045;
		public static final int productImage = 0x7f0b005a;
		public static final int productName = 0x7f0b0051;
		public static final int production = 0x7f0b0007;
		public static final int progressBar = 0x7f0b0017;
		public static final int progressBar1 = 0x7f0b002d;
		public static final int rate = 0x7f0b0064;
		public static final int relativelayout1 = 0x7f0b0052;
		public static final int rew = 0x7f0b0046;
		public static final int right_arrow = 0x7f0b003c;
		public static final int sandbox = 0x7f0b0008;
		public static final int satellite = 0x7f0b0002;
		public static final int second = 0x7f0b001d;
		public static final int selectionDetails = 0x7f0b000b;
		public static final int share = 0x7f0b0065;
		public static final int shopTrenner = 0x7f0b004f;
		public static final int strict_sandbox = 0x7f0b0009;
		public static final int terrain = 0x7f0b0003;
		public static final int third = 0x7f0b001e;
		public static final int time = 0x7f0b004c;
		public static final int time_current = 0x7f0b004a;
		public static final int titletop = 0x7f0b0041;
		public static final int topimage = 0x7f0b003e;
		public static final int txtQuery = 0x7f0b0022;
		public static final int videoSurface = 0x7f0b0025;
		public static final int videoSurfaceContainer = 0x7f0b0024;
		public static final int video_container = 0x7f0b0023;
		public static final int view_flipper = 0x7f0b0034;
		public static final int webView = 0x7f0b0019;
		public static final int webViewTable = 0x7f0b005e;
		public static final int webviewarticle = 0x7f0b002c;
		public static final int wrap_content = 0x7f0b000d;
	}
	public static final class integer {
		public static final int google_play_services_version = 0x7f080000;
	}
	public static final class layout {
		public static final int actionbar_custom_view_home=0x7f030000;
		public static final int activity_browser=0x7f030001;
		public static final int activity_main=0x7f030002;
		public static final int activity_search_results=0x7f030003;
		public static final int activity_video_player=0x7f030004;
		public static final int channels=0x7f030005;
		public static final int detailcontent=0x7f030006;
		public static final int drawer_list_item=0x7f030007;
		public static final int gallerycontent=0x7f030008;
		public static final int list=0x7f030009;
		public static final int media_controller=0x7f03000a;
		public static final int popup=0x7f03000b;
		public static final int preis_row=0x7f03000c;
		public static final int preiscontent=0x7f03000d;
		public static final int splashscreen=0x7f03000e;
		public static final int tablecontent=0x7f03000f;
	}
	public static final class menu {
		public static final int activity_main_actions=0x7f0d0000;
		public static final int options=0x7f0d0001;
	}
	public static final class raw {
		public static final int infonline_lib_config = 0x7f060000;
	}
	public static final class string {
		public static final int Datenschutz=0x7f070034;
		public static final int Einstellungen=0x7f07002f;
		public static final int Feedback=0x7f070031;
		public static final int Impressum=0x7f070030;
		public static final int Navi_BTN_Apps=0x7f07001f;
		public static final int Navi_BTN_Default=0x7f070023;
		public static final int Navi_BTN_Galerie=0x7f070022;
		public static final int Navi_BTN_Home=0x7f07001c;
		public static final int Navi_BTN_Mobile=0x7f07001d;
		public static final int Navi_BTN_Ratgeber=0x7f07001e;
		public static final int Navi_BTN_Tests=0x7f070020;
		public static final int Navi_BTN_Video=0x7f070021;
		public static final int action_search=0x7f070029;
		public static final int action_share=0x7f070028;
		public static final int action_websearch=0x7f070027;
		public static final int ad_unit_id_bottom_channel=0x7f070035;
		public static final int app_name=0x7f070024;
		public static final int app_not_available=0x7f07002a;
		public static final int bewerten=0x7f070032;
		public static final int browser_back = 0x7f070000;
		public static final int browser_forward = 0x7f070001;
		
		public static final int common_google_play_services_enable_button = 0x7f07000d;
		public static final int common_google_play_services_enable_text = 0x7f07000c;
		public static final int common_google_play_services_enable_title = 0x7f07000b;
		public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f070006;
		public static final int common_google_play_services_install_button = 0x7f07000a;
		public static final int common_google_play_services_install_text_phone = 0x7f070008;
		public static final int common_google_play_services_install_text_tablet = 0x7f070009;
		public static final int common_google_play_services_install_title = 0x7f070007;
		public static final int common_google_play_services_invalid_account_text = 0x7f070013;
		public static final int common_google_play_services_invalid_account_title = 0x7f070012;
		public static final int common_google_play_services_needs_enabling_title = 0x7f070005;
		public static final int common_google_play_services_network_error_text = 0x7f070011;
		public static final int common_google_play_services_network_error_title = 0x7f070010;
		public static final int common_google_play_services_notification_needs_installation_title = 0x7f070003;
		public static final int common_google_play_services_notification_needs_update_title = 0x7f070004;
		public static final int common_google_play_services_notification_ticker = 0x7f070002;
		public static final int common_google_play_services_unknown_issue = 0x7f070014;
		public static final int common_google_play_services_unsupported_date_text = 0x7f070017;
		public static final int common_google_play_services_unsupported_text = 0x7f070016;
		public static final int common_google_play_services_unsupported_title = 0x7f070015;
		public static final int common_google_play_services_update_button = 0x7f070018;
		public static final int common_google_play_services_update_text = 0x7f07000f;
		public static final int common_google_play_services_update_title = 0x7f07000e;
		public static final int common_signin_button_text = 0x7f070019;
		public static final int common_signin_button_text_long = 0x7f07001a;
		public static final int contact=0x7f07002d;
		public static final int cookie_text=0x7f070036;
		public static final int description=0x7f07002b;
		public static final int drawer_close=0x7f070026;
		public static final int drawer_open=0x7f070025;
		public static final int lightning=0x7f07002e;
		public static final int roger_that=0x7f070037;
		public static final int search_hint=0x7f07002c;
		public static final int teilen=0x7f070033;
		public static final int wallet_buy_button_place_holder = 0x7f07001b;
	}
	public static final class style {
		public static final int ButtonContainer=0x7f090006;
		public static final int CustomActionBarTheme=0x7f090007;
		public static final int ImageTitle=0x7f090005;
		public static final int MyActionBar=0x7f090008;
		public static final int Theme_IAPTheme=0x7f090000;
		public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f090003;
		public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f090002;
		public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f090001;
		public static final int WalletFragmentDefaultStyle = 0x7f090004;
		public static final int myTheme_ActionBar_Text = 0x7f090009;
	}
	public static final class styleable {
		public static final int[] AdsAttrs = {
			0x7f010000, 0x7f010001, 0x7f010002
		};
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] MapAttrs = {
			0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
			0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
		};
		public static final int MapAttrs_cameraBearing = 1;
		public static final int MapAttrs_cameraTargetLat = 2;
		public static final int MapAttrs_cameraTargetLng = 3;
		public static final int MapAttrs_cameraTilt = 4;
		public static final int MapAttrs_cameraZoom = 5;
		public static final int MapAttrs_mapType = 0;
		public static final int MapAttrs_uiCompass = 6;
		public static final int MapAttrs_uiRotateGestures = 7;
		public static final int MapAttrs_uiScrollGestures = 8;
		public static final int MapAttrs_uiTiltGestures = 9;
		public static final int MapAttrs_uiZoomControls = 10;
		public static final int MapAttrs_uiZoomGestures = 11;
		public static final int MapAttrs_useViewLifecycle = 12;
		public static final int MapAttrs_zOrderOnTop = 13;
		public static final int[] SVGImageView = {
			0x7f010020
		};
		public static final int SVGImageView_svg = 0;
		public static final int[] WalletFragmentOptions = {
			0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
		};
		public static final int WalletFragmentOptions_environment = 1;
		public static final int WalletFragmentOptions_fragmentMode = 3;
		public static final int WalletFragmentOptions_fragmentStyle = 2;
		public static final int WalletFragmentOptions_theme = 0;
		public static final int[] WalletFragmentStyle = {
			0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
			0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
			0x7f01001d, 0x7f01001e, 0x7f01001f
		};
		public static final int WalletFragmentStyle_buyButtonAppearance = 3;
		public static final int WalletFragmentStyle_buyButtonHeight = 0;
		public static final int WalletFragmentStyle_buyButtonText = 2;
		public static final int WalletFragmentStyle_buyButtonWidth = 1;
		public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
		public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
		public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
		public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
		public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
		public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
		public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
		public static final int[] com_ralderio_sdk_CvAdView = {
			0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
			0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
			0x7f010029, 0x7f01002a
		};
		public static final int com_ralderio_sdk_CvAdView_ad_space_id = 0;
		public static final int com_ralderio_sdk_CvAdView_animation_type = 1;
		public static final int com_ralderio_sdk_CvAdView_categories = 2;
		public static final int com_ralderio_sdk_CvAdView_clean_on_disappear = 3;
		public static final int com_ralderio_sdk_CvAdView_keywords = 4;
		public static final int com_ralderio_sdk_CvAdView_load_immediately = 5;
		public static final int com_ralderio_sdk_CvAdView_placeholder_size = 6;
		public static final int com_ralderio_sdk_CvAdView_placeholder_view_visible = 7;
		public static final int com_ralderio_sdk_CvAdView_refresh_interval = 8;
		public static final int com_ralderio_sdk_CvAdView_visibilty_tracking = 9;
	}
	public static final class xml {
		public static final int searchable=0x7f050000;
	}
}
