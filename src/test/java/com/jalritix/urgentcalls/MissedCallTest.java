/*
 * Drives the app's missed-call handling the way a phone would, through ringer-mode and phone-state
 * broadcasts and rows in a call log. It then reads the outcome back through MyData, notification 1
 * and the alarms scheduled in AlarmManager. Each test starts from setUp's state: a media store
 * with two ringtones, a call log, the first run marked done and Bell Phone stored as the alarm
 * sound. The alarm tests start MainActivity1, MainActivity or RingAlarm from an intent and work
 * its dialog, checking the text, the music volume and looping playback, and that closing clears
 * the count and finishes the screen.
 */
package com.jalritix.urgentcalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import device.DeviceProvider;
import device.Launcher;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MissedCallTest {
	/**
	 * The second row setUp puts into the media store: ids follow insert order, so Andromeda is
	 * media/1 and Bell Phone is media/2.
	 */
	private static final String SOUND = "content://media/internal/audio/media/2";
	private static final String NUMBER = "5550101";
	private Application app;
	private MyData data;
	private AudioManager audio;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		data = new MyData(app);
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		Launcher.addRingtones("Andromeda", "Bell Phone");
		// The call log the app reads caller names from; call() and one other test insert rows into
		// it.
		Robolectric.setupContentProvider(DeviceProvider.class, "call_log");
		// Marks the first run as done, which SettingsTest shows keeps the instructions dialog
		// away, so ShadowDialog.getLatestDialog() finds the alarm dialog here.
		data.saveFirtTime(true);
		data.saveAlarmSound(SOUND);
		data.saveAlarmSoundName("Bell Phone");
		// ShadowMediaPlayer plays only sources that have been given media info, so this makes
		// SOUND playable; the fallback test relies on an unregistered source failing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(SOUND)),
				new ShadowMediaPlayer.MediaInfo());
	}

	/**
	 * Setting the mode and announcing it are separate steps: the app's receivers react to the
	 * broadcast, and idle() lets them run before the test reads any state.
	 */
	private void ringer(int mode) {
		audio.setRingerMode(mode);
		app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		idle();
	}

	/**
	 * Under Robolectric's paused looper, work queued on the main thread runs only when the looper
	 * is driven; idleFor also moves the clock 20 ms, so short delayed posts run as well.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/**
	 * Every state, IDLE included, carries NUMBER as the incoming number.
	 */
	private void phone(String state) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER));
		idle();
	}

	/** A call from NUMBER: it rings, stands in the call log, is answered or not, and ends. */
	private void call(boolean answered) {
		phone(TelephonyManager.EXTRA_STATE_RINGING);
		// The row is written while the phone rings and before it goes idle, so it is already in
		// the log when the end of the call is handled.
		ContentValues row = new ContentValues();
		row.put(CallLog.Calls.NUMBER, NUMBER);
		row.put(CallLog.Calls.CACHED_NAME, "Anna");
		row.put(CallLog.Calls.DATE, System.currentTimeMillis());
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
		if (answered) {
			// Passing through OFFHOOK marks the call as answered; RINGING followed straight by
			// IDLE is a missed call.
			phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
		}
		phone(TelephonyManager.EXTRA_STATE_IDLE);
	}

	private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	/**
	 * In vibrate mode the app sets the mute flag, clears the count and posts notification 1, which
	 * opens MainActivity when tapped; back in normal mode the flag is cleared and the notification
	 * removed.
	 */
	@Test
	public void ringerWatcherMutesClearsLogAndNotifies() {
		data.saveNumberCounter(NUMBER);
		ringer(AudioManager.RINGER_MODE_VIBRATE);

		assertTrue(data.getMute());
		assertEquals(0, data.getNumberCounter(NUMBER));
		Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

		ringer(AudioManager.RINGER_MODE_NORMAL);
		assertFalse(data.getMute());
		assertNull(notification());

		// With the auto alarm off, silencing still mutes and clears the count, but no notification
		// is posted.
		data.saveNumberCounter(NUMBER);
		data.saveAutoAlarm(false);
		ringer(AudioManager.RINGER_MODE_SILENT);
		assertTrue(data.getMute());
		assertEquals(0, data.getNumberCounter(NUMBER));
		assertNull(notification());
	}

	@Test
	public void missedCallsReachingTheTriggerRaiseTheAlarm() {
		// Volume 4 is set first so the test can see it raised to the maximum while the alarm
		// sounds and put back to 4 on close.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		ringer(AudioManager.RINGER_MODE_VIBRATE);
		call(false);
		call(false);
		// Two missed calls stay under the default trigger of 3: they are counted and named from
		// the log row, but nothing is scheduled.
		assertEquals(2, data.getNumberCounter(NUMBER));
		assertEquals("Anna", data.getNumberName(NUMBER));
		assertTrue(alarms().isEmpty());

		call(false);
		// The third call reaches the trigger and schedules exactly one alarm, whose PendingIntent
		// opens MainActivity1; the test then starts that activity itself from the intent.
		assertEquals(1, alarms().size());
		Intent intent = shadowOf(alarms().get(0).operation).getSavedIntent();
		assertEquals(MainActivity1.class.getName(), intent.getComponent().getClassName());

		MainActivity1 alarm = Robolectric.buildActivity(MainActivity1.class, intent).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Anna\nhas called you 3 times.",
				((TextView) dialog.findViewById(R.id.tvDialogAlarm)).getText().toString());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(alarm.mp_1.isLooping());
		// Playback may begin after setup returns, so the test polls instead of asserting at once.
		waitUntilPlaying(alarm.mp_1);

		dialog.findViewById(R.id.btnDialogAlarmClose).performClick();
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(alarm.mp_1.isPlaying());
		assertEquals(0, data.getNumberCounter(NUMBER));
		assertTrue(alarm.isFinishing());
	}

	/**
	 * Polls at most 100 times with 10 ms sleeps, about one second, then asserts, so a player that
	 * never starts fails the test instead of hanging it.
	 */
	private static void waitUntilPlaying(android.media.MediaPlayer player) {
		for (int i = 0; i < 100 && !player.isPlaying(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(player.isPlaying());
	}

	@Test
	public void missedCallCountsOnceAndTakesOnlyItsOwnCallersName() {
		// With no call-log row at all, one missed call counts 1 and the stored name is the text
		// "null"; the stored time is eight characters long.
		ringer(AudioManager.RINGER_MODE_SILENT);
		phone(TelephonyManager.EXTRA_STATE_RINGING);
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		assertEquals(1, data.getNumberCounter(NUMBER));
		assertEquals("null", data.getNumberName(NUMBER));
		assertEquals(8, data.getLogTime(NUMBER).length());

		// An IDLE with no RINGING before it is not a missed call, so the count stays at 1.
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		assertEquals(1, data.getNumberCounter(NUMBER));

		// A row from another number must not lend its name: the count rises to 2, but the name
		// stays "null".
		ContentValues row = new ContentValues();
		row.put(CallLog.Calls.NUMBER, "5550199");
		row.put(CallLog.Calls.CACHED_NAME, "Bob");
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
		phone(TelephonyManager.EXTRA_STATE_RINGING);
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		assertEquals(2, data.getNumberCounter(NUMBER));
		assertEquals("null", data.getNumberName(NUMBER));
	}

	/**
	 * Three cases count nothing: an answered call, a missed call with the auto alarm off, and a
	 * missed call with the ringer normal.
	 */
	@Test
	public void answeredOrUnmutedOrAutoOffCallsCountNothing() {
		ringer(AudioManager.RINGER_MODE_SILENT);
		call(true);
		assertEquals(0, data.getNumberCounter(NUMBER));

		data.saveAutoAlarm(false);
		call(false);
		assertEquals(0, data.getNumberCounter(NUMBER));

		data.saveAutoAlarm(true);
		ringer(AudioManager.RINGER_MODE_NORMAL);
		call(false);
		assertEquals(0, data.getNumberCounter(NUMBER));
	}

	@Test
	public void alarmWithoutNumberShowsUnknownAndCallBackOpensCallLog() {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		data.saveNumberCounter(NUMBER);
		// MainActivity started with an extra but no number shows the alarm for an Unknown caller.
		Intent intent = new Intent(app, MainActivity.class).putExtra("OTHER", "x");
		MainActivity alarm = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only one call was counted above, yet the text says 3 times, which is the default trigger
		// count.
		assertEquals("Unknown\nhas called you 3 times.",
				((TextView) dialog.findViewById(R.id.tvDialogAlarm)).getText().toString());

		// Call back here opens the call log instead of dialing; like close, it restores volume 2,
		// clears the count and finishes.
		dialog.findViewById(R.id.llCallback).performClick();
		assertEquals(Uri.parse("content://call_log/calls"), shadowOf(alarm).getNextStartedActivity().getData());
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0, data.getNumberCounter(NUMBER));
		assertTrue(alarm.isFinishing());
	}

	/**
	 * Starts RingAlarm for the given number after storing volume 3, one counted call, the name
	 * Anna and two call times for NUMBER.
	 */
	private RingAlarm ring(String number) {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		data.saveNumberCounter(NUMBER);
		data.saveNumberName(NUMBER, "Anna");
		data.saveLogTime(NUMBER, "10:01");
		data.saveLogTime(NUMBER, "10:05");
		Intent intent = new Intent(app, RingAlarm.class).putExtra("PHONE_NUMBER", number);
		return Robolectric.buildActivity(RingAlarm.class, intent).setup().get();
	}

	@Test
	public void ringAlarmLoopsSoundShowsCallsAndCloses() {
		RingAlarm alarm = ring(NUMBER);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The stored times are joined after the count, so 10:01 and 10:05 become "at:  10:01 /
		// 10:05".
		assertEquals("Anna\nhas called you 3 times at:  10:01 / 10:05",
				((TextView) dialog.findViewById(R.id.tvDialogAlarm)).getText().toString());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(alarm.mp.isLooping());
		waitUntilPlaying(alarm.mp);

		dialog.findViewById(R.id.btnDialogAlarmClose).performClick();
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0, data.getNumberCounter(NUMBER));
		assertTrue(alarm.isFinishing());
	}

	@Test
	public void ringAlarmFallsBackToTheAlarmToneWhenTheSoundCannotPlay() {
		// Media 9 was never registered and cannot play, while the default alarm tone is made
		// playable, so a looping, playing player shows that the fallback was used.
		data.saveAlarmSound("content://media/internal/audio/media/9");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo());
		RingAlarm alarm = ring(NUMBER);
		assertTrue(alarm.mp.isLooping());
		waitUntilPlaying(alarm.mp);
	}

	@Test
	public void ringAlarmCallBackDialsTheNumber() {
		RingAlarm alarm = ring(NUMBER);
		View callback = ShadowDialog.getLatestDialog().findViewById(R.id.llCallback);
		assertEquals(View.VISIBLE, callback.getVisibility());

		// For a known number, Call back dials tel: plus NUMBER with ACTION_CALL, restores volume
		// 3, clears the count and finishes.
		callback.performClick();
		Intent dial = shadowOf(alarm).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals(Uri.parse("tel:" + NUMBER), dial.getData());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0, data.getNumberCounter(NUMBER));
		assertTrue(alarm.isFinishing());
	}

	@Test
	public void ringAlarmForUnknownHidesCallBackAndStopButtonStops() {
		RingAlarm alarm = ring("Unknown");
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.llCallback).getVisibility());
		waitUntilPlaying(alarm.mp);

		// The stop button is pressed with a bare ACTION_DOWN touch rather than performClick, and
		// that alone must stop the sound and finish the screen.
		alarm.findViewById(R.id.btnStopAlarm)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertFalse(alarm.mp.isPlaying());
		assertTrue(alarm.isFinishing());
	}
}
