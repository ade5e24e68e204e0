/*
 * A started, unbound service that shows a single overlay window. onCreate publishes the service in
 * the static instance, and the plugin uses it to check status and restyle the window. The first
 * onStartCommand builds the window from Floater.config: its size, gravity and offset, background,
 * header, footer, data padding and drag gestures. It also optionally fetches HTML with Ion, whose
 * result reaches FloaterHandler as message 1. onDestroy undoes this by dropping pending messages,
 * cancelling the fetch, removing the view and clearing instance.
 */
package com.lt.plugin.floater;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.nice.app.R;
import com.lt.plugin.Tools;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import floaterui.FloaterGestureListener;
import floaterui.FloaterHandler;
import floaterui.FloaterTouchListener;

import floaterdata.FloaterConfig;
import floaterdata.HtmlResult;
import floaterdata.WindowStyle;

/**
 * <p>悬浮窗服务</p>
 */
public class FloaterService extends Service {
    /**
     * Set in onCreate and cleared as the last step of onDestroy. A non-null value is how the
     * plugin tells that a floater is running.
     */
    public static FloaterService instance;
    public WindowManager windowManager;
    public FloaterHandler messageHandler;
    /**
     * Kept so that onDestroy can cancel the page fetch while it is still running.
     */
    public Future<HtmlResult> loadTask;
    public View rootView;
    /**
     * Becomes false once the window has been added, and true again in onDestroy.
     */
    public boolean idle = true;
    public TextView dataView;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        Log.d("YM-Floater", "onDestroy");
        idle = true;
        if (messageHandler != null) {
            // Pending messages with codes 0 and 1 are dropped so they do not act on the window
            // after it is removed.
            messageHandler.removeMessages(0);
            messageHandler.removeMessages(1);
        }
        if (loadTask != null && !loadTask.isDone()) {
            loadTask.cancel();
        }
        if (rootView != null) {
            // windowManager is always set before rootView in onStartCommand, so it is non-null
            // here.
            windowManager.removeView(rootView);
        }
        super.onDestroy();
        instance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("YM-Floater", "onStartCommand , " + startId);

        // Later start commands reuse the existing window and ignore any newer config. Changing
        // settings requires stopping the service first, as open does.
        if (rootView == null) {//如果悬浮窗已经存在,则不需要重复创建
            Log.d("YM-Floater", "onStartCommand: 创建悬浮窗");
            final FloaterConfig config;//配置
            // Covers a start that happens before any open has stored a config.
            if (Floater.config == null) {
                Floater.config = new FloaterConfig();
                Floater.config.ensureDefaults();
            }
            config = Floater.config;

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) getBaseContext()
                    .getSystemService(LAYOUT_INFLATER_SERVICE);

            //自定义悬浮窗的内容
            rootView = inflater.inflate(R.layout.plg_floater, null);
            dataView = rootView.findViewById(R.id.floater_data);

            final int type;
            // From Android 8.0 (API 26), TYPE_APPLICATION_OVERLAY is the overlay type for apps,
            // and TYPE_SYSTEM_ALERT is used only on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            //如: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT  : 系统警告层,在所有应用程序之上,状态栏
            final WindowStyle window = config.window;
            // A width or height of 0 or less means WRAP_CONTENT; positive values are given in dp
            // and converted to pixels.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    window.width > 0 ? Tools.dp2px(this, window.width) : ViewGroup.LayoutParams.WRAP_CONTENT,
                    window.height > 0 ? Tools.dp2px(this, window.height) : ViewGroup.LayoutParams.WRAP_CONTENT,
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,/*不影响其他窗口的点击事件*/
                    PixelFormat.TRANSLUCENT//透明模式
            );
            // Set when an axis is centred and passed to FloaterGestureListener with the window
            // params.
            boolean forceMoveH = false;
            boolean forceMoveV = false;

            //对话框填充父窗口
            ViewGroup.LayoutParams dataViewParams = dataView.getLayoutParams();
            // With a fixed window size, the data view is stretched to fill it on that axis.
            if (window.width > 0) {
                dataViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (window.height > 0) {
                dataViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            dataView.setLayoutParams(dataViewParams);

            //上边距
            if (window.top < 0) {
                // A negative top centres the window vertically with no offset. For example, top =
                // -1 gives CENTER_VERTICAL and y = 0, while top = 20 gives TOP gravity and y = 20
                // dp in pixels.
                forceMoveV = true;//强制居中
                params.gravity |= Gravity.CENTER_VERTICAL;
                params.y = 0;
            } else {
                params.gravity |= Gravity.TOP;
                params.y = Tools.dp2px(this, window.top);
            }
            //左边距
            if (window.left < 0) {
                // Same rule horizontally: a negative left centres the window, otherwise it is
                // placed from the start edge at left dp.
                forceMoveH = true;//强制居中
                params.gravity |= Gravity.CENTER_HORIZONTAL;
                params.x = 0;
            } else {
                params.gravity |= Gravity.START;
                params.x = Tools.dp2px(this, window.left);
            }
            windowManager.addView(rootView, params);
            // Marks the window as showing before the handler and the page load are set up.
            idle = false;

            //显示网页内容
            boolean loadWeb = config.data != null && !TextUtils.isEmpty(config.data.url);
            // Must be created before loadHtml, whose callback posts to this handler.
            this.messageHandler = new FloaterHandler(this, Looper.getMainLooper(), config, loadWeb);
            if (loadWeb) {
                loadHtml(config);
            }
            //窗口背景
            applyBackground(window.background, rootView);
            //顶部背景
            final View headerView = rootView.findViewById(R.id.floater_header);
            applySection(window.header, headerView);
            //数据内边距
            if (window.data != null && window.data.padding != null) {
                // Negative padding values are clamped to 0; for example, left = -5 becomes 0.
                final int paddingTop = Tools.dp2px(this, Math.max(window.data.padding.top, 0));
                final int paddingRight = Tools.dp2px(this, Math.max(window.data.padding.right, 0));
                final int paddingBottom = Tools.dp2px(this, Math.max(window.data.padding.bottom, 0));
                final int paddingLeft = Tools.dp2px(this, Math.max(window.data.padding.left, 0));
                dataView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            //底部背景
            final View footerView = rootView.findViewById(R.id.floater_footer);
            applySection(window.footer, footerView);

            //窗口移动
            DisplayMetrics metrics = new DisplayMetrics();
            // The screen metrics are handed to the gesture listener along with the same params
            // object that was used to add the window.
            windowManager.getDefaultDisplay().getMetrics(metrics);
            GestureDetector detector = new GestureDetector(
                    rootView.getContext(),
                    new FloaterGestureListener(this, params, forceMoveH, metrics, forceMoveV)
            );
            // Touches anywhere on the window go through FloaterTouchListener, which is given the
            // gesture detector.
            rootView.setOnTouchListener(new FloaterTouchListener(detector));
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Requires config.data.url to be non-null and messageHandler to be set. The page is fetched
     * with GET, following redirects, and the result is parsed as HtmlResult.
     */
    public final void loadHtml(FloaterConfig config) {
        //读取服务器上的网页内容
        // Kept so that onDestroy can cancel it.
        loadTask = Ion.with(this).load("GET", config.data.url).followRedirect(true).as(HtmlResult.class);
        loadTask.setCallback(new FutureCallback<HtmlResult>() {
            @Override
            public void onCompleted(Exception e, HtmlResult content) {
                if (e != null) {
                    e.printStackTrace();
                }
                // Message 1 is sent even when the request fails, carrying null in place of the
                // HTML, so the handler always learns that loading ended.
                messageHandler.sendMessage(
                        messageHandler.obtainMessage(1, content != null ? content.html : null)
                );
            }
        });
    }

    /**
     * Applied only when the section exists and its height is at least 1; otherwise the view keeps
     * its layout defaults. The height is in dp, and the background follows the rules of
     * applyBackground.
     */
    public final void applySection(WindowStyle.Section section, View sectionView) {
        if (section != null && section.height >= 1) {
            ViewGroup.LayoutParams params = sectionView.getLayoutParams();
            params.height = Tools.dp2px(this, section.height);
            sectionView.setLayoutParams(params);
            applyBackground(section.background, sectionView);

            sectionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty value, or a null target, does nothing. Values starting with "#" are colours,
     * and http or https values are images downloaded asynchronously. Any other string is ignored.
     */
    public final void applyBackground(final String uri, final View target) {
        if (!TextUtils.isEmpty(uri) && target != null) {
            if (uri.startsWith("#")) {//颜色
                int color;
                try {
                    color = Color.parseColor(TextUtils.isEmpty(uri) ? "#6650556B" : uri);//#6650556B
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unparsable colour falls back to this fixed default instead of failing.
                    color = Color.parseColor("#6650556B");
                }
                target.setBackgroundColor(color);
            } else if (uri.startsWith("http://") || uri.startsWith("https://")) {//资源
                // The download is not kept in loadTask, so onDestroy does not cancel it.
                Ion.with(this).load("GET", uri).followRedirect(true).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap bitmap) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        if (bitmap != null) {
                            // An ImageView gets the bitmap as its image; any other view gets it as
                            // a background tiled in both directions.
                            if (target instanceof ImageView) {
                                ((ImageView) target).setImageBitmap(bitmap);
                            } else {
                                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                drawable.setDither(true);
                                target.setBackground(drawable);
                            }
                        }
                    }
                });
            }
        }
    }
}
