package com.weldelio.software.justreminder.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Each call-state broadcast registers the process's one call-state listener, which is given the
 * first receiver.
 */
public class CallReceiver extends BroadcastReceiver {
    /**
     * Made on the first broadcast; registering it again replaces its registration, so listeners
     * do not pile up and each call event is handled once.
     */
    static CallStateListener customPhoneListener;
    String phoneNumber;
    int callState;
    Context context;
    long callStartTime;
    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); //TelephonyManager object
        if (customPhoneListener == null) customPhoneListener = new CallStateListener(this); //Create Listener
        telephony.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE); //Register our listener with TelephonyManager

        customPhoneListener.receiver.context = context;
    }
}
