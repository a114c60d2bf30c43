package thesaurus.collocations.english.one;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import thesaurus.collocations.english.one.view.main.MainActivity;

/**
 * The app's host: starts the stub server, launches MainActivity under Robolectric and prints what
 * the first screen shows. Its name matches no surefire include, so only `-Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        StubServer.pointAppAt(StubServer.start(0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(((TextView) activity.findViewById(R.id.tvTitleWord)).getText());
        RecyclerView list = activity.findViewById(R.id.recyclerList);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            System.out.println("  " + ((TextView) row.itemView.findViewById(R.id.tvWord)).getText()
                    + "  (" + ((TextView) row.itemView.findViewById(R.id.tvType)).getText() + ")");
        }
    }
}
