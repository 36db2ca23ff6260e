package com.dramevo.internetgratis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import recipes.RecipesApi;

/**
 * The host's part for the start and the tests: runs the recipes API stand-in on 127.0.0.1 and sends
 * the app's HTTP requests to it through the JVM's proxy settings, so the URLs in the code stay as
 * they are; idles the main looper until the answers have landed; and reads the screen as a user
 * would.
 */
class AppHost {
    static final Path DATA = Paths.get("stubs/api/recipes.txt");

    static HttpServer serve(Path data) throws IOException {
        HttpServer server = RecipesApi.start(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Runs the main looper's tasks, moving its clock on, until done says so or 10 s have passed. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Taps the search icon of the action bar and returns the search box it opens. */
    static SearchView openSearch(Activity activity) {
        View root = activity.getWindow().getDecorView();
        find(root, "com.android.internal.view.menu.ActionMenuItemView").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SearchView) find(root, SearchView.class.getName());
    }

    private static View find(View view, String className) {
        if (view.getClass().getName().equals(className)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), className);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts that the shown children of a grid or list show in the view of the given id. */
    static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
