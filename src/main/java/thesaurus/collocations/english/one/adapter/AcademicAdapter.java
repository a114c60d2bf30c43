/*
 * Shows a list of Academic entries in a RecyclerView, one row per entry with its word and type,
 * and reports row taps to a listener. The adapter reads the list it was given directly, so the
 * rows follow whatever that list holds, and the caller must call a notify method after changing
 * it.
 */
package thesaurus.collocations.english.one.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.model.entity.Academic;

public class AcademicAdapter extends RecyclerView.Adapter<AcademicAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference and not copied; it is the same list object the caller passed in.
     */
    private ArrayList<Academic> list;
    private AcademicAdapterListener listener;

    public AcademicAdapter(Context context, ArrayList<Academic> list, AcademicAdapterListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_academic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Academic entity = list.get(position);
        holder.tvWord.setText(entity.getWord());
        holder.tvType.setText(entity.getType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's position at tap time, so the entity sent to
                // the listener matches the row even after insertions or removals above it since
                // the last bind.
                int index = holder.getAdapterPosition();
                listener.click_item(list.get(index), index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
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
     * Callbacks to the screen that hosts the list; click_item receives the tapped entity and its
     * adapter position at tap time.
     */
    public interface AcademicAdapterListener {
        void click_item(Academic entity, int position);

        void check_filter(int position);
    }
}
