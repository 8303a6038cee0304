/*
 * Runs as a started service that reads the stored lock flag once at creation. If the flag is true,
 * it disables the system keyguard and registers ButterScreenReceiver for screen-off broadcasts.
 * onDestroy re-enables the keyguard and unregisters the receiver.
 */
package com.elrarel.butterfly.zip.screen.locker.utils;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class ButterUpdateServices extends Service {

	BroadcastReceiver screenReceiver;
	KeyguardManager.KeyguardLock keyguard;
	ButterSharedPreffrences prefs;
	@Override
	public void onCreate() {
		prefs=new ButterSharedPreffrences(this);
		screenReceiver=new ButterScreenReceiver();
		super.onCreate();
		Log.i("Service Running0","yes");
		// A change to the flag after creation has no effect until the service is created again.
		if(prefs.loadLock()) {
			keyguard = ((KeyguardManager) this.getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("IN");
			keyguard.disableKeyguard();
			Log.i("Service Running", "yes");
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(screenReceiver, filter);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(keyguard!=null)
			keyguard.reenableKeyguard();
		// unregisterReceiver throws when the receiver was never registered, as happens when the
		// lock flag was false, so the exception is caught to let onDestroy finish.
		try
		{
			unregisterReceiver(screenReceiver);
		}
		catch(Exception ex)
		{
			ex.setStackTrace(ex.getStackTrace());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null gives binding clients no interface.
		return null;
	}

}
