/*
 * Lists Collocations entries with a word and type per row, and lets the caller narrow them with a
 * case-insensitive substring search on the word. Two lists are kept: list is the full set given at
 * construction, and listFilter is what the rows show. getFilter's filter scans list on a
 * background thread and then replaces listFilter. It then rebinds every row and tells the listener
 * the new count through check_filter. Taps report the entity from listFilter, so a click gives the
 * item shown in that row, not the one at that index in the full list.
 */
package thesaurus.collocations.english.one.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.model.entity.Collocations;

public class CollocationsAdapter extends RecyclerView.Adapter<CollocationsAdapter.ViewHolder> implements Filterable {
    private Context context;
    private ArrayList<Collocations> list;
    /**
     * Rows, item count and taps all read this list; it is replaced, not edited, each time a filter
     * result is published.
     */
    private ArrayList<Collocations> listFilter;
    private CollocationsAdapterListener listener;

    public CollocationsAdapter(Context context, ArrayList<Collocations> list, CollocationsAdapterListener listener) {
        this.context = context;
        this.list = list;
        // Starts as the same object as list, so until the first filter result arrives every entry
        // is shown.
        this.listFilter = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collocations, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Collocations entity = listFilter.get(position);
        holder.tvWord.setText(entity.getWord());
        holder.tvType.setText(entity.getType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                listener.click_item(listFilter.get(index), index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listFilter.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lower-casing both sides makes the match case-insensitive: the key "Take" matches
                // the word "mistake" because "mistake" contains "take". An empty constraint is
                // contained in every word, so it brings back the full list.
                String key = constraint.toString().toLowerCase();
                ArrayList<Collocations> result = new ArrayList<>();
                for (Collocations entity : list) {
                    if (entity.getWord().toLowerCase().contains(key)) {
                        result.add(entity);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering. The cast matches the ArrayList
                // stored in values there.
                listFilter = (ArrayList<Collocations>) results.values;
                // The whole data set changes at once, so every visible row is rebound.
                notifyDataSetChanged();
                // Passes the number of matching entries, not a row position; for example, 0 when
                // no word contains the key.
                listener.check_filter(listFilter.size());
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvWord, tvType;

        ViewHolder(View itemView) {
            super(itemView);
            tvWord = itemView.findViewById(R.id.tvWord);
            tvType = itemView.findViewById(R.id.tvType);
        }
    }

    /**
     * Callbacks from the rows and the filter; the position in click_item is an index into the
     * filtered list, not the full list.
     */
    public interface CollocationsAdapterListener {
        void click_item(Collocations entity, int position);

        void click_like(Collocations entity, int position);

        void check_filter(int position);
    }
}
