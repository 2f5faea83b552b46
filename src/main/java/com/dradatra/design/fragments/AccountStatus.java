/*
 * Holds a DriveAccount with a file count and a percent, all fixed at construction since there are
 * no setters. The BackupFragment is kept in a package-visible final field.
 */
package com.dradatra.design.fragments;

import com.weldelio.software.justreminder.models.DriveAccount;

public class AccountStatus {

    private int percent, count;
    final BackupFragment fragment;
    private DriveAccount account;

    public AccountStatus(BackupFragment fragment, DriveAccount account, int count, int percent) {
        this.fragment = fragment;
        this.account = account;
        this.count = count;
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }

    public int getCount() {
        return count;
    }

    public DriveAccount getAccount() {
        return account;
    }
}
