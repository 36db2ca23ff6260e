/*
 * Binds a list of Item_SubLista to RecyclerView rows, each showing the recipe's image through
 * VolleyS's shared ImageLoader and its name. The click listener is attached when a row is created,
 * not when it is bound, so setOnClickListener has to be called before the RecyclerView starts
 * creating rows. Rows created earlier keep whatever listener was set at their creation.
 */
package com.dramevo.internetgratis.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dramevo.internetgratis.R;
import com.dramevo.internetgratis.Volley.VolleyS;
import com.dramevo.internetgratis.entidades.Item_SubLista;

import java.util.List;

/**
 * Shows each recipe of the list as a row with its image and name. A click on a row goes to the
 * listener given with setOnClickListener, with the row as its view.
 */
public class SubLista_Adapter extends RecyclerView.Adapter<SubLista_Adapter.ViewHolder> {
    /**
     * The context is used both to inflate rows and to reach the VolleyS singleton.
     */
    private final Context context;
    /**
     * The adapter keeps the caller's list reference, and every position is read from it.
     */
    private final List<Item_SubLista> items;
    /**
     * Stays null until setOnClickListener is called, and rows created in that time get no click
     * handler.
     */
    private View.OnClickListener listener;

    public SubLista_Adapter(Context context, List<Item_SubLista> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_sublista, parent, false);
        // A recycled row keeps this listener when it is rebound to another position.
        row.setOnClickListener(listener);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Item_SubLista item = items.get(position);
        // Images go through the shared loader, so rows that show the same address reuse its cached
        // bitmap.
        holder.image.setImageUrl(item.getRecipeListImageUrl(), VolleyS.getInstance(context).getImageLoader());
        holder.name.setText(item.getRecipeListName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the two child views once per row, so that binding does not search the row again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final NetworkImageView image;
        final TextView name;

        ViewHolder(View row) {
            super(row);
            image = (NetworkImageView) row.findViewById(R.id.recipe_image);
            name = (TextView) row.findViewById(R.id.recipe_name);
        }
    }
}
