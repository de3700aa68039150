/*
 * onReceive reads the broadcast's state string and incoming number, maps the string to a
 * TelephonyManager call-state constant, and hands both to onCallStateChanged. That method compares
 * the new state with lastState to tell which change happened. It updates isIncoming, callStartTime
 * and savedNumber, calls at most one abstract hook, then stores the new state. Subclasses
 * implement the six hooks to react to each event.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the phone-state broadcasts into call events: a ringing call, an answered one, a missed one,
 * an outgoing call and the end of each. The last state lives in static fields, because the system
 * makes a new receiver for every broadcast.
 */
public abstract class PhonecallReceiver extends BroadcastReceiver {

    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // Any state string other than ringing or off-hook counts as idle, including a missing one.
        int state = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        }
        onCallStateChanged(context, state, number);
    }

    private void onCallStateChanged(Context context, int state, String number) {
        // A repeated broadcast of the same state is dropped. Because lastState starts idle, an
        // idle broadcast before any call fires nothing.
        if (lastState == state) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                // The number is kept here because the answered, outgoing, missed and ended hooks
                // report savedNumber rather than the number in their own broadcast.
                savedNumber = number;
                onIncomingCallStarted(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Ringing followed by off-hook means the call was answered; off-hook straight from
                // idle means an outgoing call.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    isIncoming = true;
                    // The start time is reset on answer, so an answered call's end hook measures
                    // from pickup, not from the first ring.
                    callStartTime = new Date();
                    onCallAnswered(context, savedNumber, callStartTime);
                } else {
                    isIncoming = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                }
                break;
            default:
                // Idle straight after ringing is a missed call, timed from the ring. Otherwise
                // isIncoming picks which kind of call just ended.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    onMissedCall(context, savedNumber, callStartTime);
                } else if (isIncoming) {
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                } else {
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                break;
        }
        // Stored after dispatch so the next broadcast is compared against this one.
        lastState = state;
    }

    protected abstract void onIncomingCallStarted(Context ctx, String number, Date start);

    protected abstract void onOutgoingCallStarted(Context ctx, String number, Date start);

    protected abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onMissedCall(Context ctx, String number, Date start);

    protected abstract void onCallAnswered(Context ctx, String number, Date start);
}
