/*
 * Wraps one private SharedPreferences file in typed get/set pairs, and each screen builds its own
 * instance. It also holds the key names, the level labels and the per-level phase lengths in
 * milliseconds. Two statics are shared across screens outside the preferences file: LevelStatus,
 * the chosen level, and player, the looping background music. Each setter writes through the one
 * editor made in the constructor and commits at once, so a read right after a set sees the new
 * value.
 */
package com.alnotro.breatheasy;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

public class Configuration {
	Context context;

	SharedPreferences settings;
	public final static String MYPREFS = "BreatheSharedPreference";
	SharedPreferences.Editor editor;
	public static String LevelStatus  = "Beginner";
	
	public final String BreathingCycle = "TotalBreathingCycle";
	public final String SoundPreferences = "Sound";
	public static MediaPlayer player;
	public final String MusicPreferences = "Music";
	public final String LevelPreferences = "Level";
	public final String NoOfBreathingIterationPreferences = "NoOfBreathingIteration";
	public final String BreathInSecondsPreferences = "BreatheInSeconds";
	public final String BreathOutSecondsPreferences = "BreatheOutSeconds";
	public final String BreathHoldSecondsPreferences = "BreatheHoldSeconds";
	public final String SeekbarThumbPosition = "SeekBarThumbPosition";
	public final String InstructionStatusPrefrences = "InstructionStatus";
	
	
	public final String Level1 = "Beginner";
	public final String Level2 = "Intermediate";
	public final String Level3 = "Advanced";
	public final String LevelText = "Level";
	
	/**
	 * In each level, breathing out lasts twice and holding four times as long as breathing in,
	 * e.g. Beginner 3000, 6000 and 12000 ms.
	 */
	public final Integer BeginnerBretheInSeconds = 3000;
	public final Integer BeginnerBretheOutSeconds = 6000;
	public final Integer BeginnerBretheHoldSeconds =  12000;
	
	public final Integer MediumBretheInSeconds = 4000;
	public final Integer MediumBretheOutSeconds = 8000;
	public final Integer MediumBretheHoldSeconds =  16000;
	
	public final Integer ExpertBretheInSeconds = 5000;
	public final Integer ExpertBretheOutSeconds =10000;
	public final Integer  ExpertBretheHoldSeconds = 20000;

	
	public Configuration(Context mCx) {
		context = mCx;

		// Every instance opens the same file name, so instances in different screens read and
		// write the same stored values.
		settings = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);
		editor = settings.edit();

	}

	public void setPreferences(String Key, String Value) {
		editor.putString(Key, Value);
		editor.commit();
	}

	public String getPreferences(String Key, String Value) {
		return settings.getString(Key, Value);
	}

	public void setIntegerPreferences(String Key, Integer Value) {
		editor.putInt(Key, Value);
		editor.commit();
	}

	/**
	 * Value is the default returned when Key is absent; it is unboxed, so it must not be null.
	 */
	public Integer getIntegerPreferences(String Key, Integer Value) {
		return settings.getInt(Key, Value);
	}

	public void setLongPreferences(String Key, Long Value) {
		editor.putLong(Key, Value);
		editor.commit();
	}

	public Long getLongPreferences(String Key, Long Value) {
		return settings.getLong(Key, Value);
	}

	public void setBooleanPreferences(String Key, Boolean Value) {
		editor.putBoolean(Key, Value);
		editor.commit();
	}

	public boolean getBooleanPreferences(String Key, Boolean Value) {
		return settings.getBoolean(Key, Value);
	}

	
}
