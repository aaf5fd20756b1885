/*
 * Serves as both the app's settings screen and its missed-call alarm screen. On creation it wires
 * the views and, if no alarm sound is stored yet, takes the first entry of the device ringtone
 * list as the default. When the launch intent carries extras, it raises the music volume, loops
 * the stored alarm sound and shows a full-screen dialog naming the caller. The alarm sound, the
 * number of missed calls that triggers the alarm and the auto-activation checkbox are read and
 * written through MyData, where the string "test" marks a sound that is not yet set. A stop
 * counter in the default shared preferences decides when the rating prompt appears.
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
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.simonvt.numberpicker.NumberPicker;

public class MainActivity1 extends Activity implements NumberPicker.OnValueChangeListener {

	/**
	 * Both myData and mData are built on this activity in onCreate, and the methods read settings
	 * through one or the other.
	 */
	private MyData myData;

	private AudioManager am;
	private TextView btnSetAlarm;
	private TextView btnTriggerAlarm;
	private LinearLayout llSetAlarm;
	private LinearLayout llTriggerAlarm;

	private RingtoneManager mRingtoneManager;
	private Cursor mcursor;
	private InputMethodManager im;
	private String title;

	private CheckBox btnCheckAuto;
	private CustomGallery g;
	private ImageAdapter imageadapter;
	private final static String admodmedia = "YOUR_ADMOB_MEDIATION_ID";
	private static LinearLayout adview;
	ListAdapter listadapter;
	private MyData mData;
	private Intent Mringtone;
	private TextView tvSetAlarm;
	private Ringtone rt;
	private Integer[] mImageIds;


	private AudioManager audioManager;
	/**
	 * Captured on every creation in initRingAlarm, even when no alarm dialog follows.
	 */
	private int origionalVolume;

	// rate dialog
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	/**
	 * onStart reloads count_rate from this key and onStop increments and commits it, so the value
	 * counts stops of the activity. The rating dialog shows only when a start reads exactly 5,
	 * i.e. after the fifth stop; later starts read 6, 7 and so on and never show it again.
	 */
	public final String COUNT_RATE = "count";
	public int count_rate = 0;

	/**
	 * Preview player for the sound picker, separate from the alarm player mp_1.
	 */
	MediaPlayer mp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newlayout);
		myData = new MyData(this);

		// am and mData must be set before initView, because initView runs fixClearDataRing, which
		// reads the ringer mode from am and writes the result through mData.
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		mData = new MyData(this);
		// initView has to come before initRingtone, which writes the default sound name into
		// tvSetAlarm, a view that initView looks up.
		initView();
		initRingtone();
		fixedMenu();
		initRingAlarm();
	}

	/**
	 * Uses reflection to set ViewConfiguration's private flag sHasPermanentMenuKey to false, so
	 * the framework acts as if the device had no hardware menu key and shows the options menu in
	 * the action bar overflow. If the field cannot be found or set, the exception is printed and
	 * the menu behaves as before.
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
		// Closes the ringtone cursors, and stops and releases the alarm and preview players, so
		// none outlives the activity.
		mCursor2.close();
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

		// Rebuilds the label from the stored trigger count each time the activity returns to the
		// foreground; a stored 3 gives the text8 string followed by " 3 missed calls".
		btnTriggerAlarm.setText(getResources().getString(R.string.text8) + " "
				+ myData.getNumberTrigger() + " missed calls");
	}
	@Override
	protected void onStop() {
		super.onStop();
		// prefs is assigned in onStart, which the lifecycle always runs before onStop.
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
		if (count_rate == 5) {
			creatRateDialog();
		}
	}

	/**
	 * Not cancelable, so only Rate or Later closes it. Rate opens this package's store page
	 * through an ACTION_VIEW intent with a market: URI.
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
	 * Lists only TYPE_RINGTONE sounds, DRM included. Its cursor backs the sound picker, and the
	 * row positions saved by savePositionRingtone index this cursor and getRingtoneUri.
	 */
	Cursor mCursor2;
	RingtoneManager mRingtoneManager2;

	private void initRingtone() {
		mRingtoneManager2 = new RingtoneManager(this);
		mRingtoneManager2.setType(RingtoneManager.TYPE_RINGTONE);
		mRingtoneManager2.setIncludeDrm(true);
		mCursor2 = mRingtoneManager2.getCursor();
		// Lets the activity deactivate and requery this cursor along with its own lifecycle.
		this.startManagingCursor(mCursor2);
		mCursor2.moveToFirst();
		String firstTitle = mCursor2.getString(RingtoneManager.TITLE_COLUMN_INDEX);
		Uri localuri = mRingtoneManager2
				.getRingtoneUri(0);

		MyLog.isE("text" + firstTitle + "uri<>>>>" + localuri.toString());
		// On a first run the stored name is still "test", so the first ringtone row's title and
		// URI are saved and shown. Once a name is stored, this branch is skipped and the user's
		// choice is kept.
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

		mRingtoneManager = new RingtoneManager(this);
		mcursor = mRingtoneManager.getCursor();
		title = RingtoneManager.EXTRA_RINGTONE_TITLE;

		llSetAlarm.setOnClickListener(mOnClick);
		llTriggerAlarm.setOnClickListener(mOnClick);

		// Setting the checked state before the listener below is attached keeps this restore from
		// triggering saveAutoAlarm or the note dialog.
		btnCheckAuto.setChecked(myData.getAutoAlarm()); // autoalarm
		/** fix clear status ringtone/auto **/
		fixClearDataRing();
		if (myData.getAutoAlarm()) {
			myData.getMute();
		}

		btnCheckAuto
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking only shows the note. The new state is saved on the next line
						// whichever way the box was toggled.
						if (!isChecked) {
							showDialogUncheck();
						} else if (myData.getMute()) {
						}
						myData.saveAutoAlarm(isChecked);
					}
				});
		// The label is filled only when a real name is stored. With "test", the layout's default
		// text stays until initRingtone writes the first ringtone's name.
		if (!myData.getAlarmSoundName().contentEquals("test")) {
			tvSetAlarm.setText(myData.getAlarmSoundName());
		}
		btnTriggerAlarm.setText(getResources().getString(R.string.text8) + " "
				+ myData.getNumberTrigger() + " missed calls");
/**first time**/
		if(!myData.getFirtTime()){
			showDialogInstruction();
			myData.saveFirtTime(true);
		}	
	}

	/**
	 * Silent and vibrate both store mute as true and normal stores false. Any other ringer mode
	 * value leaves the stored flag unchanged.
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

	private void showRingtone() {
		
		// Binds the title column of mCursor2 to text1 of each single-choice row. The row checked
		// at first is the stored position.
		String[] from = { mCursor2.getColumnName(RingtoneManager.TITLE_COLUMN_INDEX) };
	    int[] to = { android.R.id.text1 };
	    SimpleCursorAdapter listadapter = new SimpleCursorAdapter(MainActivity1.this,
	            android.R.layout.simple_list_item_single_choice, mCursor2, from, to);
	      
		AlertDialog dlg = new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle("Select sound")
				.setSingleChoiceItems(listadapter, myData.getPositionRingtone(),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {
								long[] ids = ((AlertDialog) dialog)
										.getListView().getCheckItemIds();

								int selectedPosition = ((AlertDialog) dialog)
										.getListView()
										.getCheckedItemPosition();
								String string_ids = ids.toString();
								// get Uri
								MyLog.isE("ringtone " + selectedPosition
										+ "string_ids   " + string_ids);
								// The ringtone cursor gives the row's URI on its own media volume.
								Uri localuri = mRingtoneManager2.getRingtoneUri(selectedPosition);
								// The preview loops until Set, Cancel, the back key, a touch outside
								// or another row stops it.
								replayRingtone(localuri);

							}
						})
				.setPositiveButton("Set", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Stops the preview before the choice is read, so the sound does not keep
						// playing after the dialog closes.
						if(mp !=null){ mp.stop(); } 

						long[] ids = ((AlertDialog) dialog).getListView()
								.getCheckItemIds();

						int selectedPosition = ((AlertDialog) dialog)
								.getListView().getCheckedItemPosition();

						  // The adapter's getItem moves the cursor to the selected row and returns
						  // it, so the title column read next belongs to that row.
						  Cursor cursor= (Cursor) ((AlertDialog) dialog)
								.getListView().getAdapter().getItem(selectedPosition);    //to get title
						   title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
							String string_ids = ids.toString();
							
							// get Uri
							MyLog.isE("ringtone " + selectedPosition
									+ "string_ids   " + string_ids);
							// Both the title and the URI come from mCursor2 rows, so the same
							// position saved below points to the same sound later.
							Uri localuri = mRingtoneManager2.getRingtoneUri(selectedPosition);
							String soundUri = localuri.toString();
							tvSetAlarm.setText("" + title);
							MyLog.isE("ringtone uri " + soundUri + "title>>>>>>>>> "
									+ title);
							myData.saveAlarmSound(soundUri);
							myData.saveAlarmSoundName(title);
							myData.savePositionRingtone(selectedPosition);
						
						

					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if(mp !=null){ mp.stop(); } 
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						if(mp !=null){ mp.stop(); }
					}
				}).create();

		dlg.show();
	}

	/**
	 * click menu
	 */
	private View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id: the sound row opens the picker and the trigger
			// row opens the number picker. Other ids are ignored.
			switch (v.getId()) {
			case R.id.llSetAlarm:
				showRingtone();
				break;
			case R.id.llSetTrigger:
				setTriggerAlarm();
				break;

			default:
				break;
			}

		}
	};

	private void setTriggerAlarm() {
		showNumberPicker();
	}

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Moves focus to the touched view and returns true, which consumes the event so no
			// click follows.
			v.requestFocus();

			return true;
		}
	};

	private void showDialogPROversion() {
		// Not cancelable; FULL opens this package's store page and Later just closes the dialog.
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setIcon(R.drawable.icon)
				.setTitle("Select missed calls")
				.setMessage(
						"Upgrade to FULL version to change the amount of missed calls")
				.setNegativeButton("Later", null)
				.setPositiveButton("FULL", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id=com.jalritix.urgentcalls"));
						startActivity(intent);
					}
				}).show();
	}

	private void showAlarmNotify() {
		try {
			// Schedules the RingAlarm activity for the current elapsed time, so it fires as soon
			// as the device is awake. ELAPSED_REALTIME does not wake a sleeping device. Request
			// code 12345 with FLAG_CANCEL_CURRENT replaces any earlier pending intent with that
			// code. Any exception is swallowed.
			Intent i = new Intent(this, RingAlarm.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this,
					12345, i, PendingIntent.FLAG_CANCEL_CURRENT);
			// This local am is the alarm service and hides the audio-manager field of the same
			// name inside this method.
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime(), pendingIntent);
		} catch (Exception e) {

		}

	}

	private void createNotify() {
		// conten notify
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.nicon).setContentTitle(
				"Urgent Calls").setContentText("Active");

		// intent notify press
		Intent resultIntent = new Intent(this, MainActivity1.class);
		// FLAG_UPDATE_CURRENT reuses the pending intent with request code 0 and updates it, so
		// tapping the notification reopens this activity.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		// deleteNotify cancels id 1, so both methods must keep the same id.
		int mNotificationId = 1;
		// Gets an instance of the NotificationManager service
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Ongoing, so the user cannot swipe it away; only deleteNotify removes it.
		mBuilder.setOngoing(true);
		mNotifyMgr.notify(mNotificationId, mBuilder.build());
	}

	private void deleteNotify() {
		int mNotificationId = 1;
		NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancel(mNotificationId);
	}

	private void showDialogUncheck() {
		AlertDialog.Builder editDialog = new AlertDialog.Builder(this);
		editDialog.setTitle("Note");
		editDialog.setCancelable(false);
		editDialog
				.setMessage("When off, Urgent Calls will not be able to notify you of missed calls when your phone is on silent.");
		editDialog.setPositiveButton("Turn off", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		editDialog.show();
	}

	private void replayRingtone(Uri uri) {
		// Releases the previous preview first, so at most one preview player exists at a time.
		if(mp !=null){ mp.stop(); mp.release(); } 
		 // MediaPlayer.create returns null when the URI cannot be prepared. mp then stays null,
		 // which the picker's buttons check before stopping it.
		 mp = MediaPlayer.create(getBaseContext(), uri);
		if(mp != null){mp.setLooping(true);
		mp.start();
		}else{
			MyLog.isE("ERROR>>> false");
			Toast.makeText(this, "This ringtone will not work, only default ringtones.", Toast.LENGTH_LONG).show();
		}

	}

	private void play(Uri uri) {
		// Uses the Ringtone API instead of MediaPlayer; a null URI does nothing, and any ringtone
		// already playing is stopped before the new one starts.
		if (uri != null) {
			if (rt != null)
				rt.stop();
			rt = RingtoneManager.getRingtone(this, uri);

			rt.play();

		}

	}

	/** show trigger dialog **/
	private void showDialogTrigger() {
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle("Select Trigger Alarm:")
				.setSingleChoiceItems(R.array.number_trigger,
						0, null)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The dialog object still holds its list view after dismiss, so the
						// checked position can be read afterwards.
						dialog.dismiss();

						int selectedPosition = ((AlertDialog) dialog)
								.getListView().getCheckedItemPosition();
						// List index 0 maps to a trigger of 2, so picking index 3 saves 5. This
						// matches the picker's minimum of 2.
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
public void showNumberPicker2(){
	// onResume refreshes the trigger label when this activity returns from NumberActivity.
	Intent i =new Intent(this,NumberActivity.class);
	startActivity(i);
}
	public void showNumberPicker() {
		final Dialog d = new Dialog(this);
	
		d.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		d.setCancelable(false);
		// Keeps the soft keyboard hidden even if the picker's text field takes focus.
		d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		d.setTitle("Select missed calls");
		d.setContentView(R.layout.dialog);
		Button btnOK = (Button) d.findViewById(R.id.btnOK);
		Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
		final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
		// Allowed triggers are 2 to 9 with no wrap-around. The value is read only when OK is
		// pressed, which is why onValueChange is empty.
		np.setMaxValue(9);
		np.setMinValue(2);
		np.setWrapSelectorWheel(false);
		np.setValue(myData.getNumberTrigger());
		np.setOnValueChangedListener(this);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLog.isE("trigger " + np.getValue());
				myData.saveNumberTrigger(np.getValue());
				btnTriggerAlarm.setText(getResources().getString(R.string.text8)
										+ " "+ myData.getNumberTrigger()+ " missed calls");
				d.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		d.show();
		d.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,R.drawable.icon);
	}

	private void showDialogEmail() {
		new AlertDialog.Builder(this).setCancelable(false).setIcon(R.drawable.icon).setTitle("Feedback")
				.setMessage("Please email us if the app does not work properly on your phone.")
				.setPositiveButton("Email", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						sendEmail();
					}
				}).setNegativeButton("Ok", null).show();
	}
	
	private void showDialogInstruction() {
		new AlertDialog.Builder(this).setCancelable(false).setIcon(R.drawable.icon).setTitle("FULL version")
				.setMessage("To avoid conflicts, please uninstall the Free version.\n\n"
						+ "From now on every time you put your phone on silent, Urgent Calls will automatically activate itself. When it sees that you keep missing calls from the same person, it will immediately alert you.")
				.setNegativeButton("Ok", null).show();
	}
	public void sendEmail() {
		// Builds a feedback email with a fixed recipient and subject, an empty body and no
		// attachment.
		String content = "";
		String[] sendTo = { "feedback@mail.example " } ;
		String subject = "Feedback: Urgent Calls FULL";
		sendEmail(sendTo, null, subject, content, null);
	}
	
	/**
	 * 
	 * @param receivers receiver addresses
	 * @param toCc cc addresses
	 * @param content body text of the email
	 * @param attach attachment can be null
	 */
	private void sendEmail(String[] receivers, String[] toCc, String subject,String content, File attach) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// With an attachment the type is multipart/mixed and the file goes in EXTRA_STREAM;
		// without one, the body is sent as text/html through Html.fromHtml.
		if (attach != null)
			emailIntent.setType("multipart/mixed");
		else
			emailIntent.setType("text/html");
		
		emailIntent.putExtra(Intent.EXTRA_EMAIL, receivers);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
		// CC is added only when the array is non-null and non-empty.
		if (toCc != null && toCc.length > 0)
		emailIntent.putExtra(Intent.EXTRA_CC, toCc);
		if (attach != null)
		emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attach));
		// The chooser lets the user pick the mail app.
		startActivity(Intent.createChooser(emailIntent, "Choice Application to send email:"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the two items handled here; any other item falls through to the
		// superclass result.
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.action_Instruction:
			MyLog.isE("inStruction");
			showDialogInstruction();
			break;

		case R.id.action_Email:
			MyLog.isE("Email");
			showDialogEmail();

			break;


		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	private String getLogTime() {

		Date result = new Date();
		// Formats the current time as 24-hour hours and minutes in the default locale, so 9:05 pm
		// gives "21:05".
		SimpleDateFormat sdfSource = new SimpleDateFormat("HH:mm");

		return sdfSource.format(result);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	}
	/**
	 * INIT RING ALARM
	 */
	public void initRingAlarm(){
		// Raising the volume depends on the same check as the missed-call dialog below, launch
		// extras being present, so a plain launch keeps the user's volume.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The music volume is saved and then raised to maximum so the missed-call alarm is heard.
		// Both buttons of the missed-call dialog restore the saved value.
		origionalVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);// get the original
															//volume
		if (getIntent().getExtras() != null) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		}
		// Prepares the alarm player on every creation; it is only started later, by
		// showDialogCall.
		restartSound();
		// restartSound leaves mp_1 null when the sound cannot be prepared, so looping is set only
		// when a player exists.
		if(mp_1 !=null){
			mp_1.setLooping(true); 
		}

		if (getIntent().getExtras() != null) {
			// The PHONE_NUMBER extra names the caller; extras without it give "Unknown". Removing
			// it means a later read of the same intent no longer sees the number.
			if (getIntent().getExtras().getString("PHONE_NUMBER") != null) {
				String phone = getIntent().getExtras().getString("PHONE_NUMBER");
				showDialogCall(phone);
				getIntent().removeExtra("PHONE_NUMBER");

			} else {
				showDialogCall("Unknown");

			}
		}
	}
	/**
	 * Alarm player. restartSound creates it, playSound starts it, disableAlarm stops it and
	 * onDestroy releases it.
	 */
	MediaPlayer mp_1 = null;

	private void playSound(Context context, Uri alert) {
		// Starts mp_1 on a new thread. Any Throwable, including the one raised when no player
		// could be prepared, is caught and logged, so the dialog still appears, only without
		// sound.
		Thread background = new Thread(new Runnable() {
	    	public void run() {
	    		try {
	    
	    		mp_1.start(); 
	    		
	        		
	        	} catch (Throwable t) {
	        		Log.i("Animation", "Thread  exception "+t);
	        	}
	    	}
	    });

	    background.start();

	}

	private Uri getAlarmUri() { // get alarm tone
		// Falls back from the default alarm sound to the default notification sound and then to
		// the default ringtone. The result can still be null if none is set.
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (alert == null) {
			alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (alert == null) {
				alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			}

		}

		return alert;
	}
	/**
	 * Show dialog new missed call
	 * @param phonenumber
	 */
	private void showDialogCall(String phonenumber) {
		String name = mData.getNumberName(phonenumber);
		playSound(this, getAlarmUri()); 
	
		// getNumberName returns the text "null" when no contact name is known, and the raw number
		// is shown in its place.
		if (name.contentEquals("null")) {

			name = phonenumber;// if not call by contact set number is
								// phonenumber
		}	

		final Dialog editDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);

		editDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		// Not cancelable, so only the two buttons below close the dialog, and each of them
		// restores the volume and stops the alarm.
		editDialog.setCancelable(false);
		editDialog.setContentView(R.layout.dialog_alarm);

		/** set menu dialog alarm **/
		LinearLayout llCallback = (LinearLayout) editDialog
				.findViewById(R.id.llCallback);
		Button btnClose = (Button) editDialog
				.findViewById(R.id.btnDialogAlarmClose);
		TextView view = (TextView) editDialog
				.findViewById(R.id.btnDialogAlarmCallback);

		final TextView tvMessage = (TextView) editDialog
				.findViewById(R.id.tvDialogAlarm);

		String logtime = mData.getLogTime(phonenumber);
		MyLog.isE("time log>>>" + logtime);
		if (logtime.length() > 2) {
			logtime = logtime.substring(2);
		}

		// Reports the configured trigger count, not a tally from the log; with a trigger of 3 the
		// text reads the name, a line break, and "has called you 3 times."
		tvMessage.setText(name + "\nhas called you "
				+ mData.getNumberTrigger() + " times.");

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editDialog.dismiss();
				// Restores the volume saved in initRingAlarm, then stops the alarm, calls clearLog
				// and finishes the activity.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						origionalVolume, 0);
				/*** retun max old volume ***/
				disableAlarm();
				mData.clearLog();
				finish();

			}
		});
		llCallback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editDialog.dismiss();
				// Opens the system call log through its content URI before stopping the alarm,
				// restoring the volume, calling clearLog and finishing the activity.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						CallLog.Calls.CONTENT_URI);
				startActivity(intent);

				disableAlarm();
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						origionalVolume, 0);
				mData.clearLog();
				finish();

			}
		});
		editDialog.show();
		editDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.icon);
	}
	public void disableAlarm() {
		// Only stops the player; its release is left to onDestroy.
		if(mp_1 != null){
		   mp_1.stop();
		}
		}
	public void restartSound(){
	// "test" means no sound has been chosen, so the default ringtone is used; otherwise the stored
	// URI string is parsed and played.
	if(mData.getAlarmSound().contentEquals("test")){
		Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);	
		 mp_1 = MediaPlayer.create(getBaseContext(), ringtoneUri);
	}else{
		 mp_1 = MediaPlayer.create(getBaseContext(), Uri.parse(mData.getAlarmSound()));
	}
		 
	}
}
