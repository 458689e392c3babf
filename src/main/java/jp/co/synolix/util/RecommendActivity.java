/*
 * Activity whose screen is just the recommend layout, with no further behavior. GSUtil.showMyApp
 * starts it.
 */
package jp.co.synolix.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import jp.co.synolix.MottoNamakore.R;

public class RecommendActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);
	}
}
