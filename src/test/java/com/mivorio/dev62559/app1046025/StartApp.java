/*
 * Runs the app under Robolectric and reports what one screen shows. It opens either the launcher
 * intent or an activity named by the screen property through open, which also handles the services
 * queued by that start and drains the main looper. If tap is set, it clicks that row of the first
 * list and opens the activity the click started. It then prints the screen's class name, title and
 * visible texts through printTexts, draws the decor view at 720x1280 and saves it as a PNG. If
 * feed names a file, a local HTTP server set as the HTTP proxy answers every plain http request
 * with that file.
 */
package com.mivorio.dev62559.app1046025;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app as a launcher does (or the screen named by -Dscreen), runs the services it starts,
 * optionally taps list row -Dtap and follows to the screen that opens, then prints the screen's
 * title and texts and saves its picture under target/. -Dfeed serves a file for any http URL.
 * Left out of the normal test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String feed = System.getProperty("feed", "");
        if (!feed.isEmpty()) {
            final byte[] body = Files.readAllBytes(Paths.get(feed));
            // Port 0 lets the system pick a free port, which is read back below for the proxy
            // setting.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                exchange.getResponseHeaders().add("Content-Type", "application/rss+xml; charset=UTF-8");
                // Every path gets the same status, RSS content type and body, so the fixed length
                // is always the file's byte count.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            // These properties route plain http URL connections through the local server; https
            // traffic does not use them.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
        }

        Application app = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen", "");
        // An empty screen property takes the launcher activity; otherwise the value is a simple
        // class name in the app package, for example "Contact38060" becomes the package name plus
        // ".Contact38060".
        Intent intent = screen.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(app, Class.forName(app.getPackageName() + "." + screen));
        Activity activity = open(intent);

        String tap = System.getProperty("tap", "");
        if (!tap.isEmpty()) {
            // The first AdapterView in depth-first order is the one clicked.
            AdapterView<?> list = find(activity.getWindow().getDecorView(), AdapterView.class);
            int position = Integer.parseInt(tap);
            // The click goes to the list's item listener with a null row view; the activity it
            // starts is recorded by the shadow and opened next.
            list.performItemClick(null, position, list.getItemIdAtPosition(position));
            activity = open(shadowOf(app).getNextStartedActivity());
        }

        System.out.println("Screen: " + activity.getClass().getSimpleName());
        // The action bar title is preferred and the window title is used only when there is no
        // action bar.
        System.out.println("Title: " + (activity.getActionBar() != null ? activity.getActionBar().getTitle() : activity.getTitle()));
        printTexts(activity.getWindow().getDecorView());

        View root = activity.getWindow().getDecorView();
        // Exact measure specs and a matching layout give the view the same 720x1280 size as the
        // bitmap, so drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The name follows the shown activity, for example target/Contact38060.png, so the target
        // directory must exist under the working directory.
        String file = "target/" + activity.getClass().getSimpleName() + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }

    /** Starts the activity and runs the services it starts, as the system would. */
    private static Activity open(Intent intent) throws Exception {
        // setup takes the activity through create, start and resume, so any services it starts are
        // already queued when the loop below runs.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName()), intent).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        // Services are taken one at a time until none are left, so a service started while another
        // is handled is run in the same loop.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Class<?> cls = Class.forName(service.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                IntentService started = (IntentService) Robolectric.buildService((Class<IntentService>) cls, service).create().get();
                // onHandleIntent is protected, hence reflection with setAccessible;
                // getDeclaredMethod finds it only when the class itself declares it.
                Method handle = cls.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(started, service);
            }
            // Idling after each service runs the work it posted before the next service is taken.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This idle also covers the case where no service was started.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first pre-order search: the view itself wins over its children, and null comes back
     * when nothing matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews print nothing; since a TextView is no ViewGroup, they fall through every
        // later branch.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            // Data passed to loadDataWithBaseURL is printed if present, otherwise the last URL the
            // view loaded.
            String data = shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
                    ? shadowOf((WebView) view).getLastLoadDataWithBaseURL().data : null;
            System.out.println("  [web page] " + (data != null ? data : shadowOf((WebView) view).getLastLoadedUrl()));
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                // Rows are built fresh from the adapter, so rows that are off screen or not yet
                // laid out are printed too.
                printTexts(list.getAdapter().getView(i, null, list));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
