/*
 * Shows a splash layout while an interstitial ad loads, then after a fixed delay moves on to the
 * Setting screen. When the delay ends, the ad is shown if it has loaded; otherwise Setting opens
 * at once. Closing the ad also opens Setting, so both paths end on the same screen and finish the
 * splash.
 */
package com.cymetra.Diamon.zipper.lock.screen.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends Activity {
	/**
	 * Delay in milliseconds before choosing between the ad and the Setting screen.
	 */
	int splashtime = 5000;
	public InterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// Must run before setAdListener, because interstitialAd stays null until this call creates
		// it.
		InterstitialAdmob();
		
		interstitialAd.setAdListener(new AdListener() {
			   @Override
			   public void onAdClosed() {
					Intent in = new Intent(getApplicationContext(),Setting.class);
					startActivity(in);
					finish();
						
			          super.onAdClosed();
			   }
			  });
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				
				// If the ad is still loading after the 5000 ms delay, it is skipped.
				if(interstitialAd.isLoaded()){
					interstitialAd.show();
				}else{
					Intent in = new Intent(getApplicationContext(),Setting.class);
					startActivity(in);
					finish();
				}
				
			}
		}, splashtime);

	}

	 public void InterstitialAdmob(){
	    	interstitialAd = new InterstitialAd(this);

			interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitialAd.loadAd(adRequest);
	    }
}
