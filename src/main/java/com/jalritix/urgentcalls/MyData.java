/*
 * Stores the app's settings and a per-caller missed-call log in two private SharedPreferences
 * files, MYDATA and MYLOG. Each getter returns a fixed default when its key is absent. Each setter
 * writes through an editor created once in the constructor and commits at once. Log keys are a
 * prefix plus the phone string, so a number must be passed in the same form to save and to read.
 */
package com.jalritix.urgentcalls;

import android.content.Context;
import android.content.SharedPreferences;

public class MyData {

	public static final String PREFS_MUTE = "PREFS_MUTE";
	public static final String PREFS_AUTO_ALARM = "PREFS_AUTO_ALARM";
	public static final String PREFS_NUMBER_TRIGGER = "PREFS_NUMBER_TRIGGER";
	public static final String PREFS_ALARM_SOUND = "PREFS_ALARM_SOUND";
	public static final String PREFS_ALARM_SOUND_NAME = "PREFS_ALARM_SOUND_NAME";
	public static final String PREFS_FIRSTIME = "PREFS_FIRSTIME";
	public static final String PREFS_POSITION_RING = "PREFS_POSITION_RING";	 
	public static final String MYDATA = "MYDATA";
	private Context mContext;
	/**
	 * Settings file and its single editor, shared by every settings setter; the log file below has
	 * its own pair.
	 */
	SharedPreferences my_share ;
	SharedPreferences.Editor editor ;
	SharedPreferences myLog;
	SharedPreferences.Editor editorLog;
	public static final String MYLOG = "MYLOG";
	public static final String LOG_MISSED_CALL = "LOG_MISSED_CALL";
	

	public MyData(Context context) {
		mContext = context;
	     my_share = mContext.getSharedPreferences(MYDATA, Context.MODE_PRIVATE);
		editor = my_share.edit();
		myLog = mContext.getSharedPreferences(MYLOG, Context.MODE_PRIVATE);
		editorLog = myLog.edit();
	}
	
	public boolean getAutoAlarm()
	{
		// Returns true until a value has been saved.
		return  my_share.getBoolean(PREFS_AUTO_ALARM, true);
	}
	
    public void saveAutoAlarm(boolean autoAlarm)
    {
    	editor.putBoolean(PREFS_AUTO_ALARM, autoAlarm);
		editor.commit(); /*commit it*/
    }
    
	public boolean getMute()
	{
		return  my_share.getBoolean(PREFS_MUTE, false);
	}
	
    public void saveMute(boolean ismute)
    {
    	editor.putBoolean(PREFS_MUTE, ismute);
		editor.commit(); /*commit it*/
    }
    
    public int getNumberTrigger()
	{
		// Returns 3 until a count has been saved.
		return  my_share.getInt(PREFS_NUMBER_TRIGGER, 3);
	}
	
    public void saveNumberTrigger(int numberTrigger)
    {
    	editor.putInt(PREFS_NUMBER_TRIGGER, numberTrigger);
		editor.commit(); /*commit it*/
    }
    
    
public String getAlarmSound()
{
	// The literal "test" means no sound was chosen; RingAlarm then plays the default ringtone
	// instead of parsing the value as a URI.
	return  my_share.getString(PREFS_ALARM_SOUND, "test");
}

public void saveAlarmSound(String alarmSound)
{
	editor.putString(PREFS_ALARM_SOUND, alarmSound);
	editor.commit(); /*commit it*/
}

public String getAlarmSoundName()
{
	return  my_share.getString(PREFS_ALARM_SOUND_NAME, "test");
}

public void saveAlarmSoundName(String alarmSoundName)
{
	editor.putString(PREFS_ALARM_SOUND_NAME, alarmSoundName);
	editor.commit(); /*commit it*/
}

public void saveFirtTime(boolean isFirst)
{
	editor.putBoolean(PREFS_FIRSTIME, isFirst);
	editor.commit(); /*commit it*/
}

public boolean getFirtTime() {
	
	return  my_share.getBoolean(PREFS_FIRSTIME, false);
}

public int getPositionRingtone() {
	return  my_share.getInt(PREFS_POSITION_RING, 0);
}

public void savePositionRingtone(int position) {
	editor.putInt(PREFS_POSITION_RING, position);
	editor.commit(); /*commit it*/
	
}

/* Log missed calls */

public void saveNumberCounter(String phone)
{
	  // Reads, increments and writes back, so the first call for a number stores 1 and the next
	  // stores 2.
	  int number = getNumberCounter( phone);
	  number++;
	editorLog.putInt("LOG"+phone, number);
	editorLog.commit(); /*commit it*/
	
}

public int getNumberCounter(String phone)
{
	return myLog.getInt("LOG"+phone, 0); 
}

public void saveNumberName(String phone, String phonename)
{
	editorLog.putString("LOG_NAME"+phone, phonename);
	editorLog.commit(); /*commit it*/
	
}

public String getNumberName(String phone)
{
	// A missing name comes back as the text "null", not a null reference; callers compare against
	// that text.
	return myLog.getString("LOG_NAME"+phone, "null"); 
}

public void saveLogTime(String phone, String logTime)
{
	// Appends with a " / " separator, so after 10:00 and 10:05 the value is " / 10:00 / 10:05" and
	// always starts with the separator.
	String time = myLog.getString("LOG_TIME"+phone, "");
	MyLog.isE("time 1 >>>"+time);
	time = time+" / "+logTime;
	MyLog.isE("time 2 >>>"+time);
	editorLog.putString("LOG_TIME"+phone, time);
	editorLog.commit(); /*commit it*/
	
}

public String getLogTime(String phone)
{
	return myLog.getString("LOG_TIME"+phone, ""); 
}

public void clearLog(String phone)
{
	// Removes only the counter key; the name and time entries for that number remain.
	editorLog.remove("LOG"+phone).commit();
}

public void clearLog()
{
	// Wipes every entry in MYLOG for all numbers; settings in MYDATA are untouched.
	editorLog.clear().commit();
}

}
