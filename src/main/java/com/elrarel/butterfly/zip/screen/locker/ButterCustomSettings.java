/*
 * Lets the user turn the lock screen on or off, turn its sound on or off and pick one of two
 * themes, storing each choice through ButterSharedPreffrences. onCreate loads a banner and an
 * interstitial ad and restores the switches from the saved values. It then starts or stops
 * ButterUpdateServices while disabling or re-enabling the system keyguard to match, and the lock
 * switch listener repeats that work on each change. The kill flag, set by those same branches,
 * decides whether confirming the back-key exit dialog also ends the process.
 */
package com.elrarel.butterfly.zip.screen.locker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.xpert.switchbutton.SwitchButton;
import com.elrarel.butterfly.zip.screen.locker.utils.ButterSharedPreffrences;
import com.elrarel.butterfly.zip.screen.locker.utils.ButterUpdateServices;

public class ButterCustomSettings extends Activity
{
	Context context;
	ImageView moreapps;
	Intent serviceIntent;
	KeyguardManager.KeyguardLock keyguard;
	/**
	 * True while the lock is off; read only by the exit dialog to decide whether to kill the
	 * process after finishing.
	 */
	boolean kill=false;
	private boolean lockOn=false;
	private boolean soundOn=false;
	ButterSharedPreffrences prefs;

	private SwitchButton lock_btn;
	private SwitchButton sound_btn;
	InterstitialAd m_Interstitial_Ad;
	RadioButton radio1,radio2;
	private boolean theme1=true;
	private boolean theme2=false;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_activity);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		m_Interstitial_Ad=new InterstitialAd(ButterCustomSettings.this);
		m_Interstitial_Ad.setAdUnitId(getResources().getString(R.string.intersitial_ad_unit_id));
		// Reloading on close keeps an interstitial ready for the next theme-2 pick;
		// onRadioButtonClicked later replaces this listener.
		m_Interstitial_Ad.setAdListener(new AdListener() {

			@Override
			public void onAdClosed()
			{
				requestNewInterstitial();
			}

		});
		requestNewInterstitial();
		serviceIntent=new Intent(this, ButterUpdateServices.class);
		// One KeyguardLock per activity, so every disableKeyguard and reenableKeyguard call below
		// pairs on the same object.
		keyguard = ((KeyguardManager)getSystemService(Activity.KEYGUARD_SERVICE)).newKeyguardLock("IN");
		prefs=new ButterSharedPreffrences(this);
		lock_btn=(SwitchButton) findViewById(R.id.sb_lock);
		sound_btn=(SwitchButton) findViewById(R.id.sb_sound);
		radio1=(RadioButton) findViewById(R.id.radio0);
		radio2=(RadioButton) findViewById(R.id.radio1);
		moreapps=(ImageView) findViewById(R.id.moreapps);
		context=this;
		moreapps.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) 
			{
				try
				{
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// The theme radios are restored only inside this branch, so with the lock saved off
		// neither radio is set by this code.
		if(prefs.loadLock())
		{
			lock_btn.setChecked(true);
			startService(serviceIntent);
			keyguard.disableKeyguard();
			kill=false;
			if(prefs.loadSound())
				sound_btn.setChecked(true);
			if(prefs.loadLock())
			{
				lock_btn.setChecked(true);
				if(prefs.loadSound())
					sound_btn.setChecked(true);
				if(prefs.loadTheme1())
					radio1.setChecked(true);
				else
					radio2.setChecked(true);
			}
		}
		else
		{
			stopService(serviceIntent);
			if(keyguard!=null)
				keyguard.reenableKeyguard();
			kill=true;
		}
		// Listeners are attached only after the restore above, so the setChecked calls there do
		// not re-save preferences or repeat the service and keyguard calls.
		lock_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				lockOn = isChecked;
				prefs.saveLock(lockOn);
				if(lockOn) 
				{
					startService(serviceIntent);
					keyguard.disableKeyguard();
					kill=false;
				}
				else
				{
					stopService(serviceIntent);
					if(keyguard!=null)
						keyguard.reenableKeyguard();
					kill=true;
				}
			}
		});
		sound_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				soundOn = isChecked;
				prefs.saveSound(soundOn);
			}
		}); 
	}
	/**
	 * Saves theme 1 at once. For theme 2 it shows a loaded interstitial and defers the save until
	 * the ad is closed, or saves at once when no ad is loaded. Both theme flags are saved as a
	 * pair with opposite values.
	 */
	public void onRadioButtonClicked(View view) 
	{
		boolean checked = ((RadioButton) view).isChecked();
		switch(view.getId()) 
		{
		case R.id.radio0:
			if (checked)
			{
				theme1=true;
				theme2=false;
				prefs.saveTheme1(theme1);
				prefs.saveTheme2(theme2);
			}
			break;
		case R.id.radio1:
			if (checked)
			{
				if (m_Interstitial_Ad.isLoaded())
					m_Interstitial_Ad.show();
				else
				{
					theme1=false;
					theme2=true;
					prefs.saveTheme1(theme1);
					prefs.saveTheme2(theme2);
				}
				// Replaces the listener from onCreate, so from now on closing any interstitial
				// both requests a new one and saves theme 2.
				m_Interstitial_Ad.setAdListener(new AdListener() {

					@Override
					public void onAdClosed()
					{
						requestNewInterstitial();
						theme1=false;
						theme2=true;
						prefs.saveTheme1(theme1);
						prefs.saveTheme2(theme2);
					}

				});
			}
			break;
			// Any other view id falls back to theme 1.
			default:
				theme1=true;
				theme2=false;
				prefs.saveTheme1(theme1);
				prefs.saveTheme2(theme2);
				break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() { 
		exitByBackKey(context);
	}
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		m_Interstitial_Ad.loadAd(adRequest);
	}
	/**
	 * The dialog can't be dismissed by back or by touching outside it. Yes finishes the activity
	 * and, when kill is set, also ends this app's process; No just closes the dialog.
	 */
	public void exitByBackKey(Context context) 
	{
		new AlertDialog.Builder(context)
		.setTitle(getResources().getString(R.string.header))
		.setIcon(R.drawable.ic_launcher)
		.setCancelable(false)
		.setMessage("Do you want to exit Settings Menu?")
		.setPositiveButton("Yes", 
				new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
				ButterCustomSettings.this.finish();
				if(kill)
					android.os.Process.killProcess(android.os.Process.myPid());
			}
		})
		.setNegativeButton("No", 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) 
			{
			}
		})
		.show();
	}
}
