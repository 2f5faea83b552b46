package com.dradatra.design;

/**
 * Implemented by the main screen so its fragments can switch screens.
 */
public interface NavigationCallbacks {

    void onNavigate(String key);

    void onDateSelected(long millis);
}
