package com.raldefen.android.common;

public final class R {

    public static final class attr {
        public static final int activeColor = 2130771969;
        public static final int activeType = 2130771977;
        public static final int centered = 2130771971;
        public static final int clipPadding = 2130771988;
        public static final int customTypeface = 2130771985;
        public static final int fadeOut = 2130771975;
        public static final int fillColor = 2130771972;
        public static final int footerColor = 2130771983;
        public static final int footerLineHeight = 2130771982;
        public static final int footerTriangleHeight = 2130771984;
        public static final int inactiveColor = 2130771970;
        public static final int inactiveType = 2130771976;
        public static final int radius = 2130771974;
        public static final int selectedBold = 2130771986;
        public static final int selectedColor = 2130771979;
        public static final int selectedSize = 2130771987;
        public static final int sidebuffer = 2130771968;
        public static final int strokeColor = 2130771973;
        public static final int textColor = 2130771980;
        public static final int textSize = 2130771981;
        public static final int titlePadding = 2130771978;
    }

    public static final class drawable {
        public static final int kg_bg = 2130837827;
        public static final int kg_btn = 2130837828;
        public static final int translucent_background = 2130838105;
    }

    public static final class id {
        public static final int fill = 2131296257;
        public static final int stroke = 2131296256;
        public static final int rootview = 2131296352;
        public static final int text_title = 2131296353;
        public static final int inner_content = 2131296354;
        public static final int text_message = 2131296355;
        public static final int button1 = 2131296356;
        public static final int button2 = 2131296357;
        public static final int app = 2131296696;
        public static final int between = 2131296697;
        public static final int game = 2131296695;
    }

    public static final class layout {
        public static final int dialog_activity = 2130903052;
        public static final int self_verticaltab = 2130903114;
    }

    public static final class string {
        public static final int cancel = 2131099655;
        public static final int no = 2131099657;
        public static final int yes = 2131099656;
        public static final int exit = 2131099658;
        public static final int back = 2131099659;
        public static final int save = 2131099660;
        public static final int download = 2131099661;
        public static final int confirm = 2131099654;
        public static final int prompt = 2131099653;
        public static final int fotolrps_not_installed_msg = 2131099662;
        public static final int fotolrps_version_not_uptodate = 2131099663;
    }

    public static final class style {
        public static final int common_alert_dialog = 2131230722;
        public static final int Theme_Translucent = 2131230721;
    }

    public static final class color {
        public static final int transparent_background = 2131165185;
    }

    public static final class styleable {
        public static final int[] CircleFlowIndicator = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_activeType = 8;
        public static final int CircleFlowIndicator_centered = 2;
        public static final int CircleFlowIndicator_fadeOut = 6;
        public static final int CircleFlowIndicator_fillColor = 3;
        public static final int CircleFlowIndicator_inactiveColor = 1;
        public static final int CircleFlowIndicator_inactiveType = 7;
        public static final int CircleFlowIndicator_radius = 5;
        public static final int CircleFlowIndicator_strokeColor = 4;
        public static final int[] ProgressBar = {16843039, 16843040, 16843062, 16843063, 16843064, 16843068, 16843071, 16843072};
        public static final int ProgressBar_android_max = 2;
        public static final int ProgressBar_android_maxHeight = 1;
        public static final int ProgressBar_android_maxWidth = 0;
        public static final int ProgressBar_android_minHeight = 7;
        public static final int ProgressBar_android_minWidth = 6;
        public static final int ProgressBar_android_progress = 3;
        public static final int ProgressBar_android_progressDrawable = 5;
        public static final int ProgressBar_android_secondaryProgress = 4;
        public static final int[] SeekBar = {16843074, 16843075};
        public static final int SeekBar_android_thumb = 0;
        public static final int SeekBar_android_thumbOffset = 1;
        public static final int[] Theme = {16842803};
        public static final int Theme_android_disabledAlpha = 0;
        public static final int[] TitleFlowIndicator = {2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988};
        public static final int TitleFlowIndicator_clipPadding = 10;
        public static final int TitleFlowIndicator_customTypeface = 7;
        public static final int TitleFlowIndicator_footerColor = 5;
        public static final int TitleFlowIndicator_footerLineHeight = 4;
        public static final int TitleFlowIndicator_footerTriangleHeight = 6;
        public static final int TitleFlowIndicator_selectedBold = 8;
        public static final int TitleFlowIndicator_selectedColor = 1;
        public static final int TitleFlowIndicator_selectedSize = 9;
        public static final int TitleFlowIndicator_textColor = 2;
        public static final int TitleFlowIndicator_textSize = 3;
        public static final int TitleFlowIndicator_titlePadding = 0;
        public static final int[] ViewFlow = {2130771968};
        public static final int ViewFlow_sidebuffer = 0;
    }
}
