package com.weldelio.software.justreminder.datas;

import java.util.List;

/**
 * Holds the reminders shown by a list.
 */
public class ReminderManager {
    private final List<Reminder> data;

    public ReminderManager(List<Reminder> data) {
        this.data = data;
    }

    /**
     * Null when the position is outside the list.
     */
    public Reminder getItem(int position) {
        if (position < 0 || position >= data.size()) return null;
        return data.get(position);
    }

    public List<Reminder> getData() {
        return data;
    }
}
