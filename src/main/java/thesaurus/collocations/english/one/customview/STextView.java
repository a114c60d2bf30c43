/*
 * A code-only AppCompat text view that adds only the Serializable marker.
 */
package thesaurus.collocations.english.one.customview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.Serializable;

public class STextView extends AppCompatTextView implements Serializable {
    public STextView(Context context) {
        super(context);
    }
}
