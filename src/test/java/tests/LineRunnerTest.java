/*
 * Drives the Java services that the game calls, such as dialogs, toasts, links, rating prompts,
 * downloads and device checks, against a live LineRunner activity. It inspects their effects
 * through Robolectric shadows and the Native.calls record. Dialogs and activity starts are posted
 * to the main looper, so the helpers idle it before reading the latest dialog and after each
 * click. Tests that change static AppConfig fields restore them in finally blocks.
 */
package tests;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welnozo.configuration.AppConfig;
import com.welnozo.framework.AppServices;
import com.welnozo.framework.Downloader;
import com.welnozo.linerunnerfree.LineRunner;
import com.welnozo.linerunnerfree.LineRunnerApp;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LineRunnerTest {

	/**
	 * A fresh activity for each test, from Native.launch, which also clears Native.calls.
	 */
	private LineRunner activity;

	@Before
	public void start() {
		activity = Native.launch();
	}

	/**
	 * Idles first so that a dialog posted by the call under test is shown. The result is null when
	 * no dialog has been shown yet, which the rating test relies on.
	 */
	static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Counts every dialog shown during the test, including dismissed ones, and not toasts, as the
	 * assertions below show.
	 */
	static int shown() {
		dialog();
		return ShadowDialog.getShownDialogs().size();
	}

	/**
	 * The second idle runs the work the button posts, such as starting an activity or writing
	 * preferences, before the test checks it.
	 */
	static void click(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchRunsThroughTheLifecycleWithAppServices() {
		// A separate controller, not the shared activity, so it can be paused, stopped and
		// destroyed without affecting the other tests' activity.
		ActivityController<LineRunner> controller = Robolectric.buildActivity(LineRunner.class).setup();
		assertTrue(controller.get().getApplication() instanceof LineRunnerApp);
		assertEquals("1.0", AppServices.getBundleVersion());
		controller.pause().stop().destroy();
	}

	@Test
	public void showMessageShowsADialogOrAToast() {
		// The last argument picks the form. 0 gives an AlertDialog with title, message and button
		// text, and 1 gives a toast of the message alone.
		AppServices.androidShowMessage("Title", "Hello", "Done", 0);
		assertEquals("Hello", shadowOf(dialog()).getMessage());
		assertEquals("Title", shadowOf(dialog()).getTitle());
		assertEquals("Done", dialog().getButton(BUTTON_POSITIVE).getText());

		AppServices.androidShowMessage("Title", "Note", "Done", 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Note", ShadowToast.getTextOfLatestToast());
		// The count is still 1, so the toast opened no dialog.
		assertEquals(1, shown());
	}

	@Test
	public void linksOpenAsViews() {
		// The negative button starts nothing. The positive one starts an ACTION_VIEW intent whose
		// data is the URL.
		AppServices.openURLMessageBox("Update", "New version", "OK", "Later", "http://example.com/app");
		click(BUTTON_NEGATIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());
		AppServices.openURLMessageBox("Update", "New version", "OK", "Later", "http://example.com/app");
		click(BUTTON_POSITIVE);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://example.com/app", started.getDataString());

		AppServices.playVideo("http://example.com/trailer.mp4");
		assertEquals("http://example.com/trailer.mp4", shadowOf(activity).getNextStartedActivity().getDataString());

		// A null URL starts no activity and does not throw.
		AppServices.openURL(null);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void askExitMovesTheTaskToTheBackOnYes() {
		AppServices.askExit("Game");
		assertEquals("Are you sure you want to exit Game?", shadowOf(dialog()).getMessage());
		click(BUTTON_POSITIVE);
		// Yes moves the task to the back instead of finishing the activity.
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	@Test
	public void ratingAsksAtTheDelayAndRemembersTheAnswer() {
		// The prompt keeps its state in these preferences. Each call counts a launch, and with a
		// delay of 2 the first call shows nothing while the second shows dialog one. Neutral
		// resets launch_count to 0, so two more calls bring up dialog two. Negative sets
		// dontshowagain, which blocks later prompts. After clearing, a delay of 1 shows dialog
		// three at once, and positive opens the market URL and sets rated, so the last call shows
		// nothing and the count stays 3.
		SharedPreferences prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		AppServices.showRatingAlert("Game", "market://details?id=line", 2);
		assertNull(dialog());
		AppServices.showRatingAlert("Game", "market://details?id=line", 2);
		assertEquals("Rate Game", shadowOf(dialog()).getTitle());
		click(BUTTON_NEUTRAL);
		assertEquals(0, prefs.getLong("launch_count", -1));

		AppServices.showRatingAlert("Game", "market://details?id=line", 2);
		AppServices.showRatingAlert("Game", "market://details?id=line", 2);
		assertEquals(2, shown());
		click(BUTTON_NEGATIVE);
		assertTrue(prefs.getBoolean("dontshowagain", false));
		AppServices.showRatingAlert("Game", "market://details?id=line", 2);
		assertEquals(2, shown());

		prefs.edit().clear().commit();
		AppServices.showRatingAlert("Game", "market://details?id=line", 1);
		click(BUTTON_POSITIVE);
		assertEquals("market://details?id=line", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(prefs.getBoolean("rated", false));
		AppServices.showRatingAlert("Game", "market://details?id=line", 1);
		assertEquals(3, shown());
	}

	@Test
	public void downloadsReachTheNativeSide() throws Exception {
		// Port 0 lets the system pick a free port. Paths other than /level.txt get the server's
		// default 404.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/level.txt", exchange -> {
			exchange.sendResponseHeaders(200, 10);
			exchange.getResponseBody().write("level data".getBytes());
			exchange.close();
		});
		server.start();
		// Runs each task's background work on the calling thread, so all three downloads finish in
		// order and the idle below delivers their results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/level.txt";
		File file = new File(activity.getFilesDir(), "level.txt");
		try {
			// With a local path the bytes go to the file and native gets null data. With a null
			// path native gets the bytes themselves. A missing page reports -404 as the size.
			Downloader.downloadFile(url, file.getPath(), 1);
			Downloader.downloadFile(url, null, 2);
			Downloader.downloadFile(url.replace("level", "missing"), null, 3);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			server.stop(0);
		}
		assertEquals(Arrays.asList("[downloaded, " + url + ", " + file.getPath() + ", null, 10, 1]",
				"[downloaded, " + url + ", null, level data, 10, 2]",
				"[downloaded, " + url.replace("level", "missing") + ", null, null, -404, 3]"), Native.calls);
		assertEquals("level data", new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void deviceFacts() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(activity.getPackageManager()).installPackage(installed);
		assertTrue(AppServices.isPackageInstalled("com.example.installed"));
		assertFalse(AppServices.isPackageInstalled("com.example.missing"));

		// isASB depends on both the model and AppConfig.isAmazon: "AFTB" gives false unless
		// isAmazon is set, and "KFTT" gives false even with it. The finally block resets the
		// static for later tests.
		ShadowBuild.setModel("AFTB");
		assertFalse(AppServices.isASB());
		AppConfig.isAmazon = true;
		try {
			assertTrue(AppServices.isASB());
			ShadowBuild.setModel("KFTT");
			assertFalse(AppServices.isASB());
		} finally {
			AppConfig.isAmazon = false;
		}
	}

	@Test
	public void backReachesTheActivity() {
		// Back on the launched activity finishes it.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
