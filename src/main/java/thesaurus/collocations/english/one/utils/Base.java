package thesaurus.collocations.english.one.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * Recording files and time labels for the voice recorder.
 */
public class Base {
    /**
     * A new file in dict.record (under external storage, else the app files dir), named by the
     * current time. Only the name is chosen here: the recorder creates the file.
     */
    public static HashMap<String, String> getRecordFile(Context context) {
        File dir;
        if (Environment.getExternalStorageDirectory().exists()) {
            dir = new File(Environment.getExternalStorageDirectory(), "dict.record");
        } else {
            dir = new File(context.getFilesDir(), "dict.record");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "record_" + System.currentTimeMillis() + ".m4a");
        HashMap<String, String> properties = new HashMap<>();
        properties.put("filename", file.getName());
        properties.put("path", file.getAbsolutePath());
        return properties;
    }

    /**
     * Renames file to name in the same folder, keeping its extension: "take.m4a" with "hello"
     * becomes "hello.m4a".
     */
    public static HashMap<String, String> replaceFileName(Context context, File file, String name) {
        String fileName = file.getName();
        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        File renamed = new File(file.getParentFile(), name + extension);
        file.renameTo(renamed);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("filename", renamed.getName());
        properties.put("path", renamed.getAbsolutePath());
        return properties;
    }

    /**
     * Minutes and seconds: 75 gives "01:15".
     */
    public static String getStringforTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Hours, minutes and seconds: 75 gives "0:01:15".
     */
    public static String convertSecondsToHMmSs(int seconds) {
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
