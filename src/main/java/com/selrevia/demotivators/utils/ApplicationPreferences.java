/*
 * Stores and reads the title and subtitle text sizes in a private SharedPreferences file, shared
 * through one lazily created instance. The setters write through a single editor created once and
 * commit synchronously. The getters read the same settings and fall back to 26 and 16 when nothing
 * has been saved.
 */
package com.selrevia.demotivators.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationPreferences {
    private static ApplicationPreferences prefs = null;

    public static final String PREFS_NAME = "CrackedScreenPrefs";
    private static final String TITLE_SIZE = "TITLE_SIZE";
    private static final String SUBTITLE_SIZE = "SUBTITLE_SIZE";

    private static final int DEFAULT_TITLE_SIZE = 26;
    private static final int DEFAULT_SUBTITLE_SIZE = 16;

    private final SharedPreferences.Editor editor;
    private final SharedPreferences settings;

    /**
     * The context is only used on the first call to open the preferences; later calls return that
     * same instance whatever context they pass.
     */
    public static ApplicationPreferences getInstance(Context context) {
        if (prefs == null) {
            prefs = new ApplicationPreferences(context);
        }

        return prefs;
    }

    private ApplicationPreferences(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    public void setTitleSize(int size){
        editor.putInt(TITLE_SIZE, size);
        editor.commit();
    }

    public void setSubtitleSize(int size){
        editor.putInt(SUBTITLE_SIZE, size);
        editor.commit();
    }

    public int getTitleSize(){
      return settings.getInt(TITLE_SIZE,  DEFAULT_TITLE_SIZE);
    }

    public int getSubtitleSize(){
        return settings.getInt(SUBTITLE_SIZE,  DEFAULT_SUBTITLE_SIZE);
    }
}
