/*
 * Checks that the birthday form refuses to save without a name and otherwise stores the trimmed
 * name and picked date in ReminderDatabase before closing.
 */
package com.weldelio.software.justreminder.dialogs;

import android.database.Cursor;
import android.widget.*;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.database.ReminderDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AddBirthdayTest {

    @Test
    public void storesNamedBirthdayRefusesEmptyName() {
        AddBirthday a = Robolectric.setupActivity(AddBirthday.class);
        a.findViewById(R.id.saveBirthday).performClick();
        // Saving with no name shows a toast and keeps the form open.
        assertEquals(a.getString(R.string.birthday_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.birthName)).setText(" Ann ");
        ((DatePicker) a.findViewById(R.id.birthDate)).updateDate(1990, 2, 8);
        // DatePicker months count from 0, so month 2 is March and the stored text is 1990-03-08.
        // The lookup below passes day 8 and the same zero-based month 2.
        a.findViewById(R.id.saveBirthday).performClick();
        Cursor c = new ReminderDatabase(a).getBirthdays(8, 2);
        assertTrue(c.moveToFirst() && a.isFinishing());
        // The surrounding spaces of " Ann " are removed before storing.
        assertEquals("Ann", c.getString(c.getColumnIndex("display_name")));
        assertEquals("1990-03-08", c.getString(c.getColumnIndex("birthday")));
    }
}
