/*
 * Shows a paged calendar of 61 days, starting today, with birthdays and, when the
 * reminders_in_calendar preference is on, reminders and tasks. It opens on the day given by the
 * "date" extra, or on today. onCreate builds the toolbar, the day button and a floating menu with
 * birthday and reminder actions, then calls loadEvents. onResume calls loadEvents again, so events
 * are re-read from ReminderDatabase each time the screen comes back to the front. loadEvents fills
 * dayItems, hands them to CalendarPagerAdapter and moves the pager to the target day. The voice
 * button starts speech recognition, and onActivityResult passes the transcripts to
 * VoiceResultHandler.
 */
package com.weldelio.software.justreminder;

import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldelio.software.justreminder.adapter.CalendarPagerAdapter;
import com.weldelio.software.justreminder.datas.CalendarDay;
import com.weldelio.software.justreminder.datas.EventsDataProvider;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.dialogs.AddBirthday;
import com.weldelio.software.justreminder.helpers.AppSettings;
import com.weldelio.software.justreminder.helpers.MessageHelper;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.helpers.VoiceResultHandler;
import com.weldelio.software.justreminder.views.CircularProgress;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.dradatra.reminder.beta.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult uses to pick out the recognizer's reply.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 109;

    /**
     * Time in millis of the day to open on, where 0 means today; loadEvents may overwrite it with
     * the first event's date on the shown day, and onResume then reopens on that day.
     */
    long selectedDate;
    Preferences settings;

    private TextView titleView;
    /**
     * One CalendarDay per pager page; loadEvents clears and refills it on every call.
     */
    ArrayList<CalendarDay> dayItems = new ArrayList<>();
    private CircularProgress progressView;
    private ViewPager pager;
    FloatingActionsMenu actionsMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings appSettings = new AppSettings(this);
        // The theme has to be set before setContentView so the inflated views use it.
        setTheme(appSettings.getStyle());
        // Window.setStatusBarColor only exists from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(appSettings.getStatusBarColor());
        }
        setContentView(R.layout.calender_layout);
        setRequestedOrientation(appSettings.getScreenOrientation());
        settings = new Preferences(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.calendar_fragment));

        findViewById(R.id.voiceButton).setOnClickListener(new VoiceButtonClickListener(this));

        currentDayButton = (Button) findViewById(R.id.currentEvent);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        // At first the button shows only the day of month; loadEvents replaces this with the full
        // date.
        currentDayButton.setText(String.valueOf(day));
        currentDayButton.setOnClickListener(new CurrentDayClickListener(this));
        pager = (ViewPager) findViewById(R.id.pager);
        // The pager and calendarView stay hidden while loading; loadEvents shows the pager once
        // the pages are built.
        pager.setVisibility(View.GONE);
        calendarView = (FrameLayout) findViewById(R.id.calendarView);
        calendarView.setVisibility(View.GONE);
        progressView = (CircularProgress) findViewById(R.id.progress);
        // A missing extra gives 0, which selects the today branch below.
        selectedDate = getIntent().getLongExtra("date", 0);

        findViewById(R.id.windowBackground).setBackgroundColor(appSettings.getBackgroundColor());

        actionsMenu = (FloatingActionsMenu) findViewById(R.id.mainMenu);
        // Both action buttons are built in code and added birthday first, then reminder; only the
        // reminder button uses the normal size.
        FloatingActionButton actionBtn = new FloatingActionButton(getBaseContext());
        actionBtn.setTitle(getString(R.string.new_birthday));
        actionBtn.setSize(FloatingActionButton.SIZE_MINI);
        actionBtn.setIcon(R.drawable.ic_cake_grey600_24dp);
        actionBtn.setColorNormal(getResources().getColor(R.color.colorWhite));
        actionBtn.setColorPressed(getResources().getColor(R.color.grey_light));
        actionBtn.setOnClickListener(new BirthdayClickListener(this));
        FloatingActionButton actionReminder = new FloatingActionButton(getBaseContext());
        actionReminder.setTitle(getString(R.string.new_reminder));
        actionReminder.setSize(FloatingActionButton.SIZE_NORMAL);
        actionReminder.setIcon(R.drawable.ic_alarm_add_grey600_24dp);
        actionReminder.setColorNormal(getResources().getColor(R.color.colorWhite));
        actionReminder.setColorPressed(getResources().getColor(R.color.grey_light));
        actionReminder.setOnClickListener(new ReminderClickListener(this));
        actionsMenu.addButton(actionBtn);
        actionsMenu.addButton(actionReminder);

        // Both branches save 0 for last_calendar_view and differ only in which time is loaded.
        if (selectedDate != 0){
            mCalendar.setTimeInMillis(selectedDate);
            loadEvents(mCalendar.getTime());
            settings.saveInt("last_calendar_view", 0);
        } else {
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            loadEvents(mCalendar.getTime());
            settings.saveInt("last_calendar_view", 0);
        }
    }

    public void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        settings = new Preferences(this);
        // With auto_language off, the stored language code is forced; otherwise only the free-form
        // model is set and the recognizer's default language applies.
        if (!settings.loadBoolean("auto_language")){
            String code = settings.loadString("voice_language");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, code);
        } else {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        }
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_say_something));
        try {
            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            MessageHelper.showMessage(this, getString(R.string.recognizer_not_found_error_message));
        }
    }

    private FrameLayout calendarView;
    Button currentDayButton;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
                && resultCode == RESULT_OK) {
            // Candidate transcripts from the recognizer, passed on as a whole list.
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            VoiceResultHandler voice = new VoiceResultHandler(this);
            voice.parseResults(thingsYouSaid, false);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    final void openBirthdayEditor(){
        settings = new Preferences(this);
        // The birthday editor opens only while the birthdays_reminder preference is on; otherwise
        // an info message is shown instead.
        if (!settings.loadBoolean("birthdays_reminder")){
            MessageHelper.showMessage(this, getString(R.string.calendar_birthday_info));
        } else {
            startActivity(new Intent(this, AddBirthday.class));
        }
    }

    /**
     * Builds the pages from today onward and marks the page whose day, month and year match the
     * given date; the time of day of the date is ignored.
     */
    private void loadEvents(Date date){
        progressView.setVisibility(View.VISIBLE);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int targetDay = cal.get(Calendar.DAY_OF_MONTH);
        int targetMonth = cal.get(Calendar.MONTH);
        int targetYear = cal.get(Calendar.YEAR);
        // Target fields are already read, so cal is reused as the loop cursor starting at the
        // current time.
        cal.setTimeInMillis(System.currentTimeMillis());

        settings = new Preferences(getApplicationContext());
        int hour = settings.loadInt("reminder_hour");
        int minute = settings.loadInt("reminder_minute");
        boolean isTasks = settings.loadBoolean("feature_tasks");
        boolean isCalendar = settings.loadBoolean("reminders_in_calendar");

        ReminderDatabase db = new ReminderDatabase(this);
        // Opened only if needed, and closed right after prepareEvents, so everything the provider
        // needs is read before the close.
        if (!db.isOpen()) {
            db.open();
        }
        EventsDataProvider dataProvider = new EventsDataProvider();
        dataProvider.setBirthdays(db.getBirthdays());
        dataProvider.setTime(hour, minute);
        // Birthdays are always loaded; reminders, groups and the tasks flag only when
        // reminders_in_calendar is on.
        if (isCalendar){
            dataProvider.setReminders(db.getReminders(), db.getGroups());
            dataProvider.setTasksEnabled(isTasks);
        }
        dataProvider.prepareEvents();
        db.close();

        // Stays -1 when the target day falls outside the 61-day window, such as a past date;
        // ViewPager then clamps the current item to the first page.
        int initPos = -1;

        dayItems.clear();

        // One page per day, starting today, for 61 days
        int position = 0;
        // Each step adds a fixed 24 hours in millis. If today is the 30th of a 31-day month
        // followed by a 28-day month, page 0 is the 30th, page 2 is the 1st of the next month and
        // page 60 is the 31st of the month after that.
        do {
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            ArrayList<EventsDataProvider.EventsItem> items = dataProvider.getEventsForDay(day, month, year);
            // The third CalendarDay argument is 1 only for the target day and 0 for every other
            // page.
            if (day == targetDay && month == targetMonth && year == targetYear){
                dayItems.add(new CalendarDay(items, position, 1, day, month, year));
                initPos = position;
            } else {
                dayItems.add(new CalendarDay(items, position, 0, day, month, year));
            }
            position++;
            cal.setTimeInMillis(cal.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        } while (position < 61);

        calendarView.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        CalendarPagerAdapter adapter = new CalendarPagerAdapter(getSupportFragmentManager(), dayItems);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PageChangeListener(this));
        pager.setCurrentItem(initPos);


        // Read back from the pager, not from initPos, so the -1 case uses the page the pager
        // actually settled on.
        int current = pager.getCurrentItem();

        int day = dayItems.get(current).getDay();
        int month = dayItems.get(current).getMonth();
        int year = dayItems.get(current).getYear();
        // Calendar.MONTH counts from 0, so day 5 with MONTH 2 is shown as 5/3/ followed by the
        // year.
        currentDayButton.setText(day + "/" + (month + 1) + "/" + year);

        ArrayList<EventsDataProvider.EventsItem> items = dayItems.get(current).getEvents();
        // selectedDate changes only when the shown day has events, and takes the first event's
        // date.
        if (items.size() > 0){
            selectedDate = items.get(0).getDate();
        }

        // The day button can be clicked only while the pager is away from page 0, which is today.
        currentDayButton.setClickable(current != 0);
        titleView.setText(getString(R.string.birthdays_dialog_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the first display loads the events twice.
        settings = new Preferences(this);
        Calendar mCalendar = Calendar.getInstance();
        if (selectedDate != 0){
            mCalendar.setTimeInMillis(selectedDate);
            loadEvents(mCalendar.getTime());
            settings.saveInt("last_calendar_view", 0);
        } else {
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            loadEvents(mCalendar.getTime());
            settings.saveInt("last_calendar_view", 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The toolbar's up arrow just closes the activity.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back also just finishes the activity.
        finish();
    }
}
