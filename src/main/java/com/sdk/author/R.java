package com.sdk.author;

public final class R {
    public static final class layout {
        public static final int author_activity_splash = 2131427378;
        public static final int author_dialog_author = 2131427379;
        public static final int author_item_devices = 2131427380;
        public static final int author_item_storage = 2131427381;
        public static final int author_layout_frame_exit = 2131427382;
        public static final int author_layout_frame_pre_author = 2131427383;
    }
    public static final class id {
        public static final int author_agree_btn = 2131231006;
        public static final int author_channel_img = 2131231007;
        public static final int author_consider_btn = 2131231008;
        public static final int author_content_tv = 2131231009;
        public static final int author_disagree_btn = 2131231010;
        public static final int author_exit_btn = 2131231011;
        public static final int author_frame_layout = 2131231012;
        public static final int author_title_tv = 2131231013;
    }
    public static final class drawable {
        public static final int author_bg_rc_gradient_theme_15 = 2131165345;
        public static final int author_bg_rc_gradient_theme_30 = 2131165346;
        public static final int author_bg_rc_solid_white_s1_gray_15 = 2131165347;
        public static final int author_bg_rc_solid_white_s1_gray_30 = 2131165348;
        public static final int author_circle_rc_solid_black_s1_black_10 = 2131165349;
        public static final int author_close = 2131165350;
        public static final int author_dialog_bg = 2131165351;
    }
    public static final class color {
        public static final int author_black = 2131034209;
        public static final int author_gray = 2131034210;
        public static final int author_transparent_black = 2131034211;
        public static final int author_transparent_white = 2131034212;
        public static final int author_white = 2131034213;
    }
}
