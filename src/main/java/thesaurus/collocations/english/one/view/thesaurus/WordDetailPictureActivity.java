/*
 * Displays one picture full screen. The launching intent supplies the heading text under the extra
 * TITLE and an image address under the extra IMG, which Picasso loads into the image view. The
 * close icon ends the activity.
 */
package thesaurus.collocations.english.one.view.thesaurus;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import thesaurus.collocations.english.one.R;

/**
 * Shows a picture tapped in an entry: TITLE as the heading and the image at the address IMG.
 */
public class WordDetailPictureActivity extends AppCompatActivity {
    TextView tvTitle;
    ImageView ivClose, ivPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail_picture);
        tvTitle = findViewById(R.id.tvTitle);
        ivClose = findViewById(R.id.ivClose);
        ivPicture = findViewById(R.id.ivPicture);
        tvTitle.setText(getIntent().getStringExtra("TITLE"));
        // Picasso loads the image asynchronously, so the picture appears after onCreate returns.
        Picasso.with(this).load(getIntent().getStringExtra("IMG")).into(ivPicture);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() returns to the screen that started this one, with no result set.
                finish();
            }
        });
    }
}
