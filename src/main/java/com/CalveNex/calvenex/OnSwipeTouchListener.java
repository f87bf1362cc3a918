/*
 * Turns finished touch gestures on a view into calls to four empty swipe hooks that subclasses
 * override. onTouch passes every event to a GestureDetector, whose listener classifies a fling by
 * its larger axis of movement.
 */
package com.CalveNex.calvenex;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;


    public OnSwipeTouchListener ( final Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }
    @Override
    public boolean onTouch (final View v, final MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }


    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }


    public void onSwipeBottom() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;
        @Override
        public boolean onDown (final MotionEvent e) {
            // Returning true claims the gesture from its first down event; without it the detector
            // would not go on to report a fling.
            return true;
        }
        @Override
        public boolean onFling ( final MotionEvent e1, final MotionEvent e2, final float velocityX,
                                 final float velocityY) {
            boolean result = false;

            try {

                final float diffY = e2.getY() - e1.getY();
                final float diffX = e2.getX() - e1.getX();

                // Example: a fling that moves 150 px right and 40 px down at 500 px/s horizontally
                // counts as horizontal, passes both 100 thresholds and calls onSwipeRight.
                // Returning true then marks the touch as consumed.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) >
                            SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) onSwipeRight();
                        else onSwipeLeft();
                        result = true;
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) >
                            SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) onSwipeBottom();
                        else onSwipeTop();
                        result = true;
                    }
                }
            } catch (final Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

}
