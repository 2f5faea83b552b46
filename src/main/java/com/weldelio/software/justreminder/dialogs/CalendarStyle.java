/*
 * Activity showing every named colour in a grid; the type extra picks one preference key and
 * title, the saved colour gets a check mark, and a tap stores that colour's name and closes the
 * screen.
 */
package com.weldelio.software.justreminder.dialogs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.weldelio.software.justreminder.helpers.AppSettings;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.dradatra.reminder.beta.R;

/**
 * Picks a calendar colour. Int extra "type": 1 current day ("current_color"), 2 birthdays
 * ("birthday_color"), 3 reminders ("reminders_color"); the picked colour's name
 * (AppSettings.COLOR_NAMES) is saved under that key.
 */
public class CalendarStyle extends AppCompatActivity {

    /**
     * KEYS and TITLES are parallel and indexed by type - 1, so both must keep the same order and
     * length.
     */
    private static final String[] KEYS = {"current_color", "birthday_color", "reminders_color"};
    private static final int[] TITLES = {R.string.current_color_title, R.string.birthday_color_title,
            R.string.reminders_color_title};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated with the chosen style.
        setTheme(new AppSettings(this).getStyle());
        setContentView(R.layout.calendar_style_layout);
        // A missing extra falls back to 1, the current-day colour.
        int type = getIntent().getIntExtra("type", 1);
        // Types outside 1..3 are treated as the current day colour.
        final int index = type >= 1 && type <= 3 ? type - 1 : 0;
        ((TextView) findViewById(R.id.styleTitle)).setText(TITLES[index]);

        final Preferences prefs = new Preferences(this);
        final String saved = prefs.loadString(KEYS[index]);
        GridView grid = (GridView) findViewById(R.id.colorsGrid);
        // Resource id 0 is never inflated because getView builds its own TextView; position
        // indexes both COLOR_NAMES and COLOR_IDS, so those arrays must match in length and order.
        grid.setAdapter(new ArrayAdapter<String>(this, 0, AppSettings.COLOR_NAMES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views keep earlier state, which is why every property, including the
                // text, is set again on each call.
                TextView view = convertView == null ? new TextView(getContext()) : (TextView) convertView;
                view.setGravity(Gravity.CENTER);
                // Minimum height in pixels, not dp.
                view.setMinHeight(120);
                view.setTextColor(getResources().getColor(R.color.colorBlack));
                view.setBackgroundColor(getResources().getColor(AppSettings.COLOR_IDS[position]));
                // The stored colour is marked with a check sign.
                String name = AppSettings.COLOR_NAMES[position];
                // Case is ignored, so a stored "Red" matches "red"; when nothing is saved yet no
                // cell is marked.
                view.setText(name.equalsIgnoreCase(saved) ? "\u2713" : "");
                view.setContentDescription(name);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the colour's name, not its resource id, so readers must look the name up
                // again.
                prefs.saveString(KEYS[index], AppSettings.COLOR_NAMES[position]);
                finish();
            }
        });
    }
}
