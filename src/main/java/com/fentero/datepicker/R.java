package com.fentero.datepicker;

public final class R {
	public static final class drawable {
		public static final int wheel_bg = 2130838416;
		public static final int wheel_fore = 2130838417;
	}
}
