/*
 * Callback that the birthday time picker calls with the chosen time in a Calendar.
 */
package com.weldelio.software.justreminder.fragments;

import java.util.Calendar;

public interface OnTimeChosenListener {
    public void onTimeChosen(Calendar calendar);
}
