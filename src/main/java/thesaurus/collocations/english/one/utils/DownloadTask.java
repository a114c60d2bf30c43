/*
 * Runs one HTTP GET off the UI thread and streams the response body into a named file, calling the
 * delegate when it starts, as the percentage grows, and when it ends. The worker thread fills size
 * and message, and the UI-thread callbacks then pass them on, so onSuccess and onFailure carry the
 * length the server gave and the failure text. An AsyncTask runs only once, and only urls[0] is
 * read.
 */
package thesaurus.collocations.english.one.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the URL given to execute into dict/filename, under external storage or else the app
 * files dir, and reports to the delegate on the UI thread. A failed download leaves no file.
 */
public class DownloadTask extends AsyncTask<String, Integer, File> {
    private Context context;
    private int id;
    private String filename;
    private DownloadTaskDelegate delegate;
    /**
     * Content length from the server. It stays 0 until the response arrives and is -1 when the
     * server sends none.
     */
    private int size = 0;
    private String message = "";

    public DownloadTask(Context context, int id, String filename, DownloadTaskDelegate delegate) {
        this.context = context;
        this.id = id;
        this.filename = filename;
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        // size is still 0 here, because only doInBackground sets it.
        delegate.onStart(id, size);
    }

    @Override
    protected File doInBackground(String... urls) {
        File dir;
        if (Environment.getExternalStorageDirectory().exists()) {
            dir = new File(Environment.getExternalStorageDirectory(), "dict");
        } else {
            dir = new File(context.getFilesDir(), "dict");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, filename);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // A non-200 answer returns before the output file is opened, so nothing is written for
            // it.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                message = "Server answered " + connection.getResponseCode();
                return null;
            }
            size = connection.getContentLength();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                // A long, so total * 100 can't overflow: after 30,000,000 bytes, total * 100 is
                // 3,000,000,000, which is past the int range.
                long total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    total += count;
                    // Progress is published only for a known length. For example, 2,048 of 8,192
                    // bytes gives 25.
                    if (size > 0) {
                        publishProgress((int) (total * 100 / size));
                    }
                }
            } finally {
                output.close();
                input.close();
            }
            return file;
        } catch (IOException e) {
            message = String.valueOf(e.getMessage());
            // Any IOException from connecting, reading or writing lands here, including a file
            // that can't be opened because the dict folder could not be made.
            file.delete();
            return null;
        } finally {
            // Runs on every path, including the early return for a non-200 answer.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        delegate.onUpdate(id, size, values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            delegate.onSuccess(id, size, file);
        } else {
            delegate.onFailure(id, size, message);
        }
    }
}
