package thesaurus.collocations.english.one.listener;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

/**
 * Prepares one MediaPlayer off the UI thread and starts it afterwards. As with any AsyncTask, an
 * instance can be executed only once.
 */
public class OpenMp3AsyncTask extends AsyncTask<String,Void,String> {
    Context context;
    String url;
    String type;
    MediaPlayer player = new MediaPlayer();
    public abstract static class Mp3AsyncTaskListener {
        public abstract void Success();
        public abstract void Start();
        public abstract void PlayDone();
    }
    Mp3AsyncTaskListener listener;

    public OpenMp3AsyncTask(Context context,String url,String type,Mp3AsyncTaskListener listener){
        this.context=context;
        this.url=url;
        this.type=type;
        this.listener=listener;

    }

    /**
     * Runs on the UI thread before loading. The completion listener is set before prepare, so
     * PlayDone fires for this playback, and the player is released after it.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.Start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.PlayDone();
                player.release();
            }
        });
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // "asset" means url is a path inside assets. Offset and length are needed because the
            // descriptor covers the whole package file.
            if(type.equals("asset")){
                AssetFileDescriptor fd = context.getAssets().openFd(url);
                player.setDataSource(fd.getFileDescriptor(),fd.getStartOffset(), fd.getLength());
                fd.close();
                player.prepare();
            }
            else {
                // The stream type must be set before prepare. Other types pass url straight to
                // setDataSource.
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(url);
                player.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
        return null;
    }

    /**
     * The listener sees Start first, then Success once playback starts, then PlayDone when it
     * ends. error is set when nothing could be prepared: then nothing plays, the player is
     * released and the listener gets PlayDone alone.
     */
    @Override
    protected void onPostExecute(String error) {
        super.onPostExecute(error);
        if (error != null) {
            player.release();
            listener.PlayDone();
            return;
        }
        if(player.isPlaying()){
            player.stop();
        }
        player.start();
        listener.Success();
    }
}
