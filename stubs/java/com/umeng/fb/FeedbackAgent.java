// Stand-in for com.umeng.fb.FeedbackAgent (feedback service that can't be had).
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
	}
}
