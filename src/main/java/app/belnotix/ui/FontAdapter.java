/*
 * Lists font asset files in a RecyclerView, with each row showing the file's name drawn in that
 * font. Holders come from the fontItem layout, and onBindViewHolder hands each one to bindFont
 * with its position. The list size sets the item count.
 */
package app.belnotix.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter {
    private final ArrayList<String> fonts;
    public Context context;

    class FontViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        FontViewHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(ViewIds.fontName);
        }
    }

    public FontAdapter(Context context, ArrayList fonts) {
        this.fonts = fonts;
        this.context = context;
    }

    public void bindFont(FontViewHolder fontViewHolder, int position) {
        // Removes every .otf and .ttf occurrence, so Orbitron Bold.ttf shows as Orbitron Bold and
        // exo.extra-light.otf shows as exo.extra-light.
        fontViewHolder.label.setText(this.fonts.get(position).replace(".otf", "").replace(".ttf", ""));
        // Loads the typeface from the fonts folder in assets on every bind, with no caching. A
        // missing file throws out of the bind, since nothing here catches it.
        fontViewHolder.label.setTypeface( Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.fonts.get(position)));
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.fontItem, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.fonts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindFont((FontViewHolder) viewHolder, position);
    }
}
