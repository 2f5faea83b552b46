package com.weldelio.software.justreminder.helpers;

/**
 * Producer of LabelledValue items (CalendarReader for the device calendars).
 */
public interface LabelledValueSource {
}
