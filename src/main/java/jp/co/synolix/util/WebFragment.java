/*
 * Fragment that loads one fixed URL into a WebView, with a return button that finishes the hosting
 * activity. onCreateView inflates the layout before calling init, because init looks up both views
 * in mView.
 */
package jp.co.synolix.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import jp.co.synolix.MottoNamakore.R;

public class WebFragment extends Fragment implements View.OnClickListener {
	private View 			mView;
	private ImageButton 	mReturnButton;
	private WebView 		mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.web_layout, container, false);
		init();
		return mView;
	}

	public void init() {
		mReturnButton = (ImageButton) mView.findViewById(R.id.returnButton);
		mReturnButton.setOnClickListener(this);
		mWebView = (WebView) mView.findViewById(R.id.webView);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl("http://www.homepage.example");
	}

	@Override
	public void onClick(View view) {
		if (view == mReturnButton) {
			getActivity().finish();
		}
	}
}
