package com.zennerel.sdk;

public final class R {
    public static final class xml {
        public static final int merge_files_path = 2131755008;
        public static final int merge_http_set = 2131755009;
    }

    public static final class layout {
        public static final int merge_dialog_exit = 2131427362;
        public static final int merge_dialog_logout = 2131427363;
        public static final int merge_dialog_logout_force = 2131427364;
        public static final int merge_dialog_reinit = 2131427365;
        public static final int merge_dialog_running_test = 2131427366;
    }

    public static final class id {
        public static final int merge_content_tv = 2131230871;
        public static final int merge_continue_btn = 2131230872;
        public static final int merge_exit_btn = 2131230873;
        public static final int merge_init_btn = 2131230874;
        public static final int merge_logout_btn = 2131230875;
        public static final int merge_submit_btn = 2131230876;
    }

    public static final class drawable {
        public static final int merge_bg_gradient_theme_10 = 2131165274;
        public static final int merge_bg_rc_solid_white_s1_gray_10 = 2131165275;
        public static final int merge_bg_rc_solid_white_s1_gray_15 = 2131165276;
        public static final int merge_progress_bg_solid_white_theme_s1_gray_10 = 2131165277;
    }
}
