/*
 * Binds VocabularyGroup entries to rows showing the group name and an icon. The icon is resolved
 * at bind time from the group's icon string, used as a drawable resource name in this app's
 * package. The listener receives the group captured when the row was bound, together with the
 * row's adapter position read when it is tapped.
 */
package thesaurus.collocations.english.one.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.model.entity.VocabularyGroup;

/**
 * Rows of vocabulary groups to add a word to: the group's icon (a drawable named by the group) and
 * its name. A tap hands the group to the listener.
 */
public class VocabularyGroup2Adapter extends RecyclerView.Adapter<VocabularyGroup2Adapter.MyViewHolder> {
    private Context context;
    /**
     * Held by reference, so changes to the caller's list appear after the caller calls a notify
     * method.
     */
    private ArrayList<VocabularyGroup> groups;
    private VocabularyGroup2AdapterListener listener;

    /**
     * Single callback; index is the holder's adapter position at the moment of the tap.
     */
    public interface VocabularyGroup2AdapterListener {
        void click_item(VocabularyGroup vocabularyGroup, int index);
    }

    public VocabularyGroup2Adapter(Context context, ArrayList<VocabularyGroup> groups, VocabularyGroup2AdapterListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        public MyViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvName = view.findViewById(R.id.tvName);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vocabulary_group2, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final VocabularyGroup group = groups.get(position);
        holder.tvName.setText(group.getName());
        // getIdentifier looks up the drawable by name at run time, so an icon value of "ic_book"
        // resolves to the id of drawable/ic_book. A name with no matching drawable yields 0.
        holder.ivIcon.setImageResource(context.getResources().getIdentifier(group.getIcon(), "drawable", context.getPackageName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.click_item(group, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
