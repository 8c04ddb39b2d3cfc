package com.syvarex.paritus;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * Root of every screen. A support FragmentActivity, so map screens can reach their map fragment,
 * and the one place that starts a screen with its transition animation.
 */
public class AnimatedActivity extends FragmentActivity {

	public void startAnimatedActivity(Intent i) {
		startActivity(i);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
