/*
 * Resolves the launcher activity from the package manager's launch intent, loads that class by
 * name and runs it through setup(). It waits until the grid has a view for each adapter item and
 * the first cell's image is drawn. Native graphics mode makes Robolectric render real pixels, so
 * drawing the decor view into a bitmap produces an actual picture.
 */
package com.dramevo.internetgratis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (not a test): launches the manifest's launcher activity against the recipes API
 * stand-in, prints its title and what each grid cell shows, and saves a screenshot to
 * target/screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpServer server = AppHost.serve(AppHost.DATA);
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest at run time, so this code follows whichever activity is
        // declared as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.sub_category_grid);
        // findViewById returns the first matching cell, so only the first image is awaited. await
        // gives up after 10 s and the output is printed with whatever has loaded by then.
        AppHost.await(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount()
                && ((ImageView) grid.findViewById(R.id.sub_category_image)).getDrawable() != null);
        // The cast requires the launcher to be a SherlockActivity.
        System.out.println("Title: " + ((SherlockActivity) activity).getSupportActionBar().getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) grid.getChildAt(i);
            // Cells are numbered from 1, and " [image]" is added when the cell's image has a
            // drawable. With the test data the first line reads "Cell 1: Carnes [image]".
            System.out.println("Cell " + (i + 1) + ": " + ((TextView) cell.findViewById(R.id.sub_category_name)).getText()
                    + (((ImageView) cell.findViewById(R.id.sub_category_image)).getDrawable() != null ? " [image]" : ""));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws if either side is
        // 0, so the view must already have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist. The stream is closed once the PNG is written.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        server.stop(0);
    }
}
