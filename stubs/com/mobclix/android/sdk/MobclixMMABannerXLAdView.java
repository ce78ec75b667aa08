/*
 * Stand-in for the Mobclix SDK's 320x50 banner, which no package registry serves. It fetches and
 * shows no ads.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class MobclixMMABannerXLAdView extends MobclixAdView {

	public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
