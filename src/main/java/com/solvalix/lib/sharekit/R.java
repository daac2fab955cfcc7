package com.solvalix.lib.sharekit;

/** 自动生成的资源类
 *  请不要修改
 */
public final class R {
    public static final class attr {
        public static final int sidebuffer=0x7f010000;
        /**  圆点指示器非活动状态的颜色 
*/
        public static final int inactiveColor=0x7f010002;
        /**  圆点指示器选择状态的颜色 
*/
        public static final int activeColor=0x7f010001;
        /**  是否居中 
*/
        public static final int centered=0x7f010003;
        /**  圆点指示器的填充色 
*/
        public static final int fillColor=0x7f010004;
        /**  圆点指示器的边框色 
*/
        public static final int strokeColor=0x7f010005;
        /**  圆点指示器的半径 
*/
        public static final int radius=0x7f010006;
        /**  是否要渐变显示 
*/
        public static final int fadeOut=0x7f010007;
        /**  非活动圆点的类型 
 */
        public static final int inactiveType=0x7f010008;
        /**  活动圆点的类型 
 */
        public static final int activeType=0x7f010009;
        /**  文字的 padding 
*/
        public static final int titlePadding=0x7f01000a;
        /**  选择状态的文字颜色 
*/
        public static final int selectedColor=0x7f01000b;
        /**  文字的颜色 
*/
        public static final int textColor=0x7f01000c;
        /**  文字的大小 
 */
        public static final int textSize=0x7f01000d;
        /**  分隔线的高度 
*/
        public static final int footerLineHeight=0x7f01000e;
        /**  分隔线的颜色 
*/
        public static final int footerColor=0x7f01000f;
        /**  分隔线上小三角的高度 
*/
        public static final int footerTriangleHeight=0x7f010010;
        /**  自定义的字体 
*/
        public static final int customTypeface=0x7f010011;
        /**  选择状态的文字是否加粗 
*/
        public static final int selectedBold=0x7f010012;
        /**  选择状态的文字大小 
*/
        public static final int selectedSize=0x7f010013;
        public static final int clipPadding=0x7f010014;
    }
    public static final class styleable {
        /**  Declare the styleable = ViewFlow 
*/
        public static final int[] ViewFlow={
             R.attr.sidebuffer
        };
        /**  index of sidebuffer in the ViewFlow array 
*/
        public static final int ViewFlow_sidebuffer=0;
        public static final int[] SeekBar = {
            0x01010142, 0x01010143
        };
        public static final int SeekBar_android_thumb = 0;
        public static final int SeekBar_android_thumbOffset = 1;
        public static final int[] TitleFlowIndicator = {
            R.attr.titlePadding, R.attr.selectedColor, R.attr.textColor, R.attr.textSize, R.attr.footerLineHeight, 
            R.attr.footerColor, R.attr.footerTriangleHeight, R.attr.customTypeface, R.attr.selectedBold, R.attr.selectedSize, 
            R.attr.clipPadding
        };
        public static final int TitleFlowIndicator_titlePadding = 0;
        public static final int TitleFlowIndicator_selectedColor = 1;
        public static final int TitleFlowIndicator_textColor = 2;
        public static final int TitleFlowIndicator_textSize = 3;
        public static final int TitleFlowIndicator_footerLineHeight = 4;
        public static final int TitleFlowIndicator_footerColor = 5;
        public static final int TitleFlowIndicator_footerTriangleHeight = 6;
        public static final int TitleFlowIndicator_customTypeface = 7;
        public static final int TitleFlowIndicator_selectedBold = 8;
        public static final int TitleFlowIndicator_selectedSize = 9;
        public static final int TitleFlowIndicator_clipPadding = 10;
        public static final int[] Theme = {
            0x01010033
        };
        public static final int Theme_android_disabledAlpha = 0;
        public static final int[] ProgressBar = {
            0x0101011f, 0x01010120, 0x01010136, 0x01010137, 0x01010138, 
            0x0101013c, 0x0101013f, 0x01010140
        };
        public static final int ProgressBar_android_maxHeight = 1;
        public static final int ProgressBar_android_max = 2;
        public static final int ProgressBar_android_progress = 3;
        public static final int ProgressBar_android_secondaryProgress = 4;
        public static final int ProgressBar_android_progressDrawable = 5;
        public static final int ProgressBar_android_minWidth = 6;
        public static final int ProgressBar_android_minHeight = 7;
        public static final int ProgressBar_android_maxWidth = 0;
        public static final int[] CircleFlowIndicator = {
            R.attr.activeColor, R.attr.inactiveColor, R.attr.centered, R.attr.fillColor, R.attr.strokeColor, 
            R.attr.radius, R.attr.fadeOut, R.attr.inactiveType, R.attr.activeType
        };
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_inactiveColor = 1;
        public static final int CircleFlowIndicator_centered = 2;
        public static final int CircleFlowIndicator_fillColor = 3;
        public static final int CircleFlowIndicator_strokeColor = 4;
        public static final int CircleFlowIndicator_radius = 5;
        public static final int CircleFlowIndicator_fadeOut = 6;
        public static final int CircleFlowIndicator_inactiveType = 7;
        public static final int CircleFlowIndicator_activeType = 8;
    }
    public static final class drawable {
        public static final int smixi_icon = 0x7f020213;
        public static final int facebook_icon = 0x7f020107;
        public static final int tx_ic = 0x7f020222;
        public static final int sh_msginsert_bg = 0x7f020200;
        public static final int sh_msginsert_text = 0x7f020201;
        public static final int round_rect = 0x7f0201fc;
        public static final int kg_bg = 0x7f020143;
        public static final int srenren_icon = 0x7f020218;
        public static final int yjt_btn = 0x7f020250;
        public static final int jm_jt = 0x7f02013c;
        public static final int renren_logout_button = 0x7f0201f8;
        public static final int renren_logout_button_down = 0x7f0201f9;
        public static final int renren_logout_button_up = 0x7f0201fa;
        public static final int renren_login_button = 0x7f0201f5;
        public static final int renren_login_button_down = 0x7f0201f6;
        public static final int renren_login_button_up = 0x7f0201f7;
        public static final int sh_roundbutton_selector = 0x7f020202;
        public static final int mixi_connect_button_02 = 0x7f02016c;
        public static final int mixi_connect_button_01 = 0x7f02016b;
        public static final int mixi_login_button_01 = 0x7f02016d;
        public static final int stumblr_icon = 0x7f02021c;
        public static final int shape_all_corner = 0x7f020203;
        public static final int shape_allnormal_corner = 0x7f020205;
        public static final int translucent_background = 0x7f020259;
        public static final int sflickr_icon = 0x7f0201ff;
        public static final int shape_gray_nocorner = 0x7f02020a;
        public static final int shape_bottom_corner = 0x7f020207;
        public static final int renren_android_title_bg = 0x7f0201f3;
        public static final int shape_top_corner = 0x7f02020c;
        public static final int zzelector_topbar = 0x7f020258;
        public static final int shape_topltgray_corner = 0x7f02020e;
        public static final int sqq_icon = 0x7f020217;
        public static final int top_bar_style_pressed = 0x7f020220;
        public static final int dialog_bg = 0x7f020091;
        public static final int shape_allpressed_corner = 0x7f020206;
        public static final int swy_icon = 0x7f02021e;
        public static final int shape_allcorner_selector = 0x7f020204;
        public static final int shape_topgray_corner = 0x7f02020d;
        public static final int stwitter_icon = 0x7f02021d;
        public static final int shape_bottomltgray_corner = 0x7f020209;
        public static final int ssinaweibo_icon = 0x7f02021a;
        public static final int top_bar_style_normal = 0x7f02021f;
        public static final int powered_by_google_on_white = 0x7f0201dd;
        public static final int renren_android_title_logo = 0x7f0201f4;
        public static final int shape_bottomgray_corner = 0x7f020208;
        public static final int shape_ltgray_nocorner = 0x7f02020b;
        public static final int kg_btn = 0x7f020144;
        public static final int sfacebook_icon = 0x7f0201fe;
    }
    public static final class string {
        public static final int share_success = 0x7f060038;
        public static final int confirm = 0x7f060006;
        public static final int close = 0x7f060011;
        public static final int logout = 0x7f060023;
        public static final int position_choose = 0x7f06001e;
        public static final int no_permission_error = 0x7f060002;
        public static final int share_by_app_name = 0x7f060044;
        public static final int error = 0x7f060013;
        public static final int facebook = 0x7f06002c;
        public static final int fotolrps_not_installed_msg = 0x7f06000e;
        public static final int fotolrps_version_not_uptodate = 0x7f06000f;
        public static final int password = 0x7f060025;
        public static final int at_solvalix = 0x7f060016;
        public static final int home = 0x7f060012;
        public static final int wangyi = 0x7f060034;
        public static final int twitter = 0x7f06002d;
        public static final int save_to_album = 0x7f060041;
        public static final int save = 0x7f06000c;
        public static final int msg_count = 0x7f060019;
        public static final int download = 0x7f06000d;
        public static final int say_something = 0x7f06001c;
        public static final int exit = 0x7f06000a;
        public static final int share_image = 0x7f060014;
        public static final int location = 0x7f060017;
        public static final int sina_weibo = 0x7f060030;
        public static final int share_conf = 0x7f060020;
        public static final int err_unsupported_versions = 0x7f060004;
        public static final int begin_to_share_sns = 0x7f060036;
        public static final int st_service_err = 0x7f06002b;
        public static final int loading_message = 0x7f060003;
        public static final int logined = 0x7f060022;
        public static final int Have_shared_a_picture_from_Solvalix = 0x7f06001d;
        public static final int back = 0x7f06000b;
        public static final int config_the_sns_first = 0x7f06003a;
        public static final int share = 0x7f060015;
        public static final int username = 0x7f060026;
        public static final int qq_weibo = 0x7f060031;
        public static final int network_work_err = 0x7f06002a;
        public static final int position = 0x7f060018;
        public static final int upload_success = 0x7f06001b;
        public static final int renren = 0x7f060033;
        public static final int pls_input_password = 0x7f060028;
        public static final int prompt = 0x7f060005;
        public static final int flickr = 0x7f06002e;
        public static final int snsconf = 0x7f060021;
        public static final int qq_space = 0x7f060032;
        public static final int share_fail = 0x7f060039;
        public static final int cancel = 0x7f060007;
        public static final int upload_background = 0x7f06003b;
        public static final int snsshare = 0x7f06001f;
        public static final int warning = 0x7f060010;
        public static final int login = 0x7f060024;
        public static final int export_mail_subject = 0x7f060042;
        public static final int uploading = 0x7f06001a;
        public static final int tumblr = 0x7f06002f;
        public static final int export_mail_content = 0x7f060043;
        public static final int mixi = 0x7f060035;
        public static final int pls_input_username = 0x7f060027;
        public static final int sharing_to_xxx = 0x7f060037;
        public static final int network_work = 0x7f060029;
        public static final int no = 0x7f060009;
        public static final int sharekit_download_instagram_first = 0x7f06003e;
        public static final int yes = 0x7f060008;
        public static final int sharekit_save_to_sd_err_msg = 0x7f06003d;
        public static final int sharekit_save_to_sd_success_msg = 0x7f06003c;
        public static final int sharekit_share_to_instagram = 0x7f06003f;
        public static final int sharekit_share_to_mail = 0x7f060040;
    }
    public static final class layout {
        public static final int place_cell = 0x7f030035;
        public static final int tumblr_dialog = 0x7f030060;
        public static final int self_verticaltab = 0x7f03004a;
        public static final int changeaccount_dialog = 0x7f030009;
        public static final int place_foot = 0x7f030036;
        public static final int sina_web = 0x7f030059;
        public static final int share_item = 0x7f030054;
        public static final int client_authentication_dialog = 0x7f03000a;
        public static final int dialog_activity = 0x7f03000c;
        public static final int flickr_web = 0x7f03001c;
        public static final int mixi_ad_header = 0x7f030021;
        public static final int wy_web = 0x7f030063;
        public static final int twitter_web = 0x7f030061;
        public static final int setaccount_dialog = 0x7f03004b;
        public static final int notification_send_progress_layout = 0x7f030022;
        public static final int share_main_activity = 0x7f030055;
        public static final int places_layout = 0x7f030037;
        public static final int qq_web = 0x7f030043;
        public static final int sh_separator = 0x7f03004c;
        public static final int zzelector_topbar = 0x7f030064;
    }
    public static final class color {
        public static final int dialog_text = 0x7f070000;
        public static final int transparent_background = 0x7f070001;
    }
    public static final class anim {
        public static final int zoom_enter = 0x7f04000e;
        public static final int zoom_exit = 0x7f04000f;
    }
    public static final class id {
        public static final int between = 0x7f0901b9;
        public static final int WebView_qq = 0x7f09019d;
        public static final int Button_setAccount_login = 0x7f0901be;
        public static final int WebView_wy = 0x7f090206;
        public static final int edittext_blogcontent = 0x7f0901d0;
        public static final int google_ImageView_bg = 0x7f090166;
        public static final int stroke = 0x7f090000;
        public static final int WebView_sina = 0x7f0901ef;
        public static final int Place_EditText_search = 0x7f090167;
        public static final int WebView_flickr = 0x7f0900d4;
        public static final int Place_Button_search = 0x7f090168;
        public static final int imageView2 = 0x7f0901cc;
        public static final int inner_content = 0x7f090062;
        public static final int frame_activity_title_textview = 0x7f0900f4;
        public static final int TextView_changeAccountStatus = 0x7f090052;
        public static final int ImageView_ShareType = 0x7f0901dc;
        public static final int TextView_setAccountMsg = 0x7f0901bb;
        public static final int linearLayout1 = 0x7f0900ee;
        public static final int root_layout = 0x7f0900f7;
        public static final int Tumblr_EditText_username = 0x7f0901fe;
        public static final int place_address = 0x7f090165;
        public static final int changeAccountdialogupLayout = 0x7f090051;
        public static final int fill = 0x7f090001;
        public static final int text_contentlength = 0x7f0901d1;
        public static final int Button_changeAccount_cancel = 0x7f090055;
        public static final int CheckBox_shareSelected = 0x7f0901db;
        public static final int down_tv = 0x7f0900f0;
        public static final int rootview = 0x7f090060;
        public static final int TextView_shareType = 0x7f0901dd;
        public static final int dialogMidLayout = 0x7f090053;
        public static final int progress = 0x7f090056;
        public static final int progressLabel = 0x7f090057;
        public static final int place_list = 0x7f090169;
        public static final int dialogsetMidLayout = 0x7f0901bd;
        public static final int place_img = 0x7f090163;
        public static final int midlayout_share = 0x7f0901d9;
        public static final int text_title = 0x7f090061;
        public static final int SHShareCamera_TextView_Location = 0x7f0901e2;
        public static final int title_textview = 0x7f0901c8;
        public static final int ProgressBar_setAccount = 0x7f0901bc;
        public static final int uplayout3_share = 0x7f0901d2;
        public static final int place_name = 0x7f090164;
        public static final int my_separator = 0x7f0901c0;
        public static final int dialogsetMsgLayout = 0x7f0901ba;
        public static final int layout_root = 0x7f090050;
        public static final int Button_configuration = 0x7f0901de;
        public static final int SHShareCamera_ImageView_yjt_btn = 0x7f0901e3;
        public static final int button_back = 0x7f0901c7;
        public static final int WebView_twitter = 0x7f090201;
        public static final int Tumblr_EditTexts_userpwd = 0x7f090200;
        public static final int pb = 0x7f0900ef;
        public static final int SHShareCamera_Button_Location = 0x7f0901e4;
        public static final int text_message = 0x7f090063;
        public static final int SHShareCamera_RelativeLayout_Location = 0x7f0901df;
        public static final int CheckBox_share_attention = 0x7f0901d3;
        public static final int Edit_line1 = 0x7f0901fd;
        public static final int topbar = 0x7f0900f1;
        public static final int Button_changeAccount_logout = 0x7f090054;
        public static final int app = 0x7f0901b8;
        public static final int SHShareCamera_ImageView_iconImage = 0x7f0901e0;
        public static final int SHShareCamera_TextView_position = 0x7f0901e1;
        public static final int button_submit = 0x7f0901c9;
        public static final int Edit_line2 = 0x7f0901ff;
        public static final int image_to_post = 0x7f0901cf;
        public static final int game = 0x7f0901b7;
        public static final int button1 = 0x7f090064;
        public static final int button2 = 0x7f090065;
        public static final int webview = 0x7f090058;
        public static final int imageView1 = 0x7f0900ed;
        public static final int Button_setAccount_cancel = 0x7f0901bf;
    }
    public static final class dimen {
        public static final int topbar_button_height = 0x7f0a0006;
        public static final int profile_category_paddingleft = 0x7f0a0010;
        public static final int edit_height = 0x7f0a001d;
        public static final int avatar_width = 0x7f0a000c;
        public static final int title_textsize = 0x7f0a0018;
        public static final int category_image_padding = 0x7f0a0013;
        public static final int topbar_button_width = 0x7f0a0007;
        public static final int edit_width = 0x7f0a001c;
        public static final int topbar_button_textsize = 0x7f0a0005;
        public static final int topbar_button_margintop = 0x7f0a0008;
        public static final int avatar_height = 0x7f0a000d;
        public static final int line_paddingTop = 0x7f0a0017;
        public static final int line_paddingleft = 0x7f0a0016;
        public static final int text_length = 0x7f0a001b;
        public static final int line_height = 0x7f0a0014;
        public static final int category_tobottom = 0x7f0a0011;
        public static final int edit_paddingleft = 0x7f0a001e;
        public static final int topbar_refreshbutton_width = 0x7f0a000b;
        public static final int topbar_refreshbutton_height = 0x7f0a000a;
        public static final int text_padding_top = 0x7f0a001a;
        public static final int topbar_button_marginlr = 0x7f0a0009;
        public static final int topbar_title = 0x7f0a0004;
        public static final int line_width = 0x7f0a0015;
        public static final int yjt_right = 0x7f0a0002;
        public static final int text_padding_left = 0x7f0a0019;
        public static final int profile_text_length = 0x7f0a000f;
        public static final int yjt_top = 0x7f0a0003;
        public static final int yjt_height = 0x7f0a0001;
        public static final int yjt_width = 0x7f0a0000;
        public static final int username_margintop = 0x7f0a000e;
        public static final int edit_paddingtop = 0x7f0a001f;
        public static final int category_image_wh = 0x7f0a0012;
    }
}
