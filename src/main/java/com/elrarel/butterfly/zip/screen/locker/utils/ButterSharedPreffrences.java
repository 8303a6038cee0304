/*
 * Stores and reads four boolean settings (lock, sound and two theme flags) in one private
 * SharedPreferences file. The constructor must run first, because it sets the static context that
 * every save and load method relies on. Since that context and the preference fields are static,
 * the most recently constructed instance's context serves all instances. Each save reopens the
 * file, writes one key with a fresh editor and commits synchronously. Each load reopens the file
 * and returns the stored value or a per-key default.
 */
package com.elrarel.butterfly.zip.screen.locker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class ButterSharedPreffrences {
    private static Context _context;
    public static final String PREFER_NAME_SHS = "LearnDigits";
    public static int PRIVATE_MODE_SHS = Context.MODE_PRIVATE;
    public static SharedPreferences sh_pref;
    public static SharedPreferences.Editor my_editor;

    public static String ON_OFFsound_ss ="on_offsound";
    public static  String ON_OFFLock_ss="on_offlock";

    public static  String Animation_Number_ANIM="anim_number";



    public ButterSharedPreffrences(Context context)
    {
        _context = context;
        // All settings share the one file "LearnDigits", opened in private mode.
        sh_pref = _context.getSharedPreferences(PREFER_NAME_SHS,PRIVATE_MODE_SHS);
        // The save methods below each create their own editor rather than using this shared one.
        my_editor = sh_pref.edit();
    }
    public void saveLock(Boolean val)
    {
        sh_pref= _context.getSharedPreferences(PREFER_NAME_SHS,PRIVATE_MODE_SHS);
        SharedPreferences.Editor editor=sh_pref.edit();

        editor.putBoolean("lock", val);
        // commit() blocks until the value is written, so a load called right after returns the new
        // value.
        editor.commit();
    }
    public  void saveSound(Boolean sound)
    {
        sh_pref= _context.getSharedPreferences(PREFER_NAME_SHS,PRIVATE_MODE_SHS);
        SharedPreferences.Editor editor=sh_pref.edit();

        editor.putBoolean("sound", sound);
        editor.commit();
    }
    public  void saveTheme1(Boolean theme)
    {
        sh_pref= _context.getSharedPreferences(PREFER_NAME_SHS,PRIVATE_MODE_SHS);
        SharedPreferences.Editor editor=sh_pref.edit();

        editor.putBoolean("theme1", theme);
        editor.commit();
    }
    public  void saveTheme2(Boolean theme)
    {
        sh_pref= _context.getSharedPreferences(PREFER_NAME_SHS,PRIVATE_MODE_SHS);
        SharedPreferences.Editor editor=sh_pref.edit();

        editor.putBoolean("theme2", theme);
        editor.commit();
    }
    /**
     * The defaults mean a fresh install reads lock and sound as false.
     */
    public Boolean loadLock()
    {
        sh_pref = _context.getSharedPreferences(PREFER_NAME_SHS,PRIVATE_MODE_SHS);
        return sh_pref.getBoolean("lock", false);
    }

    public Boolean loadSound()
    {
        sh_pref = _context.getSharedPreferences(PREFER_NAME_SHS,PRIVATE_MODE_SHS);
        return sh_pref.getBoolean("sound", false);
    }
    public Boolean loadTheme1()
    {
        sh_pref = _context.getSharedPreferences(PREFER_NAME_SHS,PRIVATE_MODE_SHS);
        // theme1 is the only key that defaults to true, so before anything is saved only theme1
        // reads as on.
        return sh_pref.getBoolean("theme1", true);
    }
    public Boolean loadTheme2()
    {
        sh_pref = _context.getSharedPreferences(PREFER_NAME_SHS,PRIVATE_MODE_SHS);
        return sh_pref.getBoolean("theme2", false);
    }

}
