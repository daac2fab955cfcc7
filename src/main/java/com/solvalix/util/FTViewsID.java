/*
 * Holds hand-assigned integer IDs for views created in code, with one nested class per screen.
 * Each group takes its own block, set by the digits above the low 16 bits: for example 0x1xxxx for
 * brightness, 0x2xxxx for crop and 0x10xxxx for path text. Groups that create buttons in a loop
 * define a start ID, and often an end ID, to bound that run.
 */
package com.solvalix.util;

/**
 * 工程中手动创建的View的ID，按照不同界面分组
 *
 */
public class FTViewsID {
	
	public static final class brightnessIDGroup{
		
		public static final int greenToRedSeekBar = 0x10001;
		public static final int magentaToGreenSeekBar = 0x10002;
		public static final int yellowToBlueSeekBar = 0x10003;
		public static final int indigoTextView = 0x10004;
		public static final int redTextView = 0x10005;
		public static final int magentaTextView = 0x10006;
		public static final int greenTextView = 0x10007;
		public static final int yellowTextView = 0x10008;
		public static final int blueTextView = 0x10009;
	}
	
	public static final class cropIDGroup{
		
		public static final int proportionButton = 0x20001;
		public static final int cutButton = 0x20002;
		public static final int resetButton = 0x20003;
		public static final int fac_crop_proportion_1to1 = 0x20004;
		public static final int fac_crop_proportion_2to3 = 0x20005;
		public static final int fac_crop_proportion_3to2 = 0x20006;
		public static final int fac_crop_proportion_3to4 = 0x20007;
		public static final int fac_crop_proportion_4to3 = 0x20008;
		public static final int fac_crop_proportion_9to16 = 0x20009;
		public static final int fac_crop_proportion_16to9 = 0x2000A;
		public static final int fac_crop_proportion_size = 0x2000B;
		public static final int fac_crop_proportion_free = 0x2000C;
	}
	
	public static final class wordActivityIDGroup{
		
		/**
		 * Color buttons start here and font buttons start at 0xE1001. That leaves 4096 color IDs
		 * (0xE0001 to 0xE1000) before the font run, which may reach 0xEFFFF.
		 */
		public static final int color_list_buttons_start_id = 0xE0001;
		public static final int font_list_buttons_start_id = 0xE1001;
		public static final int font_list_buttons_end_id = 0xEFFFF;
	}
	
	public static final class wordEditIDGroup{
		
		public static final int word_edit_topbar_id = 0xD0001;
	}
	
	public static final class colorSplashIDGroup{
		
		public static final int ZOOM_BUTTON = 0x60001;
		public static final int COLOR_BUTTON = 0x60002;
		public static final int GRAY_BUTTON = 0x60003;
	}
	//图片元素的ID范围
	public static final class ImageElementsIDGroup{
		
		/**
		 * Start and end allow 65535 element IDs, 0xC0001 through 0xCFFFF inclusive.
		 */
		public static final int elements_start_id = 0xC0001;
		public static final int elements_end_id = 0xCFFFF;
	}
	//图文活动的部分ID
	public static final class pathWordEditIDGroup{
		//头部
		public static final int path_word_edit_topbar_id = 0x100001;
		//预览文本框
		public static final int path_word_edit_preview_text_id = 0x100002;
		//编辑文本框
		public static final int path_word_edit_input_text_id = 0x100003;
		//字体列表部分
		public static final int path_word_edit_fonts_scrollview_id = 0x100004;
		/**
		 * No end constant bounds this run; the next block in use, tiltShiftIDGroup, starts at
		 * 0x110001, which is 65532 IDs later.
		 */
		public static final int path_word_edit_fonts_button_start_id = 0x100005;
	}
	
	//拉伸活动部分ID
	public static final class resizeIDGroup{
		
		public static final int ADJUST_BUTTON = 0x30001;
		public static final int CONSTRAIN_BUTTON = 0x30002;
	}
	//翻转活动部分ID
	public static final class rotateIDGroup{
		
		public static final int LEFT_BUTTON_ID = 0x40001;
		public static final int RIGHT_BUTTON_ID = 0x40002;
		public static final int UPDOWN_BUTTON_ID = 0x40003;
		public static final int LEFTRIGHT_BUTTON_ID = 0x40004;
		
		
	}
	//倾斜偏移活动部分ID
	public static final class tiltShiftIDGroup{
		
		/**
		 * Tilt-shift takes the 0x11xxxx block, directly after the 0x10xxxx block of path text
		 * editing.
		 */
		public static final int tilt_shift_blurSeekbar_id = 0x110001;
	}
	
	public static final class distortActivityIDGroup{
		
		public static final int distort_power_seekbar_id = 0xF0001;
		public static final int minues_power_textview_id = 0xF0002;
		public static final int plus_power_textview_id = 0xF0003;
		
	}
	
	//修脸界面的ID
	public static final class faceLiftIDGroup{
		
		public static final int brushSizeSeekBarID = 0xB0001;
		public static final int sizeTitleTextViewID = 0xB0002;
		public static final int sizeValueTextViewID = 0xB0003;
	}
	
	//相框
	public static final class frameIDGroup{
		
		/**
		 * The fixed buttons of the frame screen use 0x70001 to 0x70006, listed out of numeric
		 * order; the frame lists start at 0x70007.
		 */
		public static final int ALBUM_BUTTON = 0x70003;
		public static final int TEXTURE_BUTTON = 0x70002;
		public static final int NORMAL_BUTTON = 0x70001;
		
		
		public static final int Normal_frame_donwload_id = 0x70004;
		public static final int Texture_frame_download_id = 0x70005;
		public static final int Album_frame_download_id = 0x70006;
		
		/**
		 * The list starts are 0x2000 apart, so the normal and texture lists each get 8192 IDs
		 * before the next list begins. The album list runs from 0x74007 to 0x7FFFF, which is 49145
		 * IDs.
		 */
		public static final int Texture_frame_start_id = 0x72007;
        public static final int Album_frame_start_id = 0x74007;
        public static final int Normal_frame_start_id = 0x70007;
		
		public static final int Album_frame_end_id = 0x7FFFF;
	}
	
	//场景编辑
	public static final class sceneIDGroup{
		
		public static final int CARD_BUTTON = 0x80001;
		public static final int HOLIDAY_BUTTON = 0x80002;
		public static final int CLASSIC_BUTTON = 0x80003;
		public static final int SAVE_BUTTON = 0x80004;
		public static final int arrow_index_layout_id = 0x80005;
		public static final int DOWN_BUTTON= 0x80006;
	}
	
	public static final class colorFXViewIDGroup{
		
		public static final int Effect_Res_Topbar_id = 0x90001;
		public static final int Effect_Res_Previewbar_id = 0x90002;
		/**
		 * Effect buttons span 0x90003 to 0x9FFFF, 65533 IDs, after the top bar and preview bar
		 * IDs.
		 */
		public static final int Effect_Btn_Start_id = 0x90003;
		public static final int Effect_Btn_End_id = 0x9FFFF;
	}
	
	//涂色界面ID
	public static final class factoryDrawBaseIDGroup{
		
		/**
		 * ZOOM_BUTTON and COLOR_BUTTON share names with colorSplashIDGroup but not values (0x5xxxx
		 * here, 0x6xxxx there); the nesting keeps them apart.
		 */
		public static final int ZOOM_BUTTON = 0x50001;
		public static final int COLOR_BUTTON = 0x50002;
		public static final int SIZE_BUTTON = 0x50003;
		public static final int ERASER_BUTTON = 0x50004;
		public static final int ColorBtnStartID = 0x50005;
		/**
		 * The color run ends at 0x60000, just below colorSplashIDGroup's first ID 0x60001, so the
		 * two blocks do not overlap.
		 */
		public static final int ColorBtnEndID = 0x60000;
	}
	
	//实现部分Factory界面共用控件--可以不止拥有这些控件
	public static final class factoryBaseIDGroup{
		//加载框
		public static final int LoadingDialogID = 0xA0001;
	}

}
