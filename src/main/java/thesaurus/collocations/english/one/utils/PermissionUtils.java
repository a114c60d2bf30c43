package thesaurus.collocations.english.one.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Whether the app may read and write shared storage, where the clips and recordings are kept.
 */
public class PermissionUtils {
    /**
     * Below API 23 the install-time grant holds. From 23 the runtime grant of WRITE_EXTERNAL_STORAGE
     * decides; it brings read access with it.
     */
    public static boolean isGrantExternalRW(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }
}
