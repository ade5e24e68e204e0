/*
 * Passes every touch on the floater to a GestureDetector and returns its answer. The view keeps
 * getting a gesture's events only when the detector claimed its down event.
 */
package floaterui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class FloaterTouchListener implements View.OnTouchListener {
    private final GestureDetector detector;

    public FloaterTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
