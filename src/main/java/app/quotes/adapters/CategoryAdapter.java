/*
 * Backs a RecyclerView of online categories. onCreateViewHolder inflates a row and keeps its views
 * in a CategoryViewHolder, onBindViewHolder passes that holder to bindCategory, and bindCategory
 * sets the title, loads the icon with Glide and attaches a tap handler. A tap reports the
 * category's key and title to the listener given at construction, and the adapter opens nothing
 * itself.
 */
package app.quotes.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrovik.quotesonmypic.belnotix.classes.OnlineCategory;

import res.LayoutIds;
import res.ViewIds;

import java.util.List;

/**
 * Lists the online categories. The list must be non-null because getItemCount() reads its size.
 */
public class CategoryAdapter extends RecyclerView.Adapter {


    /**
     * Called on every tap with no null check, so it must be non-null.
     */
    private final OnCategoryClickListener listener;
    public interface OnCategoryClickListener {

        void onCategoryClick(String categoryKey, String title);

    }

    List<OnlineCategory> categories;
    Context context;


    public CategoryAdapter(Context context, List<OnlineCategory> categories, OnCategoryClickListener listener) {
        this.categories = categories;
        this.context = context;
        this.listener = listener;
    }

    /**
     * The handler captures the position bound now and reads the list again when tapped, so if the
     * list changes without a rebind, the tap reports whatever item is then at that index.
     */
    public void bindCategory(CategoryViewHolder viewHolder, final int position) {
        viewHolder.titleView.setText(categories.get(position).getTitle());
        // The loaded image goes into overlayView, and Glide's request is tied to the adapter's
        // context.
        Glide.with(context).load(categories.get(position).getIcon()).into(viewHolder.overlayView);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                listener.onCategoryClick(categories.get(position).getKey(), categories.get(position).getTitle());
            }
        });
    }


    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate( LayoutIds.onlineCategoryItem, parent, false));
    }

    public int getItemCount() {
        return this.categories.size();
    }

    /**
     * The cast holds because onCreateViewHolder creates only CategoryViewHolder instances.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryViewHolder) holder, position);
    }

    /**
     * Looks the row's views up once at inflation, so binding a recycled row does no view lookups.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView iconView;
        ImageView overlayView;
        TextView titleView;

        public CategoryViewHolder(View v) {
            super(v);
            this.titleView = (TextView) v.findViewById(ViewIds.titleText);
            this.cardView = (CardView) v.findViewById(ViewIds.categoryCard);
            this.iconView = (ImageView) v.findViewById(ViewIds.iconImage);
            this.overlayView = (ImageView) v.findViewById(ViewIds.overlayImage);
        }
    }
}
