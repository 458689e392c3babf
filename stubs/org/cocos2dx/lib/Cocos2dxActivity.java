// Stand-in for the Cocos2d-x engine's Cocos2dxActivity. There is no renderer here: the GL thread is
// one plain thread that runs the queued events in order.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
	private final ExecutorService mGLThread = Executors.newSingleThreadExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.sActivity = this;
	}

	public void runOnGLThread(Runnable pRunnable) {
		mGLThread.execute(pRunnable);
	}
}
