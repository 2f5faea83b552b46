/*
 * Card model whose display values are fixed strings set in the constructor; the pinned flag is the
 * only state that changes later, through setPinned.
 */
package com.weldelio.software.justreminder.datas;

/**
 * One reminder file shown as a swipeable card.
 */
public class Reminder {
    private final long id;
    /**
     * Date, time and repeat arrive as ready-made strings, so no formatting happens here and nulls
     * are passed straight through to the getters.
     */
    private final String title, date, time, repeat, lastModified, type, number, fileName;
    /**
     * Not set by the constructor, so every new Reminder starts unpinned (false) until setPinned is
     * called.
     */
    private boolean pinned;

    public Reminder(long id, String title, String date, String time, String repeat,
                    String lastModified, String type, String number, String fileName) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.time = time;
        this.repeat = repeat;
        this.lastModified = lastModified;
        this.type = type;
        this.number = number;
        this.fileName = fileName;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isPinned() {
        return pinned;
    }

    /**
     * Changes only this object; nothing here writes the pinned state anywhere else.
     */
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
