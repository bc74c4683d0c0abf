/*
 * Robolectric tests that build SoundService from the intent MainActivity sends and check its
 * looping player, its timed self-stop and how it handles a null intent or an unknown sound code.
 * Every media source is given 24 hours of length, so playback can only end through the service's
 * own timer.
 */
package com.zalmelio.BabySleepLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundServiceTest {

    @Before
    public void giveTheSoundsMediaLongerThanAnyTimer() {
        // MediaInfo(86400000, 0) means a 24-hour duration with no preparation delay, longer than
        // the 6-hour maximum timer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86400000, 0));
    }

    @Test
    public void playsTheChosenSoundLoopingAndStopsItselfWhenTheTimeIsUp() {
        MainActivity activity = MainActivityTest.launch();
        activity.findViewById(R.id.button_rain).performClick();
        MainActivityTest.startWithTime(activity, 0);
        Intent started = shadowOf(activity).getNextStartedService();

        // startCommand(0, 1) passes flags 0 and start id 1.
        SoundService service = Robolectric.buildService(SoundService.class, started).create().startCommand(0, 1).get();
        MediaPlayer player = service.player;
        assertEquals(R.raw.rain_podgl1, shadowOf(player).getSourceResId());
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());

        // Position 0 is 300000 ms, so five minutes of main-looper time runs the service's stop
        // task.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMinutes(5));

        assertFalse(player.isPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The timed stop also puts the activity's button back to Start.
        assertEquals("Start", MainActivity.button.getText().toString());
    }

    @Test
    public void theStopTaskOfAStoppedSessionLeavesALaterLongerOnePlaying() {
        MainActivity activity = MainActivityTest.launch();
        MainActivityTest.startWithTime(activity, 0);
        // This first session has a 5-minute timer and is stopped and destroyed before the second
        // one starts.
        ServiceController<SoundService> first = Robolectric.buildService(SoundService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        activity.findViewById(R.id.startStopBtn).performClick();
        first.destroy();
        MainActivityTest.startWithTime(activity, 1);
        // The second session runs 30 minutes, so the 10-minute idle passes the first session's
        // 5-minute mark but not its own.
        SoundService second = Robolectric.buildService(SoundService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1).get();

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMinutes(10));

        assertTrue(second.player.isPlaying());
        assertEquals("Stop", MainActivity.button.getText().toString());
    }

    @Test
    public void aStickyRestartWithNoIntentStopsItself() {
        ServiceController<SoundService> controller = Robolectric.buildService(SoundService.class).create();

        // A null intent, as after a sticky restart, with flags 0 and start id 1.
        controller.get().onStartCommand(null, 0, 1);

        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // Destroys the service so it does not carry over into later tests.
        controller.destroy();
    }

    @Test
    public void anUnknownSoundCodeStartsNoPlayer() {
        // Code 3 matches none of the button codes 1, 11, 2 and 4.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundService.class).putExtra("songName", 3);

        SoundService service = Robolectric.buildService(SoundService.class, intent).create().startCommand(0, 1).get();

        assertNull(service.player);
    }
}
