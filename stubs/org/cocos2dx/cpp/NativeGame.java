// Stand-in for the game's native library: receives GSUtil's native calls (a Robolectric shadow,
// named in robolectric.properties) and keeps what it received.
package org.cocos2dx.cpp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.synolix.util.GSUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GSUtil.class)
public class NativeGame {
	public static final List<String> received = new CopyOnWriteArrayList<String>();

	@Implementation
	protected static void postTicketDate() {
		received.add("postTicketDate()");
	}

	@Implementation
	protected static void tweetWaitFlg(int flg) {
		received.add("tweetWaitFlg(" + flg + ")");
	}
}
