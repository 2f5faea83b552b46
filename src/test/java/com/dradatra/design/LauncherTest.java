/*
 * Checks which screen the manifest's launcher activity leads to, depending on the
 * contacts_imported preference. The first-run screen stays open; once that preference is true, the
 * launcher forwards to ScreenManager and finishes.
 */
package com.dradatra.design;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.helpers.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Resolves the launcher activity from the package manager and loads it by class name, so the
     * test follows the manifest instead of naming an activity class.
     */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void firstStartShowsTheFirstRunScreen() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof LogInActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contactsCheck).getVisibility());
        // On a first start no other activity is started, so the first-run screen stays in front.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void finishedFirstRunOpensTheMainScreen() throws Exception {
        // The flag must be saved before launch because the decision is made while the activity is
        // being set up.
        new Preferences(RuntimeEnvironment.getApplication()).saveBoolean("contacts_imported", true);
        Activity activity = launch();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenManager.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Building ScreenManager from the forwarded intent checks that the target screen can start
        // with it; any exception fails the test.
        Robolectric.buildActivity(ScreenManager.class, next).setup();
    }
}
