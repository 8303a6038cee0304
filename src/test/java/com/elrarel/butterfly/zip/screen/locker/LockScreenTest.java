/*
 * Robolectric checks of the whole lock path: with Lock saved on, ButterUpdateServices disables the
 * keyguard and registers ButterScreenReceiver, whose screen-off broadcast starts
 * Butter_Screen_LockActivity in a new task, and the tests then drive that activity with synthetic
 * touches, key events and phone call states. Touch positions are computed from the activity's own
 * top, width and MyZipDupper fields, and the frame on screen is read back as the drawable resource
 * behind the zipper view's background. stopClock cancels the activity's clockTimer after each test
 * so a timer started in one test can't keep running into the next.
 */
package com.elrarel.butterfly.zip.screen.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.elrarel.butterfly.zip.screen.locker.utils.ButterScreenReceiver;
import com.elrarel.butterfly.zip.screen.locker.utils.ButterSharedPreffrences;
import com.elrarel.butterfly.zip.screen.locker.utils.ButterUpdateServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ButterSharedPreffrences prefs = new ButterSharedPreffrences(app);
    /**
     * A one-element array lets the create listener lambda store the player's shadow; it stays null
     * when no MediaPlayer is created, which the sound-off test relies on.
     */
    private final ShadowMediaPlayer[] tone = new ShadowMediaPlayer[1];
    private Butter_Screen_LockActivity lock;

    @After
    public void stopClock() {
        // lock is null in tests that only build the service or send the broadcast, so both guards
        // are needed.
        if (lock != null && lock.clockTimer != null)
            lock.clockTimer.cancel();
    }

    /** Turns the screen off with Lock saved as given and returns the intent that it started, if any. */
    private Intent screenOff(boolean lockOn) {
        prefs.saveLock(lockOn);
        // Creating the service registers the receiver when Lock is on, so the broadcast has a
        // target; idling the main looper delivers it before the started activity is read.
        Robolectric.buildService(ButterUpdateServices.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when the broadcast started nothing, which the Lock-off test asserts.
        return shadowOf(app).getNextStartedActivity();
    }

    private Butter_Screen_LockActivity openLock() {
        // Registers the tone's resource URI with ShadowMediaPlayer as a 200 ms clip with no
        // preparation delay, so a player given that source can be prepared and started.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.tone),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> tone[0] = shadow);
        // Built from the intent the receiver actually started, so the activity gets the same
        // extras and flags as on a real screen-off.
        lock = Robolectric.buildActivity(Butter_Screen_LockActivity.class, screenOff(true)).setup().get();
        return lock;
    }

    private int frame() {
        // getCreatedFromResId gives the drawable resource the background was loaded from, so
        // frames compare as R.drawable ids.
        return shadowOf(lock.zipper.getBackground()).getCreatedFromResId();
    }

    /** Touches at the centre line, stage steps of MyZipDupper below the top of the zipper. */
    private void touch(int action, float x, float steps) {
        // Example: if top were 100 and MyZipDupper 40, steps 2.5 would put the touch at y = 100 +
        // 2.5 × 40 = 200.
        lock.onTouchEvent(MotionEvent.obtain(0, 0, action, x, lock.top + steps * lock.MyZipDupper, 0));
    }

    /** Drags the head down through every stage, checking the frame shown at each. */
    private void unzip(int... frames) {
        float x = lock.width / 2f;
        // Down and a first move at step 1 land on the head; the down must still show the first
        // frame.
        touch(MotionEvent.ACTION_DOWN, x, 1);
        assertEquals(frames[0], frame());
        touch(MotionEvent.ACTION_MOVE, x, 1);
        // Stage s is checked after the move to s + 0.5 steps, or step 1 for s = 1; with eight
        // frames the last move goes to 8.5 steps, past the final frame, and callers then expect
        // the screen to be finishing.
        for (int stage = 1; stage < frames.length; stage++) {
            assertEquals(frames[stage], frame());
            touch(MotionEvent.ACTION_MOVE, x, stage + 1.5f);
        }
    }

    @Test
    public void serviceWithLockOnDisablesKeyguardAndListensForScreenOffUntilDestroyed() {
        prefs.saveLock(true);
        ServiceController<ButterUpdateServices> service = Robolectric.buildService(ButterUpdateServices.class).create();
        assertFalse(shadowOf(app.getSystemService(KeyguardManager.class).newKeyguardLock("test")).isEnabled());
        Intent off = new Intent(Intent.ACTION_SCREEN_OFF);
        assertTrue(shadowOf(app).getReceiversForIntent(off).get(0) instanceof ButterScreenReceiver);
        // Destroying the service must both unregister the receiver and enable the keyguard again.
        service.destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(off).isEmpty());
        assertTrue(shadowOf(app.getSystemService(KeyguardManager.class).newKeyguardLock("test")).isEnabled());
    }

    @Test
    public void screenOffWithLockOnOpensTheLockScreenInANewTask() {
        Intent intent = screenOff(true);
        assertEquals(Butter_Screen_LockActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void lockOffRegistersNothingAndScreenOffOpensNothing() {
        assertNull(screenOff(false));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
    }

    @Test
    public void lockScreenShowsFrameAOverKeyguardAndOnlyKillOneClosesIt() {
        // With "kill" set to 2 the screen stays open on frame a; set to 1, creation alone is
        // expected to finish it. Only create() runs, so nothing past onCreate is involved.
        Intent intent = screenOff(true).putExtra("kill", 2);
        lock = Robolectric.buildActivity(Butter_Screen_LockActivity.class, intent).create().get();
        // TYPE_KEYGUARD_DIALOG is the window type that places the screen over the keyguard.
        assertEquals(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG, lock.getWindow().getAttributes().type);
        assertEquals(R.drawable.imga, frame());
        assertFalse(lock.isFinishing());
        intent.putExtra("kill", 1);
        assertTrue(Robolectric.buildActivity(Butter_Screen_LockActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void unzippingShowsFramesPlaysToneAndUnlocks() {
        prefs.saveSound(true);
        openLock();
        unzip(R.drawable.imga, R.drawable.imgb, R.drawable.imgc, R.drawable.imgd, R.drawable.imge, R.drawable.imgf,
                R.drawable.imgg, R.drawable.imgh);
        assertTrue(lock.isFinishing());
        // Sound is saved on, so unlocking has to start the tone; the shadow only records the
        // state, no audio plays.
        assertEquals(ShadowMediaPlayer.State.STARTED, tone[0].getState());
    }

    @Test
    public void themeTwoShowsItsFramesAndSoundOffPlaysNothing() {
        prefs.saveTheme1(false);
        openLock();
        unzip(R.drawable.imga1, R.drawable.imgb1, R.drawable.imgc1, R.drawable.imgd1, R.drawable.imge1,
                R.drawable.imgf1, R.drawable.imgg1, R.drawable.imgh1);
        assertTrue(lock.isFinishing());
        // Sound was never saved on, and no MediaPlayer may be created at all, so tone[0] is still
        // null.
        assertNull(tone[0]);
    }

    @Test
    public void dragOffTheHeadOrSkippingAStageUnlocksNothingAndFrameResets() {
        openLock();
        float x = lock.width / 2f;
        // A down at x = 0 misses the head, so the move at the centre that follows must not advance
        // the frame.
        touch(MotionEvent.ACTION_DOWN, 0, 1);
        touch(MotionEvent.ACTION_MOVE, x, 1);
        assertEquals(R.drawable.imga, frame());
        touch(MotionEvent.ACTION_DOWN, x, 1);
        touch(MotionEvent.ACTION_MOVE, x, 1);
        // The move to step 1 shows frame b as in unzip; jumping to 3.5 skips the 2.5 stage, so b
        // stays.
        touch(MotionEvent.ACTION_MOVE, x, 3.5f);
        assertEquals(R.drawable.imgb, frame());
        // Within 500 ms of main-looper time the frame has to fall back to a, and afterwards even
        // the proper next step, 2.5, no longer advances the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.imga, frame());
        touch(MotionEvent.ACTION_MOVE, x, 2.5f);
        assertEquals(R.drawable.imga, frame());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void offHookCallClosesTheLockScreenButRingingDoesNot() {
        openLock();
        // The shadow TelephonyManager notifies call listeners, and idling the main looper lets the
        // activity react before the check.
        TelephonyManager phone = (TelephonyManager) lock.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isFinishing());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void closedLockScreenLeavesNoClockTickOrCallListenerBehind() {
        ActivityController<Butter_Screen_LockActivity> screen =
                Robolectric.buildActivity(Butter_Screen_LockActivity.class, screenOff(true)).setup();
        lock = screen.get();
        // The timer is kept before stopping because java.util.Timer throws IllegalStateException
        // on schedule only once cancelled, which proves stop cancels the clock.
        Timer clock = lock.clockTimer;
        screen.pause().stop();
        assertThrows(IllegalStateException.class, () -> clock.schedule(new TimerTask() {
            public void run() {}
        }, 0));
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After destroy and a second of idle, a next task time of zero means nothing is left
        // queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        shadowOf((TelephonyManager) lock.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isFinishing());
    }

    @Test
    public void powerAndVolumeKeysAreSwallowedOthersAreNot() {
        openLock();
        // dispatchKeyEvent returning true means the event was consumed: the power key and both
        // volume keys must be swallowed, while the letter A is passed on.
        for (int key : new int[] {KeyEvent.KEYCODE_POWER, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP})
            assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        assertFalse(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }
}
