package com.rennetec.library;

public final class R {

    public static final class id {
        public static final int adjust_height = 2131165213;
        public static final int adjust_width = 2131165214;
        public static final int auto = 2131165219;
        public static final int dark = 2131165288;
        public static final int icon_only = 2131165330;
        public static final int light = 2131165366;
        public static final int none = 2131165397;
        public static final int standard = 2131165456;
        public static final int wide = 2131165516;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 2131099761;
        public static final int common_google_signin_btn_icon_dark = 2131099762;
        public static final int common_google_signin_btn_icon_dark_focused = 2131099763;
        public static final int common_google_signin_btn_icon_dark_normal = 2131099764;
        public static final int common_google_signin_btn_icon_light = 2131099767;
        public static final int common_google_signin_btn_icon_light_focused = 2131099768;
        public static final int common_google_signin_btn_icon_light_normal = 2131099769;
        public static final int common_google_signin_btn_text_dark = 2131099771;
        public static final int common_google_signin_btn_text_dark_focused = 2131099772;
        public static final int common_google_signin_btn_text_dark_normal = 2131099773;
        public static final int common_google_signin_btn_text_light = 2131099776;
        public static final int common_google_signin_btn_text_light_focused = 2131099777;
        public static final int common_google_signin_btn_text_light_normal = 2131099778;
        public static final int ic_default_notification = 2131099802;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131230724;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2130968624;
        public static final int common_google_signin_btn_text_dark_default = 2130968625;
        public static final int common_google_signin_btn_text_dark_disabled = 2130968626;
        public static final int common_google_signin_btn_text_dark_focused = 2130968627;
        public static final int common_google_signin_btn_text_dark_pressed = 2130968628;
        public static final int common_google_signin_btn_text_light = 2130968629;
        public static final int common_google_signin_btn_text_light_default = 2130968630;
        public static final int common_google_signin_btn_text_light_disabled = 2130968631;
        public static final int common_google_signin_btn_text_light_focused = 2130968632;
        public static final int common_google_signin_btn_text_light_pressed = 2130968633;
    }
    public static final class attr {
        public static final int buttonSize = 2130837575;
        public static final int circleCrop = 2130837583;
        public static final int colorScheme = 2130837598;
        public static final int imageAspectRatio = 2130837672;
        public static final int imageAspectRatioAdjust = 2130837673;
        public static final int scopeUris = 2130837790;
    }
    public static final class string {
        public static final int app_name = 2131427360;
        public static final int common_google_play_services_enable_button = 2131427370;
        public static final int common_google_play_services_enable_text = 2131427371;
        public static final int common_google_play_services_enable_title = 2131427372;
        public static final int common_google_play_services_install_button = 2131427373;
        public static final int common_google_play_services_install_text = 2131427374;
        public static final int common_google_play_services_install_title = 2131427375;
        public static final int common_google_play_services_notification_ticker = 2131427377;
        public static final int common_google_play_services_unknown_issue = 2131427378;
        public static final int common_google_play_services_unsupported_text = 2131427379;
        public static final int common_google_play_services_update_button = 2131427380;
        public static final int common_google_play_services_update_text = 2131427381;
        public static final int common_google_play_services_update_title = 2131427382;
        public static final int common_google_play_services_updating_text = 2131427383;
        public static final int common_google_play_services_wear_update_text = 2131427384;
        public static final int common_open_on_phone = 2131427385;
        public static final int common_signin_button_text = 2131427386;
        public static final int common_signin_button_text_long = 2131427387;
    }
    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] LoadingImageView = new int[] { 2130837583, 2130837672, 2130837673 };
        public static final int[] SignInButton = new int[] { 2130837575, 2130837598, 2130837790 };
    }
}
