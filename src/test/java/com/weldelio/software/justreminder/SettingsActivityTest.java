/*
 * Drives SettingsActivity and the screens it starts through Robolectric. It checks that each
 * settings page shows its title, flips stored Preferences values, enables dependent rows and opens
 * the right helper activities. Each test gets a fresh activity from open; page then opens a page
 * by index, drains the main looper so the fragment is attached, and clicks the given views in
 * order. The shared fields p, a and v hold the preferences being checked, the activity under test
 * and the root view of the page last opened, so on must only be called after page. next both
 * asserts which activity was started last and builds it from that same intent.
 */
package com.weldelio.software.justreminder;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.dradatra.design.ScreenManager;
import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.dialogs.*;
import com.weldelio.software.justreminder.dialogs.utils.*;
import com.weldelio.software.justreminder.fragments.VoiceSettingsFragment;
import com.weldelio.software.justreminder.helpers.Preferences;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Tests seed values through p before opening a page, then read them back after clicks to see
     * what the page stored.
     */
    Application app = RuntimeEnvironment.getApplication();
    Preferences p = new Preferences(app);
    SettingsActivity a;
    View v;

    @Before
    public void open() {
        a = Robolectric.setupActivity(SettingsActivity.class);
    }

    android.support.v4.app.Fragment frag() {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Opening a page commits a fragment transaction that only runs when the looper is drained, so
     * v is read after the first idle. The second idle lets work posted by the clicks, such as
     * dialogs, finish before the assertions.
     */
    void page(int i, int... clicks) {
        a.openPage(i);
        idle();
        v = frag().getView();
        for (int id : clicks) v.findViewById(id).performClick();
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads from the page last opened by page; calling it before page fails on a null v.
     */
    boolean on(int id) {
        return v.findViewById(id).isEnabled();
    }

    void title(int res) {
        assertEquals(a.getString(res), a.getSupportActionBar().getTitle().toString());
    }

    AlertDialog dlg() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    <T extends Activity> T next(Class<T> k) {
        // Pops the next started activity from the application's queue, so each call consumes one
        // start. The assertion fails if a different activity was launched, and the returned
        // instance is fully set up with the launching intent and its extras.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(k.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(k, i).setup().get();
    }

    ListView list(Activity x) {
        // Works only for activities whose layout root is a ListView placed directly in the content
        // frame.
        return (ListView) ((ViewGroup) x.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void mainScreenOpensPages() {
        p.saveBoolean("contacts_imported", true);
        ScreenManager m = Robolectric.setupActivity(ScreenManager.class);
        shadowOf(m).clickMenuItem(R.id.nav_settings);
        a = next(SettingsActivity.class);
        title(R.string.action_settings);
        ListFragment l = (ListFragment) frag();
        // The settings list has six rows; position 4 is expected to open the voice page, the same
        // index that page(4) uses below.
        assertEquals(6, l.getListAdapter().getCount());
        l.onListItemClick(null, null, 4, 0);
        idle();
        assertTrue(frag() instanceof VoiceSettingsFragment);
    }

    @Test
    public void permissionResultReachesPage() {
        page(1);
        // Request code 101 with result 0 (PERMISSION_GRANTED) for READ_CALENDAR, sent to the
        // activity, must reach page 1 and start the calendar import screen.
        a.onRequestPermissionsResult(101, new String[]{"android.permission.READ_CALENDAR"}, new int[]{0});
        next(EventsImport.class);
    }

    @Test
    public void extraPageTogglesFlipStoredStates() {
        p.saveBoolean("quick_sms", true);
        // quick_sms starts true and the other two start unset, so one click each should leave
        // missed and follow on and quick SMS off. Each toggle also sets whether its dependent row
        // is enabled.
        page(3, R.id.missed, R.id.quickSMS, R.id.followReminder);
        title(R.string.extra_settings_fragment);
        assertTrue(p.loadBoolean("missed_call_reminder") && on(R.id.missedTime));
        assertFalse(p.loadBoolean("quick_sms") || on(R.id.templates));
        assertTrue(p.loadBoolean("follow_reminder") && on(R.id.contactGroups));
    }

    @Test
    public void missedCallTime() {
        page(3, R.id.missedTime);
        // The picker offers 61 choices, and clicking index 15 stores 15, so each list index is the
        // stored minute count.
        assertEquals(61, shadowOf(dlg()).getItems().length);
        shadowOf(dlg()).clickOnItem(15);
        assertEquals(15, p.loadInt("missed_call_time"));
    }

    @Test
    public void templatesAddedAndDeleted() {
        page(3, R.id.templates);
        TemplatesList t = next(TemplatesList.class);
        ((EditText) t.findViewById(R.id.templateText)).setText("Busy");
        t.findViewById(R.id.addTemplate).performClick();
        // loadTemplates returns a list whose toString shows the one added template as [Busy].
        assertEquals("[Busy]", TemplatesList.loadTemplates(app).toString());
        ((ListView) t.findViewById(R.id.templatesList)).performItemClick(null, 0, 0);
        // Tapping a template asks for confirmation; only the positive button deletes, and the idle
        // lets the dialog's click work finish.
        dlg().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(TemplatesList.loadTemplates(app).isEmpty());
    }

    @Test
    public void contactGroupsSaved() {
        FakeContacts.install();
        ContentValues g = new ContentValues();
        g.put("title", "Family");
        app.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, g);
        page(3, R.id.contactGroups);
        list(next(ContactGroups.class)).performItemClick(null, 0, 0);
        // With a single group inserted, tapping the first row stores the string "1".
        assertEquals("1", p.loadString("contact_groups"));
    }

    @Test
    public void voicePageAndAutoLanguage() {
        p.saveBoolean("auto_language", true);
        page(4);
        title(R.string.voice_block);
        assertFalse(on(R.id.voiceLanguage));
        v.findViewById(R.id.autoLanguage).performClick();
        // Equivalent to asserting that the flag is now false and the language row is enabled
        // again, the reverse of the state checked above.
        assertFalse(p.loadBoolean("auto_language") || !on(R.id.voiceLanguage));
    }

    @Test
    public void voiceLanguage() {
        page(4, R.id.voiceLanguage);
        shadowOf(dlg()).clickOnItem(2);
        // The third item in the language list stores "ru-RU".
        assertEquals("ru-RU", p.loadString("voice_language"));
    }

    @Test
    public void timesOfDay() {
        page(4, R.id.voiceTime);
        TimesOfDay t = next(TimesOfDay.class);
        t.findViewById(R.id.morningTime).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(6, 30);
        d.onClick(d, TimePickerDialog.BUTTON_POSITIVE);
        // Times are stored as minutes after midnight: 6 * 60 + 30 = 390. The button label shows
        // the 12-hour form.
        assertEquals(390, p.loadInt("time_morning"));
        assertEquals("Morning: 6:30 AM", ((TextView) t.findViewById(R.id.morningTime)).getText().toString());
    }

    @Test
    public void voiceHelp() {
        page(4, R.id.voiceCommands);
        VoiceHelp h = next(VoiceHelp.class);
        WebView w = (WebView) shadowOf(dlg()).getView();
        assertEquals(VoiceHelp.HELP_URL, shadowOf(w).getLastLoadedUrl());
        // The web client returns true for another link and loads it itself, so the same view's
        // last loaded URL becomes that link.
        assertTrue(w.getWebViewClient().shouldOverrideUrlLoading(w, "file:///b"));
        assertEquals("file:///b", shadowOf(w).getLastLoadedUrl());
        dlg().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(h.isFinishing());
    }

    @Test
    public void permissionsList() {
        page(5, R.id.permissionsList);
        PermissionsList l = next(PermissionsList.class);
        list(l).performItemClick(null, 1, 1);
        // Row 1 asks for READ_CONTACTS. Permissions are granted in the shadow before the result
        // with request code 103 is delivered, so the row's refreshed label reads granted.
        String[] asked = shadowOf(l).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.READ_CONTACTS", asked[0]);
        shadowOf(app).grantPermissions(asked);
        l.onRequestPermissionsResult(103, asked, new int[]{0});
        assertEquals("READ_CONTACTS: granted", list(l).getAdapter().getItem(1));
    }
}
