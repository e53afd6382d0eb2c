package com.first.work.common;

/**
 * 自动生成的全局ID
 * 
 */
public final class R {
	public static final class style {
		public static final int AppBaseTheme = 0x7f0a000c;
		public static final int AppTheme = 0x7f0a0038;

		public static final int permission_PermissionActivity = 0x7f0a018d;
	}

	public static final class string {
		public static final int app_name = 0x7f0700b1;
		public static final int permission_name_calendar = 0x7f070022;
		public static final int permission_name_camera = 0x7f070023;
		public static final int permission_name_contacts = 0x7f070024;
		public static final int permission_name_location = 0x7f070025;
		public static final int permission_name_microphone = 0x7f070026;
		public static final int permission_name_phone = 0x7f070027;
		public static final int permission_name_sensors = 0x7f070028;
		public static final int permission_name_sms = 0x7f070029;
		public static final int permission_name_storage = 0x7f07002a;

	}

	public static final class layout {
		public static final int attend_toast = 0x7f04008f;
	}

	public static final class id {
		public static final int message = 0x7f0d033a;
	}

	public static final class drawable {
        public static final int ic_launcher = 0x7f0201dc;
        /** 邮箱 */
        public static final int share_icon_email = 0x7f020290;
        /** 禁止位置 */
        public static final int share_icon_location_off_2x = 0x7f020291;
        /** 位置服务 */
        public static final int share_icon_location_on_2x = 0x7f020292;
        /** 信息 */
        public static final int share_icon_message = 0x7f020293;
        /** qq */
        public static final int share_icon_qq = 0x7f020294;
        /** qq空间 */
        public static final int share_icon_qzone = 0x7f020295;
        /** 新浪微博 */
        public static final int share_icon_sina = 0x7f020296;
        public static final int share_icon_tencent = 0x7f020297;
        /** 微信 */
        public static final int share_icon_wechat = 0x7f020298;
        /** 朋友圈 */
        public static final int share_icon_wechatmoments = 0x7f020299;
        /** 音量 */
        public static final int volume_gray = 0x7f0202f3;
        /** 音量 */
        public static final int volume_green = 0x7f0202f4;

	}


}
