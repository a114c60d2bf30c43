/*
 * Static getters and setters over SharedPreferences, each setting in its own private preference
 * file under a single key. Setters write synchronously with commit(), and getters fall back to a
 * fixed default when nothing is stored. getToken builds on the access-token pair by parsing the
 * stored string as JSON and pulling out one field.
 */
package thesaurus.collocations.english.one.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {
    /**
     * Stored as a plain string with no format check; getDayGo returns "" until this is called.
     */
    public  static void setDayGo(Context context, String day){
        SharedPreferences preferences = context.getSharedPreferences("TAU", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("day",day);
        editor.commit();
    }
    public static String getDayGo(Context context){
        SharedPreferences preferences = context.getSharedPreferences("TAU", Context.MODE_PRIVATE);
        return preferences.getString("day","");
    }

    /**
     * Saves the raw string as given; getToken later expects it to be a JSON object holding an
     * "access_token" field.
     */
    public  static void setAccessToken(Context context, String data){
        SharedPreferences preferences = context.getSharedPreferences("ACCESS_TOKEN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("data",data);
        editor.commit();
    }
    public static String getAccessToken(Context context){
        SharedPreferences preferences = context.getSharedPreferences("ACCESS_TOKEN", Context.MODE_PRIVATE);
        return preferences.getString("data","");
    }
    /**
     * Returns "" on any JSON failure: with nothing saved, new JSONObject("") throws, and a saved
     * object lacking "access_token" throws from getString; e.g. {"access_token":"abc"} yields
     * "abc".
     */
    public static String getToken(Context context){
        String access_token="";
        try {
            String data = getAccessToken(context);
            JSONObject jsonData = new JSONObject(data);
            access_token = jsonData.getString("access_token");
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return  access_token;
    }
    /**
     * Defaults to false, so before any call the copy is reported as not done.
     */
    public  static void setDoneCopyDb(Context context, boolean status){
        SharedPreferences preferences = context.getSharedPreferences("DB", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean("status",status);
        editor.commit();
    }
    public static boolean getDoneCopyDb(Context context){
        SharedPreferences preferences = context.getSharedPreferences("DB", Context.MODE_PRIVATE);
        return preferences.getBoolean("status",false);
    }

    /**
     * Uses the "TYPE" file, separate from setTypeSearch's "TYPE_SEARCH" file, so the two values
     * never share storage and have different defaults ("start" here).
     */
    public  static void setSearchType(Context context, String status){
        SharedPreferences preferences = context.getSharedPreferences("TYPE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("status",status);
        editor.commit();
    }
    public static String getSearchType(Context context){
        SharedPreferences preferences = context.getSharedPreferences("TYPE", Context.MODE_PRIVATE);
        return preferences.getString("status","start");
    }

    /**
     * The colour is stored as text and read back for Color.parseColor, so it must be a string that
     * method accepts, such as the default "#025196".
     */
    public  static void setColorTheme(Context context, String color){
        SharedPreferences preferences = context.getSharedPreferences("THEME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("color",color);
        editor.commit();
    }
    public static String getColorTheme(Context context){
        SharedPreferences preferences = context.getSharedPreferences("THEME", Context.MODE_PRIVATE);
        return preferences.getString("color","#025196");
    }

    /**
     * Defaults to "collocation" when unset.
     */
    public  static void setScreenHome(Context context, String type){
        SharedPreferences preferences = context.getSharedPreferences("HOME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("type",type);
        editor.commit();
    }
    public static String getScreenHome(Context context){
        SharedPreferences preferences = context.getSharedPreferences("HOME", Context.MODE_PRIVATE);
        return preferences.getString("type","collocation");
    }

    /**
     * Defaults to true when unset.
     */
    public  static void setTabConfig(Context context, boolean type){
        SharedPreferences preferences = context.getSharedPreferences("TAB", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean("type",type);
        editor.commit();
    }
    public static boolean getTabConfig(Context context){
        SharedPreferences preferences = context.getSharedPreferences("TAB", Context.MODE_PRIVATE);
        return preferences.getBoolean("type",true);
    }

    /**
     * Defaults to true, so the switch reads as on before the user changes it.
     */
    public  static void setNotificationsSwitch(Context context, boolean switchOn){
        SharedPreferences preferences = context.getSharedPreferences("NOTIFICATIONS_SWITCH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putBoolean("switch",switchOn);
        editor.commit();
    }
    public static boolean getNotificationsSwitch(Context context){
        SharedPreferences preferences = context.getSharedPreferences("NOTIFICATIONS_SWITCH", Context.MODE_PRIVATE);
        return preferences.getBoolean("switch",true);
    }

    /**
     * Stored as an int with no range check; the default is 100.
     */
    public  static void setSizeContent(Context context, int size){
        SharedPreferences preferences = context.getSharedPreferences("CONTENT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putInt("size",size);
        editor.commit();
    }
    public static int getSizeContent(Context context){
        SharedPreferences preferences = context.getSharedPreferences("CONTENT", Context.MODE_PRIVATE);
        return preferences.getInt("size",100);
    }

    /**
     * Returns "" until a package name has been saved.
     */
    public  static void setFirstLoadPackage(Context context, String packageName){
        SharedPreferences preferences = context.getSharedPreferences("FIRST_LOAD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("package_name",packageName);
        editor.commit();
    }
    public static String getFirstLoadPackage(Context context){
        SharedPreferences preferences = context.getSharedPreferences("FIRST_LOAD", Context.MODE_PRIVATE);
        return preferences.getString("package_name","");
    }

    /**
     * Defaults to "collocations", unlike getSearchType's "start", since it reads the separate
     * "TYPE_SEARCH" file.
     */
    public  static void setTypeSearch(Context context, String type){
        SharedPreferences preferences = context.getSharedPreferences("TYPE_SEARCH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString("type",type);
        editor.commit();
    }
    public static String getTypeSearch(Context context){
        SharedPreferences preferences = context.getSharedPreferences("TYPE_SEARCH", Context.MODE_PRIVATE);
        return preferences.getString("type","collocations");
    }
}
