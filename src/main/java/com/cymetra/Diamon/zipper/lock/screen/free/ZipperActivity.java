/*
 * Shows a lock screen over the system keyguard, but only when the "SCREEN" preference is true;
 * otherwise the activity finishes at once. The user unlocks by dragging down a narrow middle strip
 * of the zipper image. Each move picks one of nine frames, and lifting the finger near the bottom
 * finishes the activity. A call-state listener closes the lock when a call rings or goes off hook,
 * and opens a new lock when the line goes idle after ringing. A battery receiver keeps a
 * percentage label current, and tiles launch the camera, dialer and messaging.
 */
package com.cymetra.Diamon.zipper.lock.screen.free;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ZipperActivity extends Activity {
	Typeface tf;
	private ImageView zipImageView;
	Resources res;
	TextView time;
	TextView date, tvday, tvtime, country, city1;
	RelativeLayout patchlayout, ribbon;
	FrameLayout camera_layout, call_layout, sms_layout;
	SharedPreferences preferences,  pref3;
	SharedPreferences.Editor prefEditor;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mStartWidthRange;
	private int mEndWidthRange;
	/**
	 * Nine zipper frames; setImage indices 0 to 8 map straight onto them, and index 0 is the
	 * closed zipper.
	 */
	private final int[] IMAGE_UNZIP = { R.drawable.s2, R.drawable.s3,
			R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s7,
			R.drawable.s8, R.drawable.s9, R.drawable.s10 };
	/**
	 * After a move this holds the shown frame index plus one, so it reaches 9 on the last frame;
	 * ACTION_UP reads it to decide whether to unlock.
	 */
	private int frameNumber = 0;
	/**
	 * Set only when ACTION_DOWN lands in the top quarter of the middle strip; ACTION_MOVE ignores
	 * every drag that started anywhere else.
	 */
	private boolean isDownFromStart = false;
	KeyguardManager.KeyguardLock k1;
	Cursor cursor = null;
	SharedPreferences pref, pref1;
	Vibrator vib;
	MediaPlayer mp;
	TelephonyManager mgr;
	StateListener phoneStateListener;
	Boolean lock_val, vib_val;
	TextView battery;
	private BroadcastReceiver mbatinforeceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// The "level" extra defaults to 0 if it is absent.
			int level = intent.getIntExtra("level", 0);
			battery = (TextView) findViewById(R.id.bettry);
			battery.setText(Integer.toString(level) + "%");
			battery.setTypeface(tf);
		}
	};

	@SuppressLint("SimpleDateFormat")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		prefEditor = preferences.edit();
		pref = getSharedPreferences("MY_SHARED_PREF_lock", Context.MODE_PRIVATE);
		lock_val = pref.getBoolean("SCREEN", false);
		
		pref3 = getSharedPreferences("MY_SHARED_PREF_shortcut",
				Context.MODE_PRIVATE);
		pref1 = getSharedPreferences("MY_SHARED_PREF_vibration", Context.MODE_PRIVATE);
		vib_val=pref1.getBoolean("VIBRATION", false);
		res = getResources();
		// FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		// The layout is inflated only when enabled; the disabled path returns before any
		// findViewById call.
		if (lock_val) {
			setContentView(R.layout.activity_zip);
		}
		if (!lock_val) {
			finish();
			return;
		}
		
		
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		
		// Turning the keyguard off means that finishing this activity leaves the device open, with
		// no system lock behind it.
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock lock = km.newKeyguardLock("keyguard");
		lock.disableKeyguard();

		// An extra "kill" equal to 1 finishes the activity, but finish() does not end onCreate, so
		// the setup below still runs.
		if (getIntent() != null && getIntent().hasExtra("kill"))
			if (getIntent().getExtras().getInt("kill") == 1)
				finish(); 

		// Any exception here is swallowed, so phoneStateListener may stay null; onDestroy checks
		// for that.
		try {
			startService(new Intent(this, MyService.class));
			
			mgr = (TelephonyManager) this
					.getSystemService(TELEPHONY_SERVICE);
			phoneStateListener = new StateListener();
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {
		}
		// Registered only on the enabled path, which matches onDestroy unregistering only when
		// lock_val is true.
		registerReceiver(mbatinforeceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		mp = MediaPlayer.create(getApplicationContext(), R.raw.click);
		
		patchlayout = (RelativeLayout) findViewById(R.id.patch_layout);
		
		camera_layout = (FrameLayout) findViewById(R.id.cam_Layout);	
		camera_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				camera();
			}
		});
		call_layout = (FrameLayout) findViewById(R.id.call_Layout);
		call_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call();
			}
		});
		sms_layout = (FrameLayout) findViewById(R.id.sms_Layout);
		sms_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sms();
			}
		});
		time = (TextView) findViewById(R.id.textView2);
	        tf = Typeface.createFromAsset(getAssets(), "Vani.ttf");
		time.setTypeface(tf, Typeface.BOLD);
		zipImageView = (ImageView) findViewById(R.id.zipImageView);
		zipImageView.setBackgroundResource(IMAGE_UNZIP[0]);

		Handler imageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				zipImageView.setBackgroundResource(IMAGE_UNZIP[msg.arg1]);
				frameNumber = msg.arg1;
				return false;
			}
		});
		zipImageView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Sizes are read on every touch. Example: width 500 gives a start strip from 200
				// to 300 px.
				mScreenHeight = zipImageView.getHeight();
				mScreenWidth = zipImageView.getWidth();
				mStartWidthRange = mScreenWidth / 5 * 2;
				mEndWidthRange = mScreenWidth / 5 * 3;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Example: height 800 means the touch must begin above y = 200.
					if (event.getY() < mScreenHeight / 4
							&& event.getX() > mStartWidthRange
							&& event.getX() < mEndWidthRange)
						isDownFromStart = true;
					else
						isDownFromStart = false;
					break;
				case MotionEvent.ACTION_MOVE:
					if (isDownFromStart
							&& event.getX() > mStartWidthRange
							&& event.getX() < mEndWidthRange) {
						
						// Vibrates for up to 10 s while dragging; ACTION_UP cancels it.
						if (vib_val)
						vib.vibrate(10000);
											
						// Divides the height into nine slices. Example: height 900 gives 100 px
						// slices, so y = 450 gives frame 4; y of 900 or more gives 9 or higher,
						// which setImage ignores.
						int frame = (int) (event.getY() / (mScreenHeight / 9));
						setImage(frame);
					}
					
					break;
				case MotionEvent.ACTION_UP:
					// A value of 8 or more means the last frame shown was index 7 or 8, so the
					// finger reached the bottom two ninths.
					if (frameNumber >= 8) {
						frameNumber = 0;
						isDownFromStart = true;
						// The preloaded player is released before a new one is created to play the
						// click.
						if (mp != null)
							mp.release();
						mp = MediaPlayer.create(getApplicationContext(),
								R.raw.click);
						mp.start();
						vib.cancel();
										
						finish();
						
						
					} else {
						// setImage(0) shows the closed frame and sets frameNumber to 1, which
						// stays below the unlock threshold.
						frameNumber = 0;
						setImage(0);
						if (vib_val)
						vib.cancel();
						
					}
				}

				// Consuming every event keeps the MOVE and UP events coming to this view.
				return true;
			}
		});
		
				Calendar cal = Calendar.getInstance();
		// "hh" is a 12-hour clock with no AM/PM marker; time and date are set once here and are
		// not refreshed.
		SimpleDateFormat sdfa = new SimpleDateFormat("hh:mm");
		String strtimes = sdfa.format(cal.getTime());
		time.setText(strtimes);
	
		date = (TextView) findViewById(R.id.date);
		SimpleDateFormat sdfa2 = new SimpleDateFormat(
				"dd MMM yy");
		String strtimes1 = sdfa2.format(cal.getTime());
		date.setTypeface(tf, Typeface.BOLD);
		date.setText(strtimes1);
		

	}

	@SuppressLint("NewApi")
	public void onPause() {
		super.onPause();
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true keeps these keys from reaching the system; all other keys return false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_POWER || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE || event.getKeyCode() == KeyEvent.KEYCODE_HOME)
			return true;
		return false;
	}

	@Override
	// unregister battery receiver and, unless a ringing call closed the lock, the call listener;
	// release the player
	public void onDestroy() {
		if (lock_val)
			unregisterReceiver(mbatinforeceiver);
		if (phoneStateListener != null && !phoneStateListener.ring)
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		if (mp != null)
			mp.release();
		super.onDestroy();
	}

	/**
	 * Back presses are ignored so the lock cannot be dismissed that way.
	 */
	public void onBackPressed() {
		return;
	}

	public void sms() {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		// Opens the messaging app with a prefilled body through the mms-sms directory type.
		sendIntent.putExtra("sms_body", "default content");
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);
	}

	public void call() {
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		// An empty tel: URI opens the dialer with no number entered.
		callIntent.setData(Uri.parse("tel:"));
		startActivity(callIntent);
	}

	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 0);
	}

	@SuppressLint("NewApi")
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Shows frame index and sets frameNumber to index + 1; the battery label is hidden on indices
	 * 4, 5, 7 and 8 and shown on the rest; indices outside 0 to 8 change nothing.
	 */
	private void setImage(int index) {

		switch (index) {
		case 0:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[0]);
			frameNumber = 1;
			battery.setVisibility(View.VISIBLE);
			break;
		case 1:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[1]);
			frameNumber = 2;
			battery.setVisibility(View.VISIBLE);
			break;
		case 2:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[2]);
			frameNumber = 3;
			
			battery.setVisibility(View.VISIBLE);
			break;
		case 3:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[3]);
			frameNumber = 4;
		
			battery.setVisibility(View.VISIBLE);
			break;
		case 4:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[4]);
			frameNumber = 5;
		    battery.setVisibility(View.INVISIBLE);
			break;
		case 5:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[5]);
			frameNumber = 6;
			 
			battery.setVisibility(View.INVISIBLE);
			break;
		case 6:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[6]);
			frameNumber = 7;
		
			battery.setVisibility(View.VISIBLE);
			break;
		case 7:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[7]);
			frameNumber = 8;
			
			battery.setVisibility(View.INVISIBLE);
			break;
		case 8:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[8]);
			frameNumber = 9;
		
			battery.setVisibility(View.INVISIBLE);
			break;

		}
	}

	// LISTEN WHEATHER IN CALL OR NOT
	class StateListener extends PhoneStateListener {
		/**
		 * Set on ringing; while it is true, onDestroy leaves this listener registered so the later
		 * IDLE state can open the lock again.
		 */
		boolean ring = false;
		boolean callReceived = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				// Answering or placing a call closes the lock.
				finish();
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// Both branches do the same thing: any idle state after a ring opens a fresh lock,
				// whether or not the call was answered.
				if ((ring == true) && (callReceived == false)) {
					startActivity(new Intent(ZipperActivity.this,
							ZipperActivity.class));
				} else if ((ring == true) && (callReceived == true)) {
					startActivity(new Intent(ZipperActivity.this,
							ZipperActivity.class));
				}
				// The reopened lock listens for itself.
				if (ring)
					mgr.listen(this, PhoneStateListener.LISTEN_NONE);
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// Ringing closes the lock so the incoming-call screen is visible; ring is set so
				// the listener survives onDestroy.
				finish();
				ring = true;

				break;
			}
		}
	}

}
