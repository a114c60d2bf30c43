/*
 * Binds MoreApp entries to rows showing an icon, a name and a star rating, and loads each icon
 * from the entry's img value with Picasso. A tap builds a store details address from the entry's
 * package name and starts a view intent with the context given at construction. That context is
 * used for startActivity, so it must be one that can start activities.
 */
package thesaurus.collocations.english.one.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.model.entity.MoreApp;

/**
 * Rows of the more-apps list: icon, name and rate. A tap opens the app's store page.
 */
public class DictionaryUsAdapter extends RecyclerView.Adapter<DictionaryUsAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<MoreApp> apps;

    public DictionaryUsAdapter(Context context, ArrayList<MoreApp> apps) {
        this.context = context;
        this.apps = apps;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        RatingBar rbRate;

        public MyViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvName = view.findViewById(R.id.tvName);
            rbRate = view.findViewById(R.id.rbRate);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while icon loading and taps use the stored context.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dictionary_us, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final MoreApp app = apps.get(position);
        holder.tvName.setText(app.getName());
        // The int rate is set as the rating value, so a rate of 4 gives 4.0 stars.
        holder.rbRate.setRating(app.getRate());
        // Picasso loads the image off the main thread and sets it into the ImageView when ready. A
        // new load into the same view replaces an earlier pending one, so a recycled row does not
        // end up with the previous app's icon.
        Picasso.with(context).load(app.getImg()).into(holder.ivIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package name from getPack is appended as the id query value of the details
                // address.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPack());
                // ACTION_VIEW on a web address lets the system choose the handler, such as the
                // store app or a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
