package com.example.swiperefreshloadlistview;

public final class R {
	public static final class anim {
		public static final int xlistview_progress = 2130968627;
	}

	public static final class attr {
		public static final int drag_edge = 2130771968;
		public static final int show_mode = 2130771969;
	}

	public static final class drawable {
		public static final int bfu = 2130837576;
		public static final int bfv = 2130837577;
		public static final int bfw = 2130837578;
		public static final int bfx = 2130837579;
		public static final int bfy = 2130837580;
		public static final int bfz = 2130837581;
		public static final int bga = 2130837587;
		public static final int bgb = 2130837588;
		public static final int xlistview_arrow = 2130838419;
	}

	public static final class id {
		public static final int bottom = 2131427339;
		public static final int lay_down = 2131427343;
		public static final int left = 2131427340;
		public static final int pull_out = 2131427344;
		public static final int right = 2131427341;
		public static final int top = 2131427342;
		public static final int xlistview_footer_content = 2131427962;
		public static final int xlistview_footer_hint_textview = 2131427964;
		public static final int xlistview_footer_progressbar = 2131427963;
		public static final int xlistview_header_arrow = 2131427969;
		public static final int xlistview_header_content = 2131427965;
		public static final int xlistview_header_hint_textview = 2131427967;
		public static final int xlistview_header_progressbar = 2131427970;
		public static final int xlistview_header_text = 2131427966;
		public static final int xlistview_header_time = 2131427968;
	}

	public static final class layout {
		public static final int xlistview_footer = 2130903229;
		public static final int xlistview_header = 2130903230;
		public static final int xlistview_header2 = 2130903231;
	}

	public static final class string {
		public static final int xlistview_footer_hint_normal = 2131230724;
		public static final int xlistview_footer_hint_ready = 2131230725;
		public static final int xlistview_header_hint_loading = 2131230722;
		public static final int xlistview_header_hint_normal = 2131230720;
		public static final int xlistview_header_hint_ready = 2131230721;
		public static final int xlistview_header_last_time = 2131230723;
	}

	public static final class styleable {
		public static final int[] SwipeLayout = { R.attr.drag_edge,
				R.attr.show_mode };
		public static final int SwipeLayout_drag_edge = 0;
		public static final int SwipeLayout_show_mode = 1;
	}
}
