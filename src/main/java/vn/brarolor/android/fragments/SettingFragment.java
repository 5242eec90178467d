package vn.brarolor.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import vn.brarolor.android.R;
import vn.brarolor.android.activities.AppSettingsActivity;
import vn.brarolor.android.activities.FavoriteActivity;

/**
 * Settings tab of HomeActivity: a list of two entries, the favourites and the app settings.
 */
public class SettingFragment extends Fragment {
    private static final int ITEM_FAVORITE = 0, ITEM_APP_SETTINGS = 1;

    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SettingFragment.
     */
    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.listViewSetting);
        // The order matches ITEM_FAVORITE and ITEM_APP_SETTINGS.
        String[] items = new String[]{getString(R.string.setting_favorite), getString(R.string.setting_app)};
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                if (position == ITEM_FAVORITE) {
                    intent = new Intent(getActivity(), FavoriteActivity.class);
                } else if (position == ITEM_APP_SETTINGS) {
                    intent = new Intent(getActivity(), AppSettingsActivity.class);
                }
                if (intent != null) getActivity().startActivity(intent);
            }
        });
    }
}
