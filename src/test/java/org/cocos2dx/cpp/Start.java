/*
 * Runs as a single Robolectric test so it can be driven from the command line through system
 * properties. Every step is optional and runs in a fixed order: register an extra app, start an
 * activity, write a screenshot, invoke a GSUtil method by name, then press something. report()
 * follows each step: it drains the main looper, follows started intents into this package's own
 * activities so mScreen tracks the front screen, and prints the dialog, the ad views, the native
 * calls and the screen. Nothing is asserted; the printed output is the result.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import jp.co.synolix.util.GSUtil;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start (not a test): launches the app as Android does, makes the GSUtil call -Dcall (-Dargs)
 * as the native side does, presses -Dpress (positive, negative, neutral, back or a view id) and
 * prints what the screens show after each step. -Dactivity starts another activity of the
 * manifest; -Dinstalled adds an app with a launcher that also takes shared images.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * The screen that presses and prints act on; report() replaces it whenever a started intent
	 * names an activity of this package.
	 */
	private Activity mScreen;

	@Test
	public void start() throws Exception {
		// The added app gets a launcher filter and a SEND filter for any image type, so appExe can
		// launch it and sharing finds a receiver for images.
		String installed = System.getProperty("installed");
		if (installed != null) {
			ComponentName app = new ComponentName(installed, installed + ".Main");
			IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
			launcher.addCategory(Intent.CATEGORY_LAUNCHER);
			IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "image/*");
			send.addCategory(Intent.CATEGORY_DEFAULT);
			ShadowPackageManager packages = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
			packages.addActivityIfNotPresent(app);
			packages.addIntentFilterForActivity(app, launcher);
			packages.addIntentFilterForActivity(app, send);
		}
		// Defaults to AppActivity; a class that is not an Activity makes asSubclass throw.
		String activity = System.getProperty("activity", AppActivity.class.getName());
		mScreen = Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class)).setup().get();
		// Only AppActivity.onCreate assigns SS_FILE_NAME, so starting another activity skips the
		// screenshot.
		if (AppActivity.SS_FILE_NAME != null) {
			// the game writes its screenshot before it offers to share it
			FileOutputStream out = new FileOutputStream(AppActivity.SS_FILE_NAME);
			// A blank 64×64 bitmap saved as JPEG at quality 90 gives the share and save paths a
			// readable image.
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		report("start " + activity);

		String call = System.getProperty("call");
		if (call != null) {
			String args = System.getProperty("args", "");
			// An empty property must mean zero arguments, because "".split(",") gives one empty
			// string. Values cannot contain commas.
			String[] values = args.isEmpty() ? new String[0] : args.split(",");
			for (Method m : GSUtil.class.getMethods()) {
				// Overloads are matched only by name and argument count, and each match is invoked
				// in the order getMethods returns.
				if (m.getName().equals(call) && m.getParameterCount() == values.length) {
					Object[] params = new Object[values.length];
					for (int i = 0; i < values.length; i++) {
						Class<?> type = m.getParameterTypes()[i];
						// Only int and boolean are converted; other parameters get the raw text.
						// For example, args=hi,/p gives "hi" and "/p". Boolean.valueOf gives false
						// for anything except "true", and bad numbers throw NumberFormatException.
						params[i] = type == int.class ? Integer.valueOf(values[i])
								: type == boolean.class ? Boolean.valueOf(values[i]) : values[i];
					}
					// A null target works because the matched methods are invoked as static.
					Object result = m.invoke(null, params);
					System.out.println("== call " + call + "(" + args + ")" + (m.getReturnType() == void.class ? "" : " returned " + result));
				}
			}
			report("after the call");
		}

		String press = System.getProperty("press");
		if (press != null) {
			// "back" goes to mScreen, and the three button words click that button on the latest
			// dialog. Any other value is treated as an id resource name in this package and
			// clicked on mScreen.
			if (press.equals("back")) {
				mScreen.onBackPressed();
			} else if (press.matches("positive|negative|neutral")) {
				int which = press.equals("positive") ? AlertDialog.BUTTON_POSITIVE
						: press.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
			} else {
				mScreen.findViewById(mScreen.getResources().getIdentifier(press, "id", mScreen.getPackageName())).performClick();
			}
			report("press " + press);
		}
	}

	private void report(String step) throws Exception {
		System.out.println("== " + step);
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		// Drains every pending started intent. For a chooser, the intent it wraps is printed too,
		// along with its stream.
		while ((intent = shadowOf(mScreen).getNextStartedActivity()) != null) {
			System.out.println("started: " + Uri.decode(intent.toUri(0)));
			Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			if (inner != null) {
				System.out.println("  chooser offers: " + Uri.decode(inner.toUri(0)) + " stream=" + inner.getParcelableExtra(Intent.EXTRA_STREAM));
			}
			// Only intents aimed at this package are actually started, so mScreen becomes the
			// newest one, such as a web page screen; intents for other packages are only printed.
			if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(mScreen.getPackageName())) {
				mScreen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			}
		}
		// Only a dialog that is still showing is printed, along with whether it can be cancelled.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog" + (shadowOf(dialog).isCancelable() ? ":" : " (can't be cancelled):"));
			show(dialog.getWindow().getDecorView());
		}
		// Printed only when the engine's activity is an AppActivity. The GL thread is drained
		// first so its queued native calls appear in received.
		Activity game = Cocos2dxHelper.getActivity();
		if (game instanceof AppActivity) {
			CountDownLatch glThread = new CountDownLatch(1);
			((AppActivity) game).runOnGLThread(glThread::countDown);
			glThread.await();
			System.out.println("game " + (game.isFinishing() ? "finished" : "running") + "; footer banner "
					+ (AppActivity.adfurikunView.isShown() ? "shown " : "gone ") + AppActivity.adfurikunView.getText()
					+ "; icon strip " + (AppActivity._adIconView.isShown() ? "shown " : "gone ")
					+ ((TextView) AppActivity._adIconView.getChildAt(0)).getText() + "; native side received " + NativeGame.received);
		}
		// When mScreen is still the game, the game line above already covers it, so its views are
		// not printed.
		if (mScreen != game) {
			System.out.println("screen " + mScreen.getClass().getSimpleName() + (mScreen.isFinishing() ? " (finished):" : ":"));
			show(mScreen.findViewById(android.R.id.content));
		}
		System.out.println("media scanner got " + ShadowMediaScannerConnection.getSavedPaths());
	}

	/** Prints the visible texts, buttons and web pages under a view. */
	private static void show(View view) {
		// A view that is not visible is skipped together with everything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A WebView is reported by the URL it last loaded rather than by its children.
		if (view instanceof WebView) {
			System.out.println("  WebView loaded " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
		} else if (view.getId() > 0 && view.isClickable()) {
			System.out.println("  " + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
		}
	}
}
