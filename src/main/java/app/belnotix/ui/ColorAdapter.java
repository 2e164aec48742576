/*
 * Shows a list of color ints as tinted swatches in a RecyclerView. onCreateViewHolder inflates one
 * colorItem row per holder, and onBindViewHolder passes each holder to bindColor, which tints it
 * with the color at that position. The list length gives the item count.
 */
package app.belnotix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter {
    private final ArrayList<Integer> colors;
    public Context context;
    private int selectedIndex = 0;

    class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView swatch;

        ColorViewHolder(View view) {
            super(view);
            this.swatch = (ImageView) view.findViewById(ViewIds.colorSwatch);
        }
    }

    public ColorAdapter(Context context, ArrayList colors) {
        this.colors = colors;
        this.context = context;
    }

    public void bindColor(ColorViewHolder colorViewHolder, int position) {
        try {
            // The boxed Integer unboxes to an ARGB int for the filter. A bad index or a null entry
            // is caught and printed, and a recycled swatch then keeps its previous tint.
            colorViewHolder.swatch.setColorFilter(this.colors.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.colorItem, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindColor((ColorViewHolder) viewHolder, position);
    }
}
