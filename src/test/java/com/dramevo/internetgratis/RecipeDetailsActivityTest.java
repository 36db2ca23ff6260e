/*
 * Opens the recipe-details screen for recipe "2" against the local recipes API. It then checks
 * that the title, the formatted time and the ingredients come from that recipe's answer.
 */
package com.dramevo.internetgratis;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dramevo.internetgratis.util.Constantes;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecipeDetailsActivityTest {
    @Test
    public void showsTheTimeAndIngredientsOfTheRecipeAskedFor() throws Exception {
        // The server starts first, because the activity sends its request during setup().
        HttpServer server = AppHost.serve(AppHost.DATA);
        // Both fields are set before the activity is built, because onCreate reads them there.
        Constantes.RECIPELIST_ID = "2";
        Constantes.RECIPENAME = "Pollo al curry";
        Recipe_Details_Activity activity = Robolectric.buildActivity(Recipe_Details_Activity.class).setup().get();
        TextView ingredients = (TextView) activity.findViewById(R.id.recipe_ingredients);
        // Waits on the ingredients text, which the response listener sets last.
        AppHost.await(() -> ingredients.length() > 0);
        // The server stops before the assertions, so it does not keep running when one of them
        // fails.
        server.stop(0);

        assertEquals("Pollo al curry", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Tiempo: 45 min", ((TextView) activity.findViewById(R.id.recipe_time)).getText().toString());
        assertEquals("Pollo, curry, cebolla, nata", ingredients.getText().toString());
    }
}
