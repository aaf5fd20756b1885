/*
 * Starts the settings screen in Robolectric over a media store holding Andromeda, Bell Phone and
 * Chimes and works its controls. It reads the outcome back through MyData, notification 1, the
 * latest dialog or toast, and the activity the screen asks to start. It covers first and later
 * runs, the auto-alarm switch, choosing and previewing the alarm sound, the trigger-count dialog,
 * the NumberActivity screen, the menu and the rate prompt. MainActivity and MainActivity1, each
 * started without extras, are both driven as the settings screen.
 */
package com.jalritix.urgentcalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import device.Launcher;
import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The first row setUp inserts; a first run stores it as the alarm sound and shows its title,
	 * Andromeda.
	 */
	private static final String FIRST_RINGTONE = "content://media/internal/audio/media/1";
	private Application app;
	private MyData data;

	@Before
	public void setUp() {
		// Inserted in this order, the ringtones become media/1, media/2 and media/3 of the
		// internal volume.
		Launcher.addRingtones("Andromeda", "Bell Phone", "Chimes");
		app = RuntimeEnvironment.getApplication();
		data = new MyData(app);
	}

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Runs everything queued on the paused main looper, such as a dialog dismissal posted by a
	 * button click.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	}

	private AudioManager audio() {
		return (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
	}

	/**
	 * Unlike MissedCallTest.ringer, this sends no broadcast, so tests set the mode before starting
	 * the screen.
	 */
	private void setRinger(int mode) {
		audio().setRingerMode(mode);
	}

	/**
	 * Only URIs passed here can be played by ShadowMediaPlayer; any other sound fails.
	 */
	private void playable(String uri) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(uri)),
				new ShadowMediaPlayer.MediaInfo());
	}

	/**
	 * With nothing stored, the screen checks auto, stores and shows the first ringtone, labels the
	 * default trigger 3 and shows the instructions; the ringer is normal, so no notification is
	 * posted, and volume stays at 4.
	 */
	@Test
	public void firstRunStoresFirstRingtoneAndShowsInstructions() {
		audio().setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		MainActivity activity = start();

		assertTrue(((CheckBox) activity.findViewById(R.id.checkAuto)).isChecked());
		assertEquals("Andromeda", text(activity, R.id.tvSetAlarm));
		assertEquals(FIRST_RINGTONE, data.getAlarmSound());
		assertEquals("Sound the alarm after 3 missed calls", text(activity, R.id.btnTriggerAlarm));
		assertEquals("FULL version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(shadowOf(notifications()).getNotification(1));
		assertEquals(4, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void mainActivity1WithoutExtrasIsTheSettingsScreen() {
		audio().setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class).setup().get();

		assertEquals("Andromeda", ((TextView) activity.findViewById(R.id.tvSetAlarm)).getText().toString());
		assertEquals("Sound the alarm after 3 missed calls",
				((TextView) activity.findViewById(R.id.btnTriggerAlarm)).getText().toString());
		assertEquals("FULL version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The latest dialog being this AlertDialog shows that no other dialog, such as an alarm,
		// was opened over it.
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals(4, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * A later run shows the stored values instead of defaults, skips the instructions and, with
	 * the ringer in vibrate, posts notification 1 reading Active.
	 */
	@Test
	public void laterRunShowsChosenSoundWithoutInstructionsAndNotifiesWhileMuted() {
		data.saveFirtTime(true);
		data.saveAlarmSound("content://media/internal/audio/media/3");
		data.saveAlarmSoundName("Chimes");
		data.saveNumberTrigger(5);
		setRinger(AudioManager.RINGER_MODE_VIBRATE);

		MainActivity activity = start();

		assertEquals("Chimes", text(activity, R.id.tvSetAlarm));
		assertEquals("Sound the alarm after 5 missed calls", text(activity, R.id.btnTriggerAlarm));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Active", shadowOf(shadowOf(notifications()).getNotification(1)).getContentText());
	}

	/**
	 * Turning auto off shows a Note dialog, stores false and removes the notification; turning it
	 * on again while silent stores true and posts it.
	 */
	@Test
	public void autoSwitchStoresStateAndTogglesNotification() {
		setRinger(AudioManager.RINGER_MODE_SILENT);
		MainActivity activity = start();
		CheckBox auto = (CheckBox) activity.findViewById(R.id.checkAuto);

		auto.setChecked(false);
		assertEquals("Note", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(data.getAutoAlarm());
		assertNull(shadowOf(notifications()).getNotification(1));

		auto.setChecked(true);
		assertTrue(data.getAutoAlarm());
		assertNotNull(shadowOf(notifications()).getNotification(1));
	}

	@Test
	public void autoSwitchOnWhileRingerIsNormalPostsNothing() {
		data.saveAutoAlarm(false);
		MainActivity activity = start();

		((CheckBox) activity.findViewById(R.id.checkAuto)).setChecked(true);

		assertTrue(data.getAutoAlarm());
		assertNull(shadowOf(notifications()).getNotification(1));
	}

	private AlertDialog openSoundList(Activity activity) {
		activity.findViewById(R.id.llSetAlarm).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select sound", shadowOf(dialog).getTitle());
		return dialog;
	}

	/**
	 * performItemClick with a null view still calls the list's item-click listener with the
	 * position and its id.
	 */
	private void tapRow(AlertDialog dialog, int position) {
		ListView list = dialog.getListView();
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	@Test
	public void alarmSoundPreviewsLoopingAndSetStoresIt() {
		playable("content://media/internal/audio/media/2");
		MainActivity activity = start();
		AlertDialog dialog = openSoundList(activity);
		assertEquals(3, dialog.getListView().getCount());

		// Row 1 is Bell Phone, media/2, made playable above; tapping it starts a looping preview,
		// and Set stops it and stores the URI, title and position 1.
		tapRow(dialog, 1);
		assertTrue(activity.mp.isPlaying());
		assertTrue(activity.mp.isLooping());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(activity.mp.isPlaying());
		assertEquals("Bell Phone", text(activity, R.id.tvSetAlarm));
		assertEquals("content://media/internal/audio/media/2", data.getAlarmSound());
		assertEquals("Bell Phone", data.getAlarmSoundName());
		assertEquals(1, data.getPositionRingtone());
	}

	@Test
	public void ringtoneOnExternalMediaIsPreviewedAndStoredUnderItsOwnUri() {
		// Bugle goes into the external volume's own table, so it gets id 1 there.
		ContentValues bugle = new ContentValues();
		bugle.put(MediaStore.Audio.Media.TITLE, "Bugle");
		bugle.put(MediaStore.Audio.Media.TITLE_KEY, "bugle");
		bugle.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
		app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, bugle);
		playable("content://media/external/audio/media/1");
		MainActivity activity = start();
		AlertDialog dialog = openSoundList(activity);
		// The expected URI shows that position 2 holds Bugle, which is where it falls when the
		// four titles are sorted.
		tapRow(dialog, 2);
		assertTrue(activity.mp.isPlaying());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("content://media/external/audio/media/1", data.getAlarmSound());

		// The stored sound is reset so that this second pass proves MainActivity1 also stores the
		// external URI.
		data.saveAlarmSound(FIRST_RINGTONE);
		dialog = openSoundList(Robolectric.buildActivity(MainActivity1.class).setup().get());
		tapRow(dialog, 2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("content://media/external/audio/media/1", data.getAlarmSound());
	}

	@Test
	public void alarmSoundCancelOrBackStopsPreviewAndUnplayableOneGivesToast() {
		playable("content://media/internal/audio/media/2");
		MainActivity activity = start();
		AlertDialog dialog = openSoundList(activity);

		// Row 2 is Chimes, media/3, which was not made playable, so a toast appears instead of a
		// preview.
		tapRow(dialog, 2);
		assertEquals("This ringtone will not work, only default ringtones.", ShadowToast.getTextOfLatestToast());

		tapRow(dialog, 1);
		// Cancel stops the preview and keeps the stored first ringtone.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.mp.isPlaying());
		assertEquals(FIRST_RINGTONE, data.getAlarmSound());

		dialog = openSoundList(activity);
		tapRow(dialog, 1);
		// Back dismisses the list as well, and the preview must stop then too.
		dialog.onBackPressed();
		idle();
		assertFalse(activity.mp.isPlaying());
	}

	/**
	 * Opens the trigger dialog, checks its range of 2 to 9 and its value of 3, and moves the
	 * picker to 7 without confirming.
	 */
	private Dialog openTrigger(MainActivity activity) {
		activity.findViewById(R.id.llSetTrigger).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.numberPicker1);
		assertEquals(2, picker.getMinValue());
		assertEquals(9, picker.getMaxValue());
		assertEquals(3, picker.getValue());
		picker.setValue(7);
		return dialog;
	}

	@Test
	public void triggerCountOkStoresAndRelabels() {
		MainActivity activity = start();
		Dialog dialog = openTrigger(activity);

		dialog.findViewById(R.id.btnOK).performClick();

		assertEquals(7, data.getNumberTrigger());
		assertEquals("Sound the alarm after 7 missed calls", text(activity, R.id.btnTriggerAlarm));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void triggerCountCancelKeepsStoredCount() {
		MainActivity activity = start();
		Dialog dialog = openTrigger(activity);

		dialog.findViewById(R.id.btnCancel).performClick();

		assertEquals(3, data.getNumberTrigger());
		assertEquals("Sound the alarm after 3 missed calls", text(activity, R.id.btnTriggerAlarm));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void menuShowsInstructionsAndSendsFeedbackEmail() {
		data.saveFirtTime(true);
		MainActivity activity = start();

		shadowOf(activity).clickMenuItem(R.id.action_Instruction);
		assertEquals("FULL version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Feedback's positive button starts a chooser, and the mail intent sits inside it under
		// EXTRA_INTENT.
		shadowOf(activity).clickMenuItem(R.id.action_Email);
		AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Feedback", shadowOf(feedback).getTitle());
		feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@studio.example ", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void ratePromptOnSixthStartOnly() {
		data.saveFirtTime(true);
		// Five starts, each taken down before the next, must show no alert dialog at all; the
		// sixth shows the rate prompt.
		for (int i = 0; i < 5; i++) {
			ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			screen.pause().stop().destroy();
		}

		MainActivity activity = start();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate and +1", shadowOf(rate).getTitle());
		// The positive button opens the store page for the app's package, and afterwards the
		// "count" preference reads 5.
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Uri.parse("market://details?id=com.jalritix.urgentcalls"),
				shadowOf(activity).getNextStartedActivity().getData());
		assertEquals(5, PreferenceManager.getDefaultSharedPreferences(app).getInt("count", 0));
	}

	private NumberActivity openNumberScreen() {
		MainActivity settings = start();
		settings.showNumberPicker2();
		// showNumberPicker2 only asks for NumberActivity; Robolectric records the intent without
		// starting it, so the test builds the screen from that intent.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		NumberActivity screen = Robolectric.buildActivity(NumberActivity.class, intent).setup().get();
		NumberPicker picker = (NumberPicker) screen.findViewById(R.id.numberPicker1);
		assertEquals(2, picker.getMinValue());
		assertEquals(9, picker.getMaxValue());
		assertEquals(3, picker.getValue());
		picker.setValue(6);
		return screen;
	}

	/**
	 * OK stores the picked 6 and finishes the screen; the next test shows that Cancel finishes it
	 * and keeps 3.
	 */
	@Test
	public void numberScreenOkStoresTriggerCount() {
		NumberActivity screen = openNumberScreen();
		screen.findViewById(R.id.btnOK).performClick();
		assertEquals(6, data.getNumberTrigger());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void numberScreenCancelKeepsTriggerCount() {
		NumberActivity screen = openNumberScreen();
		screen.findViewById(R.id.btnCancel).performClick();
		assertEquals(3, data.getNumberTrigger());
		assertTrue(screen.isFinishing());
	}
}
