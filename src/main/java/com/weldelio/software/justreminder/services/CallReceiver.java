package com.weldelio.software.justreminder.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Each call-state broadcast registers a call-state listener that is given this receiver.
 */
public class CallReceiver extends BroadcastReceiver {
    String phoneNumber;
    int callState;
    Context context;
    long callStartTime;
    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); //TelephonyManager object
        // A new listener is created on every broadcast. None is unregistered here.
        CallStateListener customPhoneListener = new CallStateListener(this); //Create Listener
        telephony.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE); //Register our listener with TelephonyManager

        this.context = context;
    }
}
