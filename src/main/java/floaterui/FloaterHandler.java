/*
 * Handler on the given looper that puts the html of message 1, parsed as compact HTML, into the
 * service's data view. Messages without text, or that arrive while the service is idle, are
 * dropped.
 */
package floaterui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;

import com.lt.plugin.floater.FloaterService;

import floaterdata.FloaterConfig;

/** Message 1 carries the loaded html, which the window's data view shows. */
public class FloaterHandler extends Handler {
    private final FloaterService service;

    public FloaterHandler(FloaterService service, Looper looper, FloaterConfig config, boolean loadWeb) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Checked on the looper thread when the message is delivered, so html that arrives after
        // the service turned idle changes nothing.
        if (msg.what == 1 && msg.obj != null && !service.idle) {
            service.dataView.setText(Html.fromHtml((String) msg.obj, Html.FROM_HTML_MODE_COMPACT));
        }
    }
}
