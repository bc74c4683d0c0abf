/*
 * Robolectric tests that open MainActivity from its launcher intent and drive it through clicks on
 * the sound buttons, the time spinner and the start/stop button. They check the static fields
 * MainActivity exposes (button, seekBar, songName, duration, anim) and the service starts and
 * stops that the activity's shadow records. Tests that start playback first clear any stop
 * recorded while starting, so a later stop assertion only sees the stop their own action caused.
 * SoundServiceTest reuses the launch and startWithTime helpers.
 */
package com.zalmelio.BabySleepLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorStateListDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens the activity that the manifest's launcher intent names. */
    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher entry no longer names MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so views and the static
        // fields are ready when this returns.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static int imageOf(MainActivity activity, int id) {
        // Gives the drawable resource id the image was loaded from, so highlight state is compared
        // as R.drawable ids, not pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int buttonColor(MainActivity activity) {
        // Throws ClassCastException if the background is not a ColorStateListDrawable; the default
        // colour is compared with the start and stop selectors' defaults.
        return ((ColorStateListDrawable) MainActivity.button.getBackground()).getColorStateList().getDefaultColor();
    }

    /**
     * timePosition indexes the spinner's six entries: 0 gives 300000 ms and 1 gives 1800000 ms, as
     * everyTimeLabelGivesItsOwnDuration shows.
     */
    static void startWithTime(MainActivity activity, int timePosition) {
        ((Spinner) activity.findViewById(R.id.time_list_spinner)).setSelection(timePosition);
        activity.findViewById(R.id.startStopBtn).performClick();
    }

    @Test
    public void opensFromTheLauncherWithForestChosenAndAdPlaced() {
        MainActivity activity = launch();

        assertEquals(R.drawable.pink_button, imageOf(activity, R.id.button_forest));
        assertEquals(R.drawable.blue_button, imageOf(activity, R.id.button_rain));
        Spinner spinner = activity.findViewById(R.id.time_list_spinner);
        // Six time choices, matching the six durations checked below.
        assertEquals(6, spinner.getAdapter().getCount());
        assertEquals("Start", MainActivity.button.getText().toString());
        LinearLayout ad = activity.findViewById(R.id.adView);
        assertTrue(ad.getChildAt(0) instanceof AdView);
    }

    @Test
    public void pickingASoundHighlightsItSetsItsCodeAndStopsPlayback() {
        MainActivity activity = launch();
        int[] buttons = {R.id.button_rain, R.id.button_fan, R.id.button_hairdryer, R.id.button_forest};
        // Paired by index with buttons: rain 1, fan 11, hairdryer 2, forest 4.
        int[] codes = {1, 11, 2, 4};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(codes[i], MainActivity.songName);
            assertEquals(R.drawable.pink_button, imageOf(activity, buttons[i]));
        }
        // Forest was clicked last, so hairdryer's return to blue shows that a new choice clears
        // the previous highlight.
        assertEquals(R.drawable.blue_button, imageOf(activity, R.id.button_hairdryer));

        startWithTime(activity, 1);
        // Drops any stop recorded while starting, so the assertNotNull below counts only the stop
        // caused by the fan click.
        shadowOf(activity).getNextStoppedService();
        // Runs tasks posted to the main looper so the session is fully under way before the sound
        // is changed.
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.button_fan).performClick();

        assertEquals("Start", MainActivity.button.getText().toString());
        assertNotNull(shadowOf(activity).getNextStoppedService());
        // The progress bar is reset to zero when a sound is picked during playback.
        assertEquals(0, MainActivity.seekBar.getProgress());
    }

    @Test
    public void startRunsTheServiceAndTheBarStopEndsBoth() {
        MainActivity activity = launch();
        int green = activity.getColorStateList(R.color.selector_start_button).getDefaultColor();
        int red = activity.getColorStateList(R.color.selector_stop_button).getDefaultColor();

        startWithTime(activity, 1);
        assertEquals("Stop", MainActivity.button.getText().toString());
        assertEquals(red, buttonColor(activity));
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(new ComponentName(activity, SoundService.class), started.getComponent());
        assertEquals(MainActivity.songName, started.getIntExtra("songName", -1));
        // Position 1 is 1800000 ms, that is 30 minutes.
        assertEquals(1800000, started.getIntExtra("duration", -1));
        assertTrue(MainActivity.anim.isRunning());
        shadowOf(activity).getNextStoppedService();

        // After the posted work runs, progress equals max; the stop below must then bring it back
        // to 0.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(MainActivity.seekBar.getMax(), MainActivity.seekBar.getProgress());
        activity.findViewById(R.id.startStopBtn).performClick();

        assertEquals("Start", MainActivity.button.getText().toString());
        assertEquals(green, buttonColor(activity));
        assertNotNull(shadowOf(activity).getNextStoppedService());
        assertEquals(0, MainActivity.seekBar.getProgress());
    }

    @Test
    public void everyTimeLabelGivesItsOwnDuration() {
        MainActivity activity = launch();
        List<Integer> durations = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            startWithTime(activity, i);
            durations.add(MainActivity.duration);
            // Stops each session so the next start begins from the idle state.
            activity.findViewById(R.id.startStopBtn).performClick();
        }
        // In minutes these are 5, 30, 60, 120, 240 and 360.
        assertEquals(Arrays.asList(300000, 1800000, 3600000, 7200000, 14400000, 21600000), durations);
    }

    @Test
    public void menuItemShowsTheInformationScreen() {
        MainActivity activity = launch();

        // Fires the menu item by id as if the user picked it; true means the activity handled it.
        assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_settings, 0));

        // The information screen replaces the content view, so its first child is the TextView
        // under test.
        TextView information = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.information), information.getText().toString());
    }

    @Test
    public void backStopsTheBarAndTheRunningServiceAndCloses() {
        MainActivity activity = launch();
        startWithTime(activity, 0);
        shadowOf(activity).getNextStoppedService();
        // The shadow ActivityManager is told SoundService is running, so a back press finds it and
        // stops it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, SoundService.class);
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));
        shadowOf(activity.getMainLooper()).idle();

        activity.onBackPressed();

        assertNotNull(shadowOf(activity).getNextStoppedService());
        assertEquals(0, MainActivity.seekBar.getProgress());
        // The back press also finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
