/*
 * Tests SubLista_Activity on the "Carnes" subcategory against a local recipes API. @Before starts
 * the server, sets the subcategory fields, builds the screen and waits for its three rows. The
 * tests then check the title and rows, a refresh that replaces the adapter, a case-insensitive
 * search, a tap that picks the tapped recipe, and offline behaviour. The pull helper calls the
 * screen's refresh listener directly.
 */
package com.dramevo.internetgratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dramevo.internetgratis.util.Constantes;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SubListaActivityTest {
    private HttpServer server;
    private SubLista_Activity activity;
    private RecyclerView list;

    @Before
    public void openCarnes() throws Exception {
        server = AppHost.serve(AppHost.DATA);
        // Both fields are set before the screen is built, so it loads and titles subcategory "1".
        Constantes.SUBCATEGORY_ID = "1";
        Constantes.SUBCATEGORY_TITLE = "Carnes";
        activity = Robolectric.buildActivity(SubLista_Activity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recyclerViewMetodos);
        // The Carnes subcategory has three recipes in the test data.
        AppHost.await(() -> list.getChildCount() == 3);
    }

    @After
    public void stopApi() {
        server.stop(0);
    }

    @Test
    public void listsTheRecipesOfTheSubcategoryUnderItsTitle() {
        assertEquals("Carnes", activity.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Pollo asado", "Pollo al curry", "Filete empanado"),
                AppHost.texts(list, R.id.recipe_name));
    }

    @Test
    public void pullToRefreshReloadsAndSearchThenListsEachMatchOnce() throws Exception {
        // The first adapter is kept so the reload can be detected, since a successful refresh
        // installs a new adapter object.
        RecyclerView.Adapter<?> first = list.getAdapter();
        SwipeRefreshLayout swipe = pull(activity);
        AppHost.await(() -> list.getAdapter() != first);
        assertNotSame(first, list.getAdapter());
        // The screen must stop the spinner once the reload lands.
        assertFalse(swipe.isRefreshing());

        // "POLLO" in upper case matches the two names that start with "Pollo" and drops "Filete
        // empanado".
        AppHost.openSearch(activity).setQuery("POLLO", false);
        AppHost.await(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Pollo asado", "Pollo al curry"), AppHost.texts(list, R.id.recipe_name));
        // The second filtered row is "Pollo al curry", recipe "2", so the tap uses the filtered
        // entry.
        list.getChildAt(1).performClick();
        assertEquals("2", Constantes.RECIPELIST_ID);
    }

    @Test
    public void withoutConnectionSearchShowsNoRowsAndPullStopsItsSpinner() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SubLista_Activity offline = Robolectric.buildActivity(SubLista_Activity.class).setup().get();

        AppHost.openSearch(offline).setQuery("POLLO", false);
        // Nothing was loaded offline, so the adapter exists but searching it yields zero items.
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.recyclerViewMetodos)).getAdapter().getItemCount());
        // Even offline, a pull must not leave the spinner running.
        assertFalse(pull(offline).isRefreshing());
    }

    /**
     * A pull ends, once its spinner's animation is drawn, in the listener that the activity set;
     * Robolectric draws no frames, so the pull is handed to that listener here.
     */
    private static SwipeRefreshLayout pull(SubLista_Activity activity) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        // mListener is a private field of SwipeRefreshLayout. getDeclaredField throws
        // NoSuchFieldException if the class has no field by that name.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        // The spinner is started first, as a real pull would start it. A later isRefreshing of
        // false therefore shows that the activity stopped it.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void tapOnRowOpensItsDetails() {
        // The third row is "Filete empanado", recipe "3". The tap stores its id and name in
        // Constantes, then starts the details screen.
        list.getChildAt(2).performClick();

        assertEquals("3", Constantes.RECIPELIST_ID);
        assertEquals("Filete empanado", Constantes.RECIPENAME);
        assertEquals(Recipe_Details_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
