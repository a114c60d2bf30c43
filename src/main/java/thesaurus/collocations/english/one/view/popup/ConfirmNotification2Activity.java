/*
 * Dialog-style screen filled from three intent extras. One click handler serves the backdrop, OK
 * and Cancel: it finishes in every case and sets a result only for OK.
 */
package thesaurus.collocations.english.one.view.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import thesaurus.collocations.english.one.R;

/**
 * Asks to confirm: shows TITLE, DESCRIPTION and BTN_OK as the OK label. OK returns 1456 with
 * STATUS "OK"; Cancel, back or a tap outside the box return nothing.
 */
public class ConfirmNotification2Activity extends AppCompatActivity implements View.OnClickListener {
    TextView tvTitle, tvDescription, tvOk, tvCancel;
    View rlWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_notification2);
        rlWrapper = findViewById(R.id.rlWrapper);
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);
        tvOk = findViewById(R.id.tvOk);
        tvCancel = findViewById(R.id.tvCancel);
        // A missing extra gives null, which the TextView shows as empty text.
        tvTitle.setText(getIntent().getStringExtra("TITLE"));
        tvDescription.setText(getIntent().getStringExtra("DESCRIPTION"));
        tvOk.setText(getIntent().getStringExtra("BTN_OK"));
        rlWrapper.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only OK sets 1456. The other two reach finish with no result set, which the caller
        // receives as RESULT_CANCELED.
        if (v.getId() == R.id.tvOk) {
            Intent intent = new Intent();
            intent.putExtra("STATUS", "OK");
            setResult(1456, intent);
        }
        finish();
    }
}
