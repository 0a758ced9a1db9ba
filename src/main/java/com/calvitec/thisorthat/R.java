package com.calvitec.thisorthat;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771985;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771986;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int pstsDividerColor = 2130771976;
        public static final int pstsDividerPadding = 2130771979;
        public static final int pstsIndicatorColor = 2130771974;
        public static final int pstsIndicatorHeight = 2130771977;
        public static final int pstsScrollOffset = 2130771981;
        public static final int pstsShouldExpand = 2130771983;
        public static final int pstsTabBackground = 2130771982;
        public static final int pstsTabPaddingLeftRight = 2130771980;
        public static final int pstsTextAllCaps = 2130771984;
        public static final int pstsUnderlineColor = 2130771975;
        public static final int pstsUnderlineHeight = 2130771978;
        public static final int scopeUris = 2130771987;
    }

    public static final class color {
        public static final int activeBtnBackground = 2131165184;
        public static final int activeBtnBackgroundPressed = 2131165185;
        public static final int background_tab_pressed = 2131165186;
        public static final int common_google_signin_btn_text_dark = 2131165209;
        public static final int common_google_signin_btn_text_dark_default = 2131165187;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165188;
        public static final int common_google_signin_btn_text_dark_focused = 2131165189;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165190;
        public static final int common_google_signin_btn_text_light = 2131165210;
        public static final int common_google_signin_btn_text_light_default = 2131165191;
        public static final int common_google_signin_btn_text_light_disabled = 2131165192;
        public static final int common_google_signin_btn_text_light_focused = 2131165193;
        public static final int common_google_signin_btn_text_light_pressed = 2131165194;
        public static final int darkness = 2131165195;
        public static final int defaultBtnBackground = 2131165196;
        public static final int defaultBtnBackgroundPressed = 2131165197;
        public static final int dividerBackground = 2131165198;
        public static final int dividerDialogsBackground = 2131165199;
        public static final int down_color = 2131165200;
        public static final int header_footer = 2131165201;
        public static final int light_text = 2131165202;
        public static final int main_text = 2131165203;
        public static final int premiumBtnBackground = 2131165204;
        public static final int premiumBtnBackgroundPressed = 2131165205;
        public static final int tab_divider = 2131165206;
        public static final int text_gray = 2131165207;
        public static final int up_color = 2131165208;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int main_text = 2131230722;
        public static final int main_text_padding = 2131230723;
        public static final int row_diagramm = 2131230724;
        public static final int row_padding = 2131230725;
        public static final int row_padding_diagramm = 2131230726;
        public static final int row_padding_small = 2131230727;
        public static final int row_text_first = 2131230728;
        public static final int row_text_second = 2131230729;
        public static final int shadow_height = 2131230730;
        public static final int tab_padding = 2131230731;
    }

    public static final class drawable {
        public static final int account = 2130837504;
        public static final int active_btn_background = 2130837505;
        public static final int add = 2130837506;
        public static final int answer_down = 2130837507;
        public static final int answer_down_hover = 2130837508;
        public static final int answer_selector = 2130837509;
        public static final int answer_selector_down = 2130837510;
        public static final int answer_selector_up = 2130837511;
        public static final int answer_up = 2130837512;
        public static final int answer_up_hover = 2130837513;
        public static final int background = 2130837514;
        public static final int background_tab = 2130837515;
        public static final int circle_new = 2130837516;
        public static final int coin = 2130837517;
        public static final int coins_1 = 2130837518;
        public static final int coins_2 = 2130837519;
        public static final int coins_3 = 2130837520;
        public static final int common_full_open_on_phone = 2130837521;
        public static final int common_google_signin_btn_icon_dark = 2130837522;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837523;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837524;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837525;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837526;
        public static final int common_google_signin_btn_icon_light = 2130837527;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837528;
        public static final int common_google_signin_btn_icon_light_focused = 2130837529;
        public static final int common_google_signin_btn_icon_light_normal = 2130837530;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837531;
        public static final int common_google_signin_btn_text_dark = 2130837532;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837533;
        public static final int common_google_signin_btn_text_dark_focused = 2130837534;
        public static final int common_google_signin_btn_text_dark_normal = 2130837535;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837536;
        public static final int common_google_signin_btn_text_light = 2130837537;
        public static final int common_google_signin_btn_text_light_disabled = 2130837538;
        public static final int common_google_signin_btn_text_light_focused = 2130837539;
        public static final int common_google_signin_btn_text_light_normal = 2130837540;
        public static final int common_google_signin_btn_text_light_pressed = 2130837541;
        public static final int default_btn_background = 2130837542;
        public static final int fade = 2130837543;
        public static final int free_coin = 2130837544;
        public static final int header_footer_drawable = 2130837545;
        public static final int hover = 2130837546;
        public static final int ic_action_refresh = 2130837547;
        public static final int ic_launcher = 2130837548;
        public static final int info = 2130837549;
        public static final int logo = 2130837550;
        public static final int premium_btn_background = 2130837551;
        public static final int premium_popup_bg = 2130837552;
        public static final int shadow_down = 2130837553;
        public static final int shadow_up = 2130837554;
        public static final int share = 2130837555;
        public static final int skip = 2130837556;
        public static final int skip2 = 2130837557;
        public static final int socials = 2130837558;
        public static final int socials2 = 2130837559;
        public static final int tab_divider_new = 2130837560;
        public static final int tab_selector = 2130837561;
        public static final int transparent = 2130837562;
    }

    public static final class id {
        public static final int account = 2131361831;
        public static final int adLayout = 2131361837;
        public static final int add = 2131361817;
        public static final int adjust_height = 2131361792;
        public static final int adjust_width = 2131361793;
        public static final int answerDown = 2131361806;
        public static final int answerUp = 2131361803;
        public static final int auto = 2131361798;
        public static final int btn2 = 2131361840;
        public static final int btnsImage = 2131361810;
        public static final int coinsIcon = 2131361815;
        public static final int dark = 2131361799;
        public static final int diagramm = 2131361833;
        public static final int diagramm2 = 2131361847;
        public static final int firstBtn = 2131361811;
        public static final int fourthBtn = 2131361814;
        public static final int help = 2131361816;
        public static final int icon = 2131361821;
        public static final int icon2 = 2131361839;
        public static final int icon_only = 2131361795;
        public static final int info = 2131361827;
        public static final int infoIcon = 2131361825;
        public static final int light = 2131361800;
        public static final int list = 2131361844;
        public static final int mainLayout = 2131361819;
        public static final int none = 2131361794;
        public static final int pager = 2131361824;
        public static final int progressBar = 2131361842;
        public static final int refresh = 2131361822;
        public static final int root = 2131361818;
        public static final int row0 = 2131361838;
        public static final int secBtn = 2131361812;
        public static final int share = 2131361832;
        public static final int skip = 2131361828;
        public static final int skipIcon = 2131361826;
        public static final int standard = 2131361796;
        public static final int swipe = 2131361843;
        public static final int tabs = 2131361823;
        public static final int text = 2131361820;
        public static final int text2 = 2131361841;
        public static final int textAnton = 2131361809;
        public static final int textAyrat = 2131361807;
        public static final int textDown = 2131361805;
        public static final int textDownCount = 2131361830;
        public static final int textDownVote = 2131361835;
        public static final int textIlya = 2131361808;
        public static final int textNotModerated = 2131361836;
        public static final int textUp = 2131361804;
        public static final int textUpCount = 2131361829;
        public static final int textUpVote = 2131361834;
        public static final int textVk = 2131361802;
        public static final int text_first = 2131361845;
        public static final int text_reason = 2131361848;
        public static final int text_second = 2131361846;
        public static final int thirdBtn = 2131361813;
        public static final int title = 2131361801;
        public static final int wide = 2131361797;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }

    public static final class layout {
        public static final int activity_about = 2130903040;
        public static final int activity_add_new = 2130903041;
        public static final int activity_coins_help_popup = 2130903042;
        public static final int activity_gift_popup = 2130903043;
        public static final int activity_list = 2130903044;
        public static final int activity_main_new = 2130903045;
        public static final int activity_premium_popup = 2130903046;
        public static final int activity_rules_popup = 2130903047;
        public static final int pager_page = 2130903048;
        public static final int row_questions = 2130903049;
    }

    public static final class raw {
        public static final int gtm_analytics = 2130968576;
    }

    public static final class string {
        public static final int about_author_anton = 2131034139;
        public static final int about_author_ayrat = 2131034140;
        public static final int about_author_ilya = 2131034141;
        public static final int about_group = 2131034142;
        public static final int about_text = 2131034143;
        public static final int about_title = 2131034144;
        public static final int accept = 2131034112;
        public static final int add_out_of_range = 2131034145;
        public static final int add_quest = 2131034146;
        public static final int app_name = 2131034147;
        public static final int buy = 2131034148;
        public static final int common_google_play_services_enable_button = 2131034113;
        public static final int common_google_play_services_enable_text = 2131034114;
        public static final int common_google_play_services_enable_title = 2131034115;
        public static final int common_google_play_services_install_button = 2131034116;
        public static final int common_google_play_services_install_text = 2131034117;
        public static final int common_google_play_services_install_title = 2131034118;
        public static final int common_google_play_services_notification_ticker = 2131034119;
        public static final int common_google_play_services_unknown_issue = 2131034120;
        public static final int common_google_play_services_unsupported_text = 2131034121;
        public static final int common_google_play_services_update_button = 2131034122;
        public static final int common_google_play_services_update_text = 2131034123;
        public static final int common_google_play_services_update_title = 2131034124;
        public static final int common_google_play_services_updating_text = 2131034125;
        public static final int common_google_play_services_wear_update_text = 2131034126;
        public static final int common_open_on_phone = 2131034127;
        public static final int common_signin_button_text = 2131034128;
        public static final int common_signin_button_text_long = 2131034129;
        public static final int create_calendar_message = 2131034130;
        public static final int create_calendar_title = 2131034131;
        public static final int debug_menu_ad_information = 2131034132;
        public static final int debug_menu_creative_preview = 2131034133;
        public static final int debug_menu_title = 2131034134;
        public static final int debug_menu_troubleshooting = 2131034135;
        public static final int decline = 2131034136;
        public static final int mess_added_successfully_premium = 2131034149;
        public static final int mess_added_successfully_spent = 2131034150;
        public static final int mess_adding_fail = 2131034151;
        public static final int mess_no_questions = 2131034152;
        public static final int my_questions = 2131034153;
        public static final int no_questions_to_share = 2131034154;
        public static final int popup_coins_help = 2131034155;
        public static final int popup_gift_approve = 2131034156;
        public static final int popup_gift_daily = 2131034157;
        public static final int popup_rules = 2131034158;
        public static final int premium_bought = 2131034159;
        public static final int premium_text_2 = 2131034160;
        public static final int progress_message = 2131034161;
        public static final int progress_message_getting = 2131034162;
        public static final int progress_message_registration = 2131034163;
        public static final int progress_title = 2131034164;
        public static final int refresh_fail = 2131034165;
        public static final int refreshing = 2131034166;
        public static final int screen_about = 2131034167;
        public static final int screen_add_question = 2131034168;
        public static final int screen_main = 2131034169;
        public static final int screen_user_questions = 2131034170;
        public static final int store_picture_message = 2131034137;
        public static final int store_picture_title = 2131034138;
        public static final int var1 = 2131034171;
        public static final int var2 = 2131034172;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099650;
        public static final int PopupTheme = 2131099649;
        public static final int Theme_IAPTheme = 2131099651;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = new int[]{R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] PagerSlidingTabStrip = new int[]{R.attr.pstsIndicatorColor, R.attr.pstsUnderlineColor, R.attr.pstsDividerColor, R.attr.pstsIndicatorHeight, R.attr.pstsUnderlineHeight, R.attr.pstsDividerPadding, R.attr.pstsTabPaddingLeftRight, R.attr.pstsScrollOffset, R.attr.pstsTabBackground, R.attr.pstsShouldExpand, R.attr.pstsTextAllCaps};
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int[] SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
