/*
 * An image view that caps its measured width at getMaxWidth() before normal ImageView measuring,
 * keeping the measure mode it was offered.
 */
package thesaurus.collocations.english.one.customview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureSpecNew = widthMeasureSpec;

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpecNew);

        // Below API 16 the cap is 0, so any positive width is measured as 0 there.
        int maxWidth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? getMaxWidth() : 0;

        // Example: max width 300 and an offered 480 in EXACTLY mode becomes EXACTLY 300; an
        // offered 200 stays 200.
        if (measuredWidth > maxWidth) {
            widthMeasureSpecNew = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpecNew));
        }

        super.onMeasure(widthMeasureSpecNew, heightMeasureSpec);
    }
}
