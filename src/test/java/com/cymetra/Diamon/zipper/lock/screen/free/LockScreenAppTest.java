/*
 * Robolectric tests that drive each screen and the service through real Android calls, then check
 * what they start, store or show. Most lock-screen tests go through openLock. It seeds both
 * preference files, a click sound and a sticky battery broadcast, then builds ZipperActivity and
 * keeps the activity, its controller and its zipper view in fields for drag and text. JUnit makes
 * a fresh instance for each test, so these fields never carry over between tests.
 */
package com.cymetra.Diamon.zipper.lock.screen.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager.ShadowKeyguardLock;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// One test for each of the app's jobs, in their order, with the branches that they rest on.
@RunWith(RobolectricTestRunner.class)
public class LockScreenAppTest {
	/**
	 * Preferences and broadcasts land in this application, and shadowOf(app) records the services
	 * and activities that are started or stopped through it.
	 */
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * These three fields are set by openLock and stay null in tests that never call it.
	 */
	ActivityController<ZipperActivity> controller;
	ZipperActivity lock;
	View zip;

	/**
	 * Compares by class name, so only intents that name an explicit component can be checked this
	 * way.
	 */
	void assertOpens(Class<?> opened, Intent intent) {
		assertEquals(opened.getName(), intent.getComponent().getClassName());
	}

	/**
	 * Reads the value with the same false default the app uses; mode 0 is MODE_PRIVATE.
	 */
	boolean stored(String file, String key) {
		return app.getSharedPreferences(file, 0).getBoolean(key, false);
	}

	void openLock(boolean screen, boolean vibration) {
		// Registers the click sound's resource URI with a 100 ms duration and no preparation
		// delay, so the activity can load and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
				+ "/" + R.raw.click), new ShadowMediaPlayer.MediaInfo(100, 0));
		// As on a device, the battery state is a sticky broadcast that a new receiver gets at once.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
		// Both flags are stored before setup(), so the activity sees them from its first lifecycle
		// call.
		app.getSharedPreferences("MY_SHARED_PREF_lock", 0).edit().putBoolean("SCREEN", screen).commit();
		app.getSharedPreferences("MY_SHARED_PREF_vibration", 0).edit().putBoolean("VIBRATION", vibration).commit();
		controller = Robolectric.buildActivity(ZipperActivity.class).setup();
		lock = controller.get();
		// Runs tasks that setup posted to the main looper, so views hold their settled state
		// before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		zip = lock.findViewById(R.id.zipImageView);
	}

	String text(int id) {
		return ((TextView) lock.findViewById(id)).getText().toString();
	}

	// Drags from the top of the zipper at x, a share of its width, down to y, a share of its height;
	// returns the frame shown.
	int drag(float x, float y, boolean release) {
		// Action 0 is down and 2 is move: with x 0.5 and y 0.99 on a 400-pixel-tall view, the
		// touch starts at y 50 and moves to about y 396.
		zip.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, zip.getWidth() * x, zip.getHeight() / 8, 0));
		zip.dispatchTouchEvent(MotionEvent.obtain(0, 0, 2, zip.getWidth() * x, zip.getHeight() * y, 0));
		// Release is an up event (action 1) at the origin.
		if (release)
			zip.dispatchTouchEvent(MotionEvent.obtain(0, 0, 1, 0, 0, 0));
		// The frame is identified by the drawable resource the background was created from.
		return shadowOf(zip.getBackground()).getCreatedFromResId();
	}

	@Test
	public void splashOpensSettingAfterFiveSecondsOrWhenTheAdCloses() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// At 4.9 s the splash must still be open; the next 100 ms reaches the 5 s mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertOpens(Setting.class, shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
		// A second splash checks the other exit, where the ad's close callback must also open
		// Setting.
		splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.interstitialAd.show();
		assertOpens(Setting.class, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void lockToggleStoresScreenAndStartsThenStopsTheService() {
		CompoundButton toggle = Robolectric.buildActivity(Setting.class).setup().get().findViewById(R.id.lock);
		// Each click flips the switch and fires its listener; it starts unchecked because a fresh
		// test has no stored SCREEN.
		toggle.performClick();
		assertTrue(stored("MY_SHARED_PREF_lock", "SCREEN"));
		assertOpens(MyService.class, shadowOf(app).getNextStartedService());
		toggle.performClick();
		assertFalse(stored("MY_SHARED_PREF_lock", "SCREEN"));
		assertOpens(MyService.class, shadowOf(app).getNextStoppedService());
	}

	@Test
	public void vibrationToggleShowsAndStoresVibration() {
		// The value is stored before the activity is built, so the switch must come up checked.
		app.getSharedPreferences("MY_SHARED_PREF_vibration", 0).edit().putBoolean("VIBRATION", true).commit();
		CompoundButton toggle = Robolectric.buildActivity(Setting.class).setup().get().findViewById(R.id.vibration);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		assertFalse(stored("MY_SHARED_PREF_vibration", "VIBRATION"));
	}

	@Test
	public void serviceOpensLockAtScreenOffUntilDestroyed() {
		// create() alone is enough, since the receiver is registered in onCreate.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertOpens(ZipperActivity.class, opened);
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Once destroyed, the receiver is gone, so a second screen-off opens nothing.
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void lockFaceShowsTimeDateBatteryAndClosedZipper() {
		openLock(true, false);
		// Time must be 12-hour zero-padded hours and minutes; the date must be a two-digit day, a
		// month word with an optional dot, and two digits.
		assertTrue(text(R.id.textView2).matches("(0[1-9]|1[0-2]):[0-5]\\d"));
		assertTrue(text(R.id.date).matches("\\d\\d \\p{L}+\\.? \\d\\d"));
		// 57 comes from the sticky battery broadcast sent in openLock.
		assertEquals("57%", text(R.id.bettry));
		assertEquals(R.drawable.s2, shadowOf(zip.getBackground()).getCreatedFromResId());
		KeyguardManager km = app.getSystemService(KeyguardManager.class);
		// The keyguard lock must have been disabled, and the lock screen must start MyService
		// itself when SCREEN is on.
		assertFalse(((ShadowKeyguardLock) Shadow.extract(km.newKeyguardLock("t"))).isEnabled());
		assertOpens(MyService.class, shadowOf(app).getNextStartedService());
	}

	@Test
	public void fullDragVibratesThenClicksAndCloses() {
		openLock(true, true);
		// A centred drag to 99% of the height reaches the last frame, s10, and with vibration on
		// it vibrates before release.
		assertEquals(R.drawable.s10, drag(0.5f, 0.99f, false));
		assertTrue(shadowOf(lock.vib).isVibrating());
		drag(0.5f, 0.99f, true);
		assertTrue(lock.mp.isPlaying());
		assertFalse(shadowOf(lock.vib).isVibrating());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void earlyReleaseSnapsBackAndDragOutsideBandChangesNothing() {
		openLock(true, false);
		// Halfway down shows s6, and releasing there snaps back to s2.
		assertEquals(R.drawable.s6, drag(0.5f, 0.5f, false));
		assertEquals(R.drawable.s2, drag(0.5f, 0.5f, true));
		// At a tenth of the width the drag falls outside the zipper's band, so the frame stays s2
		// and release does not close the lock.
		assertEquals(R.drawable.s2, drag(0.1f, 0.99f, false));
		drag(0.1f, 0.99f, true);
		assertFalse(lock.isFinishing());
	}

	@Test
	public void systemKeysAreConsumedAndBackDoesNotClose() {
		openLock(true, false);
		// Power, volume up, volume down, mute and home must all be consumed, while an ordinary
		// letter key passes through.
		for (int key : new int[] { 26, 24, 25, 164, 3 })
			assertTrue(lock.dispatchKeyEvent(new KeyEvent(0, key)));
		assertFalse(lock.dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_A)));
		lock.onBackPressed();
		assertFalse(lock.isFinishing());
	}

	@Test
	public void callsCloseTheLockAndIdleAfterRingingReopensIt() {
		openLock(true, false);
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(lock.isFinishing());
		// The activity is destroyed before the call ends, yet idle after ringing must still start
		// ZipperActivity again.
		controller.destroy();
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertOpens(ZipperActivity.class, shadowOf(lock).getNextStartedActivity());
		// A second idle, with no ringing before it, starts nothing.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(lock).getNextStartedActivity());
		openLock(true, false);
		// Answering a call (off-hook) also closes the lock.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(lock.isFinishing());
		// A lock that is closed and gone no longer answers calls.
		controller.destroy();
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(shadowOf(lock).getNextStartedActivity());
	}

	@Test
	public void shortcutAreasOpenCameraDialerAndMessaging() {
		openLock(true, false);
		lock.findViewById(R.id.cam_Layout).performClick();
		assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(lock).getNextStartedActivity().getAction());
		lock.findViewById(R.id.call_Layout).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(lock).getNextStartedActivity().getAction());
		lock.findViewById(R.id.sms_Layout).performClick();
		// Messaging is matched by MIME type rather than by action.
		assertEquals("vnd.android-dir/mms-sms", shadowOf(lock).getNextStartedActivity().getType());
	}

	@Test
	public void lockOffClosesAtOnceWithoutError() {
		// With SCREEN off the activity finishes during setup, and destroying it afterwards must
		// not throw.
		openLock(false, false);
		assertTrue(lock.isFinishing());
		controller.destroy();
	}
}
