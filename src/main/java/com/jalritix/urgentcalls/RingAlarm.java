/*
 * Full-screen alarm for a caller who rang repeatedly. It raises the music stream to maximum, loads
 * the stored sound or the default ringtone, and loops it on a background thread. It then shows a
 * non-cancelable dialog with the caller's name, the trigger count and the logged call times.
 * Closing or calling back restores the volume, finishes the activity and clears the whole call
 * log. onDestroy then stops and releases the player.
 */
package com.jalritix.urgentcalls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RingAlarm extends Activity{
	MediaPlayer mp = null;
	private AudioManager audioManager;
	private int origionalVolume;
	private MyData mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting to turn the title OFF
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.testalarm);
		mData = new MyData(this);
		Button b = (Button) findViewById(R.id.btnStopAlarm);
		audioManager = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);
		// Turn the media volume up to maximum; the original level is restored when the dialog is closed
		origionalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	
		// The stored value "test" means no sound was chosen, so the default ringtone is used;
		// otherwise the value is parsed as a URI. MediaPlayer.create returns null when the source
		// cannot be opened.
		if(mData.getAlarmSound().contentEquals("test"))
		{
			Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			mp = MediaPlayer.create(this.getBaseContext(), alert);
			
		}else{
			 mp = MediaPlayer.create(this.getBaseContext(), Uri.parse( mData.getAlarmSound()));
		}
		 if (mp != null) {
			mp.setLooping(true);

		 }
		 
		// Fires on the first touch event, stopping playback and closing the activity; returning
		// false leaves the event to the button.
		b.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mp != null) {
					mp.stop();			
				}
				
			    finish();
				return false;
			}
		});
		// mp is usually created above, so the alarm URI is used only when that creation failed.
		playSound(this, getAlarmUri());
		// The launching intent must carry extras; without a PHONE_NUMBER entry the dialog shows
		// "Unknown" and hides the call-back option.
		if(getIntent().getExtras().getString("PHONE_NUMBER") != null)
		{
			String phone = getIntent().getExtras().getString("PHONE_NUMBER");
			showDialogCall(phone);
			
		}else{
			showDialogCall("Unknown");
		}
	}

	private void playSound(final Context context, final Uri alert) {

			// A sound that cannot be opened gives way to the device's alarm tone.
			if (mp == null) {
				mp = MediaPlayer.create(context, alert);
				if (mp != null) {
					mp.setLooping(true);
				}
			}
			Thread background = new Thread(new Runnable() {

				public void run() {
					try {
						
						// If mp is still null here, start throws and the catch only logs it, so
						// nothing plays.
						mp.start();
					
					} catch (Throwable t) {
						Log.i("Animation", "Thread  exception " + t);
					}
				}
			});

			background.start();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after either dialog button finishes the activity.
		if (mp!=null) {

			mp.stop();
			mp.release();

		}		
	}
	
	private Uri getAlarmUri() {
		// Tries the alarm tone, then the notification tone, then the ringtone; the result can
		// still be null if none is set.
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (alert == null) {
			alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (alert == null) {
				alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			}
		}
		return alert;
	}
	
	private void showDialogCall(final String phonenumber) {
		String name = mData.getNumberName(phonenumber);
		if (name.contentEquals("null")) {
			name = phonenumber;
		}
		final Dialog editDialog = new Dialog(RingAlarm.this, android.R.style.Theme_Black_NoTitleBar);
		editDialog.setCancelable(false);

		editDialog.setContentView(R.layout.dialog_alarm);

		final LinearLayout llCallback = (LinearLayout) editDialog.findViewById(R.id.llCallback);
		Button btnClose = (Button) editDialog.findViewById(R.id.btnDialogAlarmClose);
		TextView view = (TextView) editDialog.findViewById(R.id.btnDialogAlarmCallback);
		TextView tvMessage = (TextView) editDialog.findViewById(R.id.tvDialogAlarm);
		String logtime = mData.getLogTime(phonenumber);
		MyLog.isE("time log>>>"+logtime);
		// Drop the leading " /" separator of the stored call times
		if (logtime.length() > 2) {
			logtime = logtime.substring(2);	
		}
		// The count shown is the configured trigger value, not the logged counter; a stored " /
		// 10:00 / 10:05" is shown as " 10:00 / 10:05".
		tvMessage.setText(name+"\nhas called you "+mData.getNumberTrigger()+" times at: "+logtime);
		if (phonenumber.contentEquals("Unknown")) {
			llCallback.setVisibility(View.GONE);
		}else {
			llCallback.setVisibility(View.VISIBLE);
		}

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editDialog.dismiss();	
				// Restores the volume saved in onCreate, then empties the log so the next alarm
				// starts with no counts or times.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, origionalVolume, 0);
				RingAlarm.this.finish();
				mData.clearLog();
			}
		});
		
		llCallback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editDialog.dismiss();
				// ACTION_CALL places the call directly, which Android allows only with the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phonenumber));
				RingAlarm.this.startActivity(intent);
				RingAlarm.this.finish();
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, origionalVolume, 0);
				mData.clearLog();
			}
		});

		editDialog.show();
	}

}
