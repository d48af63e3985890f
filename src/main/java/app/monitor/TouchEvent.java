/*
 * Holds a MotionEvent together with two ints. getMotionEvent and getEvent return the same object.
 * getType and getAction return the same ints as getPointerIndex and getActionIndex, under a second
 * pair of names.
 */
package app.monitor;

import android.view.MotionEvent;

public class TouchEvent {

    public final MotionEvent event;
    public final int pointerIndex;
    public final int actionIndex;

    public TouchEvent(MotionEvent event, int pointerIndex, int actionIndex) {
        this.event = event;
        this.pointerIndex = pointerIndex;
        this.actionIndex = actionIndex;
    }

    public MotionEvent getEvent() {
        return event;
    }

    public int getPointerIndex() {
        return pointerIndex;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public MotionEvent getMotionEvent() {
        return event;
    }

    /**
     * The recorder reads the second value as the event's type and the third as its action.
     */
    public int getType() {
        return pointerIndex;
    }

    public int getAction() {
        return actionIndex;
    }

}
