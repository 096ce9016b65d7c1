package com.lormerel.umengudate;

public final class R {
	public static final class color {
		public static final int tb_munion_item_force = 2131296256;
	}

	public static final class drawable {
		public static final int app_logo = 2130837567;
		public static final int tb_munion_icon = 2130838333;
		public static final int tb_munion_item_selector = 2130838334;
		public static final int umeng_common_gradient_green = 2130838348;
		public static final int umeng_common_gradient_orange = 2130838349;
		public static final int umeng_common_gradient_red = 2130838350;
		public static final int umeng_common_progress_blue = 2130838351;
		public static final int umeng_common_progress_blue_background = 2130838352;
		public static final int umeng_common_progress_blue_normal = 2130838353;
		public static final int umeng_update_btn_check_off_focused_holo_light = 2130838354;
		public static final int umeng_update_btn_check_off_holo_light = 2130838355;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 2130838356;
		public static final int umeng_update_btn_check_on_focused_holo_light = 2130838357;
		public static final int umeng_update_btn_check_on_holo_light = 2130838358;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 2130838359;
		public static final int umeng_update_button_cancel = 2130838360;
		public static final int umeng_update_button_cancel_bg_focused = 2130838361;
		public static final int umeng_update_button_cancel_bg_normal = 2130838362;
		public static final int umeng_update_button_cancel_bg_selector = 2130838363;
		public static final int umeng_update_button_cancel_bg_tap = 2130838364;
		public static final int umeng_update_button_check_selector = 2130838365;
		public static final int umeng_update_button_close_bg_selector = 2130838366;
		public static final int umeng_update_button_ok = 2130838367;
		public static final int umeng_update_button_ok_bg_focused = 2130838368;
		public static final int umeng_update_button_ok_bg_normal = 2130838369;
		public static final int umeng_update_button_ok_bg_selector = 2130838370;
		public static final int umeng_update_button_ok_bg_tap = 2130838371;
		public static final int umeng_update_close_bg_normal = 2130838372;
		public static final int umeng_update_close_bg_tap = 2130838373;
		public static final int umeng_update_dialog_bg = 2130838374;
		public static final int umeng_update_title_bg = 2130838375;
		public static final int umeng_update_wifi_disable = 2130838376;
	}

	public static final class id {
		public static final int ad_image = 2131427899;
		public static final int loading = 2131427357;
		public static final int progress_frame = 2131427901;
		public static final int promoter_frame = 2131427900;
		public static final int status_msg = 2131427902;
		public static final int umeng_common_icon_view = 2131427904;
		public static final int umeng_common_notification = 2131427908;
		public static final int umeng_common_notification_controller = 2131427905;
		public static final int umeng_common_progress_bar = 2131427911;
		public static final int umeng_common_progress_text = 2131427910;
		public static final int umeng_common_rich_notification_cancel = 2131427907;
		public static final int umeng_common_rich_notification_continue = 2131427906;
		public static final int umeng_common_title = 2131427909;
		public static final int umeng_update_content = 2131427914;
		public static final int umeng_update_id_cancel = 2131427917;
		public static final int umeng_update_id_check = 2131427915;
		public static final int umeng_update_id_close = 2131427913;
		public static final int umeng_update_id_ignore = 2131427918;
		public static final int umeng_update_id_ok = 2131427916;
		public static final int umeng_update_wifi_indicator = 2131427912;
	}

	public static final class layout {
		public static final int tb_munion_aditem = 2130903207;
		public static final int tb_munion_adview = 2130903208;
		public static final int umeng_common_download_notification = 2130903210;
		public static final int umeng_update_dialog = 2130903211;
	}

	public static final class string {
		public static final int UMAppUpdate = 2131230750;
		public static final int UMBreak_Network = 2131230742;
		public static final int UMDialog_InstallAPK = 2131230754;
		public static final int UMGprsCondition = 2131230748;
		public static final int UMIgnore = 2131230752;
		public static final int UMNewVersion = 2131230744;
		public static final int UMNotNow = 2131230751;
		public static final int UMTargetSize = 2131230747;
		public static final int UMToast_IsUpdating = 2131230753;
		public static final int UMUpdateCheck = 2131230755;
		public static final int UMUpdateContent = 2131230745;
		public static final int UMUpdateNow = 2131230749;
		public static final int UMUpdateSize = 2131230746;
		public static final int UMUpdateTitle = 2131230743;
		public static final int tb_munion_tip_download_prefix = 2131230726;
		public static final int umeng_common_action_cancel = 2131230731;
		public static final int umeng_common_action_continue = 2131230730;
		public static final int umeng_common_action_info_exist = 2131230727;
		public static final int umeng_common_action_pause = 2131230729;
		public static final int umeng_common_download_failed = 2131230737;
		public static final int umeng_common_download_finish = 2131230738;
		public static final int umeng_common_download_notification_prefix = 2131230732;
		public static final int umeng_common_icon = 2131230741;
		public static final int umeng_common_info_interrupt = 2131230728;
		public static final int umeng_common_network_break_alert = 2131230736;
		public static final int umeng_common_patch_finish = 2131230739;
		public static final int umeng_common_pause_notification_prefix = 2131230733;
		public static final int umeng_common_silent_download_finish = 2131230740;
		public static final int umeng_common_start_download_notification = 2131230734;
		public static final int umeng_common_start_patch_notification = 2131230735;
	}
}
