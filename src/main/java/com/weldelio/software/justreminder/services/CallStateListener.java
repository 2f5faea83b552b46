package com.weldelio.software.justreminder.services;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.weldelio.software.justreminder.helpers.Preferences;

/**
 * Detects missed calls: ringing, then idle without going off hook. With "missed_call_reminder"
 * on, each missed call schedules a repeating missed-call reminder. The alarm id comes from the
 * number.
 */
public class CallStateListener extends PhoneStateListener {

    final CallReceiver receiver;

    public CallStateListener(CallReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            receiver.phoneNumber = incomingNumber;
            receiver.callStartTime = System.currentTimeMillis();
        } else if (state == TelephonyManager.CALL_STATE_IDLE
                && receiver.callState == TelephonyManager.CALL_STATE_RINGING
                && receiver.context != null
                && new Preferences(receiver.context).loadBoolean("missed_call_reminder")) {
            String number = receiver.phoneNumber != null ? receiver.phoneNumber : "";
            new MissedCallAlarm().scheduleMissedCall(receiver.context, number.hashCode(), number,
                    receiver.callStartTime);
        }
        receiver.callState = state;
    }
}
