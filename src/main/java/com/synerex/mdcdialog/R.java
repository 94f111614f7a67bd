package com.synerex.mdcdialog;

public final class R {
    public static final class anim {
        public static final int push_down_in = 2131034133;
        public static final int push_down_out = 2131034134;
        public static final int push_up_in = 2131034135;
    }
    public static final class attr {
        public static final int cardBackgroundColor = 2130772136;
        public static final int cardCornerRadius = 2130772137;
        public static final int cardElevation = 2130772138;
        public static final int cardMaxElevation = 2130772139;
        public static final int cardPreventCornerOverlap = 2130772141;
        public static final int cardUseCompatPadding = 2130772140;
        public static final int contentPadding = 2130772142;
        public static final int contentPaddingBottom = 2130772146;
        public static final int contentPaddingLeft = 2130772143;
        public static final int contentPaddingRight = 2130772144;
        public static final int contentPaddingTop = 2130772145;
    }
    public static final class color {
        public static final int cardview_dark_background = 2131558418;
        public static final int cardview_light_background = 2131558419;
        public static final int cardview_shadow_end_color = 2131558420;
        public static final int cardview_shadow_start_color = 2131558421;
        public static final int colorAccent = 2131558422;
        public static final int colorPrimary = 2131558431;
        public static final int colorPrimaryDark = 2131558432;
    }
    public static final class dimen {
		public static final int activity_horizontal_margin = 2131296284;
		public static final int activity_vertical_margin = 2131296341;
        public static final int cardview_compat_inset_shadow = 2131296344;
        public static final int cardview_default_elevation = 2131296345;
        public static final int cardview_default_radius = 2131296346;
    }
    public static final class drawable {
        public static final int bg_blue = 2130837587;
		public static final int bg_blue_no_corner = 2130837588;
        public static final int bg_blue_one_corner = 2130837589;
        public static final int bg_button_mdc_dialog = 2130837593;
        public static final int bg_dialog = 2130837596;
        public static final int bg_header_mdc_dialog = 2130837599;
        public static final int bg_red = 2130837602;
        public static final int bg_red_one_corner = 2130837603;
		public static final int bg_screen_land = 2130837605;
        public static final int bg_white = 2130837606;
		public static final int bg_white_no_corner = 2130837607;
        public static final int bg_white_one_corner = 2130837608;
        public static final int bg_yellow = 2130837609;
        public static final int bg_yellow_one_corner = 2130837610;
        public static final int ico_delete = 2130837730;
        public static final int ico_error = 2130837731;
		public static final int ic_lsp = 2130837712;
		public static final int ico_system = 2130837735;
		public static final int live_stream_media = 2130837740;
    }
    public static final class id {
		public static final int button4 = 2131624222;
		public static final int et_url = 2131624101;
        public static final int iv_banner = 2131624190;
        public static final int iv_icon = 2131624184;
        public static final int ll_content = 2131624189;
        public static final int rl_container = 2131624188;
        public static final int rl_content = 2131624186;
        public static final int tv_cancel = 2131624094;
        public static final int tv_des = 2131624191;
        public static final int tv_message = 2131624192;
        public static final int tv_ok = 2131624187;
        public static final int tv_title = 2131624185;
		public static final int textView = 2131624219;
		public static final int textView2 = 2131624220;
		public static final int textView3 = 2131624221;
    }
    public static final class layout {
		public static final int activity_main = 2130968604;
		public static final int dialog_network_stream = 2130968627;
        public static final int mdc_dialog = 2130968645;
        public static final int mdc_product = 2130968646;
        public static final int message_dialog = 2130968647;
		public static final int test = 2130968664;
    }
    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }
    public static final class string {
        public static final int app_name = 2131230774;
    }
    public static final class style {
        public static final int Animations = 2131361941;
        public static final int Animations_PopUpMenu = 2131361942;
        public static final int Animations_PopUpMenu_MDCProduct = 2131361943;
        public static final int CardView = 2131361935;
        public static final int CardView_Dark = 2131361997;
        public static final int CardView_Light = 2131361998;
        public static final int MDCAds = 2131362003;
        public static final int MDCDialog = 2131362004;
    }
    public static final class styleable {
        public static final int[] CardView = { 16843071, 16843072, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146 };
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 7;
        public static final int CardView_cardUseCompatPadding = 6;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 12;
        public static final int CardView_contentPaddingLeft = 9;
        public static final int CardView_contentPaddingRight = 10;
        public static final int CardView_contentPaddingTop = 11;
    }
}
