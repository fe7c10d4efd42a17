package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner view, which is not to be had here: an empty view that
 * requests and shows no ad.
 */
public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
	}

	/**
	 * destroy does nothing in this stub, while the AdMob SDK's destroy releases the banner and its
	 * resources.
	 */
	public void destroy() {
	}
}
