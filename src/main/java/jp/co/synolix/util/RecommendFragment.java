/*
 * Fragment showing a recommended-apps page in a WebView, with a return button that finishes the
 * hosting activity. onCreateView inflates the layout and then calls init, which needs mView to be
 * set before it can find the button and the WebView.
 */
package jp.co.synolix.util;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import jp.co.synolix.MottoNamakore.R;

public class RecommendFragment extends Fragment implements View.OnClickListener {
	private View 			mView;
	private ImageButton 	mReturnButton;
	private WebView 		mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.recommend_layout, container, false);
		init();
		return mView;
	}

	public void init() {
		mReturnButton = (ImageButton) mView.findViewById(R.id.returnButton);
		mReturnButton.setOnClickListener(this);
		mWebView = (WebView) mView.findViewById(R.id.webView);
		mWebView.setWebViewClient(new WebViewClient());
		// Devices whose manufacturer string is exactly "Amazon" load the Amazon path; all others
		// load the Android path. Both pass this app's package name as appid.
		if(android.os.Build.MANUFACTURER.equals("Amazon")) {
			mWebView.loadUrl("http://203.0.113.10/recommendapps/game/Amazon/?appid=" + getActivity().getPackageName());
		}else{
			mWebView.loadUrl("http://203.0.113.10/recommendapps/game/Android/?appid=" + getActivity().getPackageName());
		}
		mWebView.setVerticalScrollbarOverlay(true);
		// Replaces the plain WebViewClient set before loadUrl, so page callbacks from here on go
		// to MarketWebViewClient.
		mWebView.setWebViewClient(new MarketWebViewClient(getActivity()));
	}

	@Override
	public void onClick(View view) {
		if (view == mReturnButton) {
			getActivity().finish();
		}
	}
}
