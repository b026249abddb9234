// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner that fetches
// nothing and shows a plain grey placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	/**
	 * It fetches nothing, unlike the real AdView.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
