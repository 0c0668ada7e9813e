/*
 * Robolectric tests for the ad wrappers, checking two outputs: the callbacks recorded in
 * Native.calls and the events GoogleAnalyticsWrapper.LogEvent writes under the Analytics log tag.
 * Each test starts the app through Native.launch before driving a wrapper. The last test checks
 * that the sample components are declared and can run.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixdavio.test.SampleActivity;
import com.ixdavio.test.SampleReceiver;
import com.ixdavio.test.SampleService;
import com.jirbo.adcolony.AdColony;
import com.welnozo.configuration.AppConfig;
import com.welnozo.framework.AdcolonyWrapper;
import com.welnozo.framework.AdmobInterstitial;
import com.welnozo.framework.Everyplay;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	static List<String> analytics() {
		// Returns each message as category/action/label, in the order logged.
		return ShadowLog.getLogsForTag("Analytics").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void adColonyVideoCompletionIsReportedOnceIn10Seconds() {
		Native.launch();
		assertTrue(AdcolonyWrapper.adColonyAdAvailable());
		assertEquals("version:1.0,store:google", AdColony.getClientOptions());
		// Two watches in a row: the native side gets a completion for the first only, while
		// analytics logs a Complete for both.
		AdcolonyWrapper.adColonyAdWatch();
		AdcolonyWrapper.adColonyAdWatch();
		assertEquals(Arrays.asList("[willShowInterstitial]", "[adColonyWatchCompleted]", "[willShowInterstitial]"), Native.calls);
		assertEquals(Arrays.asList("Interstitial/Show/Adcolony", "Interstitial/Complete/Adcolony",
				"Interstitial/Show/Adcolony", "Interstitial/Complete/Adcolony"), analytics());
	}

	@Test
	public void adColonyWithoutAppIdHasNothing() {
		// An app ID of 0 must leave AdColony without ads; the finally puts the configured ID back
		// so later tests are unaffected.
		AppConfig.adColonyAppID = "0";
		try {
			Native.launch();
			assertFalse(AdcolonyWrapper.adColonyAdAvailable());
		} finally {
			AppConfig.adColonyAppID = "YOUR_ADCOLONY_APP_ID";
		}
	}

	@Test
	public void admobShowsWithPlayServicesAndFetchesAgainOnClose() {
		Native.launch();
		AdmobInterstitial.fetchAdmob("admob-unit");
		AdmobInterstitial.showAdmob("admob-unit");
		// Without the Play services package installed, fetch and show send nothing to the native
		// side.
		assertEquals(Arrays.asList(), Native.calls);

		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		// Installing the package and relaunching lets GooglePlayServices.init see it, since that
		// flag is only set at init.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
		Native.launch();
		AdmobInterstitial.fetchAdmob("admob-unit");
		AdmobInterstitial.showAdmob("admob-unit");
		// One fetch, then two shows, still gives a willShowInterstitial for each show, and
		// analytics holds only these Admob events.
		AdmobInterstitial.showAdmob("admob-unit");
		assertEquals(Arrays.asList("[willShowInterstitial]", "[willShowInterstitial]"), Native.calls);
		assertEquals(Arrays.asList("Interstitial/Show/Admob", "Interstitial/Complete/Admob",
				"Interstitial/Show/Admob", "Interstitial/Complete/Admob"), analytics());
	}

	@Test
	public void everyplayVideoIsReported() {
		Native.launch();
		assertTrue(Everyplay.everyplayAdAvailable());
		Everyplay.everyplayAdWatch();
		assertEquals(Arrays.asList("[willShowInterstitial]", "[everyplayWatchCompleted]"), Native.calls);
		assertEquals(Arrays.asList("Interstitial/Show/Everyplay", "Interstitial/Complete/Everyplay"), analytics());
	}

	@Test
	public void sampleComponentsRunAsDeclared() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		// getActivityInfo and the other two throw NameNotFoundException when a component is not in
		// the manifest, which fails the test.
		pm.getActivityInfo(new ComponentName(app, SampleActivity.class), 0);
		pm.getReceiverInfo(new ComponentName(app, SampleReceiver.class), 0);
		pm.getServiceInfo(new ComponentName(app, SampleService.class), 0);
		// Each component is then run through its basic lifecycle.
		assertFalse(Robolectric.buildActivity(SampleActivity.class).setup().get().isFinishing());
		Robolectric.buildService(SampleService.class).create().destroy();
		new SampleReceiver().onReceive(app, new Intent(app, SampleReceiver.class));
	}
}
