// Stand-in for the adfurikun SDK's footer banner: a placeholder (a solid colour with the word AD)
// whose rotation calls change what it shows; no timers, no network.
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdfurikunLayout extends TextView {
	private static final int[] COLORS = {Color.rgb(200, 60, 0), Color.rgb(0, 130, 60)};
	private int mAd;
	private boolean mRotating = true;

	public AdfurikunLayout(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setMinHeight(100);
		show();
	}

	public void restartRotateAd() {
		mRotating = true;
		show();
	}

	public void nextAd() {
		mAd++;
		show();
	}

	public void stopRotateAd() {
		mRotating = false;
		show();
	}

	private void show() {
		setText("AD " + (mAd + 1) + (mRotating ? "" : " (stopped)"));
		setBackgroundColor(mRotating ? COLORS[mAd % 2] : Color.DKGRAY);
	}
}
