/*
 * Callback interface that receives a single selected integer value.
 */
package com.weldelio.software.justreminder.fragments;

public interface OnValueSelectedListener {
    public void onValueSelected(int value);
}
