package jp.oblato.android.sdk;

public final class R {

    public static final class color {
        public static final int dialog_text = 2131165184;
    }

    public static final class drawable {
        public static final int dialog_bg = 2130837649;
        public static final int mixi_connect_button_01 = 2130837867;
        public static final int mixi_connect_button_02 = 2130837868;
        public static final int mixi_login_button_01 = 2130837869;
    }

    public static final class id {
        public static final int progress = 2131296342;
        public static final int progressLabel = 2131296343;
        public static final int webview = 2131296344;
    }

    public static final class layout {
        public static final int client_authentication_dialog = 2130903050;
        public static final int mixi_ad_header = 2130903073;
    }

    public static final class string {
        public static final int err_unsupported_versions = 2131099652;
        public static final int loading_message = 2131099651;
        public static final int no_permission_error = 2131099650;
    }

    public static final class style {
        public static final int Theme_MixiDialogTheme = 2131230720;
    }
}
