/*
 * A code-only AppCompat image view that adds nothing but the Serializable marker.
 */
package thesaurus.collocations.english.one.customview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.Serializable;

public class SImageView extends AppCompatImageView implements Serializable {
    public SImageView(Context context) {
        super(context);
    }
}
