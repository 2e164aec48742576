/*
 * Shows rows of an icon and a label taken from two parallel lists, where index i of each list
 * forms row i. The row count comes from labels, so icons needs at least as many entries. A tap
 * reads the row index back from the container's tag and reports it to a listener supplied through
 * setListener after construction.
 */
package app.quotes.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;

public class IconTextAdapter extends RecyclerView.Adapter {


    ArrayList<String> labels;
    /**
     * Holds drawable resource ids, passed straight to setImageResource.
     */
    ArrayList<Integer> icons;
    design.ItemSelectedListener listener;
    Activity activity;


    public IconTextAdapter(Activity activity, ArrayList<String> labels, ArrayList<Integer> icons) {
        this.labels = labels;
        this.icons = icons;
        this.activity = activity;
    }

    public void bindItem(IconTextViewHolder viewHolder, final int position) {
        viewHolder.iconView.setImageResource(this.icons.get(position));
        viewHolder.labelView.setText(this.labels.get(position));
        // The index is stored as the tag so the click handler can recover it from the view it
        // receives.
        viewHolder.container.setTag(position);
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // Any exception here is logged under the tag "Error" and the tap is dropped. This
                // covers a tag that fails to parse and a listener that is null or throws.
                try {
                    int pos = Integer.parseInt(view.getTag().toString());
                    // This adapter always passes 0 as the first argument, and the row index as the
                    // second.
                    listener.onItemSelected(0,pos);
                } catch (Exception e) {
                    Log.e("Error",String.valueOf(e));
                }



            }
        });
    }


    public IconTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconTextViewHolder(LayoutInflater.from(parent.getContext()).inflate( LayoutIds.iconTextItem, parent, false));
    }

    /**
     * Taps read the field at the moment they happen, so a listener set after rows are bound still
     * takes effect.
     */
    public void setListener(design.ItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return this.labels.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((IconTextViewHolder) holder, position);
    }

    public static class IconTextViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelView;
        LinearLayout container;

        public IconTextViewHolder(View v) {
            super(v);
            this.iconView = (ImageView) v.findViewById(ViewIds.itemIcon);
            this.labelView = (TextView) v.findViewById(ViewIds.itemLabel);
            this.container = (LinearLayout) v.findViewById(ViewIds.itemLayout);
        }
    }
}
