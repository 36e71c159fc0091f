package com.torbenix.unisdk.gamesec;

public final class R {

    public static final class string{
        public static final int app_name = 0x7f0d001b;
        /**无应用商店**/
        public static final int sg_app_store_not_exist = 0x7f0d006d;
        /**选择应用商店**/
        public static final int sg_app_store_select = 0x7f0d006e;
        public static final int sg_dialog_ok = 0x7f0d006f;
        public static final int sg_permission_failed = 0x7f0d0070;
    }

    public static final class drawable{
        public static final int sg_rounded_top = 0x7f0600d9;
    }

    public static final class anim{
        public static final int sg_bottom_slide_in = 0x7f010019;
        public static final int sg_bottom_slide_out = 0x7f01001a;
    }

    public static final class xml{
        public static final int sg_apk_path = 0x7f100005;
    }


    private R() {}

}
