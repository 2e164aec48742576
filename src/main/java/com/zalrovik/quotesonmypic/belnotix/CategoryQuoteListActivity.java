/*
 * Shows a list of quotes passed in through EventBus sticky events rather than intent extras. A
 * QuoteListHolder supplies the quotes and a sticky String supplies the title, with "Quotes" used
 * when no title is posted. The quotes go to FavoriteQuotesAdapter together with the isStatusSaver
 * intent flag, and an empty-state image replaces the list when nothing was posted. The screen
 * reuses the category list layout, and onDestroy drops the quote holder unless the activity is
 * only being recreated.
 */
package com.zalrovik.quotesonmypic.belnotix;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quotes.adapters.FavoriteQuotesAdapter;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteEvent;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteListHolder;
import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;

import res.ColorRes;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;
import app.assets.AppHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CategoryQuoteListActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout backButton;
    Context context;
    RecyclerView recyclerView;
    LinearLayout headerLayout;
    ArrayList<QuoteEvent> quotes = null;
    ImageView iconView;
    FavoriteQuotesAdapter quoteAdapter;
    TextView titleView;

    /**
     * Read from the intent in onCreate before loadQuotes, since the adapter receives it at
     * construction; stays false when the extra is absent.
     */
    boolean isStatusSaver = false;

    /**
     * Copies the sticky holder's quotes into a new list, so adding to or removing from this list
     * does not change the holder's list. When no holder is posted, the list stays empty and the
     * empty state is shown.
     */
    public void loadQuotes() {
        quotes = new ArrayList<>();

        if (EventBus.getDefault().getStickyEvent(QuoteListHolder.class) != null) {
            quotes.addAll(EventBus.getDefault().getStickyEvent(QuoteListHolder.class).getQuotes());
        }

        if (quotes == null || quotes.isEmpty()) {
            findViewById(ViewIds.empty_layout).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ((ImageView)findViewById(ViewIds.empty_image)).setImageResource(DrawableIds.no_data);
        } else {
            quoteAdapter = new FavoriteQuotesAdapter(CategoryQuoteListActivity.this, quotes, isStatusSaver);
            recyclerView.setAdapter(quoteAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.back_layout) { // BACK
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with CategoryListActivity, so the same view ids apply.
        setContentView(LayoutIds.activity_category_list);

        context = CategoryQuoteListActivity.this;

        backButton = (LinearLayout) findViewById(ViewIds.back_layout);
        iconView = (ImageView) findViewById(ViewIds.back_icon);
        iconView.setColorFilter(ContextCompat.getColor(this, ColorRes.header_text));
        headerLayout = (LinearLayout) findViewById(ViewIds.header_layout);
        headerLayout.setBackgroundColor(getResources().getColor(ColorRes.header_background));


        titleView = (TextView) findViewById(ViewIds.title_text);
        titleView.setTextColor(getResources().getColor(ColorRes.header_text));


        recyclerView = (RecyclerView) findViewById(ViewIds.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        backButton.setOnClickListener(this);

        // Only the quote holder is removed in onDestroy, so this title stays available to later
        // opens until another String is posted.
        if (EventBus.getDefault().getStickyEvent(String.class) != null) {
            titleView.setText(EventBus.getDefault().getStickyEvent(String.class));
        } else {
            titleView.setText("Quotes");
        }

        try {
            isStatusSaver = getIntent().getBooleanExtra("isStatusSaver", isStatusSaver);
        } catch (Exception e) {
            // Ignore
        }

        // Runs after isStatusSaver is read and the RecyclerView is configured.
        loadQuotes();
        findViewById(ViewIds.premium_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscriptionActivity.start(CategoryQuoteListActivity.this);
            }
        });
        AppHelper.getInstance().redirectIfOffline(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the holder means a later open without a fresh post shows the empty state
        // instead of the old quotes. A configuration change keeps it for the recreated screen.
        if (!isChangingConfigurations())
            EventBus.getDefault().removeStickyEvent(QuoteListHolder.class);
    }
}
