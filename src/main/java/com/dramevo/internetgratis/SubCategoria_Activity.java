/*
 * Shows the sub-categories of the chosen category in a grid, loaded as JSON from the recipe
 * server, and lets the user filter them by name and open one. onCreate sets up the ad, action bar
 * and empty lists, then ListarOperadores queues a Volley request through addCola. The response
 * fills arrayOfSubCategory and four parallel string arrays, and setAdapterToListview rebuilds the
 * grid from them. The search box filters from the parallel arrays back into arrayOfSubCategory, so
 * it finds nothing until a response has filled them. The chosen sub-category is handed on through
 * static fields of Constantes, which SubLista_Activity reads.
 */
package com.dramevo.internetgratis;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.dramevo.internetgratis.RecyclerView.adapter.Sub_CategoryAdapter;
import com.dramevo.internetgratis.Volley.VolleyS;
import com.dramevo.internetgratis.entidades.Item_Sub_Category;
import com.dramevo.internetgratis.util.AlertDialogManager;
import com.dramevo.internetgratis.util.Constantes;
import com.dramevo.internetgratis.util.Internet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoria_Activity extends SherlockActivity
{
    private VolleyS volley;
    protected RequestQueue requestCola;
    GridView gridView;
    /**
     * Items now shown in the grid; the search filter clears and refills it, and grid clicks index
     * into it, so a position always refers to the list as currently filtered.
     */
    ArrayList<Item_Sub_Category> arrayOfSubCategory;
    Sub_CategoryAdapter subcategoryadpter;
    Item_Sub_Category itemsub;
    /**
     * Parallel lists filled in one loop after the response; index i in each refers to the same
     * sub-category, which the filter relies on when it rebuilds items from the arrays.
     */
    ArrayList<String> allListsubId,allListsubName,allListsubCat,allListsubImage;
    /**
     * Array copies of the lists above, which the search filter reads.
     */
    String allArraysubId[],allArraysubName[],allArraysubCat[],allArraysubImage[];
    AlertDialogManager alert = new AlertDialogManager();
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Length of the latest query, used as the prefix length in the filter.
     */
    int textlength = 0;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is shown as a long toast instead of being thrown out of
        // onCreate.
        try{
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subcategoria);
        volley = VolleyS.getInstance(this);
        requestCola = volley.getmRequestQueue();
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#303F9F")));
        // The title is the category name stored in Constantes by the screen that started this one,
        // wrapped in a white font tag.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"" + "#FFFFFF" + "\">" + Constantes.CATEGOTY_NAME+ "</font>"));

        gridView=(GridView)findViewById(R.id.sub_category_grid);
        arrayOfSubCategory=new ArrayList<>();
        allListsubId=new ArrayList<>();
        allListsubName=new ArrayList<>();
        allListsubCat=new ArrayList<>();
        allListsubImage=new ArrayList<>();

        // Zero-length arrays let the search filter run before any response arrives; toArray below
        // replaces them with larger arrays as entries are added.
        allArraysubId=new String[allListsubId.size()];
        allArraysubName=new String[allListsubName.size()];
        allArraysubCat=new String[allListsubCat.size()];
        allArraysubImage=new String[allListsubImage.size()];

        // Starts the network load; the grid stays empty until the response is handled.
        ListarOperadores();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // The position refers to arrayOfSubCategory as it is now, which after a search is
                // the filtered list, so the clicked item is taken from there.
                itemsub = arrayOfSubCategory.get(position);

                // These static fields must be set before startActivity, because SubLista_Activity
                // reads SUBCATEGORY_TITLE and SUBCATEGORY_ID while its onCreate runs.
                Constantes.SUBCATEGORY_ID = itemsub.getSubCategoryId();
                Constantes.SUBCATEGORY_TITLE = itemsub.getSubCategoryName();
                Log.e("item", "" + Constantes.SUBCATEGORY_ID);
                Log.e("items", "" + Constantes.SUBCATEGORY_TITLE);
                Intent intentsublist =new Intent(getApplicationContext(),
                        SubLista_Activity.class);
                startActivity(intentsublist);
            }
        });
        }catch (Exception e){
            Toast.makeText(SubCategoria_Activity.this,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Loads the sub-categories of Constantes.CATEGORY_ID when Internet.Check() passes, showing a
     * modal progress dialog until the request answers or fails. Without a connection nothing is
     * sent and no message is shown.
     */
    private void ListarOperadores(){
        Internet conexion =new Internet(this);
        if(conexion.Check()) {
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Procesando...");
            // Not cancelable, so the user waits for the answer; the response path closes it in its
            // finally block and the error path closes it in the error listener.
            pDialog.setCancelable(false);
            pDialog.show();

            String url = "http://www.recipes-server.example/web_3ginternet/api.php?get_sub_cat=" + Constantes.CATEGORY_ID;

            // With a null request body this constructor sends a GET.
            JsonObjectRequest jrq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject json) {
                    try {
                        JSONArray jsonArray;
                        JSONObject objJson;
                        // A JSONException here only ends the parse loop and shows its message:
                        // items added before the bad entry are kept, and the grid is still built
                        // from them.
                        try {
                            // Every entry of the recipe array needs all four string keys, since
                            // getString throws on a missing one.
                            jsonArray = json.getJSONArray("recipe");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                objJson = jsonArray.getJSONObject(i);
                                Item_Sub_Category objItem = new Item_Sub_Category();
                                objItem.setSubCategoryId(objJson.getString("sub_cat_id"));
                                objItem.setSubCategoryName(objJson.getString("sub_cat_name"));
                                objItem.setSubCategoryImageUrl(objJson.getString("sub_cat_image"));
                                objItem.setSubCategoryTitle(objJson.getString("category_name"));
                                arrayOfSubCategory.add(objItem);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(SubCategoria_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                        // Copies every item into the four parallel lists and their arrays in the
                        // same order, so index j matches across them. toArray returns a new array
                        // whenever the list has outgrown the one passed in, hence each
                        // reassignment: after the third add, a length-two array is replaced by a
                        // length-three one.
                        for (int j = 0; j < arrayOfSubCategory.size(); j++) {
                            itemsub = arrayOfSubCategory.get(j);
                            allListsubId.add(itemsub.getSubCategoryId());
                            allArraysubId = allListsubId.toArray(allArraysubId);
                            allListsubName.add(itemsub.getSubCategoryName());
                            allArraysubName = allListsubName.toArray(allArraysubName);
                            allListsubCat.add(itemsub.getSubCategoryTitle());
                            allArraysubCat = allListsubCat.toArray(allArraysubCat);
                            allListsubImage.add(itemsub.getSubCategoryImageUrl());
                            allArraysubImage = allListsubImage.toArray(allArraysubImage);
                        }


                        // Builds the adapter only after the arrays used for filtering are
                        // complete.
                        setAdapterToListview();
                    }catch (Exception e){
                        Toast.makeText(SubCategoria_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }finally {
                        if(pDialog!=null&& pDialog.isShowing()){
                            pDialog.dismiss();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // MsgErrorVoley turns the Volley error into the shown message; the dialog is
                    // closed here because the response listener's finally block does not run on
                    // errors.
                    Toast.makeText(SubCategoria_Activity.this,volley.MsgErrorVoley(error),Toast.LENGTH_LONG).show();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });
            addCola(jrq);
        }
    }


    /**
     * Tags the request with this activity so onDestroy can cancel it, and fetches the queue from
     * the singleton again if the field is null.
     */
    public void addCola(Request request){
        if(request!=null){
            request.setTag(this);
            if(requestCola==null){
                requestCola =volley.getmRequestQueue();
            }
            // Each attempt times out after 6000 ms and up to two retries follow, so a slow server
            // gets three attempts in all, with the timeout grown by the default backoff multiplier
            // each time.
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
     * Creates a fresh adapter on each call, so the grid shows the current contents of
     * arrayOfSubCategory after both loading and filtering.
     */
    public void setAdapterToListview()
    {
        subcategoryadpter = new Sub_CategoryAdapter(SubCategoria_Activity.this, R.layout.item_subcategoria,
                arrayOfSubCategory);
        gridView.setAdapter(subcategoryadpter);
    }

    public void showToast(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }



    /**
     * Inflates the search menu and wires the SearchView so that the grid is filtered as the user
     * types.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getSupportMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();


        final MenuItem searchMenuItem = menu.findItem(R.id.search);

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus collapses the search and clears the query without submitting it.
                if (!hasFocus) {
                    searchMenuItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning true marks the submit as handled; filtering already happens on each
                // change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering is a case-insensitive prefix match on the name: with query po, Pollo
                // matches because its first two characters equal po ignoring case, while Sopa does
                // not. An empty query has length zero and matches every name, so the whole list
                // shows again.
                textlength = newText.length();

                arrayOfSubCategory.clear();


                for (int i = 0; i < allArraysubName.length; i++) {
                    // Names shorter than the query cannot match and are skipped, which also keeps
                    // subSequence within bounds.
                    if (textlength <= allArraysubName[i].length()) {
                        if (newText.equalsIgnoreCase((String) allArraysubName[i].subSequence(0,
                                textlength))) {
                            Item_Sub_Category objItem=new Item_Sub_Category();
                            objItem.setSubCategoryId(allArraysubId[i]);
                            objItem.setSubCategoryName(allArraysubName[i]);
                            objItem.setSubCategoryTitle(allArraysubCat[i]);
                            objItem.setSubCategoryImageUrl(allArraysubImage[i]);



                            // Add the data in to ArrayList
                            arrayOfSubCategory.add(objItem);
                        }
                    }
                }

                // Set adapter to the Listview
                setAdapterToListview();
                // Returning false leaves the SearchView's default handling of the text change in
                // place.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }



    /**
     * The up arrow in the action bar acts as the back button; other items go to the superclass.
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
     * Places the refresh spinner between 48 dp above and 16 dp below the top, and reloads the
     * sub-categories on each pull; it needs a SwipeRefreshLayout with id swipe_container in the
     * layout.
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
                ListarOperadores();
            }
        });

    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 48 dp gives 48 × 1.5 + 0.5 = 72.5, truncated to
     * 72; at density 2.0, 16 dp gives 32.5, truncated to 32.
     */
    public int convertToPx(int dp) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale + 0.5f);
    }

}
