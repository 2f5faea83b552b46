/*
 * Runs LogInActivity's Google login against a local GoogleApiStub and checks how remote task lists
 * and tasks merge into GoogleTasksDatabase. It also checks that the flow then starts
 * TaskButlerService and ScreenManager. setUp saves the stub's root URL under google_api_url before
 * any activity is built, so the code under test calls the stub, and tearDown stops the stub after
 * each test.
 */
package com.dradatra.design;

import android.accounts.*;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.dradatra.reminder.beta.R;
import com.google.api.client.util.DateTime;
import com.google.api.services.tasks.model.Task;
import com.weldelio.software.justreminder.database.GoogleTasksDatabase;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.services.TaskButlerService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.GoogleApiStub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleSyncTaskTest {
    private GoogleApiStub stub;
    private Application app;

    @Before
    public void setUp() throws Exception {
        stub = new GoogleApiStub(0);
        app = RuntimeEnvironment.getApplication();
        new Preferences(app).saveString("google_api_url", stub.rootUrl());
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Returns one column of a cursor that must hold exactly one row, so a missing row or a
     * duplicate both fail the assertion.
     */
    private String only(Cursor c, String column) {
        assertEquals(1, c.getCount());
        c.moveToFirst();
        return c.getString(c.getColumnIndex(column));
    }

    @Test
    public void googleLoginImportsTaskListsAndTasksThenRunsPostSync() throws Exception {
        stub.addTaskList("l1", "Work");
        stub.addTask("l1", new Task().setId("t1").setTitle("Call Bob").setDue(new DateTime(86400000L)));
        stub.addTaskList("l2", "Home");
        stub.addTask("l2", new Task().setId("t2").setTitle("Paint"));
        GoogleTasksDatabase db = new GoogleTasksDatabase(app).open();
        // Local state before the sync: l1 has color 7 and the value 1, l2 is stored twice with
        // color 20, and task t1 has reminder id 42.
        db.addTasksList("Old", "l1", 1, null, null, null, 0, 7);
        db.addTasksList("Dup", "l2", 0, null, null, null, 0, 20);
        db.addTasksList("Dup", "l2", 0, null, null, null, 0, 20);
        db.addTask("Old", "t1", 0, false, 0, null, null, null, null, null, null, 0, 42, "l1", null, false);
        Account account = new Account("me@example.com", "com.google");
        AccountManager am = AccountManager.get(app);
        shadowOf(am).addAccount(account);
        // Stores a token for the tasks scope, so the account manager hands it out without showing
        // a prompt.
        am.setAuthToken(account, "oauth2:https://www.googleapis.com/auth/tasks", "token");

        LogInActivity a = Robolectric.buildActivity(LogInActivity.class).setup().get();
        a.findViewById(R.id.googleButton).performClick();
        // Picks the first entry of the account chooser, which is the only account added above.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Polls for up to 2000 × 20 ms, about 40 s, of real time because the sync runs off the
        // main thread. Each round idles the main looper so posted results are delivered. It stops
        // as soon as a service start has been recorded.
        for (int i = 0; i < 2000 && shadowOf(app).peekNextStartedService() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(TaskButlerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ScreenManager.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The two l2 duplicates must collapse to one row, which leaves two lists.
        assertEquals(2, db.getTasksLists().getCount());
        assertEquals("Work", only(db.getTasksList("l1"), "title_column"));
        // The l1 title takes the remote "Work", but its local color 7 and tech value 1 must be
        // kept.
        assertEquals("7", only(db.getTasksList("l1"), "color_column"));
        assertEquals("1", only(db.getTasksList("l1"), "tech_column"));
        // The color 20 stored with the duplicates is not kept; the merged l2 color must be below
        // 15.
        assertTrue(Integer.parseInt(only(db.getTasksList("l2"), "color_column")) < 15);
        assertEquals("Call Bob", only(db.getTask("t1"), "title_column"));
        // The due time is kept in milliseconds: 86400000 ms is one day after the epoch.
        assertEquals("86400000", only(db.getTask("t1"), "due_column"));
        // The local reminder id 42 must survive the update of task t1.
        assertEquals("42", only(db.getTask("t1"), "reminder_id_column"));
        assertEquals("l2", only(db.getTask("t2"), "list_id_column"));
    }
}
