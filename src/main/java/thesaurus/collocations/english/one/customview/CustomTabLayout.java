/*
 * A TabLayout that, after normal measuring, divides its measured width evenly among its tabs and
 * writes that share into TabLayout's private mTabMinWidth field by reflection.
 */
package thesaurus.collocations.english.one.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {

            int nbTabs = getTabCount();
            if (nbTabs == 0) return;

            // div by 0 if nbTabs == 0 !!!
            int minTabWidth = (int) ((float) getMeasuredWidth() / getTabCount());

            // Example: a measured width of 1080px with 4 tabs gives a minimum of 270px per tab.
            Class<?> tabLayout = TabLayout.class;
            // If the field cannot be found or set, the exception is printed and ignored, and the
            // tab widths stay as the superclass set them.
            Field field = tabLayout.getDeclaredField("mTabMinWidth");
            field.setAccessible(true);
            field.set(this, minTabWidth);
        } catch(Exception e) { e.printStackTrace(); }
    }
}
