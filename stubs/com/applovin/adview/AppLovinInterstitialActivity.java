// Stand-in for the AppLovin SDK's interstitial screen: a placeholder ad (a solid colour with the
// word AD) and a close button, no network. Each time it is shown it reports a new ad through
// InterstitialAdListener; the close button and back report the ad hidden.
package com.applovin.adview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;

public class AppLovinInterstitialActivity extends Activity {
	public AppLovinAdImpl currentAd;
	public boolean adDisplayedOnce;
	private final InterstitialAdListener mListener = new InterstitialAdListener(this);
	private TextView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button close = new Button(this);
		close.setText("閉じる");
		close.setOnClickListener(v -> mListener.adHidden(currentAd));
		mAdView = new TextView(this);
		mAdView.setGravity(Gravity.CENTER);
		mAdView.setTextColor(Color.WHITE);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(close);
		root.addView(mAdView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mListener.adDisplayed(new AppLovinAdImpl());
	}

	@Override
	public void onBackPressed() {
		mListener.adHidden(currentAd);
	}

	static void handleAdDisplayed(AppLovinInterstitialActivity activity, AppLovinAd ad) {
		activity.adDisplayedOnce = true;
		activity.mAdView.setText("AD");
		activity.mAdView.setBackgroundColor(Color.rgb(0, 110, 110));
	}

	static void handleAdHidden(AppLovinInterstitialActivity activity, AppLovinAd ad) {
		activity.finish();
	}
}
