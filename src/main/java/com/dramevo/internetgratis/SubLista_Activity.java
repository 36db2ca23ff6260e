/*
 * Lists the recipes of the sub-category chosen on the previous screen in a vertical RecyclerView,
 * loaded as JSON from the recipe server, with pull-to-refresh, a name filter and a tap that opens
 * a recipe. onCreate takes its title from Constantes and sets up the list and the refresh gesture
 * through recyclerViewComida. ListarMetodos then queues the request via addCola. Each response
 * replaces the item list and the three parallel string arrays that the search filter reads, and
 * setAdapterToListview installs a new adapter with its click handler. A tap stores the recipe id
 * and name in Constantes before starting Recipe_Details_Activity.
 */
package com.dramevo.internetgratis;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dramevo.internetgratis.RecyclerView.adapter.SubLista_Adapter;
import com.dramevo.internetgratis.Volley.VolleyS;
import com.dramevo.internetgratis.entidades.Item_SubLista;
import com.dramevo.internetgratis.util.AlertDialogManager;
import com.dramevo.internetgratis.util.Constantes;
import com.dramevo.internetgratis.util.Internet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubLista_Activity extends SherlockActivity
{
    private VolleyS volley;
    protected RequestQueue requestCola;
    /**
     * Items now shown: replaced on each response, cleared and refilled by the search, and indexed
     * by the click handler.
     */
    ArrayList<Item_SubLista> arrayOfSubListCategory = new ArrayList<>();
    RecyclerView recyclerView;
    Item_SubLista itemsublist;
    /**
     * Parallel lists rebuilt on each response; index i in each names the same recipe.
     */
    ArrayList<String> allListsubId,allListsubName,allListsubImage;
    /**
     * Empty arrays at start let the search filter run before the first response without meeting a
     * null array.
     */
    String allArraysubId[] = {},allArraysubName[] = {},allArraysubImage[] = {};
    AlertDialogManager alert = new AlertDialogManager();
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Length of the latest query, used as the prefix length in the filter.
     */
    int textlength = 0;
    GridView gridView;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_sublista);
            volley = VolleyS.getInstance(this);
            requestCola = volley.getmRequestQueue();
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is the sub-category name that SubCategoria_Activity stored before starting
            // this screen.
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"" + "#FFFFFF" + "\">" + Constantes.SUBCATEGORY_TITLE + "</font>"));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#303F9F")));
            // Must come before ListarMetodos, because its response, error and no-connection paths
            // call setRefreshing on swipeRefreshLayout, which swipeToRefresh assigns.
            recyclerViewComida();

            ListarMetodos();
        }catch (Exception e){
            Toast.makeText(SubLista_Activity.this,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the recipes for Constantes.SUBCATEGORY_ID, with a modal dialog shown while waiting.
     */
    private void ListarMetodos(){
        Internet conexion =new Internet(this);
        // Requests only when Internet.Check() passes; a pull-to-refresh without a connection sends
        // nothing and stops its spinner.
        if(conexion.Check()){
            // Not cancelable; it is closed in the response's finally block or in the error
            // listener.
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Procesando...");
            pDialog.setCancelable(false);
            pDialog.show();

            String url ="http://www.recipes-server.example/web_3ginternet/api.php?get_recipe=" + Constantes.SUBCATEGORY_ID;

            JsonObjectRequest jrq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject json) {
                    try {
                        // Fresh lists and zero-length arrays on every response, so a refresh
                        // replaces the previous recipes instead of adding to them.
                        arrayOfSubListCategory=new ArrayList<>();
                        allListsubId = new ArrayList<>();
                        allListsubName = new ArrayList<>();
                        allListsubImage = new ArrayList<>();
                        allArraysubId = new String[allListsubId.size()];
                        allArraysubName = new String[allListsubName.size()];
                        allArraysubImage = new String[allListsubImage.size()];
                        JSONArray jsonArray;
                        JSONObject objJson;
                        // A missing recipe array, or a missing key in any entry, throws into the
                        // catch, which shows the message and skips the adapter update.
                        jsonArray = json.getJSONArray("recipe");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            objJson = jsonArray.getJSONObject(i);
                            // Each entry needs all six string keys, and their values go to the
                            // constructor in this order.
                            Item_SubLista objItem = new Item_SubLista(objJson.getString("recipe_id")
                                    , objJson.getString("recipe_name")
                                    , objJson.getString("recipe_image")
                                    , objJson.getString("sub_cat_name")
                                    , objJson.getString("recipe_time")
                                    , objJson.getString("recipe_ingredients")
                            );
                            arrayOfSubListCategory.add(objItem);
                        }

                        // Copies id, name and image into the parallel lists and arrays in item
                        // order; toArray hands back a larger array whenever the list has outgrown
                        // the one passed in, so each result is stored back.
                        for (int j = 0; j < arrayOfSubListCategory.size(); j++) {
                            itemsublist = arrayOfSubListCategory.get(j);
                            allListsubId.add(itemsublist.getRecipeListId());
                            allArraysubId = allListsubId.toArray(allArraysubId);
                            allListsubName.add(itemsublist.getRecipeListName());
                            allArraysubName = allListsubName.toArray(allArraysubName);
                            allListsubImage.add(itemsublist.getRecipeListImageUrl());
                            allArraysubImage = allListsubImage.toArray(allArraysubImage);

                        }

                        setAdapterToListview();
                        // Stops the pull-to-refresh spinner; the catch and finally blocks do the
                        // same, so it stops after either outcome of parsing.
                        swipeRefreshLayout.setRefreshing(false);
                    }catch (Exception e){
                        Toast.makeText(SubLista_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }finally {
                        swipeRefreshLayout.setRefreshing(false);
                        if(pDialog!=null&& pDialog.isShowing()){
                            pDialog.dismiss();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(SubLista_Activity.this,volley.MsgErrorVoley(error),Toast.LENGTH_LONG).show();
                    // The error path stops the spinner and closes the dialog itself, since
                    // onResponse is not called on failure.
                    swipeRefreshLayout.setRefreshing(false);
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });
            addCola(jrq);
        }else{
            swipeRefreshLayout.setRefreshing(false);
        }
      }

    /**
     * Tags the request with this activity for cancellation in onDestroy, and fetches the shared
     * queue again if the field is null.
     */
    public void addCola(Request request){
        if(request!=null){
            request.setTag(this);
            if(requestCola==null){
                requestCola =volley.getmRequestQueue();
            }
            // 6000 ms per attempt with at most two retries, the timeout grown by the default
            // backoff multiplier between attempts.
            request.setRetryPolicy(new DefaultRetryPolicy(6000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestCola.add(request);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels this screen's pending requests by their tag, so no answer reaches a closed screen.
        requestCola.cancelAll(this);
        super.onDestroy();
    }

    /**
     * Sets up a fixed-size vertical list, then the pull-to-refresh gesture.
     */
    private void recyclerViewComida()
    {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewMetodos);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeToRefresh();
    }

    public void setAdapterToListview()
    {
        // Builds a new adapter over arrayOfSubListCategory on each call, with a click listener
        // that maps a tapped view back to its item.
        SubLista_Adapter adaptador = new SubLista_Adapter(SubLista_Activity.this, arrayOfSubListCategory);
        adaptador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildPosition gives the position of the tapped row, which indexes
                // arrayOfSubListCategory as it is now, filtered or not.
                int posiscion = recyclerView.getChildPosition(v);
                itemsublist = arrayOfSubListCategory.get(posiscion);
                // The recipe is handed on through these static fields, set before the detail
                // screen starts; the Intent carries no extras.
                Constantes.RECIPELIST_ID = itemsublist.getRecipeListId();
                Constantes.RECIPENAME = itemsublist.getRecipeListName();

                Log.e("item", "" + Constantes.RECIPELIST_ID);
                Intent intentrecipedetail = new Intent(getApplicationContext(),
                        Recipe_Details_Activity.class);
                startActivity(intentrecipedetail);
            }
        });

        recyclerView.setAdapter(adaptador);
    }

    public void showToast(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }



    /**
     * Wires the SearchView so that the recipes are filtered by name as the user types.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getSupportMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();


        final MenuItem searchMenuItem = menu.findItem(R.id.search);

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus collapses the search and clears its text without submitting.
                if (!hasFocus) {
                    searchMenuItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Case-insensitive prefix match: with query ar, Arroz matches because its first
                // two characters equal ar ignoring case, while Pasta does not. An empty query
                // matches every name and so shows every recipe.
                textlength = newText.length();

                arrayOfSubListCategory.clear();


                for (int i = 0; i < allArraysubName.length; i++) {
                    if (textlength <= allArraysubName[i].length()) {
                        if (newText.equalsIgnoreCase((String) allArraysubName[i].subSequence(0,
                                textlength))) {
                            // Filtered items are rebuilt from the parallel arrays and carry only
                            // id, name and image; the other three constructor values are null.
                            arrayOfSubListCategory.add(new Item_SubLista(allArraysubId[i], allArraysubName[i],
                                    allArraysubImage[i], null, null, null));
                        }
                    }
                }

                setAdapterToListview();
                // Returns false so the SearchView keeps its default handling of the change.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }



    /**
     * The up arrow behaves like back; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean ret;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(menuItem);
                break;
        }
        return ret;
    }

    /**
     * Assigns swipeRefreshLayout, places the spinner between 48 dp above and 16 dp below the top,
     * and reloads the recipes on each pull.
     */
    private void swipeToRefresh()
    {
        final int recyclerViewPaddingTop =0;
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setProgressViewOffset(true, recyclerViewPaddingTop - convertToPx(48),
                recyclerViewPaddingTop + convertToPx(16));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ListarMetodos();
            }
        });
    }

    /**
     * Rounds to the nearest pixel: at density 3.0, 48 dp gives 48 × 3 + 0.5 = 144.5, truncated to
     * 144.
     */
    public int convertToPx(int dp) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale + 0.5f);
    }


}
