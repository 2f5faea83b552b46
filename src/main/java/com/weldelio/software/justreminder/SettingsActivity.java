package com.weldelio.software.justreminder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldelio.software.justreminder.fragments.BirthdaySettingsFragment;
import com.weldelio.software.justreminder.fragments.CalendarSettingsFragment;
import com.weldelio.software.justreminder.fragments.ExportSettingsFragment;
import com.weldelio.software.justreminder.fragments.ExtraSettingsFragment;
import com.weldelio.software.justreminder.fragments.LocationSettingsFragment;
import com.weldelio.software.justreminder.fragments.OnTimeChosenListener;
import com.weldelio.software.justreminder.fragments.VoiceSettingsFragment;
import com.dradatra.reminder.beta.R;

import java.util.Calendar;

/**
 * Settings host. Starts with a plain list of the settings pages; each page replaces the
 * container and goes on the back stack, so Back returns to the list.
 */
public class SettingsActivity extends AppCompatActivity implements OnTimeChosenListener {

    /**
     * Page titles, in the order of openPage.
     */
    static final int[] PAGES = {R.string.birthday_settings, R.string.calendar_fragment,
            R.string.export_settings_block, R.string.extra_settings_fragment,
            R.string.voice_block, R.string.location_settings};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(R.string.action_settings);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new PagesFragment()).commit();
        }
    }

    /**
     * Shows the page at the given position of PAGES.
     */
    void openPage(int position) {
        Fragment page;
        switch (position) {
            case 0: page = new BirthdaySettingsFragment(); break;
            case 1: page = new CalendarSettingsFragment(); break;
            case 2: page = new ExportSettingsFragment(); break;
            case 3: page = new ExtraSettingsFragment(); break;
            case 4: page = new VoiceSettingsFragment(); break;
            default: page = new LocationSettingsFragment(); break;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, page)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The birthday page refreshes its labels on dialog dismissal; the picked time is already saved.
     */
    @Override
    public void onTimeChosen(Calendar calendar) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof BirthdaySettingsFragment) {
            ((BirthdaySettingsFragment) fragment).onDismiss(null);
        }
    }

    /**
     * Pages request permissions through the activity, so their results are handed on here.
     * Requests made by a fragment itself carry an index in the upper bits and reach it via super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode >> 16) != 0) return;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * The list of settings pages.
     */
    public static class PagesFragment extends ListFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] titles = new String[PAGES.length];
            for (int i = 0; i < PAGES.length; i++) titles[i] = getString(PAGES[i]);
            setListAdapter(new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_list_item_1, titles));
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            ((SettingsActivity) getActivity()).openPage(position);
        }
    }
}
