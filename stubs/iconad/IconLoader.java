// Stand-in for the icon-ad SDK's loader: while loading, it fills the icon cells that it was given
// with placeholder ads (a solid colour with the word AD); no timers, no network.
package iconad;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class IconLoader {
	private final List<TextView> mCells = new ArrayList<TextView>();

	public void addIconCell(TextView cell) {
		cell.setGravity(Gravity.CENTER);
		cell.setTextColor(Color.WHITE);
		mCells.add(cell);
	}

	public void startLoading() {
		for (TextView cell : mCells) {
			cell.setText("AD");
			cell.setBackgroundColor(Color.rgb(130, 0, 160));
		}
	}

	public void stopLoading() {
		for (TextView cell : mCells) {
			cell.setText("");
			cell.setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
