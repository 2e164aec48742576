/*
 * Builds the category list from the bundled asset json/quotesjson.json and shows it in a
 * RecyclerView through QuoteListAdapter. The asset is a top-level array of arrays. Each inner
 * array becomes one QuoteGroup named from the category field of its first object, and each object
 * adds a QuoteEvent with its quote and author. The isStatusSaver intent extra is passed to the
 * adapter, and an empty-state image replaces the list when no quotes are parsed.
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

import app.quotes.adapters.QuoteListAdapter;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteEvent;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteGroup;
import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;

import res.ColorRes;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;
import app.assets.AppHelper;
import app.assets.QuoteUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout backButton;
    Context context;
    RecyclerView recyclerView;
    LinearLayout headerLayout;
    ArrayList<QuoteGroup> categories = null;
    /**
     * Reassigned for every group during parsing, so after loadCategories it holds the list of the
     * last group parsed.
     */
    ArrayList<QuoteEvent> quotes = null;
    ImageView iconView;
    QuoteListAdapter categoryAdapter;
    TextView titleView;

    /**
     * Must run after recyclerView is set up, because it either hides the list or assigns its
     * adapter. For example, [[{"category":"Love","quote":"Q","author":"A"}]] yields one group
     * named Love holding one quote. A JSONException stops parsing: groups completed before it stay
     * in categories, but the group being built is not added.
     */
    public void loadCategories() {
        categories = new ArrayList<>(); // This will hold QuoteGroup objects
        try {
            // Load from the bundled JSON asset
            String json = QuoteUtils.readAssetText(context, "json/quotesjson.json");
            JSONArray jsonArray = new JSONArray(json); // Top-level array of arrays

            // Iterate through the top-level array (each element is a QuoteGroup)
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray categoryArray = jsonArray.getJSONArray(i); // Get the list of QuoteEvents
                QuoteEvent event;
                quotes = new ArrayList<>();
                // An empty inner array still adds a group, with no name and no quote list set.
                QuoteGroup category = new QuoteGroup();

                // Iterate through the list of QuoteEvents in this category
                for (int j = 0; j < categoryArray.length(); j++) {
                    JSONObject quotesObject = categoryArray.getJSONObject(j);
                    if (j == 0) {
                        category.setName(quotesObject.getString("category")); // Assuming all QuoteEvents in a category have the same category name
                    }

                    // Create a QuoteEvent object and add it to the list
                    event = new QuoteEvent();
                    event.setQuote(quotesObject.getString("quote"));
                    event.setAuthor(quotesObject.getString("author"));
                    quotes.add(event);
                    // The same list object is set on every pass, so the group ends up holding all
                    // of its quotes.
                    category.setQuotes(quotes); // Set the list of QuoteEvents in the category
                }
                categories.add(category); // Add the QuoteGroup to the list of categories
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Because quotes points to the last group's list, the empty state appears when the array
        // has no groups or when the last group has no quotes.
        if (quotes == null || quotes.isEmpty()) {
            findViewById(ViewIds.empty_layout).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ((ImageView)findViewById(ViewIds.empty_image)).setImageResource(DrawableIds.no_data);
        } else {
            boolean isStatusSaver = false;
            try {
                isStatusSaver = getIntent().getBooleanExtra("isStatusSaver", false);
            } catch (Exception e) {
                // Ignore
            }
            categoryAdapter = new QuoteListAdapter(CategoryListActivity.this, categories, isStatusSaver);
            recyclerView.setAdapter(categoryAdapter);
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
        setContentView(LayoutIds.activity_category_list);

        context = CategoryListActivity.this;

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
        titleView.setText("Category");

        // Called after the RecyclerView is configured, since loading either sets its adapter or
        // hides it.
        loadCategories();
        findViewById(ViewIds.premium_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscriptionActivity.start(CategoryListActivity.this);
            }
        });
        AppHelper.getInstance().redirectIfOffline(this);
    }

}
