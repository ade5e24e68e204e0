/*
 * Turns drags on the floater into window moves. onDown claims the gesture so the detector goes on
 * to report scrolls. Each scroll shifts the shared LayoutParams by the finger's movement, clamps
 * it and applies it through the service's window manager.
 */
package floaterui;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.lt.plugin.floater.FloaterService;

/**
 * Dragging moves the window and keeps it on the screen. A centred window (forceMoveH, forceMoveV)
 * is placed by its offset from the centre, any other by its offset from the top left.
 */
public class FloaterGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final FloaterService service;
    private final WindowManager.LayoutParams params;
    private final boolean forceMoveH;
    private final boolean forceMoveV;
    private final DisplayMetrics metrics;

    /**
     * Keep the argument order in mind: metrics sits between the two flags.
     */
    public FloaterGestureListener(FloaterService service, WindowManager.LayoutParams params, boolean forceMoveH,
                                  DisplayMetrics metrics, boolean forceMoveV) {
        this.service = service;
        this.params = params;
        this.forceMoveH = forceMoveH;
        this.forceMoveV = forceMoveV;
        this.metrics = metrics;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is the previous position minus the new one, so it is subtracted. The room is
        // the screen width minus the window width.
        params.x = clamp(params.x - Math.round(distanceX), metrics.widthPixels - service.rootView.getWidth(), forceMoveH);
        params.y = clamp(params.y - Math.round(distanceY), metrics.heightPixels - service.rootView.getHeight(), forceMoveV);
        service.windowManager.updateViewLayout(service.rootView, params);
        return true;
    }

    private static int clamp(int value, int room, boolean centred) {
        // Keeps the value within min to min + room, where min is 0 for an axis anchored at the top
        // left and minus half the room for a centred one. Example: screen 1080, window 480 and
        // centred give room 600 and a range of -300 to 300; uncentred, the range is 0 to 600. A
        // window larger than the screen gets room 0 and stays at min.
        room = Math.max(room, 0);
        int min = centred ? -room / 2 : 0;
        return Math.max(min, Math.min(value, min + room));
    }
}
