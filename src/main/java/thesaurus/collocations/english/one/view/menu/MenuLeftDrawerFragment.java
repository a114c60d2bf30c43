/*
 * Drawer fragment with two rows that open screens: favourites goes to ListWordTab with TYPE
 * "favourite", and more apps goes to DictionaryUsActivity. Because each click first closes the
 * drawer, the host activity must call setUp with the drawer and the id of the fragment's container
 * before any row is clicked.
 */
package thesaurus.collocations.english.one.view.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import thesaurus.collocations.english.one.R;
import thesaurus.collocations.english.one.view.main.DictionaryUsActivity;
import thesaurus.collocations.english.one.view.tab.ListWordTab;

/**
 * The left drawer: the ways in to the favourites list and the more-apps screen.
 */
public class MenuLeftDrawerFragment extends Fragment implements View.OnClickListener {
    private DrawerLayout mDrawerLayout;
    private View containerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_left_drawer, container, false);
        view.findViewById(R.id.rlMenuFavourite).setOnClickListener(this);
        view.findViewById(R.id.rlMenuMoreApp).setOnClickListener(this);
        return view;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // closeDrawer is given this container view to tell which drawer to shut.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    @Override
    public void onClick(View v) {
        // Relies on setUp having stored the drawer and its container.
        mDrawerLayout.closeDrawer(containerView);
        if (v.getId() == R.id.rlMenuFavourite) {
            Intent intent = new Intent(getActivity(), ListWordTab.class);
            intent.putExtra("TYPE", "favourite");
            startActivity(intent);
        } else if (v.getId() == R.id.rlMenuMoreApp) {
            startActivity(new Intent(getActivity(), DictionaryUsActivity.class));
        }
    }
}
