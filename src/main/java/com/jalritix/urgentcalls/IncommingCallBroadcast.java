/*
 * Spots missed calls from phone-state broadcasts: a ringing state that reaches idle with no
 * off-hook in between. When the mute and auto-alarm settings in MyData are both on, it saves the
 * caller's number, then reads the newest call-log row for a cached name and stores the time. Once
 * the stored count for that number reaches the configured trigger, it schedules an immediate alarm
 * that opens MainActivity1 with the number. Static flags carry the call's state between
 * broadcasts, since each broadcast can reach a new receiver instance.
 */
package com.jalritix.urgentcalls;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IncommingCallBroadcast extends BroadcastReceiver {

	/**
	 * Static so the ringing and answered flags, and the number, survive from one broadcast to the
	 * next within the process.
	 */
	static boolean ring = false;
	static boolean callReceived = false;
	static String callerPhoneNumber;
	private Context mContext;
	private MyData mData;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		mData = new MyData(mContext);
		MyLog.isE("Broadcast Incomming>>>");

		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (state != null) {
			if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

				ring = true;
				callReceived = false;
				// The number comes only with the ringing broadcast and is kept for the later idle
				// one.
				callerPhoneNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
				MyLog.isE("Ringing>>" + callerPhoneNumber);
			}
			if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

				callReceived = true;
				MyLog.isE(" incoming call is received>>");
			}
			if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
				MyLog.isE("Idle>>" + callReceived + ">>>>" + callerPhoneNumber);
				// Ringing then idle counts as missed; ringing, off-hook, then idle does not,
				// because the off-hook broadcast sets callReceived.
				if (ring == true && callReceived == false) {
// Missed call
					if (mData.getMute() && mData.getAutoAlarm()) {
						MyLog.isE("Misscall>>" + callerPhoneNumber);
						mData.saveNumberCounter(callerPhoneNumber);
						MyLog.isE("NumberMisscall>>" + mData.getNumberCounter(callerPhoneNumber));
						getName(callerPhoneNumber);

						// With a trigger of 3, the third saved missed call from one number reaches
						// 3 and fires the alarm.
						if (mData.getNumberCounter(callerPhoneNumber) >= mData
								.getNumberTrigger()) {

							// Posted 10 ms later on the same looper, so it runs after getName's 1
							// ms task.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									MyLog.isE("Misscall trigger>>");
									showAlarmNotify(callerPhoneNumber);
								}
							}, 10);
						}
					}
				}
				// The call has ended, so a repeated idle broadcast does not count it again.
				ring = false;
			}
		}
	}

	private void getName(String phone) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				final String[] projection = new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, };

				// Newest call first, so the first row is the latest call; its cached name is saved
				// under the broadcast's number when that row is this caller's.
				final Cursor cur = mContext.getContentResolver().query(
						CallLog.Calls.CONTENT_URI, projection, null, null,
						CallLog.Calls.DATE + " desc");
				// Move to the first row; an empty or unreadable call log gives no name
				final boolean found = cur != null && cur.moveToFirst();

				final String lastCallnumber = found ? cur.getString(0) : null;
				final String phonename = found ? cur.getString(1) + "" : null;
				if (cur != null) cur.close();

				MyLog.isE("getNamePhone>>>" + lastCallnumber + ">>>>>"
						+ phonename + "time " + getLogTime());
				// compare tolerates formatting differences between the broadcast number and the
				// call-log number.
				if (PhoneNumberUtils.compare(phone, lastCallnumber)) {
					mData.saveNumberName(phone, phonename);
				}
				mData.saveLogTime(phone, getLogTime());
			}
		}, 1);
	}

	private void showAlarmNotify(String phonenumber) {
		try {
			Intent i = new Intent(mContext, MainActivity1.class);
			i.putExtra("PHONE_NUMBER", phonenumber);

			// A fixed request code with FLAG_UPDATE_CURRENT means a later alarm reuses this
			// PendingIntent with the newest number.
			PendingIntent sender = PendingIntent.getActivity(mContext, 12345, i,
					PendingIntent.FLAG_UPDATE_CURRENT);

			AlarmManager am = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
			// A trigger time of now makes the alarm fire at once; ELAPSED_REALTIME does not wake a
			// sleeping device.
			am.set(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime(), sender);
		} catch (Exception e) {
		}

	}

	private String getLogTime() {
		Date result = new Date();

		// Only 24-hour hour and minute, such as 14:05, with no date.
		SimpleDateFormat sdfSource = new SimpleDateFormat("HH:mm");
		return sdfSource.format(result);

	}

}
