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

/**
 * Shows one tinted swatch per entry. Entries must be Integer ARGB colours. The list is stored by
 * reference, so later changes need a notify call.
 */
public class ColorAdapter extends RecyclerView.Adapter {
    private final ArrayList colors;
    public Context context;
    private int selectedIndex = 0;

    class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView swatch;

        ColorViewHolder(View view) {
            super(view);
            this.swatch = (ImageView) view.findViewById(ViewIds.colorSwatch);
        }
    }

    public ColorAdapter(Context context, ArrayList arrayList) {
        this.colors = arrayList;
        this.context = context;
    }

    public void bindColor(ColorViewHolder colorViewHolder, int i) {
        try {
            // A non-Integer entry throws here. The exception is printed, and the recycled view
            // keeps whatever tint it had before.
            colorViewHolder.swatch.setColorFilter(((Integer) this.colors.get(i)).intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.colorItem, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    /**
     * The id is the position, so it changes whenever items are inserted or moved.
     */
    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindColor((ColorViewHolder) viewHolder, i);
    }
}
