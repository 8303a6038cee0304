/*
 * Robolectric checks of the settings screen: each test opens ButterCustomSettings, works its
 * switches, theme radio buttons, store link and back dialog, then reads the outcome from
 * ButterSharedPreffrences, the shadow's queues of started and stopped services and activities, the
 * activity's keyguard lock, and the recorded process kill. The prefs helper is built on the same
 * application context as the activity, so what a click saves can be read back here, and what is
 * saved before open() is what the activity restores on creation. Service queries consume the
 * shadow's queue in order, so each getNext call has to match the next start or stop the activity
 * issued.
 */
package com.elrarel.butterfly.zip.screen.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.CompoundButton;

import com.elrarel.butterfly.zip.screen.locker.utils.ButterSharedPreffrences;
import com.elrarel.butterfly.zip.screen.locker.utils.ButterUpdateServices;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ButterCustomSettingsTest {
    /**
     * Shared with the activity under test, so prefs below sees the same saved values the activity
     * writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final ButterSharedPreffrences prefs = new ButterSharedPreffrences(app);

    private ButterCustomSettings open() {
        // setup() runs create, start, postCreate, resume and visible, so startup work such as the
        // service call and restoring the controls is done before any assertion.
        return Robolectric.buildActivity(ButterCustomSettings.class).setup().get();
    }

    private CompoundButton view(ButterCustomSettings activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Matches by component class name only; a null intent, meaning nothing was queued, gives false
     * instead of throwing.
     */
    private boolean serviceIntent(Intent intent) {
        return intent != null && intent.getComponent().getClassName().equals(ButterUpdateServices.class.getName());
    }

    /**
     * The back press raises the exit dialog; the latest dialog is taken from the shadow, the
     * chosen button clicked, and the main looper idled so anything the click posted has run before
     * the caller asserts.
     */
    private AlertDialog answerBack(ButterCustomSettings activity, int button) {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void launcherOpensSettingsWithAllControls() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving the launcher intent checks that the manifest makes the settings screen, not
        // the lock screen, the app's entry point.
        assertEquals(ButterCustomSettings.class.getName(), app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        ButterCustomSettings activity = open();
        // isShown is true only when the view and all its ancestors are visible, so a hidden
        // container fails this too.
        for (int id : new int[] {R.id.sb_lock, R.id.sb_sound, R.id.radio0, R.id.radio1, R.id.moreapps, R.id.adView})
            assertTrue(activity.findViewById(id).isShown());
    }

    @Test
    public void lockSwitchSavesAndStartsOrStopsTheService() {
        ButterCustomSettings activity = open();
        // Nothing is saved on a first run, so creation is expected to stop the update service;
        // consuming that stop here lets the next query see the start caused by the click.
        assertTrue(serviceIntent(shadowOf(activity).getNextStoppedService()));
        view(activity, R.id.sb_lock).performClick();
        assertTrue(prefs.loadLock());
        assertTrue(serviceIntent(shadowOf(activity).getNextStartedService()));
        // keyguard is the activity's own lock: it must be disabled while Lock is on and enabled
        // again once Lock is turned off.
        assertFalse(shadowOf(activity.keyguard).isEnabled());
        view(activity, R.id.sb_lock).performClick();
        assertFalse(prefs.loadLock());
        assertTrue(serviceIntent(shadowOf(activity).getNextStoppedService()));
        assertTrue(shadowOf(activity.keyguard).isEnabled());
    }

    @Test
    public void soundSwitchSavesSound() {
        ButterCustomSettings activity = open();
        view(activity, R.id.sb_sound).performClick();
        assertTrue(prefs.loadSound());
        view(activity, R.id.sb_sound).performClick();
        assertFalse(prefs.loadSound());
    }

    @Test
    public void themeTwoWithAdReadyIsSavedOnceTheAdCloses() {
        ButterCustomSettings activity = open();
        view(activity, R.id.radio1).performClick();
        // With an ad loaded, picking the second theme shows the ad first; InterstitialAd.show()
        // posts onAdClosed to the main looper, so nothing is saved until the looper idles below.
        assertFalse(prefs.loadTheme2());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.loadTheme2());
        assertFalse(prefs.loadTheme1());
        // show() clears the loaded flag, so isLoaded being true here means a new ad was loaded
        // after the close.
        assertTrue(activity.m_Interstitial_Ad.isLoaded());
        view(activity, R.id.radio0).performClick();
        // Theme one is saved at once and theme two cleared, keeping the two flags exclusive.
        assertTrue(prefs.loadTheme1());
        assertFalse(prefs.loadTheme2());
    }

    @Test
    public void themeTwoWithNoAdReadyIsSavedAtOnce() {
        ButterCustomSettings activity = open();
        // A new InterstitialAd that was never loaded reports isLoaded false, so the choice has to
        // be saved without waiting for a close.
        activity.m_Interstitial_Ad = new InterstitialAd(activity);
        view(activity, R.id.radio1).performClick();
        assertTrue(prefs.loadTheme2());
        assertFalse(prefs.loadTheme1());
    }

    @Test
    public void moreAppsOpensTheStorePage() {
        ButterCustomSettings activity = open();
        activity.findViewById(R.id.moreapps).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the presence of "developer" in the URI is pinned, not the full address.
        assertTrue(intent.getData().toString().contains("developer"));
    }

    @Test
    public void backAsksThenNoStaysAndYesClosesAndKillsWithLockOff() {
        ButterCustomSettings activity = open();
        AlertDialog dialog = answerBack(activity, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Do you want to exit Settings Menu?", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        answerBack(activity, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the JVM, so the test can assert that a
        // confirmed exit with Lock off kills the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backYesWithLockOnClosesWithoutKilling() {
        ButterCustomSettings activity = open();
        // One click turns Lock on from the empty default, and then a confirmed exit must finish
        // the screen but leave the process alive.
        view(activity, R.id.sb_lock).performClick();
        answerBack(activity, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void reopenWithLockOnRestoresSwitchesThemeAndService() {
        prefs.saveLock(true);
        prefs.saveSound(true);
        // No theme-two flag is saved, yet radio1 is expected checked, so restoration treats "not
        // theme one" as theme two.
        prefs.saveTheme1(false);
        ButterCustomSettings activity = open();
        assertTrue(view(activity, R.id.sb_lock).isChecked());
        assertTrue(view(activity, R.id.sb_sound).isChecked());
        assertTrue(view(activity, R.id.radio1).isChecked());
        assertTrue(serviceIntent(shadowOf(activity).getNextStartedService()));
        assertFalse(shadowOf(activity.keyguard).isEnabled());
    }

    @Test
    public void reopenWithLockOffRestoresNothingAndStopsService() {
        // Sound is saved on while Lock is left off; every control then stays unchecked, so
        // restoring the saved choices depends on the Lock flag.
        prefs.saveSound(true);
        ButterCustomSettings activity = open();
        assertFalse(view(activity, R.id.sb_lock).isChecked());
        assertFalse(view(activity, R.id.sb_sound).isChecked());
        assertFalse(view(activity, R.id.radio0).isChecked() || view(activity, R.id.radio1).isChecked());
        assertTrue(serviceIntent(shadowOf(activity).getNextStoppedService()));
        assertTrue(shadowOf(activity.keyguard).isEnabled());
    }
}
