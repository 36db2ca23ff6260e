/*
 * Tests the launcher screen, SubCategoria_Activity, against a local recipes API that each test
 * starts in @Before and stops in @After. Besides loading, search, tapping a cell and failures on
 * this screen, two tests loop over all three screens. One checks that destroying a screen cancels
 * its tagged request, and the other that home finishes the activity. Every asynchronous answer is
 * awaited with AppHost.await before anything is asserted.
 */
package com.dramevo.internetgratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dramevo.internetgratis.Volley.VolleyS;
import com.dramevo.internetgratis.util.Constantes;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SubCategoriaActivityTest {
    private HttpServer server;

    @Before
    public void startApi() throws Exception {
        server = AppHost.serve(AppHost.DATA);
    }

    @After
    public void stopApi() {
        server.stop(0);
    }

    /**
     * Asserts first that the manifest's launcher is this class, so the tests fail if the launcher
     * changes.
     */
    private SubCategoria_Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SubCategoria_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SubCategoria_Activity.class, intent).setup().get();
    }

    /**
     * Waits for exactly the given number of cells. If the 10 s run out, the assertions that follow
     * show the mismatch.
     */
    private GridView loadedGrid(SubCategoria_Activity activity, int cells) throws Exception {
        GridView grid = (GridView) activity.findViewById(R.id.sub_category_grid);
        AppHost.await(() -> grid.getAdapter() != null && grid.getChildCount() == cells);
        return grid;
    }

    @Test
    public void launcherOpensOnFirstCategoryAndShowsItsSubcategories() throws Exception {
        SubCategoria_Activity activity = launch();
        GridView grid = loadedGrid(activity, 4);

        // The expected title equals the default Constantes.CATEGOTY_NAME, the category the app
        // opens on.
        assertEquals("Platos principales", activity.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Carnes", "Cazuelas", "Pescados", "Pastas"),
                AppHost.texts(grid, R.id.sub_category_name));
        // The progress dialog must be closed once the grid has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchFiltersByNamePrefixIgnoringCase() throws Exception {
        SubCategoria_Activity activity = launch();
        GridView grid = loadedGrid(activity, 4);
        com.actionbarsherlock.widget.SearchView search = AppHost.openSearch(activity);

        // "ca" keeps Carnes and Cazuelas but drops Pescados, which contains "ca" only mid-word.
        // That shows the filter matches prefixes, not substrings.
        search.setQuery("ca", false);
        AppHost.await(() -> grid.getChildCount() == 2);
        assertEquals(Arrays.asList("Carnes", "Cazuelas"), AppHost.texts(grid, R.id.sub_category_name));
        // Upper-case "PAS" still matches Pastas, so the filter ignores case. The empty query
        // afterwards brings back all four cells.
        search.setQuery("PAS", false);
        AppHost.await(() -> grid.getChildCount() == 1);
        assertEquals(Arrays.asList("Pastas"), AppHost.texts(grid, R.id.sub_category_name));
        search.setQuery("", false);
        AppHost.await(() -> grid.getChildCount() == 4);
        assertEquals(Arrays.asList("Carnes", "Cazuelas", "Pescados", "Pastas"),
                AppHost.texts(grid, R.id.sub_category_name));
    }

    @Test
    public void tapOnFilteredCellOpensItsRecipeList() throws Exception {
        SubCategoria_Activity activity = launch();
        GridView grid = loadedGrid(activity, 4);
        // "p" leaves Pescados and Pastas, in that order.
        AppHost.openSearch(activity).setQuery("p", false);
        AppHost.await(() -> grid.getChildCount() == 2);

        // Position 1 is Cazuelas in the unfiltered grid but Pastas in the filtered one. Expecting
        // id "4" therefore proves the tap reads the filtered entry.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));

        assertEquals("4", Constantes.SUBCATEGORY_ID);
        assertEquals("Pastas", Constantes.SUBCATEGORY_TITLE);
        assertEquals(SubLista_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorShowsItsMessageAndClosesTheDialog() throws Exception {
        // The new server reads a data file that does not exist, and this test expects the answer
        // to arrive as a ServerError.
        server.stop(0);
        server = AppHost.serve(Paths.get("target/no-such-data.txt"));
        SubCategoria_Activity activity = launch();
        // The expected text is taken from VolleyS, so the test follows any change in its wording.
        String message = VolleyS.getInstance(activity).MsgErrorVoley(new ServerError());
        AppHost.await(() -> ShadowToast.showedToast(message));

        assertTrue(ShadowToast.showedToast(message));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // When the request fails, no adapter is ever set on the grid.
        assertNull(((GridView) activity.findViewById(R.id.sub_category_grid)).getAdapter());
    }

    @Test
    public void errorMessagesTellNoConnectionServerAndBadAnswerApart() {
        VolleyS volley = VolleyS.getInstance(RuntimeEnvironment.getApplication());
        // No connection and timeout must give the same text. Together with server error, bad
        // answer and the generic case, that makes four distinct texts.
        assertEquals(volley.MsgErrorVoley(new NoConnectionError()), volley.MsgErrorVoley(new TimeoutError()));
        assertEquals(4, new HashSet<>(Arrays.asList(volley.MsgErrorVoley(new NoConnectionError()),
                volley.MsgErrorVoley(new ServerError()), volley.MsgErrorVoley(new ParseError()),
                volley.MsgErrorVoley(new VolleyError()))).size());
    }

    @Test
    public void withoutConnectionNothingIsAsked() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, Internet.Check returns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        launch();

        // No dialog was shown at all, because the screen only shows one when it sends a request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void closingAScreenCancelsItsPendingRequest() throws Exception {
        RequestQueue queue = VolleyS.getInstance(RuntimeEnvironment.getApplication()).getmRequestQueue();
        List<Request<?>> finished = new CopyOnWriteArrayList<>();
        // Only tagged requests are recorded. A canceled request still reports REQUEST_FINISHED
        // once the queue drops it.
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getTag() != null) {
                finished.add(request);
            }
        };
        queue.addRequestEventListener(listener);
        for (Class<? extends Activity> type : Arrays.asList(SubCategoria_Activity.class,
                SubLista_Activity.class, Recipe_Details_Activity.class)) {
            finished.clear();
            // create() runs onCreate and queues the request, and destroy() immediately runs
            // onDestroy, before an answer can arrive.
            Robolectric.buildActivity(type).create().destroy();
            AppHost.await(() -> !finished.isEmpty());
            // The message is the screen's class name, so a failure says which screen did not
            // cancel.
            assertTrue(type.getSimpleName(), finished.get(0).isCanceled());
        }
        // The queue is the process-wide singleton, so the listener is removed to keep it from
        // outliving this test.
        queue.removeRequestEventListener(listener);
    }

    @Test
    public void homeButtonGoesBackInEachActivity() {
        for (Class<? extends Activity> type : Arrays.asList(SubCategoria_Activity.class,
                SubLista_Activity.class, Recipe_Details_Activity.class)) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // clickMenuItem returns true only if the activity handled the item, and handling it
            // must finish the activity.
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
            assertTrue(type.getSimpleName(), activity.isFinishing());
        }
    }
}
