/*
 * Shows a zipper lock screen that is opened by dragging down a column in the middle of the
 * display. onCreate measures the display and splits it into bands. onTouchEvent walks seven stage
 * flags, each set only when the previous one is set and the finger is in the next band, and swaps
 * the background to the matching frame of the saved theme. The last band plays the optional sound
 * and finishes the activity. The screen also closes when a call goes off-hook, and it swallows
 * power and volume key events.
 */
package com.elrarel.butterfly.zip.screen.locker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elrarel.butterfly.zip.screen.locker.utils.ButterSharedPreffrences;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class Butter_Screen_LockActivity extends Activity implements View.OnTouchListener
{
	int x,top,width,height;
	static Butter_Screen_LockActivity contextAct;
	private boolean MyaFlag,MybFlag,MycFlag,MydFlag,MyeFlag,MyfFlag,MygFlag;
	float 	y,z,MyDivLower,myZipCenter1,myZipCenter2,myZipMid,myZipMidUpper,MyZipLower,MyZipDupper,myPos;
	RelativeLayout zipper;
	public static final int INTERVAL_MS = 1000; 
	Timer clockTimer;
	private Runnable tickTask;
	private Handler handler;
	KeyguardManager.KeyguardLock keyguard;
	protected int snd_id;
	ButterSharedPreffrences prefs;
	StateListener phonestate;
	@SuppressLint({ "SimpleDateFormat", "NewApi" }) @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		setContentView(R.layout.main_water);
		contextAct=this;
		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		prefs=new ButterSharedPreffrences(this);
		snd_id=R.raw.tone;
		zipper = (RelativeLayout) findViewById(R.id.ziper);
		if(prefs.loadTheme1())
			zipper.setBackgroundResource(R.drawable.imga);					
		else
			zipper.setBackgroundResource(R.drawable.imga1);
		zipper.setOnTouchListener(this);
		// An intent carrying the int extra kill equal to 1 finishes this screen at once, yet the
		// rest of onCreate still runs.
		if(getIntent()!=null)
			if(getIntent().hasExtra("kill"))
				if(getIntent().getExtras().getInt("kill")==1)
					finish();
		// Any failure registering the call listener is ignored, so the lock screen still opens
		// without it.
		try
		{
			phonestate=new StateListener();
			TelephonyManager manager=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
			manager.listen(phonestate, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e)
		{

		}
		if(tickTask==null)
		{
			// Reposts itself every INTERVAL_MS on the main-thread handler until onDestroy removes
			// it; removeCallbacks just before posting keeps only one copy queued.
			tickTask = new Runnable()
			{
				public void run()
				{
					handler.postDelayed(this, INTERVAL_MS);
				}
			};
		}
		if(handler==null)
		{
			handler = new Handler();
		}
		handler.removeCallbacks(tickTask);
		handler.postDelayed(tickTask, INTERVAL_MS);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics( metrics );		
		height=metrics.heightPixels;
		width=metrics.widthPixels;
		// Example with a 1080x1920 display and top 0: the column is x in (470, 610), MyZipDupper
		// is 160 and MyDivLower is 192. The head band is y in (0, 320), later stages step 160
		// pixels up to 1120, and the final band is y in (960, 1344].
		top=zipper.getTop();
		myZipCenter1=(width/2)-70;
		myZipCenter2=(width/2)+70;
		myZipMid=height/2;			
		myZipMidUpper=myZipMid-top;
		MyZipLower=height-myZipMid;
		MyZipDupper = myZipMidUpper/6;
		MyDivLower = MyZipLower/5;
	}
	static Butter_Screen_LockActivity getInstance()
	{
		return contextAct;    
	}
	/**
	 * Returns false only after the final stage finishes the activity. Stages up to g break with
	 * true, and every other path ends in super.onTouchEvent through the default case.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean MyFlg = true;
		x = (int) event.getX();
		y = event.getY();
		switch(event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			if(x>myZipCenter1 && x<myZipCenter2 && y>top && y<top+MyZipDupper+MyZipDupper)
			{
				if (prefs.loadTheme1())
					zipper.setBackgroundResource(R.drawable.imga);	
				else
					zipper.setBackgroundResource(R.drawable.imga1);	
				MyaFlag = true;
				break;
			}
			// touch outside the zipper head: treated like a move
		case MotionEvent.ACTION_MOVE:
			if(MyaFlag && x>myZipCenter1 && x<myZipCenter2 && y>top && y<top+MyZipDupper+MyZipDupper)
			{
				if (prefs.loadTheme1())
					zipper.setBackgroundResource(R.drawable.imgb);	
				else
					zipper.setBackgroundResource(R.drawable.imgb1);	
				MybFlag = true;
				break;
			}
			else if(MybFlag && x>myZipCenter1 && x<myZipCenter2 && y>(top+MyZipDupper+MyZipDupper) && y<=((top+MyZipDupper+MyZipDupper)+MyZipDupper))
			{
				if (prefs.loadTheme1())
					zipper.setBackgroundResource(R.drawable.imgc);
				else
					zipper.setBackgroundResource(R.drawable.imgc1);
				MycFlag = true;
				break;
			}
			else if(MycFlag && x>myZipCenter1 && x<myZipCenter2 && y>(top+MyZipDupper+MyZipDupper+MyZipDupper) && y<=((top+MyZipDupper+MyZipDupper+MyZipDupper)+MyZipDupper))
			{
				if (prefs.loadTheme1())
					zipper.setBackgroundResource(R.drawable.imgd);
				else
					zipper.setBackgroundResource(R.drawable.imgd1);
				MydFlag = true;
				break;
			}
			else if(MydFlag && x>myZipCenter1 && x<myZipCenter2 && y>(top+MyZipDupper+MyZipDupper+MyZipDupper+MyZipDupper) && y<=((top+MyZipDupper+MyZipDupper+MyZipDupper+MyZipDupper)+MyZipDupper))
			{
				if (prefs.loadTheme1())
					zipper.setBackgroundResource(R.drawable.imge);
				else
					zipper.setBackgroundResource(R.drawable.imge1);
				MyeFlag = true;
				break;
			}
			else if(MyeFlag && x>myZipCenter1 && x<myZipCenter2 && y>(top+MyZipDupper+MyZipDupper+MyZipDupper+MyZipDupper+MyZipDupper) && y<=((top+MyZipDupper+MyZipDupper+MyZipDupper+MyZipDupper+MyZipDupper)+MyZipDupper))
			{
				if (prefs.loadTheme1())
					zipper.setBackgroundResource(R.drawable.imgf);
				else
					zipper.setBackgroundResource(R.drawable.imgf1);
				MyfFlag = true;
				break;
			}
			else if(MyfFlag && x>myZipCenter1 && x<myZipCenter2 && y>(top+MyZipDupper+MyZipDupper+MyZipDupper+MyZipDupper+MyZipDupper+MyZipDupper) && y<=((top+MyZipDupper+MyZipDupper+MyZipDupper+MyZipDupper+MyZipDupper+MyZipDupper)+MyZipDupper))
			{
				if (prefs.loadTheme1())
					zipper.setBackgroundResource(R.drawable.imgg);
				else
					zipper.setBackgroundResource(R.drawable.imgg1);
				MygFlag = true;
				break;
			}
			else if(MygFlag && x>myZipCenter1 && x<myZipCenter2 && y>myZipMid && y<=myZipMid +MyDivLower+MyDivLower) 
			{
				if (prefs.loadTheme1())
					zipper.setBackgroundResource(R.drawable.imgh);
				else
					zipper.setBackgroundResource(R.drawable.imgh1);
				playSound();
				finish();
				MyFlg = false;
				break;
			}
			// no zipper stage reached: reset like a release
		case MotionEvent.ACTION_UP:
			// Each pass posts its own reset, so several moves outside the bands queue several
			// identical resets 500 ms later.
			Handler handle = new Handler(); 
			handle.postDelayed(new Runnable() {
				public void run() 
				{
					if(prefs.loadTheme1())
						zipper.setBackgroundResource(R.drawable.imga);
					else
						zipper.setBackgroundResource(R.drawable.imga1);
					MyaFlag = false;
					MybFlag = false;
					MycFlag = false;
					MydFlag = false;
					MyeFlag = false;
					MyfFlag = false;
					MygFlag = false;
				}
			}, 500);		
		// Reached from ACTION_UP and from both fall-throughs as well as from other actions, since
		// the UP case has no break.
		default: MyFlg = super.onTouchEvent(event);
		break;
		}
		return MyFlg;
	}	
	@Override
	protected void onStart()
	{
		super.onStart();
		clockTimer = new Timer("DigitalClock");
		Calendar calendar = Calendar.getInstance();
		Runnable updateTask = new Runnable()
		{
			@Override
			public void run() 
			{
			}
		};
		// Aligns the first run to the next second boundary: at 250 ms past the second, msec is
		// 749.
		int msec = 999 - calendar.get(Calendar.MILLISECOND);
		// A cancelled Timer can't be rescheduled, so onStart builds a fresh one each time and
		// onStop cancels it.
		clockTimer.scheduleAtFixedRate(new TimerTask()
		{

			@Override
			public void run()
			{
				runOnUiThread(updateTask);
			}
		}, msec,INTERVAL_MS);
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
	} 

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// Power and volume key events are consumed here. Returning false for every other key
		// without calling super skips the activity's own key dispatch.
		if(event.getKeyCode() == KeyEvent.KEYCODE_POWER || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
			return true;
		return false;                   

	}

	@Override
	protected void onStop()
	{
		super.onStop();
		clockTimer.cancel();
	}  
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the self-reposting tick and unregisters the call listener registered in onCreate.
		handler.removeCallbacks(tickTask);
		((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(phonestate, PhoneStateListener.LISTEN_NONE);
	}
	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Returning false leaves the zipper's touches unconsumed, so, unless a child view takes
		// them, they reach the activity's onTouchEvent.
		return false;
	}
	private void playSound()
	{
		// Plays only when sound is enabled; each player releases itself when playback completes,
		// so a new one is created per unlock.
		if(prefs.loadSound())
		{
			MediaPlayer mp = MediaPlayer.create(this.getApplicationContext(), snd_id);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					mp.release();
				}
			});
			mp.setLooping(false);
			mp.setVolume(0.3f, 0.3f);
			mp.start();
		}
	}

	class StateListener extends PhoneStateListener
	{
		public void onCallStateChanged(int state,String incomingNumber)
		{
			super.onCallStateChanged(state,incomingNumber);
			switch(state)
			{
			// Finishes the lock screen when a call is answered or placed; other call states are
			// ignored.
			case TelephonyManager.CALL_STATE_OFFHOOK:
			{
				System.out.println("Call Activity");
				finish();
			}
			}
		}}}
