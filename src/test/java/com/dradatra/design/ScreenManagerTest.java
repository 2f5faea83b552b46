/*
 * Tests ScreenManager navigation: the drawer and menu items that swap fragments, returning from
 * the month view to the day view, the voice command, the help overlay, and the test screen. It
 * also covers the reminder, file and places lists with their taps and swipes. The activity and its
 * ReminderDatabase are fields, created anew for each test, and helpers switch screens and lay out
 * the list before reading its rows.
 */
package com.dradatra.design;

import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.dradatra.design.fragments.*;
import com.dradatra.reminder.beta.R;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.weldelio.software.justreminder.HelpOverflow;
import com.weldelio.software.justreminder.adapter.ReminderRecyclerAdapter;
import com.weldelio.software.justreminder.database.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenManagerTest {
    private final ScreenManager activity = Robolectric.buildActivity(ScreenManager.class).setup().get();
    private final ReminderDatabase db = new ReminderDatabase(activity).open();

    /**
     * With id 0 no menu item is clicked; the helper only idles the main looper and returns the
     * fragment now in the container.
     */
    private Fragment menu(int id) {
        if (id != 0) shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Switches to the screen, then measures and lays out the list at 1000 × 1000 so it has created
     * row views before the first child is read.
     */
    private View firstRow(int item, int id) {
        menu(item);
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test // J9
    public void showsDayPagerMonthAndVoiceCommand() {
        assertTrue(menu(0) instanceof CalendarFragment);
        assertTrue(menu(R.id.action_month) instanceof MonthFragment);
        // Choosing a date in the month view must bring back the day view, with currentScreen set
        // to fragment_events.
        activity.onDateSelected(1700000000000L);
        assertTrue(menu(0) instanceof CalendarFragment);
        assertEquals("fragment_events", activity.currentScreen);
        menu(R.id.action_voice);
        // The voice item must start a speech-recognition activity.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test // J17
    public void helpOverlayStepsThroughPanels() {
        menu(R.id.nav_help_list);
        HelpOverflow help = Robolectric.buildActivity(HelpOverflow.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The three panels must appear in this order. Back never closes the overlay, and each tap
        // on the container moves to the next panel. After the third tap the overlay is finishing.
        for (int panel : new int[]{R.id.swipeItem, R.id.simpleTap, R.id.longTap}) {
            assertEquals(View.VISIBLE, help.findViewById(panel).getVisibility());
            help.onBackPressed();
            assertFalse(help.isFinishing());
            help.findViewById(R.id.help_container).performClick();
        }
        assertTrue(help.isFinishing());
    }

    @Test // J16
    public void testScreenButtonDoesNothing() {
        menu(R.id.nav_test);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        test.findViewById(R.id.testButton).performClick();
        assertFalse(test.isFinishing());
        // Pressing the test button neither finishes the screen nor starts another activity.
        assertNull(shadowOf(test).getNextStartedActivity());
    }

    @Test // J18
    public void reminderRowOpensOnTapDoneOnLongTap() {
        long id = db.insertReminder("Call mom", "time", 1, 0, 2030, 9, 0, 0, null, 0, 0, 0, 0, 0, "u1", null, 0, null, 0, 0, 0, null);
        View row = firstRow(R.id.nav_reminders, R.id.reminderList);
        assertEquals("Call mom", text(row, R.id.textView));
        row.findViewById(R.id.container).performClick();
        // Tapping a row opens a screen that receives the reminder's row id as the itemId extra.
        assertEquals(id, shadowOf(activity).getNextStartedActivity().getLongExtra("itemId", 0));
        row.findViewById(R.id.container).performLongClick();
        // A long tap marks the reminder as done, which empties the adapter.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.reminderList)).getAdapter().getItemCount());
    }

    @Test // J20
    public void fileCardPinsOnLeftSwipeDeletesOnRight() {
        FilesDatabase files = new FilesDatabase(activity);
        files.addFile("notes.json", "type_local", "/b", 0, "Pay rent", "time", 1, 0, 2030, 9, 0, 0, null, 0, 0, 0, 0, 0, null, null);
        View card = firstRow(R.id.nav_files, R.id.fileList);
        assertEquals("Pay rent", text(card, R.id.task));
        ReminderRecyclerAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(
                ((RecyclerView) activity.findViewById(R.id.fileList)).getAdapter(), ReminderRecyclerAdapter.class);
        // The first swipe pins the card. After that, onSwipeItem with 4 returns 0. After the card
        // is tapped, the same swipe is performed and must delete the file record.
        adapter.onPerformAfterSwipeReaction(null, 0, 2, adapter.onSwipeItem(null, 0, 2));
        assertEquals(0, adapter.onSwipeItem(null, 0, 4));
        card.findViewById(R.id.container).performClick();
        adapter.onPerformAfterSwipeReaction(null, 0, 4, adapter.onSwipeItem(null, 0, 4));
        assertEquals(0, files.getAllFiles().getCount());
    }

    @Test // J21
    public void placesListShowsCoordinates() {
        db.insertReminder("Shop", "location", 0, 0, 0, 0, 0, 0, null, 0, 0, 0, 48.8566, 2.3522, "u2", null, 0, null, 0, 0, 0, null);
        menu(R.id.nav_places);
        ListView list = activity.findViewById(R.id.placesList);
        // Calls the ListView adapter's getView directly, so no layout pass is needed to get the
        // first row.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Shop", text(row, R.id.taskText));
        // The latitude is expected with five decimals, formatted with the default locale.
        assertEquals(String.format("%.5f", 48.8566), text(row, R.id.latitude));
    }
}
