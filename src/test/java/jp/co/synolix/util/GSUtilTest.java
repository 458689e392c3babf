/*
 * Drives GSUtil's static entry points against a fully started AppActivity under Robolectric and
 * checks what each leaves behind: ad view visibility and text, dialogs and their buttons, started
 * intents, files in the public pictures folder, and the calls NativeGame recorded. Each test
 * builds a fresh activity in start(), so the static views that AppActivity publishes belong to
 * that instance. Work that GSUtil queues is flushed by started() and press() before anything is
 * asserted.
 */
package jp.co.synolix.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinInterstitialActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import jp.co.synolix.MottoNamakore.R;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.NativeGame;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** The jobs that the game's native side starts through GSUtil, run on AppActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class GSUtilTest {
	private AppActivity game;
	/**
	 * A three-byte file in the app's files folder that serves as the source image for sharing and
	 * saving; one test rewrites it to zero bytes to cover an empty image.
	 */
	private File shot;
	/**
	 * The package's own subfolder of the public pictures directory, where saved and shared copies
	 * are expected to land.
	 */
	private File pictures;

	@Before
	public void start() throws Exception {
		// received is static and outlives a test, so it is cleared first; otherwise entries from
		// one test would break the exact list comparisons in the next.
		NativeGame.received.clear();
		// setup() runs create, start and resume, so the ad views and SS_FILE_NAME exist before any
		// GSUtil call.
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
		shot = new File(game.getFilesDir(), "shot.jpg");
		Files.write(shot.toPath(), new byte[] {1, 2, 3});
		pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), game.getPackageName());
	}

	/**
	 * Returns the next activity the game was asked to start, or null. The latch task queues behind
	 * whatever is already on the single GL thread, so once it counts down those tasks have run.
	 * Idling the main looper afterwards runs anything they posted to the UI thread, so the two
	 * steps must stay in this order.
	 */
	private Intent started() throws Exception {
		CountDownLatch glThread = new CountDownLatch(1);
		game.runOnGLThread(glThread::countDown);
		glThread.await();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(game).getNextStartedActivity();
	}

	/**
	 * A dismissed dialog is still the latest, so only one that is showing is returned; otherwise
	 * null.
	 */
	private AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/**
	 * Clicks a button on the showing dialog, then drains the main looper so the click's effects
	 * are in place; throws NullPointerException when no dialog is showing.
	 */
	private void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Registers an app whose single activity is named pkg + ".Main" with the given filter, so the
	 * package manager can resolve intents to it.
	 */
	private void install(String pkg, IntentFilter filter) {
		ComponentName app = new ComponentName(pkg, pkg + ".Main");
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(app);
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(app, filter);
	}

	/**
	 * Checks that the intent targets the expected screen, then starts that screen with the intent
	 * and returns its webView.
	 */
	private WebView open(Intent intent, Class<? extends android.app.Activity> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return (WebView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.webView);
	}

	/**
	 * The return button is looked up beside the WebView, through its parent, and clicking it must
	 * finish the activity that owns the WebView.
	 */
	private void assertReturnButtonCloses(WebView webView) {
		((View) webView.getParent()).findViewById(R.id.returnButton).performClick();
		assertTrue(((android.app.Activity) webView.getContext()).isFinishing());
	}

	/**
	 * Checks the state that onCreate publishes: the activity registered with Cocos2dxHelper, the
	 * banner anchored at the bottom and visible, the icon strip hidden, the screenshot path
	 * directly inside the files folder, and the version and package name GSUtil reports.
	 */
	@Test
	public void startSetsUpWhatGSUtilReadsAndTheAppFacts() {
		assertSame(game, Cocos2dxHelper.getActivity());
		assertNotNull(AppActivity.aidAdController);
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) AppActivity.adfurikunView.getLayoutParams()).gravity);
		assertTrue(AppActivity.adfurikunView.isShown());
		assertEquals(View.GONE, AppActivity._adIconView.getVisibility());
		assertEquals(game.getFilesDir(), new File(AppActivity.SS_FILE_NAME).getParentFile());
		assertEquals("1.0.0", GSUtil.getVersion());
		assertEquals("jp.co.synolix.MottoNamakore", GSUtil.getPackageName());
	}

	@Test
	public void footerBannerAndIconStripShowAndHide() {
		GSUtil.dispAdFooter(false);
		assertEquals(View.GONE, AppActivity.adfurikunView.getVisibility());
		// Stopping keeps the same ad and marks it "(stopped)". "AD 2" after true shows that
		// rotation resumed and the banner moved on by one ad.
		assertEquals("AD 1 (stopped)", AppActivity.adfurikunView.getText().toString());
		GSUtil.dispAdFooter(true);
		assertEquals(View.VISIBLE, AppActivity.adfurikunView.getVisibility());
		assertEquals("AD 2", AppActivity.adfurikunView.getText().toString());
		GSUtil.showAst();
		assertTrue(AppActivity._adIconView.isShown());
		// The first icon cell reads "AD" while the loader runs and is empty once it stops, so its
		// text shows the loader state as well as the strip's visibility.
		assertEquals("AD", ((android.widget.TextView) AppActivity._adIconView.getChildAt(0)).getText().toString());
		GSUtil.hideAst();
		assertEquals(View.GONE, AppActivity._adIconView.getVisibility());
		assertEquals("", ((android.widget.TextView) AppActivity._adIconView.getChildAt(0)).getText().toString());
		GSUtil.showIcon(true);
		assertTrue(AppActivity._adIconView.isShown());
		GSUtil.showIcon(false);
		assertEquals(View.GONE, AppActivity._adIconView.getVisibility());
	}

	/**
	 * The negative button only dismisses the exit dialog and the game keeps running; the positive
	 * button finishes the game activity.
	 */
	@Test
	public void exitAdCancelOnlyClosesAndExitFinishesTheGame() {
		GSUtil.showExitAD();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertNull(dialog());
		assertFalse(game.isFinishing());
		GSUtil.showExitAD();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void recommendPageHandsMarketLinksToTheStore() throws Exception {
		GSUtil.showMyApp();
		WebView webView = open(started(), RecommendActivity.class);
		assertEquals("http://203.0.113.10/recommendapps/game/Android/?appid=jp.co.synolix.MottoNamakore", shadowOf(webView).getLastLoadedUrl());
		// MarketWebViewClient sends market links to a VIEW intent and returns true, so the page
		// stays as loaded. Any other link loads in the same WebView.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=a.b");
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=a.b"), store.getData());
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://203"));
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://a.example/");
		assertEquals("http://a.example/", shadowOf(webView).getLastLoadedUrl());
		assertReturnButtonCloses(webView);

		// With a different manufacturer, the same call must request the page under that platform's
		// path segment.
		ShadowBuild.setManufacturer("Amazon");
		GSUtil.showMyApp();
		assertEquals("http://203.0.113.10/recommendapps/game/Amazon/?appid=jp.co.synolix.MottoNamakore",
				shadowOf(open(started(), RecommendActivity.class)).getLastLoadedUrl());
	}

	@Test
	public void homepageLoadsAndReturnCloses() throws Exception {
		GSUtil.showHomepage();
		WebView webView = open(started(), WebActivity.class);
		assertEquals("http://www.homepage.example", shadowOf(webView).getLastLoadedUrl());
		assertReturnButtonCloses(webView);
	}

	@Test
	public void appExeLaunchesAnInstalledAppElseOffersTheStore() throws Exception {
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		install("a.launcher", launcher);
		install("a.service", new IntentFilter(Intent.ACTION_MAIN));
		// A package that declares MAIN without the launcher category does not count as installed.
		assertFalse(GSUtil.isAppInstalled("a.service"));
		GSUtil.appExe("a.launcher");
		assertEquals(new ComponentName("a.launcher", "a.launcher.Main"), started().getComponent());

		// "a.launch" is only a prefix of an installed package, so a confirmation dialog appears.
		// Negative starts nothing; positive opens the store page for that exact id.
		GSUtil.appExe("a.launch");
		assertEquals(game.getString(R.string.appexe_message), shadowOf(dialog()).getMessage());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertNull(started());
		GSUtil.appExe("a.launch");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Uri.parse("market://details?id=a.launch"), started().getData());
	}

	@Test
	public void tweetBonusSharesAndPostsTicketDateOrWaits() throws Exception {
		// The screenshot must exist at SS_FILE_NAME before the bonus is offered.
		Files.copy(shot.toPath(), new File(AppActivity.SS_FILE_NAME).toPath());
		GSUtil.showTweetBonus();
		assertFalse(shadowOf(dialog()).isCancelable());
		// The dialog cannot be cancelled. Neutral starts nothing and reports tweetWaitFlg(1); the
		// later positive press adds only postTicketDate() and opens the chooser with the tweet
		// text.
		press(AlertDialog.BUTTON_NEUTRAL);
		assertNull(started());
		assertEquals(Arrays.asList("tweetWaitFlg(1)"), NativeGame.received);

		GSUtil.showTweetBonus();
		press(AlertDialog.BUTTON_POSITIVE);
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(game.getString(R.string.tweet_body), share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Arrays.asList("tweetWaitFlg(1)", "postTicketDate()"), NativeGame.received);
	}

	@Test
	public void shareCarriesTheImageWhereAnAppTakesItElseTheText() throws Exception {
		// A missing file starts nothing.
		GSUtil.twitterPostFile("hi", "/no/such/file");
		assertNull(started());
		// While no app accepts image/jpeg, the chooser carries plain text with no stream.
		GSUtil.twitterPostFile("hi", shot.getPath());
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

		IntentFilter images = new IntentFilter(Intent.ACTION_SEND, "image/jpeg");
		images.addCategory(Intent.CATEGORY_DEFAULT);
		// Once an app accepts image/jpeg, the image is expected to be copied to screenshot.jpeg in
		// the pictures folder and attached as a file URI.
		install("a.sharer", images);
		GSUtil.twitterPostFile("hi", shot.getPath());
		share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("hi", share.getStringExtra(Intent.EXTRA_TEXT));
		File copy = new File(pictures, "screenshot.jpeg");
		assertEquals(Uri.fromFile(copy), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
	}

	/**
	 * Returns the file whose name sorts last; saveSprite's names are 14 digits each, so lexical
	 * order matches numeric order. Throws if the folder is missing or empty.
	 */
	private File newestPicture() {
		return new File(pictures, java.util.Collections.max(Arrays.asList(pictures.list())));
	}

	@Test
	public void saveSpriteCopiesScansAndSaysDoneOrFailed() throws Exception {
		// A missing source file shows no dialog at all.
		GSUtil.saveSprite("/no/such/file");
		assertNull(dialog());
		Files.write(shot.toPath(), new byte[0]);
		// An empty source is still copied, leaving a zero-length picture, and its dialog must be
		// dismissed before the next save.
		GSUtil.saveSprite(shot.getPath());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, newestPicture().length());
		Files.write(shot.toPath(), new byte[] {1, 2, 3});
		GSUtil.saveSprite(shot.getPath());
		File copy = newestPicture();
		// A three-byte source is copied under a 14-digit .jpeg name, passed to the media scanner
		// and confirmed with the done message.
		assertTrue(copy.getName().matches("\\d{14}\\.jpeg"));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
		assertEquals(game.getString(R.string.savespritedone_text), shadowOf(dialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);

		for (File f : pictures.listFiles()) f.delete();
		pictures.delete();
		// Replacing the pictures folder with a plain file of the same name makes the copy
		// impossible, which must produce the failed message.
		Files.write(pictures.toPath(), new byte[0]);
		GSUtil.saveSprite(shot.getPath());
		assertEquals(game.getString(R.string.savespritefailed_text), shadowOf(dialog()).getMessage());
	}

	@Test
	public void interstitialKeepsTheNewestAdAndClosesOnHide() {
		ActivityController<AppLovinInterstitialActivity> screen = Robolectric.buildActivity(AppLovinInterstitialActivity.class).setup();
		AppLovinInterstitialActivity ad = screen.get();
		Object first = ad.currentAd;
		assertTrue(first != null && ad.adDisplayedOnce);
		// Each resume must bring a new ad object while adDisplayedOnce stays true. Back reports
		// the ad hidden, and that finishes the screen.
		screen.pause().resume();
		assertNotSame(first, ad.currentAd);
		assertTrue(ad.adDisplayedOnce);
		ad.onBackPressed();
		assertTrue(ad.isFinishing());
	}
}
