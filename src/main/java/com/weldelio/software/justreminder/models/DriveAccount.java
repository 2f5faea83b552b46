package com.weldelio.software.justreminder.models;

/**
 * The Google account whose Drive holds the backups, with the logo shown for it.
 */
public class DriveAccount {
    private final String name;
    private final int logo;

    public DriveAccount(String name, int logo) {
        this.name = name;
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    /**
     * Drawable resource of the logo.
     */
    public int getLogo() {
        return logo;
    }
}
