/*
 * Turns gestures reported by a GestureDetector into closing the lock-screen layout. Single tap,
 * double tap and fling each look up the static OnLockActivity instance. When that instance exists
 * and the matching SharedPreference flag is on, they call its finish_layout. The other callbacks
 * only log, except long press, which does nothing. The preferences object is built in the
 * constructor from the given context.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.miritra.the.it.solutions.always.on.display.amoled.activities.OnLockActivity;
import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

public class CustomGestureDetector implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener {

    Context context;
    SharedPreference sharedPreference_obj;

    public CustomGestureDetector(Context context) {
        sharedPreference_obj = new SharedPreference(context);
    }

    /**
     * Called only after the double-tap timeout passes without a second tap, so a double tap does
     * not also trigger this single-tap close.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The static instance may be null; then nothing is closed and only a log line is written.
        if(OnLockActivity.getOnLockActivity_obj()!=null){
            if(sharedPreference_obj.getSingle_tap()) {
                OnLockActivity.getOnLockActivity_obj().finish_layout();
            }
        }else {
            Log.i("iaming","  onSingleTapConfirmed nullllllll");
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.i("iaming","  onDoubleTap");

        if(OnLockActivity.getOnLockActivity_obj()!=null) {

            if (sharedPreference_obj.getDoubble_tap()) {
                OnLockActivity.getOnLockActivity_obj().finish_layout();
            }
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        Log.i("iaming","  onDoubleTapEvent");
        return true;
    }

    /**
     * Returning true claims the down event. If the caller passes this back from onTouchEvent, the
     * rest of the gesture keeps arriving, so taps and flings can be detected.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        Log.i("iaming","  onDown");
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.i("iaming","  onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i("iaming","  onSingleTapUp");
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.i("iaming","  onScroll");
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        if(OnLockActivity.getOnLockActivity_obj()!=null) {
            if(sharedPreference_obj.getFiling_tap()) {
                OnLockActivity.getOnLockActivity_obj().finish_layout();
            }
        }
        Log.i("iaming","  onFilling");

        return true;
    }
}
