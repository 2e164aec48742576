/*
 * Backs a RecyclerView of festival categories with the same inflate, hold and bind flow as the
 * online list. A tap passes its data through the default EventBus rather than through listener
 * arguments. The tapped item's quote list, wrapped in a QuoteListHolder, and its title String are
 * posted as sticky events, and then the no-argument callback runs. A subscriber that registers
 * later still receives both events.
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
import com.zalrovik.quotesonmypic.belnotix.classes.DynamicCategory;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteListHolder;

import res.LayoutIds;
import res.ViewIds;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the festival categories; a tap posts the category's quotes and title.
 */
public class DynamicCategoryAdapter extends RecyclerView.Adapter {


    /**
     * Invoked on every tap after both sticky posts, without a null check.
     */
    private final OnDynamicCategorySelectedListener callback;
    public interface OnDynamicCategorySelectedListener {

        void onCategorySelected();

    }

    List<DynamicCategory> items;
    Context context;


    public DynamicCategoryAdapter(Context context, List<DynamicCategory> items, OnDynamicCategorySelectedListener callback) {
        this.items = items;
        this.context = context;
        this.callback = callback;
    }

    /**
     * The position is captured at bind time, and the list is read again at the moment of the tap.
     */
    public void bindCategory(DynamicCategoryViewHolder viewHolder, final int position) {
        viewHolder.titleView.setText(items.get(position).getTitle());
        Glide.with(context).load(items.get(position).getIcon()).into(viewHolder.overlayView);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                QuoteListHolder quoteListHolder = new QuoteListHolder();
                quoteListHolder.setQuotes(items.get(position).getQuoteList());
                // Because the post is sticky, EventBus keeps the latest event of each type for
                // subscribers that register afterwards, and a later QuoteListHolder or String post
                // replaces this one.
                EventBus.getDefault().postSticky(quoteListHolder);
                EventBus.getDefault().postSticky(items.get(position).getTitle());
                // Runs last, so anything it starts finds both events already stored.
                callback.onCategorySelected();
            }
        });
    }


    public DynamicCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DynamicCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate( LayoutIds.dynamicCategoryItem, parent, false));
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only DynamicCategoryViewHolder
        // instances.
        bindCategory((DynamicCategoryViewHolder) holder, position);
    }

    public static class DynamicCategoryViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView iconView;
        ImageView overlayView;
        TextView titleView;

        public DynamicCategoryViewHolder(View v) {
            super(v);
            this.titleView = (TextView) v.findViewById(ViewIds.titleText);
            this.cardView = (CardView) v.findViewById(ViewIds.categoryCard);
            this.iconView = (ImageView) v.findViewById(ViewIds.iconImage);
            this.overlayView = (ImageView) v.findViewById(ViewIds.overlayImage);
        }
    }
}
