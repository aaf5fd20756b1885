/*
 * This activity is both the settings screen and the screen for the missed-call alarm. In settings
 * mode, a checkbox saves the auto-alarm flag and keeps an ongoing notification posted while it is
 * on and the ringer is muted. One row opens a ringtone list whose choice (URI, title, list
 * position) is stored through MyData, and another opens a picker for how many missed calls raise
 * the alert. When started with any extras, initRingAlarm raises the music volume, loops the stored
 * sound in mp_1 and shows a dialog naming the caller. onCreate runs initView before initRingtone
 * because initRingtone may write into tvSetAlarm.
 */
package com.jalritix.urgentcalls;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

/**
 * Implements OnValueChangeListener only so it can register itself with the number picker; the
 * picker's OK button reads the value directly.
 */
public class MainActivity extends Activity implements OnValueChangeListener {
	private CheckBox btnCheckAuto;
	private TextView btnSetAlarm, btnTriggerAlarm, tvSetAlarm;
	private AudioManager am;
	private LinearLayout llSetAlarm, llTriggerAlarm;
	private RingtoneManager mRingtoneManager;
	private Ringtone rt;
	private Cursor mcursor;
	private String title;
	private Intent Mringtone;
	private MyData mData;
	private InputMethodManager im;
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	/**
	 * Key in the default shared preferences for the number of times onStop has run, which decides
	 * when the rate dialog appears.
	 */
	public final String COUNT_RATE = "count";
	public int count_rate = 0;
	Cursor mCursor2;
	RingtoneManager mRingtoneManager2;
	ListAdapter listadapter;
	MediaPlayer mp = null;
	private CustomGallery g;
	private MyData myData;

	private static final String admodmedia = "YOUR_ADMOB_MEDIATION_ID";

	private static LinearLayout adview;

	private ImageAdapter imageadapter;

	private Integer mImageIds[];
	private AudioManager audioManager;
	/**
	 * Music-stream volume read in initRingAlarm before it may be raised to the maximum; the alarm
	 * dialog's buttons write it back.
	 */
	private int origionalVolume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newlayout);
		// Two separate MyData objects are built on this context: myData serves most settings code,
		// while fixClearDataRing, showDialogCall and restartSound use mData.
		myData = new MyData(this);

		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		mData = new MyData(this);
		initView();
		initRingtone();
		fixedMenu();
		initRingAlarm();

	}

	/**
	 * Uses reflection to set the private sHasPermanentMenuKey field of ViewConfiguration to false,
	 * so the framework treats the device as having no hardware menu key and shows the overflow
	 * menu. getDeclaredField throws rather than returning null when the field is absent, and the
	 * catch then leaves menu behavior unchanged.
	 */
	public void fixedMenu() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the ringtone cursors, and stops and releases the alarm and preview players when
		// the screen goes away.
		mCursor2.close();
		// mcursor was never handed to startManagingCursor, so it is closed here by hand.
		mcursor.close();
		closeOptionsMenu();
		if (mp_1 != null) {
			mp_1.stop();
			mp_1.release();
		}
		if (mp != null) {
			mp.release();
		}
		finish();

	}

	@Override
	protected void onPause() {
		super.onPause();
		closeOptionsMenu();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the trigger label from the stored count whenever the screen comes back, in the
		// same format as initView and the picker's OK button, for example text8 followed by " 3
		// missed calls".
		btnTriggerAlarm
				.setText(getResources().getString(R.string.text8)
						+ " "
						+ myData.getNumberTrigger()
						+ " missed calls");

	}

	@Override
	protected void onStop() {
		super.onStop();
		// prefs is assigned in onStart, which runs before every onStop, so it is set here.
		// Example: after five stops the stored count is 5, so the next onStart shows the rate
		// dialog, and the stop after that stores 6.
		editor = prefs.edit();
		count_rate++;
		editor.putInt(COUNT_RATE, count_rate);
		editor.commit();

	}

	@Override
	protected void onStart() {
		super.onStart();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		count_rate = prefs.getInt(COUNT_RATE, 0);
		// Equality rather than >= makes the rate prompt appear at most once, since the count only
		// grows afterwards.
		if (count_rate == 5) {
			creatRateDialog();
		}
	}

	/**
	 * The dialog cannot be dismissed by back or an outside touch; "Rate" opens the store listing
	 * for this package through an ACTION_VIEW intent, and "Later" only closes it.
	 */
	public void creatRateDialog() {
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("Rate and +1")
				.setMessage(
						"Do you like using our app? Please support our work and rate our app 5 Stars.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id=com.jalritix.urgentcalls"));
						startActivity(intent);
					}
				}).setNegativeButton("Later", null).show();
	}

	/**
	 * Builds a second RingtoneManager limited to phone ringtones, DRM included. Its cursor backs
	 * the list in showRingtone, so a list position is also a valid argument to getRingtoneUri.
	 */
	private void initRingtone() {
		mRingtoneManager2 = new RingtoneManager(this);
		mRingtoneManager2.setType(RingtoneManager.TYPE_RINGTONE);
		mRingtoneManager2.setIncludeDrm(true);
		mCursor2 = mRingtoneManager2.getCursor();
		startManagingCursor(mCursor2);
		// The first row and position 0 supply the default sound, which is used only when nothing
		// has been chosen yet.
		mCursor2.moveToFirst();

		String firstTitle = mCursor2.getString(RingtoneManager.TITLE_COLUMN_INDEX);
		Uri localuri = mRingtoneManager2.getRingtoneUri(0);
		MyLog.isE("text" + firstTitle + "uri<>>>>" + localuri.toString());

		// A stored name of "test" is treated as no choice saved yet; the first ringtone then
		// becomes the stored alarm sound and its label.
		if (myData.getAlarmSoundName().contentEquals("test")) {
			myData.saveAlarmSoundName(firstTitle);
			myData.saveAlarmSound(localuri.toString());
			tvSetAlarm.setText(myData.getAlarmSoundName());
		}
	}

	private void initView() {
		btnCheckAuto = (CheckBox) findViewById(R.id.checkAuto);
		btnSetAlarm = (TextView) findViewById(R.id.btnSetAlarm);
		btnTriggerAlarm = (TextView) findViewById(R.id.btnTriggerAlarm);
		tvSetAlarm = (TextView) findViewById(R.id.tvSetAlarm);
		llSetAlarm = (LinearLayout) findViewById(R.id.llSetAlarm);
		llTriggerAlarm = (LinearLayout) findViewById(R.id.llSetTrigger);

		// This default-type cursor is not read in this class; onDestroy closes it.
		mRingtoneManager = new RingtoneManager(this);
		mcursor = mRingtoneManager.getCursor();

		title = RingtoneManager.EXTRA_RINGTONE_TITLE;
		llSetAlarm.setOnClickListener(mOnClick);
		llTriggerAlarm.setOnClickListener(mOnClick);
		// The saved state is applied before the listener is attached at the next lines, so
		// restoring it at startup does not show the warning dialog or touch the notification.
		btnCheckAuto.setChecked(myData.getAutoAlarm());
		// Runs before the check below so that getMute reflects the current ringer mode rather than
		// an older stored value.
		fixClearDataRing();
		if (myData.getAutoAlarm() && myData.getMute()) {
			createNotify();
		}

		// Unchecking shows a warning and removes the notification, and checking posts it only
		// while the ringer is muted. Either way the new state is saved.
		btnCheckAuto.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked == false) {
					showDialogUncheck();
					deleteNotify();
				} else {
					if (myData.getMute()) {
						createNotify();
					}
				}
				myData.saveAutoAlarm(isChecked);
			}
		});
		if (!myData.getAlarmSoundName().contentEquals("test")) {
			tvSetAlarm.setText(myData.getAlarmSoundName());
		}
		btnTriggerAlarm
				.setText(getResources().getString(R.string.text8)
						+ " "
						+ myData.getNumberTrigger()
						+ " missed calls");
		// getFirtTime is false on the first run, so the instruction dialog appears once and the
		// flag is then stored as true.
		if (!myData.getFirtTime()) {
			showDialogInstruction();
			myData.saveFirtTime(true);
		}
	}

	/**
	 * Copies the current ringer mode into the stored mute flag: silent and vibrate both count as
	 * muted, normal does not, and any other mode leaves the flag unchanged.
	 */
	private void fixClearDataRing() {
		MyLog.isE("Mydate>>" + mData.getAutoAlarm());
		switch (am.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			MyLog.isE("Silent mode fix");
			mData.saveMute(true);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			MyLog.isE("Vibrate mode fix ");
			mData.saveMute(true);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			MyLog.isE("Normal mode fix ");
			mData.saveMute(false);
			break;
		}
	}

	/**
	 * show ringtone list picker
	 */
	private void showRingtone() {
		// The title column of the ringtone cursor supplies the text for each row.
		String[] from = { mCursor2.getColumnName(RingtoneManager.TITLE_COLUMN_INDEX) };
		int[] to = { android.R.id.text1 };
		// The adapter wraps mCursor2, the same cursor used by initRingtone, so row positions line
		// up with mRingtoneManager2 positions.
		SimpleCursorAdapter listadapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_single_choice, mCursor2,
				from, to);
		// The saved position pre-checks the row that was chosen last time.
		AlertDialog dlg = new AlertDialog.Builder(MainActivity.this)
				.setIcon(R.drawable.icon)
				.setTitle("Select sound")
				.setSingleChoiceItems(listadapter, myData.getPositionRingtone(),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ListView lv = ((AlertDialog) dialog)
										.getListView();
								long[] ids = lv.getCheckItemIds();
								int selectedPosition = ((AlertDialog) dialog)
										.getListView().getCheckedItemPosition();

								String string_ids = ids.toString();
								MyLog.isE("ringtone " + selectedPosition
										+ "string_ids   " + string_ids);
								// The ringtone cursor gives the checked row's URI on its own
								// (internal or external) media volume.
								Uri localuri = mRingtoneManager2.getRingtoneUri(selectedPosition);
								// Tapping an item starts a looping preview. The Set and Cancel
								// buttons, the back key and a touch outside stop it.
								replayRingtone(localuri);
							}
						})
				.setPositiveButton("Set", new DialogInterface.OnClickListener() {
					// Stops the preview, then takes the checked row's title from the adapter's
					// cursor and its URI from the manager. Example: picking the third row gives
					// position 2, so getRingtoneUri(2) is stored along with position 2 for the
					// next opening.
					public void onClick(DialogInterface dialog, int whichButton) {
						if (mp != null) {
							mp.stop();
						}

						ListView lv = ((AlertDialog) dialog).getListView();
						long[] ids = lv.getCheckItemIds();
						int selectedPosition = ((AlertDialog) dialog)
								.getListView().getCheckedItemPosition();
						Cursor cursor = (Cursor) ((AlertDialog) dialog)
								.getListView().getAdapter()
								.getItem(selectedPosition);
						title = cursor
								.getString(RingtoneManager.TITLE_COLUMN_INDEX);
						String string_ids = ids.toString();
						MyLog.isE("ringtone " + selectedPosition
								+ "string_ids   " + string_ids);
						Uri localuri = mRingtoneManager2.getRingtoneUri(selectedPosition);
						String soundUri = localuri.toString();
						tvSetAlarm.setText("" + title);
						MyLog.isE("ringtone uri " + soundUri + "title>>>>>>>>> "
								+ title);
						myData.saveAlarmSound(soundUri);
						myData.saveAlarmSoundName(title);
						myData.savePositionRingtone(selectedPosition);

					}
				})

				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								if (mp != null) {
									mp.stop();
								}
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						if (mp != null) {
							mp.stop();
						}
					}
				}).create();
		dlg.show();
	}

	private void setTriggerAlarm() {

		showNumberPicker();

	}

	/**
	 * Offers the upgrade to the FULL version
	 */
	private void showDialogPROversion() {
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("Select missed calls")
				.setMessage(
						"Upgrade to FULL version to change the amount of missed calls")
				.setNegativeButton("Later", null)
				.setPositiveButton("FULL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setData(Uri
										.parse("market://details?id=com.jalritix.urgentcalls"));
								startActivity(intent);
							}
						}).show();
	}

	/**
	 * Schedules an AlarmManager alarm at the current elapsed time, so it is due at once, and it
	 * launches RingAlarm. FLAG_CANCEL_CURRENT replaces any earlier pending intent with request
	 * code 12345, and any exception is ignored.
	 */
	private void showAlarmNotify() {
		try {
			Intent alarmIntent = new Intent(this, RingAlarm.class);
			PendingIntent sender = PendingIntent.getActivity(this, 12345, alarmIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.set(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime(), sender);
		} catch (Exception e) {

		}

	}

	/**
	 * Posts an ongoing notification that the user cannot swipe away; tapping it reopens this
	 * activity.
	 */
	private void createNotify() {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.nicon).setContentTitle("Urgent Calls")
				.setContentText("Active");
		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(this, MainActivity.class);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(resultPendingIntent);
		// deleteNotify cancels by the same id 1, so the two methods must keep the same value.
		int mNotificationId = 1;
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mBuilder.setOngoing(true);
		// Builds the notification and issues it.
		mNotifyMgr.notify(mNotificationId, mBuilder.build());
	}

	private void deleteNotify() {
		int mNotificationId = 1;
		NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nMgr.cancel(mNotificationId);
	}

	/**
	 * Informational only: the button handler is empty because the checkbox listener has already
	 * saved the new state.
	 */
	private void showDialogUncheck() {
		AlertDialog.Builder editDialog = new AlertDialog.Builder(this);
		editDialog.setTitle("Note");
		editDialog.setCancelable(false);
		editDialog
				.setMessage("When off, Urgent Calls will not be able to notify you of missed calls when your phone is on silent.");
		editDialog.setPositiveButton("Turn off",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		editDialog.show();
	}

	/**
	 * Releases any earlier preview before creating a new one, so only one loops at a time.
	 */
	private void replayRingtone(Uri uri) {
		if (mp != null) {
			mp.stop();
			mp.release();
		}
		// MediaPlayer.create returns null when the URI cannot be prepared, which leads to the
		// toast below.
		mp = MediaPlayer.create(getBaseContext(), uri);
		if (mp != null) {
			mp.setLooping(true);
			mp.start();
		} else {
			MyLog.isE("ERROR>>> false");
			Toast.makeText(
					this,
					"This ringtone will not work, only default ringtones.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Plays through the Ringtone API rather than MediaPlayer, stopping the previous Ringtone
	 * first; a null URI does nothing.
	 */
	private void play(Uri uri) {
		if (uri != null) {
			if (rt != null)
				rt.stop();

			rt = RingtoneManager.getRingtone(this, uri);
			rt.play();
		}

	}

	private void showDialogTrigger() {
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle("Select Trigger Alarm:")
				.setSingleChoiceItems(R.array.number_trigger, 0, null)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						int selectedPosition = ((AlertDialog) dialog)
								.getListView().getCheckedItemPosition();

						// Row positions map to counts by adding 2, so the first row (position 0)
						// means 2 missed calls, the same minimum the number picker allows.
						int numberTrigger = selectedPosition + 2;
						MyLog.isE("trigger " + selectedPosition + "number   "
								+ numberTrigger);

						myData.saveNumberTrigger(numberTrigger);
						btnTriggerAlarm.setText(getResources().getString(
								R.string.text8)
								+ " "
								+ myData.getNumberTrigger()
								+ " missed calls");
					}
				}).setNegativeButton("Cancel", null).show();
	}

	public void showNumberPicker2() {
		Intent i = new Intent(this, NumberActivity.class);
		startActivity(i);
	}

	/**
	 * Builds a custom dialog around a number picker that keeps 2 to 9 missed calls, without
	 * wrap-around. The picker starts at the stored count, and only OK saves it.
	 */
	public void showNumberPicker() {

		final Dialog d = new Dialog(this);
		// Window features must be requested before setContentView, while the left icon drawable
		// can only be set after show, at the end of this method.
		d.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		d.setCancelable(false);
		d.getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		d.setTitle("Select missed calls");
		d.setContentView(R.layout.dialog);
		Button btnOK = (Button) d.findViewById(R.id.btnOK);
		Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
		final NumberPicker np = (NumberPicker) d
				.findViewById(R.id.numberPicker1);
		np.setMaxValue(9);
		np.setMinValue(2);
		np.setWrapSelectorWheel(false);
		np.setValue(myData.getNumberTrigger());

		// The listener does nothing; the value is read only when OK is pressed, so scrolling alone
		// changes nothing.
		np.setOnValueChangedListener(this);

		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLog.isE("trigger " + np.getValue());
				myData.saveNumberTrigger(np.getValue());
				btnTriggerAlarm
						.setText(getResources().getString(R.string.text8)
								+ " "
								+ myData.getNumberTrigger()
								+ " missed calls");
				d.dismiss();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		d.show();
		d.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.icon);
	}

	/**
	 * Asks the user to send feedback by email
	 */
	private void showDialogEmail() {
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("Feedback")
				.setMessage(
						"Please email us if the app does not work properly on your phone.")
				.setPositiveButton("Email", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						sendEmail();
					}
				}).setNegativeButton("Ok", null).show();
	}

	private void showDialogInstruction() {
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("FULL version")
				.setMessage(
						"To avoid conflicts, please uninstall the Free version.\n\n"
								+ "From now on every time you put your phone on silent, Urgent Calls will automatically activate itself. When it sees that you keep missing calls from the same person, it will immediately alert you.")
				.setNegativeButton("Ok", null).show();
	}

	/**
	 * Sends feedback with an empty body, no CC and no attachment.
	 */
	public void sendEmail() {
		String content = "";
		String[] sendTo = { "support@studio.example " };
		String subject = "Feedback: Urgent Calls FULL";
		sendEmail(sendTo, null, subject, content, null);
	}

	/**
	 * The MIME type is multipart/mixed when there is a file to attach and text/html otherwise. The
	 * body goes through Html.fromHtml, CC is added only when the array is not empty, and a chooser
	 * lets the user pick the mail app.
	 */
	private void sendEmail(String[] receivers, String[] toCc, String subject,
			String content, File attach) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (attach != null) {
			intent.setType("multipart/mixed");
		} else {
			intent.setType("text/html");
		}

		intent.putExtra(Intent.EXTRA_EMAIL, receivers);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
		if (toCc != null && toCc.length > 0) {
			intent.putExtra(Intent.EXTRA_CC, toCc);
		}
		if (attach != null) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attach));
		}

		MainActivity.this.startActivity(Intent.createChooser(intent,
				"Choice Application to send email:"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_Instruction:
			MyLog.isE("inStruction");
			showDialogInstruction();
			return true;
		case R.id.action_Email:
			MyLog.isE("Email");
			showDialogEmail();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * get time current and convert to format
	 * 
	 * @return
	 */
	private String getLogTime() {
		Date result = new Date();
		SimpleDateFormat sdfSource = new SimpleDateFormat("HH:mm");
		return sdfSource.format(result);
	}

	// get click view
	private OnClickListener mOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llSetAlarm:
				showRingtone();
				break;
			case R.id.llSetTrigger:
				setTriggerAlarm();
				break;
			}
		}
	};
	/**
	 * requests focus for the touched view
	 */
	OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			v.requestFocus();
			return true;
		}
	};

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

	}

	/**
	 * Any extras on the launching intent switch the screen into alarm mode. PHONE_NUMBER names the
	 * caller, and "Unknown" is used when that extra is absent.
	 */
	public void initRingAlarm() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The current music volume is saved before it is raised to the maximum for the call
		// alert below. Both dialog buttons in showDialogCall restore it.
		origionalVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (getIntent().getExtras() != null) {
			// Flag 0 changes the volume without showing the system volume panel.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		}

		// mp_1 can be null when the stored URI cannot be prepared, which is why the looping call
		// is guarded.
		restartSound();
		if (mp_1 != null) {
			mp_1.setLooping(true);
		}
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getString("PHONE_NUMBER") != null) {
				String phone = getIntent().getExtras()
						.getString("PHONE_NUMBER");
				showDialogCall(phone);
				// The number is removed from the intent after use, so a later read of the same
				// intent does not find it again.
				getIntent().removeExtra("PHONE_NUMBER");
			} else {
				showDialogCall("Unknown");
			}
		}

	}

	/**
	 * Starts mp_1 on a new thread; any Throwable, including one from a null player, is caught and
	 * logged under the tag "Animation".
	 */
	private void playSound(Context context, Uri alert) {
		Thread background = new Thread(new Runnable() {
			public void run() {
				try {
					mp_1.start();
				} catch (Throwable t) {
					Log.i("Animation", "Thread  exception " + t);
				}
			}
		});
		background.start();

	}

	/**
	 * Falls back from the default alarm sound to the notification sound and then to the ringtone;
	 * the result can still be null if none is set.
	 */
	private Uri getAlarmUri() {
		Uri alert = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (alert == null) {
			alert = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (alert == null) {
				alert = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			}
		}
		return alert;
	}

	/**
	 * Looks up a stored name for the number; the string "null" means none was found, so the number
	 * itself is shown.
	 */
	private void showDialogCall(String phonenumber) {
		String name = mData.getNumberName(phonenumber);
		playSound(this, getAlarmUri());
		if (name.contentEquals("null")) {
			name = phonenumber;
		}
		
			// The translucent, untitled theme shows the alert layout over whatever is behind the
			// activity.
			final Dialog editDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		editDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		editDialog.setCancelable(false);
		editDialog.setContentView(R.layout.dialog_alarm);
		LinearLayout llCallback = (LinearLayout) editDialog.findViewById(R.id.llCallback);
		Button btnClose = (Button) editDialog.findViewById(R.id.btnDialogAlarmClose);
		TextView view = (TextView) editDialog
				.findViewById(R.id.btnDialogAlarmCallback);
		TextView tvMessage = (TextView) editDialog.findViewById(R.id.tvDialogAlarm);
		String logtime = mData.getLogTime(phonenumber);
		MyLog.isE("time log>>>" + logtime);
		
		if (logtime.length() > 2) {
			logtime = logtime.substring(2);
		}
		// The count shown is the stored trigger setting, not a tally read from the call log; with
		// a trigger of 3 it reads "has called you 3 times."
		tvMessage.setText(name + "\nhas called you " + mData.getNumberTrigger() + " times.");

		// Restores the saved volume, stops the alarm, clears the call log kept by MyData and
		// closes the activity, so the next alert starts from an empty log.
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editDialog.dismiss();
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, origionalVolume, 0);
				disableAlarm();
				mData.clearLog();
				finish();

			}
		});

		// Opens the system call log, then does the same cleanup as the close button.
		llCallback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW,
						CallLog.Calls.CONTENT_URI);
				startActivity(intent);
				disableAlarm();
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, origionalVolume, 0);
				mData.clearLog();
				finish();
			}
		});
		editDialog.show();
		editDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.icon);

	}

	/**
	 * The alarm player: restartSound creates it, initRingAlarm sets it looping, playSound starts
	 * it, disableAlarm stops it and onDestroy releases it.
	 */
	MediaPlayer mp_1 = null;

	public void disableAlarm() {
		if (mp_1 != null) {
			mp_1.stop();
		}

	}

	/**
	 * A stored sound of "test" means none was chosen, so the default ringtone is used; otherwise
	 * the saved URI string is parsed.
	 */
	public void restartSound() {
		if (mData.getAlarmSound().contentEquals("test")) {
			Uri ringtoneUri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			mp_1 = MediaPlayer.create(getBaseContext(), ringtoneUri);
		} else {
			mp_1 = MediaPlayer.create(getBaseContext(),
					Uri.parse(mData.getAlarmSound()));
		}
	}
}
