/*
 * Launches ZipperActivity on screen-off only while this started service lives: onCreate registers
 * the receiver and onDestroy unregisters it before the base teardown. onBind returns null, so
 * clients cannot bind to it.
 */
package com.cymetra.Diamon.zipper.lock.screen.free;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class MyService extends Service {
	// Opens the lock screen each time the screen goes off.
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Intent lock = new Intent(context, ZipperActivity.class);
			// A service has no task of its own, so an activity started from it needs a new task.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(lock);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
