/*
 * Backs a RecyclerView of bundled quote groups and shows their names in sans-serif. A tap posts
 * the group's quotes, wrapped in a QuoteListHolder, and its name as sticky EventBus events. It
 * then asks AdManager to show an ad and starts CategoryQuoteListActivity from the ad-closed
 * callback. The intent carries only the adapter's statusSaver flag, as the "isStatusSaver" extra.
 */
package app.quotes.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrovik.quotesonmypic.belnotix.AdManager;
import com.zalrovik.quotesonmypic.belnotix.CategoryQuoteListActivity;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteGroup;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteListHolder;

import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the bundled quote groups; a tap opens the group's quotes.
 */
public class QuoteListAdapter extends RecyclerView.Adapter {


    Activity activity;
    ArrayList<QuoteGroup> items;
    /**
     * Fixed per adapter and forwarded unchanged on every tap.
     */
    boolean statusSaver;


    public QuoteListAdapter(Activity activity, ArrayList<QuoteGroup> items, boolean statusSaver) {
        this.items = items;
        this.activity = activity;
        this.statusSaver = statusSaver;
    }

    public void bindQuoteCategory(QuoteViewHolder viewHolder, final int position) {
        viewHolder.titleView.setTypeface(Typeface.SANS_SERIF);
        viewHolder.titleView.setText(items.get(position).getName());
        // The row index is stored as the tag and parsed back on tap, so the handler uses the index
        // from this row view's most recent bind.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                int pos = Integer.parseInt(view.getTag().toString());
                QuoteListHolder quoteListHolder = new QuoteListHolder();
                quoteListHolder.setQuotes(items.get(pos).getQuotes());
                // Both sticky posts happen before the ad is requested, so they are stored before
                // the activity can start. EventBus keeps only the latest sticky event of each
                // type, so the next tap replaces them.
                EventBus.getDefault().postSticky(quoteListHolder);
                EventBus.getDefault().postSticky(items.get(pos).getName());


                // The next screen opens only from onAdClosed(). If that callback never fires,
                // the screen never opens.
                AdManager.getInstance().showAd(activity, new AdManager.AdCallback(){

                    @Override
                    public void onAdClosed() {
                        // Started from the adapter's activity, not from the tapped view's context.
                        activity.startActivity(new Intent(activity, CategoryQuoteListActivity.class).putExtra("isStatusSaver",statusSaver));
                    }
                });



            }
        });
    }


    /**
     * Rows are inflated without being attached to the parent, because RecyclerView attaches them
     * itself.
     */
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuoteViewHolder(LayoutInflater.from(parent.getContext())
                .inflate( LayoutIds.quoteCategoryItem, parent, false));
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only QuoteViewHolder instances.
        bindQuoteCategory((QuoteViewHolder) holder, position);
    }

    public static class QuoteViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RelativeLayout container;
        LinearLayout actionsLayout;


        public QuoteViewHolder(View v) {
            super(v);
            this.titleView = (TextView) v.findViewById(ViewIds.titleText);
            this.container = (RelativeLayout) v.findViewById(ViewIds.quoteContainer);
            this.actionsLayout = (LinearLayout) v.findViewById(ViewIds.actionsLayout);
        }
    }
}
