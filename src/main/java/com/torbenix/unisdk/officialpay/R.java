package com.torbenix.unisdk.officialpay;

public final class R {
    private R() {}

    public static final class layout {
        public static final int base_dialog_fragment_wrapper_normal = 0x7f0a001d;
        public static final int base_fragment_wrapper_normal = 0x7f0a001e;
        public static final int base_title_bar = 0x7f0a001f;
        public static final int common_alert_dialog = 0x7f0a0027;
        public static final int common_design_dialog = 0x7f0a0028;
        public static final int common_progress_dialog = 0x7f0a0029;
        public static final int dialog_fragment_one = 0x7f0a002b;
        public static final int main_fragment = 0x7f0a0034;
        public static final int page_webview = 0x7f0a0044;
        public static final int sub_fragment_one = 0x7f0a0048;
    }

    public static final class id {
        public static final int btn_back = 0x7f070050;
        public static final int btn_cancel = 0x7f070051;
        public static final int btn_confirm = 0x7f070052;
        public static final int btn_dialog = 0x7f070053;
        public static final int btn_exit = 0x7f070054;
        public static final int btn_jump_fragment_one = 0x7f070055;
        public static final int btn_retry = 0x7f070058;
        public static final int fragment_content_container = 0x7f070092;
        public static final int fragment_header_container = 0x7f070093;
        public static final int iv_back = 0x7f0700a3;
        public static final int iv_close = 0x7f0700a4;
        public static final int iv_progress = 0x7f0700a5;
        public static final int ll_error = 0x7f0700ae;
        public static final int progress_bar = 0x7f0700c5;
        public static final int state_layout = 0x7f0700ea;
        public static final int tv = 0x7f070101;
        public static final int tv_content = 0x7f070102;
        public static final int tv_content_tips = 0x7f070103;
        public static final int tv_error_tips = 0x7f070104;
        public static final int tv_title = 0x7f070105;
        public static final int v_divider = 0x7f07010b;
    }

    public static final class xml {
        public static final int com_android_billingclient_phenotype = 0x7f100000;

    }

    public static final class raw {

        public static final int com_android_billingclient_heterodyne_info = 0x7f0c0001;
        public static final int com_android_billingclient_registration_info = 0x7f0c0002;
    }

    public static final class drawable {
        public static final int bg_dialog_btn = 0x7f060056;
        public static final int bg_dialog_content = 0x7f060057;
        public static final int bg_header_bar = 0x7f060058;
        public static final int bg_progress_dialog_content = 0x7f060059;
        public static final int bg_round_btn = 0x7f06005a;
        public static final int design_dialog_bg = 0x7f06008e;
        public static final int ic_network_error = 0x7f0600a4;
        public static final int ic_progress_dialog = 0x7f0600a5;
        public static final int title_back_icon = 0x7f0600b9;
        public static final int title_close_icon = 0x7f0600ba;
        public static final int webview_progressbar = 0x7f0600bd;
    }

}
