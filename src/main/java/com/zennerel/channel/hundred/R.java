package com.zennerel.channel.hundred;

public final class R {
    public static final class layout {
        public static final int float_webview = 0x7f0b0047;
        public static final int float_webview_new = 0x7f0b0048;
        public static final int floating_menu = 0x7f0b0049;
    }

    public static final class id {
        public static final int content_wrap = 0x7f080139;
        public static final int float_liearLayout = 0x7f08015b;
        public static final int float_webview_new = 0x7f08015c;
        public static final int floating_menu_div = 0x7f08015e;
    }

    public static final class xml {
        public static final int network_security_config = 0x7f100002;
    }
}
