/*
 * Stand-in for the AdMob SDK's banner view, which no package registry serves. It lets the main
 * layout inflate and MainActivity show or hide it; it fetches and shows no ads.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
