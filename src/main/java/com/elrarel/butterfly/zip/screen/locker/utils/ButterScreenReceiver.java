package com.elrarel.butterfly.zip.screen.locker.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrarel.butterfly.zip.screen.locker.Butter_Screen_LockActivity;

public class ButterScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The screen going off opens the lock screen, in a new task as a receiver has none.
		if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
		{
			Intent lock=new Intent(context, Butter_Screen_LockActivity.class);
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lock);
		}
	}
}
