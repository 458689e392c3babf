/*
 * Static helpers that expose Android features: version and package lookup, ad banner, icon and
 * exit-dialog toggles, launching another app or its store page, and sharing or saving a
 * screenshot. Most entry points post their work through runOnUiThread, because views and dialogs
 * must be touched on the UI thread; results go back to native code through runOnGLThread. Every
 * method takes the current activity from Cocos2dxHelper, and the ad helpers use static views on
 * AppActivity, so those must exist before a call. twitterPostFile and saveSprite both read the
 * source with readFileToByte and write into the public Pictures/<package name> folder.
 */
package jp.co.synolix.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import jp.co.synolix.MottoNamakore.R;

import jp.live_aid.aid.AdController;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GSUtil {
	/**
	 * Implemented in native code. showTweetBonus calls it on the GL thread once the user agrees to
	 * share.
	 */
	private static native void postTicketDate();

	/**
	 * Implemented in native code. showTweetBonus passes 1 on the GL thread when the user declines
	 * the share.
	 */
	static native void tweetWaitFlg(int flg);

	//	Function

	/**
	 * @return version name, "X.X.X"
	 */
	public static String getVersion(){
		PackageManager pm = Cocos2dxHelper.getActivity().getApplicationContext().getPackageManager();
		// Stays empty if the lookup below throws NameNotFoundException, so callers get an empty
		// string instead of an exception.
		String v = "";
		try {
			PackageInfo pk = pm.getPackageInfo(Cocos2dxHelper.getActivity().getApplicationContext().getPackageName(), 0);
			v = pk.versionName;
		} catch (PackageManager.NameNotFoundException e) { }
		return v;
	}

	/**
	 * @return package name
	 */
	public static String getPackageName(){
		return Cocos2dxHelper.getActivity().getApplicationContext().getPackageName();
	}

	/**
	 * Showing makes the footer visible, restarts rotation and moves to the next ad. Hiding removes
	 * the footer from layout with GONE and also stops rotation.
	 */
	public static void dispAdFooter(final boolean flg) {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(flg){
					AppActivity.adfurikunView.setVisibility(View.VISIBLE);
					AppActivity.adfurikunView.restartRotateAd();
					AppActivity.adfurikunView.nextAd();
				}else{
					AppActivity.adfurikunView.setVisibility(View.GONE);
					AppActivity.adfurikunView.stopRotateAd();
				}
			}
		});
	}

	public static void showAdInter() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public static void hideAdInter() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Asks the shared ad controller on AppActivity for its on-exit dialog. This runs on the UI
	 * thread because it opens a dialog.
	 */
	public static void showExitAD() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.aidAdController.showDialog(AdController.DialogType.ON_EXIT);
			}
		});
	}

	public static void showRanking(){

	}


	public static void sendRanking(int value){

	}

	public static void sendRanking(int valueA, int valueB){

	}

	/**
	 * Starts RecommendActivity from the current activity on the UI thread.
	 */
	public static void showMyApp() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Cocos2dxHelper.getActivity(), RecommendActivity.class);
				Cocos2dxHelper.getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * Starts WebActivity from the current activity on the UI thread.
	 */
	public static void showHomepage() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Cocos2dxHelper.getActivity(), WebActivity.class);
				Cocos2dxHelper.getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * Launches the app if installed, otherwise offers to open its store page.
	 * @param appName	Bundle Identifier
	 */
	public static void appExe(String appName) {
		// Copied into a final local so the dialog's click listener can capture it.
		final String packname = appName;
		boolean flg_app_check = isAppInstalled(packname);


		// Installed: launch the app directly on the calling thread. Not installed: post a yes/no
		// dialog to the UI thread that offers the store listing.
		if(flg_app_check){
			PackageManager pm = Cocos2dxHelper.getActivity().getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(packname);
			Cocos2dxHelper.getActivity().startActivity(intent);
		}else{
			Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					new AlertDialog.Builder(Cocos2dxHelper.getActivity())
						.setTitle(Cocos2dxHelper.getActivity().getString(R.string.appexe_title))
						.setMessage(Cocos2dxHelper.getActivity().getString(R.string.appexe_message))
						.setPositiveButton(Cocos2dxHelper.getActivity().getString(R.string.yes_title),
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								// The market: scheme opens the store listing for this package id.
								// The request is sent only when the user taps yes.
								Uri uri = Uri.parse("market://details?id=" + packname);
								Intent marketIntent = new Intent(Intent.ACTION_VIEW,uri);
								Cocos2dxHelper.getActivity().startActivity(marketIntent);

							}
						})
						.setNegativeButton(Cocos2dxHelper.getActivity().getString(R.string.no_title),
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								dialog.cancel();
							}
						}).show();
				}
			});
		}
	}

	/**
	 * Checks whether a launcher activity of the given package is installed.
	 * @param appName package name
	 * @return true if found
	 */
	public static boolean isAppInstalled(String appName) {

		boolean result = false;

		// Only activities declaring ACTION_MAIN with CATEGORY_LAUNCHER are listed, so an installed
		// package without a launcher activity reports false.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);

		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> list = Cocos2dxHelper.getActivity().getPackageManager().queryIntentActivities(mainIntent, 0);

		// Linear scan that stops at the first activity whose package name equals appName exactly;
		// a null appName never matches.
		for (ResolveInfo info : list) {

			ActivityInfo activityInfo = info.activityInfo;

			if (activityInfo.packageName.equals(appName)) {

				result = true;

				break;
			}
		}

		return result;
	}


	public static void initAst() {
	}

	/**
	 * Same effect as showIcon(true): start the icon loader, then make the icon view visible.
	 */
	public static void showAst() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppActivity._iconLoader.startLoading();
				AppActivity._adIconView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Reverse of showAst: stop the loader, then remove the icon view from layout.
	 */
	public static void hideAst() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppActivity._iconLoader.stopLoading();
				AppActivity._adIconView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Merges showAst and hideAst behind a single flag.
	 */
	public static void showIcon(final boolean flg) {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (flg) {
					AppActivity._iconLoader.startLoading();
					AppActivity._adIconView.setVisibility(View.VISIBLE);
				} else {
					AppActivity._iconLoader.stopLoading();
					AppActivity._adIconView.setVisibility(View.GONE);
				}
			}
		});
	}

	public static void showIcon(int indexNo, boolean flg) {
	}

	/**
	 * The prompt cannot be cancelled, so the user must pick one of the two buttons. Each button
	 * reports back to native code on the GL thread.
	 */
	public static void showTweetBonus() {

		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(Cocos2dxHelper.getActivity());
				alertDialog.setMessage(Cocos2dxHelper.getActivity().getString(R.string.tweet_title));
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton(Cocos2dxHelper.getActivity().getString(R.string.tweet_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// twitterPostFile posts its own UI task, so the share sheet opens after
						// this handler returns. postTicketDate is queued right away and does not
						// wait for the share to finish.
						twitterPostFile(Cocos2dxHelper.getActivity().getString(R.string.tweet_body), AppActivity.SS_FILE_NAME);

						// native calls must run on the GL thread
						((Cocos2dxActivity) Cocos2dxHelper.getActivity()).runOnGLThread(new Runnable() {
							@Override
							public void run() {
								postTicketDate();
							}
						});
						
						dialog.dismiss();
					}
				});

				alertDialog.setNeutralButton(Cocos2dxHelper.getActivity().getString(R.string.tweet_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						((Cocos2dxActivity) Cocos2dxHelper.getActivity()).runOnGLThread(new Runnable() {
							@Override
							public void run() {
								// Declining sets the native wait flag to 1 instead of posting the
								// ticket date.
								tweetWaitFlg(1);
							}
						});
						dialog.dismiss();
					}
				});

				alertDialog.create();
				alertDialog.show();
			}
		});
	}

	/**
	 * @param word  text to share
	 * @param path  screenshot file path
	 */
	public static void twitterPostFile(final String word, final String path) {
		// Reads the image at path, copies it to Pictures/<package name>/screenshot.jpeg, and
		// offers that copy as a file URI in an ACTION_SEND with the text.
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				byte[] bdata = null;
				try {
					bdata = readFileToByte(path);
				} catch (Exception e) {
					// A read failure is only logged, and the share is abandoned without any
					// message to the user.
					Log.e("Debug", e.getMessage());
					return;
				}

				File savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Cocos2dxHelper.getActivity().getPackageName());
				// The name is fixed, so each share overwrites the previous copy.
				File saveFile = new File(savePath, "screenshot.jpeg");

				if(!savePath.exists()){
					// mkdir creates only the last directory level, so the public Pictures
					// directory must already exist.
					savePath.mkdir();
				}
				try {
					FileOutputStream fos = new FileOutputStream(saveFile);
					fos.write(bdata);
					fos.close();
				} catch (Exception e) {
					Log.e("Debug", e.getMessage());
					return;
				}
				Uri uri = Uri.fromFile(saveFile);

				Intent it = new Intent(Intent.ACTION_SEND);
				it.putExtra(Intent.EXTRA_SUBJECT, "");
				it.putExtra(Intent.EXTRA_TEXT, word);
				it.putExtra(Intent.EXTRA_STREAM, uri);
				it.setType("image/*");

				List<ResolveInfo> resolveInfo = Cocos2dxHelper.getActivity().getApplicationContext().getPackageManager()
						.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);

				// MATCH_DEFAULT_ONLY counts only targets that can take this implicit image send. A
				// null or empty result switches to the text-only intent.
				if (resolveInfo == null || resolveInfo.size() == 0) {
					// no app takes the image; share the text only
					Intent it1 = new Intent(Intent.ACTION_SEND);
					it1.putExtra(Intent.EXTRA_SUBJECT, "");
					it1.putExtra(Intent.EXTRA_TEXT, word);
					it1.setType("text/plain");
					Cocos2dxHelper.getActivity().startActivity(Intent.createChooser(it1, "\u5171\u6709"));
				} else {
					Cocos2dxHelper.getActivity().startActivity(Intent.createChooser(it, "\u5171\u6709"));
				}
			}
		});
	}


	/**
	 * Copies the image into the public pictures folder.
	 * @param path  source image file path
	 */
	public static void saveSprite(final String path) {

		// Saves a copy under a timestamped name in the public Pictures/<package name> folder,
		// registers it with the media scanner, and reports success or failure in a dialog.
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				byte[] bdata = null;
				try {
					bdata = readFileToByte(path);
				} catch (Exception e) {
					Log.e("Debug", e.getMessage());
					return;
				}

				File savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Cocos2dxHelper.getActivity().getPackageName());

				Calendar cal = Calendar.getInstance();
				// Calendar months are zero-based, hence the +1. The six fields pad to 4+2+2+2+2+2
				// = 14 digits before .jpeg. Saves within the same second get the same name, and
				// the later one overwrites the earlier.
				String fileName = String.format("%04d%02d%02d%02d%02d%02d.jpeg", cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE),
						cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));

				File saveFile = new File(savePath, fileName);

				if(!savePath.exists()){
					savePath.mkdir();
				}
				try {
					FileOutputStream fos = new FileOutputStream(saveFile);
					fos.write(bdata);
					fos.close();
					// The path is rebuilt from savePath and fileName, so it names the same file as
					// saveFile. The scan makes the image visible to gallery apps.
					String[] strArray = new String[]{savePath.toString() + "/" + fileName};
					String[] types = new String[]{"image/jpeg"};
					MediaScannerConnection.scanFile(Cocos2dxHelper.getActivity(), strArray, types, null);
				} catch (Exception e) {
					Log.e("Debug", e.getMessage());
					/////////저장에 실패했을 경우/////////
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Cocos2dxHelper.getActivity());
					alertDialog.setMessage(Cocos2dxHelper.getActivity().getString(R.string.savespritefailed_text));
					alertDialog.setCancelable(false);
					alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.create();
					alertDialog.show();
					// Returning here keeps the success dialog below from also appearing after a
					// failed write.
					return;
				}
				/////////저장에 성공했을 경우/////////
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(Cocos2dxHelper.getActivity());
				alertDialog.setMessage(Cocos2dxHelper.getActivity().getString(R.string.savespritedone_text));
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.create();
				alertDialog.show();
			}
		});


	}

	/**
	 * Reads a whole file into a byte array.
	 * @param filePath file path
	 * @return file contents
	 */
	static byte[] readFileToByte(String filePath) throws Exception{
		// Reads one byte per call through a one-byte buffer. read returns -1 at end of file, which
		// ends the loop. A missing file throws FileNotFoundException to the caller.
		byte[] b = new byte[1];

		FileInputStream fis = new FileInputStream(filePath);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		while(fis.read(b)>0){
			baos.write(b);
		}
		baos.close();
		fis.close();
		return baos.toByteArray();
	}

}
