package com.zendarel.doblist;

public final class R {
	public static final class drawable {
		public static final int doblist_gpu = 2130837704;
		public static final int doblist_progress_rotate = 2130837705;
	}

	public static final class id {
		public static final int doblist_loading_progress = 2131427755;
	}

	public static final class layout {
		public static final int doblist_loading = 2130903147;
	}
}
