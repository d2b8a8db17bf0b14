/*
 * Settings screen with two switches, each stored as a boolean in its own preferences file. The
 * lock switch writes SCREEN and starts or stops MyService to match, while the vibration switch
 * only writes VIBRATION. Each switch is set from its stored value, defaulting to false, before its
 * listener is attached, so that first setChecked writes nothing and touches no service.
 */
package com.cymetra.Diamon.zipper.lock.screen.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

public class Setting extends Activity {
	SharedPreferences pref, pref1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		pref = getSharedPreferences("MY_SHARED_PREF_lock", Context.MODE_PRIVATE);
		pref1 = getSharedPreferences("MY_SHARED_PREF_vibration", Context.MODE_PRIVATE);

		CompoundButton lock = (CompoundButton) findViewById(R.id.lock);
		lock.setChecked(pref.getBoolean("SCREEN", false));
		lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit() writes synchronously, so the new value is saved before the service is
				// started or stopped.
				pref.edit().putBoolean("SCREEN", isChecked).commit();
				Intent service = new Intent(Setting.this, MyService.class);
				if (isChecked)
					startService(service);
				else
					stopService(service);
			}
		});

		CompoundButton vibration = (CompoundButton) findViewById(R.id.vibration);
		vibration.setChecked(pref1.getBoolean("VIBRATION", false));
		vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				pref1.edit().putBoolean("VIBRATION", isChecked).commit();
			}
		});
	}
}
