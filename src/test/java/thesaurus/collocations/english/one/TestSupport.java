package thesaurus.collocations.english.one;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import thesaurus.collocations.english.one.model.LoadCallBackListenerOut;
import thesaurus.collocations.english.one.model.database.DatabaseHelper;

/** Helpers the Robolectric tests share. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The helper singleton outlives a test's application; each test starts from a new one. */
    public static void resetDatabaseHelper() throws Exception {
        Field f = DatabaseHelper.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** What a synchronous call hands its callback: fails on the error callback or on no callback; null is a result. */
    @SuppressWarnings("unchecked")
    public static <T> T result(Consumer<LoadCallBackListenerOut<T>> call) {
        final Object[] out = {"no callback"};
        call.accept(new LoadCallBackListenerOut<T>() {
            @Override
            public void onSuccess(T r) {
                out[0] = r;
            }

            @Override
            public void onErrorNoNetwork(T m) {
                fail("error callback: " + m);
            }
        });
        assertFalse("no callback", "no callback".equals(out[0]));
        return (T) out[0];
    }

    /** Lays the list out on a 1080x1920 screen and returns the row view at the adapter position. */
    public static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Runs the main looper (where Volley and AsyncTask deliver) until the condition holds, at most 10 s; says whether it does. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** idleUntil, failing if the condition still does not hold. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue("no answer from the stub server", idleUntil(done));
    }
}
