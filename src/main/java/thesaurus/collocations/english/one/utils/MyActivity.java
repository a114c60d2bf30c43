/*
 * Base activity that, on each start, requests an access token through Oauth2AccessTokenInterator
 * with itself as the result listener and then hides the status bar through Helper. It also closes
 * the soft keyboard when a touch ends outside a focused EditText, and formats the current time.
 * Both listener methods have empty bodies here, so subclasses that need the token result must
 * override them.
 */
package thesaurus.collocations.english.one.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import thesaurus.collocations.english.one.model.LoadCallBackListenerOut;
import thesaurus.collocations.english.one.model.Oauth2AccessTokenInterator;

public class MyActivity extends FragmentActivity implements LoadCallBackListenerOut<String>{
    Oauth2AccessTokenInterator oauth2AccessTokenInterator;
    @Override
    protected void onStart() {
        // Any exception from token setup is swallowed, so the status bar is still hidden below.
        try {
           super.onStart();
            oauth2AccessTokenInterator= new Oauth2AccessTokenInterator(this);
            oauth2AccessTokenInterator.GetToken(this);
        }catch (Exception ex){

        }
        Helper.HideStatusBar(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {

            // Focus is read before dispatch because the touch itself may move focus.
            View v = getCurrentFocus();
            boolean ret = super.dispatchTouchEvent(ev);

            if (v instanceof EditText) {
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen point into w's parent coordinates to compare with
                // getLeft/getRight; e.g. w at screen x 100 with left 20 and a touch at raw x 50
                // gives 50 + 20 - 100 = -30, which is left of 20 and so outside.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                    InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }

            return ret;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Reached only after an exception, and reports the event as consumed.
        return true;
    }

    public String getCurentTime(){
        // Always formats in the Asia/Ho_Chi_Minh zone, whatever the device zone, with 24-hour
        // hours.
        SimpleDateFormat dateFormat_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat_time.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        return dateFormat_time.format(new Date());
    }
    @Override
    public void onSuccess(String token) {

    }

    @Override
    public void onErrorNoNetwork(String token) {

    }
}
