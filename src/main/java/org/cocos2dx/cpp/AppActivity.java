package org.cocos2dx.cpp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import iconad.IconLoader;

import jp.live_aid.aid.AdController;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It sets up the ad views and the screenshot path that GSUtil reads.
 */
public class AppActivity extends Cocos2dxActivity {
	public static AdfurikunLayout adfurikunView;
	public static AdController aidAdController;
	public static IconLoader _iconLoader;
	public static LinearLayout _adIconView;
	public static String SS_FILE_NAME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the game writes its screenshot into its writable folder
		SS_FILE_NAME = getFilesDir().getPath() + "/screenshot.jpg";

		adfurikunView = new AdfurikunLayout(this);
		addContentView(adfurikunView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		// the icon strip stays hidden until the game shows it
		_adIconView = new LinearLayout(this);
		_iconLoader = new IconLoader();
		for (int i = 0; i < 4; i++) {
			TextView cell = new TextView(this);
			_adIconView.addView(cell, new LinearLayout.LayoutParams(0, 120, 1));
			_iconLoader.addIconCell(cell);
		}
		_adIconView.setVisibility(View.GONE);
		addContentView(_adIconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

		aidAdController = new AdController(this);
	}
}
