package com.weldelio.software.justreminder.interfaces;

import android.view.View;

/**
 * Receives taps, long taps and swipes on list rows.
 */
public interface ItemActionListener {

    void onItemClicked(int position, View view);

    void onItemLongClicked(int position);

    void onSwipeToRight(int position);

    void onSwipeToLeft(int position);
}
