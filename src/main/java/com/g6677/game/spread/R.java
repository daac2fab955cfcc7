package com.g6677.game.spread;

public final class R {

    public static final class id {
        public static final int cell = 2131296758;
        public static final int close_button = 2131296756;
        public static final int content_listview = 2131296757;
        public static final int free_button = 2131296506;
        public static final int icon = 2131296534;
        public static final int main_bg = 2131296755;
        public static final int title_textview = 2131296712;
        public static final int topbar = 2131296497;
        public static final int app_name = 2131296664;
    }

    public static final class layout {
        public static final int main = 2130903072;
        public static final int spread_more_list_acitivity = 2130903132;
        public static final int spread_more_list_item = 2130903133;
    }
}
