package thesaurus.collocations.english.one.utils;

import java.io.File;

/**
 * Hears a DownloadTask: id is the task's id, size the file's length in bytes (0 while unknown)
 * and progress a percentage.
 */
public interface DownloadTaskDelegate {
    void onStart(int id, int size);

    void onUpdate(int id, int size, int progress);

    void onSuccess(int id, int size, File file);

    void onFailure(int id, int size, String message);
}
