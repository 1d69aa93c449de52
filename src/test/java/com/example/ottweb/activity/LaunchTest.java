/*
 * Drives the app's entry points under Robolectric: WelComeActivity handing off to MainActivity,
 * the no-network dialog, the stored use-time counter, and two ways MainActivity finishes when the
 * user leaves (a home-key broadcast and the process going to the background). Each test builds
 * activities through Robolectric controllers and reads results back through shadows: the next
 * started intent, the latest dialog and the finishing flag. The helpers launch(),
 * launcherIntent(), setMarket(), waitUntil() and the context field come from AppTestCase.
 */
package com.example.ottweb.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.example.ottweb.AppTestCase;
import com.example.ottweb.MainActivity;
import com.example.ottweb.R;
import com.example.ottweb.utils.NetworkUtils;
import com.example.ottweb.utils.SharedPreferencesUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTestCase {

    /**
     * setup() runs create, start and resume, so whatever the welcome activity starts on launch is
     * already recorded on its shadow when this returns.
     */
    private WelComeActivity welcome(Intent intent) {
        return Robolectric.buildActivity(WelComeActivity.class, intent).setup().get();
    }

    @Test
    public void launcherStartsMainAndFinishes() {
        // With the default market the "param" extra is not passed on to MainActivity, as the
        // assertions below check; compare the KEDAVOICE test, where it is.
        WelComeActivity welcome = welcome(launcherIntent().putExtra("param", "p1"));
        Intent started = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.hasExtra("param"));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void voiceMarketForwardsVoiceExtras() throws Exception {
        // Under the KEDAVOICE market all five extras must arrive on MainActivity's intent with
        // their types kept, so start_type is read back as the int 2.
        setMarket("KEDAVOICE");
        Intent started = shadowOf(welcome(launcherIntent().putExtra("singername", "s").putExtra("songname", "n")
                .putExtra("start_type", 2).putExtra("extend", "e").putExtra("param", "p"))).getNextStartedActivity();
        assertEquals("s", started.getStringExtra("singername"));
        assertEquals("n", started.getStringExtra("songname"));
        assertEquals(2, started.getIntExtra("start_type", 0));
        assertEquals("e", started.getStringExtra("extend"));
        assertEquals("p", started.getStringExtra("param"));
    }

    @Test
    public void noNetworkDialogOkLeavesApp() {
        // A null active network is how the shadow ConnectivityManager reports no connection.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // checkNetwork is first called on an activity that has already finished, and the assertion
        // further down checks that the dialog which ends up showing is not bound to that finished
        // activity.
        Activity finished = Robolectric.buildActivity(Activity.class).create().get();
        finished.finish();
        NetworkUtils.checkNetwork(finished);
        MainActivity main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotSame(finished, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // The two arrays pair by index: each dialog view id must show the string resource at the
        // same position.
        int[] ids = {R.id.dialog_custom_title, R.id.dialog_custom_content, R.id.dialog_custom_button};
        int[] texts = {R.string.network_dialog_title, R.string.network_dialog_content, R.string.network_dialog_button_ok};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(context.getString(texts[i]), ((TextView) dialog.findViewById(ids[i])).getText().toString());
        }
        // Pressing the dialog's OK button must both dismiss the dialog and finish MainActivity.
        dialog.findViewById(R.id.dialog_custom_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void useTimeAddsUpAcrossResumes() throws Exception {
        // Seeds the stored total with a nonzero value, so the check measures growth of an existing
        // counter.
        SharedPreferencesUtil.setUseTime(100000);
        // The baseline is read only after this first pause, because that pause may already add
        // time to the counter.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().pause();
        long used = SharedPreferencesUtil.getUseTime();
        controller.resume();
        // The activity stays resumed for 50 ms; the assertion demands at least 40 ms more, leaving
        // 10 ms of slack for timer granularity.
        Thread.sleep(50);
        controller.pause();
        assertTrue(SharedPreferencesUtil.getUseTime() >= used + 40);
    }

    @Test
    public void homeKeyLeavesApp() throws Exception {
        MainActivity main = launch();
        // The "recentapps" reason of this broadcast must leave MainActivity running; only
        // "homekey" further down finishes it.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        // The condition is always true, so this wait adds no check of its own; it only runs the
        // wait helper before the not-finishing assertion.
        waitUntil(() -> true);
        assertFalse(main.isFinishing());
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        waitUntil(main::isFinishing);
    }

    @Test
    public void goingToBackgroundLeavesApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // Lists this app's process with background importance, so that when the activity is paused
        // and stopped it finds itself in the background and finishes.
        shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        controller.pause().stop();
        assertTrue(controller.get().isFinishing());
    }
}
