/*
 * Robolectric tests that drive the Floater plugin against a fresh ActivityBase and record each
 * answer in Answers as "code data" strings, in call order. Overlay permission comes from
 * ShadowSettings.setCanDrawOverlays: either open sets it directly, or answerOverlaySettings sets
 * it and then sends back the settings screen the plugin started. Robolectric does not run started
 * services, so open takes the recorded service Intent and builds and starts FloaterService itself.
 * Tests then inspect the service's rootView and dataView. Floater.config and
 * FloaterService.instance are static and outlive a test, so tearDown must clear them.
 */
package com.lt.plugin.floater;

import static com.lt.plugin.TestSupport.server;
import static com.lt.plugin.TestSupport.until;
import static com.lt.plugin.TestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.TestSupport.Answers;
import com.studio.nice.app.R;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FloaterTest {
    /**
     * JUnit builds a new FloaterTest for each test method, so every test gets its own activity,
     * plugin and answer list.
     */
    private final ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
    private final Floater floater = new Floater();
    private final Answers answers = new Answers();
    /**
     * Set only by open; tearDown relies on it whenever FloaterService.instance is non-null.
     */
    private ServiceController<FloaterService> service;
    private HttpServer server;

    @After
    public void tearDown() {
        // Destroys only while an instance is still live, so closesAndReportsStatus, which destroys
        // the service itself, is not destroyed a second time.
        if (FloaterService.instance != null) service.destroy();
        // Static window config left by one test would otherwise shape the next test's window.
        Floater.config = null;
        // A delay of 0 stops the HTTP server at once, without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    /** The settings screen that the user leaves having allowed, or not, the overlay. */
    private void answerOverlaySettings(boolean allow) {
        // Fails the test unless the plugin's last start-for-result was the overlay-permission
        // settings screen.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        // Set before the result is delivered, so the plugin's result handler reads the new
        // canDrawOverlays value.
        ShadowSettings.setCanDrawOverlays(allow);
        // Result code 0 is delivered whether or not access was allowed, so the outcome depends
        // only on canDrawOverlays.
        shadowOf(activity).receiveResult(asked.intent, 0, null);
    }

    /** Opens with the permission granted, and starts the service as Android does. */
    private FloaterService open(String args) throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        floater.open(new JSONObject(args), activity, answers);
        // The shadow only records the service start; nothing has run FloaterService yet.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        // Lists FloaterService among the ActivityManager's running services, so code that checks
        // whether the service runs finds it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = intent.getComponent();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        // Flags 0 and start id 1, as for a first start.
        service = Robolectric.buildService(FloaterService.class, intent).create().startCommand(0, 1);
        return service.get();
    }

    @Test
    public void permissionIsCheckedAndRequested() {
        // canDrawOverlays still has its default here, so this first check answers "1 null".
        floater.hasPermission(new JSONObject(), activity, answers);
        floater.requestPermission(new JSONObject(), activity, answers);
        answerOverlaySettings(true);
        floater.hasPermission(new JSONObject(), activity, answers);
        // The request answers "0 null" only after the settings screen returns with overlays
        // allowed, and the second check then answers "0 null" too.
        assertEquals(List.of("1 null", "0 null", "0 null"), answers.all);
        // The plugin must drop its result listener once the settings result is handled, so that a
        // later activity result does not reach it.
        assertNull(activity.activityResultListener);
    }

    @Test
    public void openWithoutPermissionStartsNothing() throws Exception {
        // Without permission, open sends the user to the settings screen first and starts nothing
        // until the answer arrives.
        floater.open(new JSONObject("{}"), activity, answers);
        answerOverlaySettings(false);
        assertEquals(List.of("1 null"), answers.all);
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void opensTheStyledWindowWithThePage() throws Exception {
        // Serves one JSON body whose html field the floater shows in its data view.
        server = server("/page", exchange -> {
            byte[] body = "{\"html\":\"<b>Hi</b> there\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Traced against the assertions below: top -1 gives y 0 with CENTER_VERTICAL gravity, left
        // 10 gives x 10, and data padding left -3 gives 0 while top 4 is kept. No footer is set,
        // so the footer stays GONE.
        FloaterService window = open("{\"window\":{\"width\":200,\"height\":100,\"top\":-1,\"left\":10,"
                + "\"background\":\"#FF112233\",\"header\":{\"height\":20,\"background\":\"#FF000000\"},"
                + "\"data\":{\"padding\":{\"top\":4,\"left\":-3}}},\"data\":{\"url\":\"" + url(server, "/page") + "\"}}");
        assertEquals("0 null", answers.last());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.rootView.getLayoutParams();
        assertEquals(List.of(200, 100, 0, 10), List.of(params.width, params.height, params.y, params.x));
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.START, params.gravity);
        assertEquals(0xFF112233, ((ColorDrawable) window.rootView.getBackground()).getColor());
        View header = window.rootView.findViewById(R.id.floater_header);
        assertEquals(List.of(View.VISIBLE, 20), List.of(header.getVisibility(), header.getLayoutParams().height));
        assertEquals(View.GONE, window.rootView.findViewById(R.id.floater_footer).getVisibility());
        assertEquals(List.of(4, 0), List.of(window.dataView.getPaddingTop(), window.dataView.getPaddingLeft()));
        // The page is fetched off the main thread, so the test polls until the HTML "<b>Hi</b>
        // there" has been turned into the plain text "Hi there".
        until(() -> window.dataView.getText().toString().equals("Hi there"));
    }

    @Test
    public void dragMovesTheWindowWithinTheScreen() throws Exception {
        FloaterService window = open("{\"window\":{\"width\":100,\"height\":100,\"top\":0,\"left\":0}}");
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.rootView.getLayoutParams();
        // Moving the pointer by (30, 40) from a window at (0, 0) puts the window at x 30, y 40.
        drag(window.rootView, 30, 40);
        assertEquals(List.of(30, 40), List.of(params.x, params.y));
        // The second drag would take the window to (-470, 5040). It is clamped instead: x to 0,
        // and y to the screen height minus the window height, so the window stays fully on screen.
        drag(window.rootView, -500, 5000);
        int bottom = window.getResources().getDisplayMetrics().heightPixels - window.rootView.getHeight();
        assertEquals(List.of(0, bottom), List.of(params.x, params.y));
        // Reads the params again from the view, so the clamped y must be what the view now
        // carries, not only a field of the first object.
        assertEquals(params.y, ((WindowManager.LayoutParams) window.rootView.getLayoutParams()).y);
    }

    /**
     * One gesture, all with down time 0: a press at (50, 50), a move halfway, a move to the full
     * offset, and a release there. The window should follow the pointer's distance, not its
     * absolute position.
     */
    private static void drag(View view, float dx, float dy) {
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50 + dx / 2, 50 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50 + dx, 50 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50 + dx, 50 + dy, 0));
    }

    @Test
    public void closesAndReportsStatus() throws Exception {
        // The first answer, "0 null", comes from this open.
        open("{}");
        // While the service runs, status answers {"opening":true}.
        floater.status(new JSONObject(), activity, answers);
        floater.close(new JSONObject(), activity, answers);
        assertEquals(FloaterService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        floater.status(new JSONObject(), activity, answers);
        // After destroy, status answers {"opening":false}.
        assertEquals(List.of("0 null", "0 {\"opening\":true}", "0 null", "0 {\"opening\":false}"), answers.all);
    }

    @Test
    public void setsTheWindowBackground() throws Exception {
        // A 4×4 image, all pixels 0, encoded as PNG so the test can tell a decoded bitmap by its
        // width.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server = server("/bg.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        FloaterService window = open("{}");
        // A colour string is applied at once as a ColorDrawable.
        floater.setWindowBackground(new JSONObject("{\"background\":\"#FF00FF00\"}"), activity, answers);
        assertEquals(0xFF00FF00, ((ColorDrawable) window.rootView.getBackground()).getColor());
        // A URL is loaded asynchronously, so the test polls until a BitmapDrawable replaces the
        // colour, then checks it came from the 4-pixel-wide PNG.
        floater.setWindowBackground(new JSONObject("{\"background\":\"" + url(server, "/bg.png") + "\"}"), activity, answers);
        until(() -> window.rootView.getBackground() instanceof BitmapDrawable);
        assertEquals(4, ((BitmapDrawable) window.rootView.getBackground()).getBitmap().getWidth());
    }
}
