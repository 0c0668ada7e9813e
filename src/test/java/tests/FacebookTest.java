/*
 * Tests that the Facebook code, run with the Facebook stubs, publishes the install under the
 * configured app ID and reports like checks to the native side through Native's ShadowFacebook.
 * Each test sets the static AppConfig.facebookAppID before Native.launch because launching is when
 * the ID is read, and each like result arrives only after the main looper is idled.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Request;
import com.facebook.Settings;
import com.welnozo.configuration.AppConfig;
import com.welnozo.framework.AppServices;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	@After
	public void end() {
		// The app ID is static and outlives a test, and withoutAppIdNothingIsAsked sets none of
		// its own, so every test must leave this value behind.
		AppConfig.facebookAppID = "0";
	}

	@Test
	public void resumePublishesTheInstall() {
		AppConfig.facebookAppID = "4321";
		Native.launch();
		assertEquals("4321", Settings.getPublishedInstallAppId());
	}

	@Test
	public void likeCheckOpensASessionThenReadsTheLikes() {
		AppConfig.facebookAppID = "1234";
		Native.launch();
		// With no likes added yet, both the returned value and the recorded result are false.
		assertFalse(AppServices.androidFacebookCheckForWelnozoLike());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("[like, false]"), Native.calls);

		Request.addUserLike("Game");
		Request.addUserLike("Welnozo");
		// Once "Welnozo" is among the stub's likes, the check returns true and reports true to the
		// native side.
		assertTrue(AppServices.androidFacebookCheckForWelnozoLike());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("[like, false]", "[like, true]"), Native.calls);
	}

	@Test
	public void withoutAppIdNothingIsAsked() {
		Native.launch();
		assertFalse(AppServices.androidFacebookCheckForWelnozoLike());
		shadowOf(Looper.getMainLooper()).idle();
		// Without an app ID, no like result reaches the native side.
		assertEquals(Arrays.asList(), Native.calls);
	}
}
