package com.zalmelio.BabySleepLite;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {

	  private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_main);
		
		// Current song playing button selection initialization
		previousBtn = findViewById(R.id.button_forest);
    	((ImageView)previousBtn).setImageResource(R.drawable.pink_button);
    	
    	
    	// AdMob Banner View
    	AdView adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(AD_UNIT_ID);
	    
	    // AdMob Banner
	    LinearLayout layout = findViewById(R.id.adView);
	    layout.addView(adView);
	    
	    /*** Create Ad Request ***/
	    AdRequest request = new AdRequest.Builder()
	    	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       // All emulators
	    	    .build();

	    adView.loadAd(request);
				
		/** Time Remaining Section **/
		seekBarLayout = findViewById(R.id.seekBarLayout);
		
		seekBar = findViewById(R.id.seekBar);
		// The bar is driven only by the animator, so the user cannot drag it.
		seekBar.setEnabled(false);
		// The animator code runs only on Honeycomb and later, so on older versions the bar is
		// hidden.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			seekBar.setVisibility(View.INVISIBLE);
		
		button = findViewById(R.id.startStopBtn);
		
		// The label is hidden but still read as state. startStopService compares it exactly
		// against "Start" and "Stop", so those strings must not change.
		button.setTextColor(getResources().getColor(android.R.color.transparent));
		
		/** Add an array list to the dropdown list **/
		spinner = findViewById(R.id.time_list_spinner);
		
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.times_array, R.layout.spin_items);
        
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        spinner.setAdapter(adapter);
        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * These fields are static, so every MainActivity instance reaches the same views and animator,
	 * including the one SoundService constructs when its timer fires.
	 */
	static View previousBtn;
	/**
	 * Default 4 matches the forest button highlighted in onCreate and the default in SoundService.
	 */
	static int songName = 4;
	
	static int id;
	
	private static Spinner spinner;
    /** Called when the user clicks the Sound button */
    public void startServiceActivity(View view) {
    	
    	((ImageView)previousBtn).setImageResource(R.drawable.blue_button);
    	previousBtn = view;
    	((ImageView)view).setImageResource(R.drawable.pink_button);
    	
    	// Picking a sound stops any playback first. The new songName only takes effect on the next
    	// Start press.
    	startStopService();
    	
    	// These codes must match the cases in SoundService.onStartCommand. An unlisted view id
    	// leaves songName unchanged.
    	switch (view.getId()) {
            case R.id.button_forest:
                    songName = 4;
                    break;
            case R.id.button_rain:
            		songName = 1;
                    break;
            case R.id.button_fan:
                    songName = 11;
                    break;
            case R.id.button_hairdryer:
                    songName = 2;                
                    break;
        }
    }
    
    static int duration = 3600000;
    static Button button;
    static String displayName;
    static Intent intent;
    static Intent serviceIntent;
    static SeekBar seekBar;
    static ValueAnimator anim;
    static LinearLayout seekBarLayout;
    
	public void startStopService(View view) {
		String time = spinner.getSelectedItem().toString();
		// Branch order matters: "5" is tested first, so any label containing a 5 maps to 5
		// minutes. Durations are milliseconds, e.g. 1800000 / 60000 = 30 minutes. If no digit
		// matches, duration keeps its previous value.
		if (time.contains("5"))
			duration = 300000;
		else if (time.contains("30"))
        	duration = 1800000;
        else if (time.contains("1"))
        	duration = 3600000;
        else if (time.contains("2"))
        	duration = 7200000;
        else if (time.contains("4"))
        	duration = 14400000;
        else if (time.contains("6"))
        	duration = 21600000;

        
		// Obtain the text from the button currently displayed
    	displayName = button.getText().toString();
		
    	// One intent is reused so that stopService and startService always target the same
    	// service.
    	if (serviceIntent == null) {
    		serviceIntent = new Intent(this, SoundService.class);
    	}
    	
        serviceIntent.putExtra("songName", songName);
        serviceIntent.putExtra("duration", duration);

		
     // When the user clicks the Start button
        if (displayName.equals("Start")) {
        	// Change the name of the button to "Stop"
        	button.setText("Stop");
        	button.setBackgroundResource(R.color.selector_stop_button);
        	// Stop the service (just in case it is running)
            stopService(serviceIntent);
            // Start the service
            startService(serviceIntent);
            // Start Time Remaining animation
            startAnimation();
        }
        // When the user clicks the Stop button
        else {
        	// Change the name of the button to "Start"
        	button.setText("Start");
        	button.setBackgroundResource(R.color.selector_start_button);
        	// Stop the service
            stopService(serviceIntent);
            // Stop Time Remaining animation
            stopAnimation();
        }
    }
	
	public void startStopService() {
		// Obtain the text from the button currently displayed
    	displayName = button.getText().toString();
    	
     // When the user clicks the Stop button
        if (displayName.equals("Stop")) {
        	// Change the name of the button to "Start"
        	button.setText("Start");
        	button.setBackgroundResource(R.color.selector_start_button);
        	// Stop the service
            stopService(serviceIntent);
            // Stop Time Remaining animation
            stopAnimation();
        }
    }
	
	public void changeButtonLabel() {
		button.setText("Start");
    	button.setBackgroundResource(R.color.selector_start_button);
	}
	
	@Override
	public void onBackPressed() {
		// The service is only stopped if it is listed as running.
		if (isMyServiceRunning(SoundService.class))
			// Stop the service
            stopService(serviceIntent);
		
		stopAnimation();
		super.onBackPressed();
	}
	
	@SuppressLint("NewApi")
	public void startAnimation()
	{
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
			// Goes from 0 to the bar's maximum over the chosen duration. With 1800000 ms the bar
			// is full after 30 minutes.
			anim = ValueAnimator.ofInt(0, seekBar.getMax());
	        anim.setDuration(duration);

	        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	            public void onAnimationUpdate(ValueAnimator animation) {
	                int animProgress = (Integer) animation.getAnimatedValue();
	                seekBar.setProgress(animProgress);
	            }
	        });
	        anim.start();
		}
	}
	
	@SuppressLint("NewApi")
	public void stopAnimation()
	{
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
			if (anim != null) {
				// Rewinding to 0 fires the update listener one last time, which returns the bar to
				// empty before cancel freezes it.
				anim.setCurrentPlayTime(0);
				if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
					anim.cancel();
				}
			}
		}
	}
	
	private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE asks for every running service. A match is decided by fully qualified
	    // class name.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.action_settings:
	    	// Change screen layout to information text view
			setContentView(R.layout.activity_information);
	    	return true;

	    default:
	    	return super.onOptionsItemSelected(item);
	    }
	}
	
}
