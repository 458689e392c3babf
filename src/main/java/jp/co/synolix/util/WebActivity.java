/*
 * Activity that only inflates the web layout. GSUtil.showHomepage starts it.
 */
package jp.co.synolix.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import jp.co.synolix.MottoNamakore.R;

public class WebActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
	}
}
