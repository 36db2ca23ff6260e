/*
 * Loads one recipe and shows its image, time and ingredients, titled with Constantes.RECIPENAME.
 * onCreate reads both Constantes fields, so they must be set before the activity is created. It
 * takes the shared queue from VolleyS, finds the views, and then calls MostrarReceta.
 * MostrarReceta queues a single JSON request tagged with the activity, and only does so when
 * Internet.Check reports a connected network. The response listener fills the views from the
 * answer, and the error listener shows VolleyS's text for the failure. Both listeners close the
 * progress dialog, and onDestroy cancels the request through that same tag.
 */
package com.dramevo.internetgratis;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.dramevo.internetgratis.Volley.VolleyS;
import com.dramevo.internetgratis.entidades.Item_SubLista;
import com.dramevo.internetgratis.util.Constantes;
import com.dramevo.internetgratis.util.Internet;

import org.json.JSONObject;

/**
 * Shows the recipe in Constantes.RECIPELIST_ID, titled with Constantes.RECIPENAME: its image, time
 * and ingredients, loaded from the same API as the lists.
 */
public class Recipe_Details_Activity extends SherlockActivity
{
    /**
     * The shared VolleyS instance. The response and error listeners use it again later, for the
     * image loader and for the error text.
     */
    private VolleyS volley;
    /**
     * This queue is shared by every screen, which is why this activity cancels its own work by tag
     * and not by clearing the queue.
     */
    protected RequestQueue requestCola;
    /**
     * Only the response listener fills these views, so with no connection or a failed request they
     * stay empty.
     */
    NetworkImageView imageView;
    TextView timeView, ingredientsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything in setup, super.onCreate included, sits inside this try. A thrown exception
        // becomes a long toast with its message instead of ending the screen.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_recipe_details);
            volley = VolleyS.getInstance(this);
            requestCola = volley.getmRequestQueue();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Html.fromHtml turns the font tag into white styled text. The test then reads the
            // title back as the plain recipe name.
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"" + "#FFFFFF" + "\">" + Constantes.RECIPENAME + "</font>"));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#303F9F")));
            imageView = (NetworkImageView) findViewById(R.id.recipe_image);
            timeView = (TextView) findViewById(R.id.recipe_time);
            ingredientsView = (TextView) findViewById(R.id.recipe_ingredients);

            // Called last, because the listeners it registers write into the views found just
            // above.
            MostrarReceta();
        } catch (Exception e) {
            Toast.makeText(Recipe_Details_Activity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void MostrarReceta() {
        Internet conexion = new Internet(this);
        // With no network the method queues nothing and shows no dialog or message, so the screen
        // simply stays empty.
        if (conexion.Check()) {
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Procesando...");
            // The user cannot dismiss the dialog, so it closes only when one of the two listeners
            // runs.
            pDialog.setCancelable(false);
            pDialog.show();

            // The id is appended as it is, with no encoding.
            String url = "http://www.recipes-server.example/web_3ginternet/api.php?get_recipe_id=" + Constantes.RECIPELIST_ID;

            // With a null body, Volley's JsonObjectRequest sends a GET.
            JsonObjectRequest jrq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject json) {
                    try {
                        // Only the first element of the "recipe" array is used. An empty array or
                        // a missing key throws a JSONException, which the catch below turns into a
                        // short toast.
                        JSONObject objJson = json.getJSONArray("recipe").getJSONObject(0);
                        // getString throws on a missing key, so all six keys must be present, even
                        // though recipe_id and sub_cat_name are not shown here.
                        Item_SubLista receta = new Item_SubLista(objJson.getString("recipe_id")
                                , objJson.getString("recipe_name")
                                , objJson.getString("recipe_image")
                                , objJson.getString("sub_cat_name")
                                , objJson.getString("recipe_time")
                                , objJson.getString("recipe_ingredients")
                        );
                        imageView.setImageUrl(receta.getRecipeListImageUrl(), volley.getImageLoader());
                        // The raw time string is wrapped by the recipe_time string resource. With
                        // the test data, the view ends up showing "Tiempo: 45 min".
                        timeView.setText(getString(R.string.recipe_time, receta.getRecipeListTime()));
                        ingredientsView.setText(receta.getRecipeListIngredients());
                    } catch (Exception e) {
                        Toast.makeText(Recipe_Details_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    } finally {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(Recipe_Details_Activity.this, volley.MsgErrorVoley(error), Toast.LENGTH_LONG).show();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });
            // The tag is the activity object itself, which is what cancelAll in onDestroy matches
            // on.
            jrq.setTag(this);
            // The timeout is 6000 ms with 2 retries. With the default multiplier of 1, each retry
            // adds the current timeout to itself, so the three attempts wait 6 s, 12 s and 24 s.
            jrq.setRetryPolicy(new DefaultRetryPolicy(6000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestCola.add(jrq);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels this screen's pending request by its tag, so no answer reaches a closed screen.
        requestCola.cancelAll(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled in onCreate acts as back. Returning true marks the item as handled.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
