/*
 * Fills grid cells for Item_Sub_Category entries, showing each entry's image through VolleyS's
 * shared ImageLoader and its name. getView reuses the recycled cell when the grid passes one in,
 * and otherwise inflates the layout given to the constructor. It then overwrites both views every
 * time.
 */
package com.dramevo.internetgratis.RecyclerView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dramevo.internetgratis.R;
import com.dramevo.internetgratis.Volley.VolleyS;
import com.dramevo.internetgratis.entidades.Item_Sub_Category;

import java.util.List;

/**
 * Shows each subcategory of the grid as a cell of the given layout: its image and its name.
 */
public class Sub_CategoryAdapter extends ArrayAdapter<Item_Sub_Category> {
    /**
     * The layout used for new cells. It must contain sub_category_image and sub_category_name, or
     * the casts in getView fail.
     */
    private final int resource;

    public Sub_CategoryAdapter(Context context, int resource, List<Item_Sub_Category> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still shows its previous item until both views are set below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // getItem reads the adapter's current item list, so after an ArrayAdapter filter,
        // positions refer to the filtered entries.
        Item_Sub_Category item = getItem(position);
        ((NetworkImageView) view.findViewById(R.id.sub_category_image)).setImageUrl(
                item.getSubCategoryImageUrl(), VolleyS.getInstance(getContext()).getImageLoader());
        ((TextView) view.findViewById(R.id.sub_category_name)).setText(item.getSubCategoryName());
        return view;
    }
}
