package com.zalmelio.BabySleepLite;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

public class SoundService extends Service {

    private static final String TAG = "MyService";
    private static int duration = 3600000;
    MediaPlayer player;
    Handler handler;
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate() {  
    	
    }

    @Override
    public void onStart(Intent intent, int startid) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	
    	// A sticky restart after the process was killed brings no intent, so nothing is known to play.
    	if (intent == null) {
    		stopSelf();
    		return START_NOT_STICKY;
    	}
    	int songName = intent.getIntExtra("songName", 4);
    	// Each start overwrites the shared duration. The default 3600000 ms is one hour.
    	duration = intent.getIntExtra("duration", 3600000);
    	
    	
    	// Stop the sound after certain amount of time
    	handler = new Handler ();
	    // Each start posts its own stop task, removed in onDestroy. For example, 300000 ms stops
	    // playback after 5 minutes.
	    handler.postDelayed(stopPlayerTask, duration);
    	
    	// Codes match MainActivity.songName. An unknown code starts nothing and leaves player as
    	// it was.
    	switch (songName) {
        case 4:
                player = MediaPlayer.create(this, R.raw.forest_podgl1);
            	player.setLooping(true);
            	player.setVolume(100,100);
        		player.start();
                break;
        case 1:
                player = MediaPlayer.create(this, R.raw.rain_podgl1);
            	player.setLooping(true);
            	player.setVolume(100,100);
        		player.start();
                break;
        case 11:
                player = MediaPlayer.create(this, R.raw.fan_podgl1);
            	player.setLooping(true);
            	player.setVolume(100,100);
        		player.start();
                break;
        case 2:
                player = MediaPlayer.create(this, R.raw.hairdryer3);
            	player.setLooping(true);
            	player.setVolume(100,100);
        		player.start();
                break;
    	}
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }
    
    Runnable stopPlayerTask = new Runnable(){
    	 public void run() {
    		 // This instance only touches MainActivity's static fields, which are shared with the
    		 // visible activity.
    		 MainActivity mainActivity = new MainActivity();
    		 if (player != null) {
	    	    	// When the task is active then it is in the running state
	    	    	if (player.isPlaying()){
	    	    		player.pause();
	    	    	}
	    	    	mainActivity.stopAnimation();
    				// stopSelf leads to onDestroy, which stops and releases the paused player.
    				stopSelf();
	    	    	// Call the method to automatically set the button label to Start
    				mainActivity.changeButtonLabel();
	    	    }
    	    }
    };

    @Override
    public void onDestroy() {
         if (handler != null)
             handler.removeCallbacks(stopPlayerTask);
         if (player != null) {
             player.stop();
             player.release();
         }
    }

}
