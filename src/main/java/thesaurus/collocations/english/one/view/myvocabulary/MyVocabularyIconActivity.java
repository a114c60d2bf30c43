/*
 * Builds the names voca_1 to voca_30 and shows them in a grid whose adapter turns each name into a
 * drawable id at draw time. It returns the tapped name to the caller, and getView compares the
 * icon passed in by name to draw the selected state.
 */
package thesaurus.collocations.english.one.view.myvocabulary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.view.collocations.CollocationsDetailActivity;

/**
 * Picks a group icon among the voca_ drawables. The icon passed in ICON shows selected; a tap
 * returns RESULT_CODE_ICON with the picked name in ICON, and leaving otherwise returns nothing.
 */
public class MyVocabularyIconActivity extends AppCompatActivity {
    /**
     * The voca_ drawables must run from 1 to this count, because getIdentifier returns 0 for a
     * name that has no drawable.
     */
    private static final int ICON_COUNT = 30;
    ArrayList<String> icons = new ArrayList<>();
    String icon;
    GridView gvIcon;
    ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vocabulary_icon);
        // This is null when no icon was passed. In that case equals never matches, and no cell
        // shows as selected.
        icon = getIntent().getStringExtra("ICON");
        for (int i = 1; i <= ICON_COUNT; i++) {
            icons.add("voca_" + i);
        }
        ivClose = findViewById(R.id.ivClose);
        gvIcon = findViewById(R.id.gvIcon);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gvIcon.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return icons.size();
            }

            @Override
            public Object getItem(int position) {
                return icons.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused and only their image and selection are reset, so both
                // must be set on every call.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = (ImageView) getLayoutInflater().inflate(R.layout.item_vocabulary_icon, parent, false);
                }
                // The drawable id is looked up by name at draw time. For example, position 0 draws
                // voca_1.
                imageView.setImageResource(getResources().getIdentifier(icons.get(position), "drawable", getPackageName()));
                imageView.setSelected(icons.get(position).equals(icon));
                return imageView;
            }
        });
        gvIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("ICON", icons.get(position));
                // The result code is CollocationsDetailActivity's RESULT_CODE_ICON, and the ICON
                // extra carries the name, not a resource id.
                setResult(CollocationsDetailActivity.RESULT_CODE_ICON, intent);
                finish();
            }
        });
    }
}
