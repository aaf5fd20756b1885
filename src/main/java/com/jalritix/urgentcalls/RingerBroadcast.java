/*
 * Tracks ringer-mode changes: on silent or vibrate it clears the log kept by MyData, stores the
 * muted state and, when auto alarm is on, posts a notification that opens MainActivity; on normal
 * it stores the unmuted state and cancels that notification. Both helpers read mContext, so
 * onReceive must set it before calling them.
 */
package com.jalritix.urgentcalls;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;

public class RingerBroadcast extends BroadcastReceiver {

	private Context mContext;
	private MyData mData;
	private AudioManager am;

	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context;
		mData = new MyData(mContext);
		am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		MyLog.isE("Mydate>>" + mData.getAutoAlarm());

		// Ringer modes other than these three cases cause no action.
		switch (am.getRingerMode()) {

		case AudioManager.RINGER_MODE_SILENT:

			MyLog.isE("Silent mode");
			mData.clearLog();
			mData.saveMute(true);
			if (mData.getAutoAlarm()) {
				createNotify();
			}
			break;

		case AudioManager.RINGER_MODE_VIBRATE:

			MyLog.isE("Vibrate mode");
			mData.clearLog();
			mData.saveMute(true);
			if (mData.getAutoAlarm()) {
				createNotify();
			}
			break;

		case AudioManager.RINGER_MODE_NORMAL:

			MyLog.isE("Normal mode");
			mData.saveMute(false);
			deleteNotify();
			break;
		}
	}

	private void createNotify() {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mContext).setSmallIcon(R.drawable.nicon)
				.setContentTitle("Urgent Calls").setContentText("Active");

		Intent resultIntent = new Intent(mContext, MainActivity.class);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext,
				0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

		int mNotificationId = 1;
		NotificationManager mNotifyMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// An ongoing notification cannot be swiped away by the user, so it stays until
		// deleteNotify cancels it.
		mBuilder.setOngoing(true);

		mNotifyMgr.notify(mNotificationId, mBuilder.build());

	}

	private void deleteNotify() {

		// This id must match the one used in createNotify, or the cancel will not remove that
		// notification.
		int mNotificationId = 1;
		NotificationManager nMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancel(mNotificationId);
	}

}
