// Stand-in for the AID ad SDK's AdController: its exit dialog shows a placeholder ad (a solid
// colour with the word AD), no network. Exit finishes the activity; cancel only closes the dialog.
package jp.live_aid.aid;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdController {
	public enum DialogType { ON_EXIT }

	private final Activity mActivity;

	public AdController(Activity activity) {
		mActivity = activity;
	}

	public void showDialog(DialogType type) {
		TextView ad = new TextView(mActivity);
		ad.setText("AD");
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(0, 90, 180));
		ad.setGravity(Gravity.CENTER);
		ad.setMinHeight(240);
		new AlertDialog.Builder(mActivity)
				.setView(ad)
				.setPositiveButton("終了", (dialog, which) -> mActivity.finish())
				.setNegativeButton("キャンセル", null)
				.show();
	}
}
