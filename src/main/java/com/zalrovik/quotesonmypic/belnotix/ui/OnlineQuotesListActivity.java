/*
 * Lists the quotes of one premium category in a two-column grid. The category key and title come
 * from the launching intent. The key names a document in the Firestore "quotes" collection, and
 * that document's "data" field holds a JSON string that Gson parses into a DynamicCategory. Each
 * snapshot event replaces the static currentCategory and currentIcon and rebuilds the adapter; the
 * listener stays registered until onDestroy removes it. A failure while handling an event, or
 * being offline at start, shows a full-screen error dialog whose buttons finish the activity.
 */
package com.zalrovik.quotesonmypic.belnotix.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalrovik.quotesonmypic.belnotix.AdManager;
import com.zalrovik.quotesonmypic.belnotix.BaseActivity;
import com.zalrovik.quotesonmypic.belnotix.classes.DynamicCategory;
import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;

import app.quotes.adapters.OnlineQuotesAdapter;
import app.assets.AppHelper;

import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;

public class OnlineQuotesListActivity extends BaseActivity {
    LinearLayout loadingView;
    RecyclerView recyclerView;
    ArrayList quotes = new ArrayList<>();
    private String title = "";
    private String categoryKey = "";
    private FirebaseFirestore firestore;
    private ListenerRegistration registration;
    /**
     * Static, so the last loaded category and its icon stay readable from other classes after this
     * screen closes; each new snapshot replaces both.
     */
    public static DynamicCategory currentCategory;
    private String label = "";
    public static String currentIcon = "";

    /**
     * Builds a fresh adapter from currentCategory on every call, so each snapshot redraws the
     * whole grid; currentCategory must be set before this runs.
     */
    private void showQuotes() {
        loadingView.setVisibility(View.GONE);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        OnlineQuotesAdapter adapter = new OnlineQuotesAdapter(this, currentCategory.getQuoteList(), false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Full-screen translucent dialog sized from the display metrics; both buttons dismiss it and
     * finish this activity, and any exception from show is swallowed.
     */
    void showErrorDialog() {
        loadingView.setVisibility(View.GONE);
        final Dialog dialog = new Dialog(
                OnlineQuotesListActivity.this, android.R.style.Theme_Translucent);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        int dialogWidth = metrics.widthPixels;
        int dialogHeight = metrics.heightPixels;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(LayoutIds.errorDialog);
        dialog.getWindow()
                .setLayout(dialogWidth, dialogHeight);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(ViewIds.dialogClose).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.findViewById(ViewIds.dialogOk).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });

        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back plays an ad and finishes only from the ad's callback.
        AdManager.getInstance().showAd(
                this, () -> OnlineQuotesListActivity.this.finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityOnlineList);
        title = getIntent().getStringExtra("title");
        // OnlineCategoryActivity sets both extras; categoryKey becomes the Firestore document id
        // below.
        categoryKey = getIntent().getStringExtra("key");
        TextView tv = (TextView) findViewById(ViewIds.titleText);
        tv.setText(title);
        loadingView = (LinearLayout) findViewById(ViewIds.loadingLayout);
        recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        if (AppHelper.getInstance().isConnectedOrRedirect(this)) {
            loadingView.setVisibility(View.VISIBLE);

            firestore = FirebaseFirestore.getInstance();
            // The listener fires once with the current document and again on each later change,
            // for as long as the registration is kept.
            registration = firestore.collection("quotes").document(categoryKey)
                    .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                        @Override
                        public void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException e) {
                            // On a listener error the snapshot is null, and Gson returns null for
                            // a missing data field. Both cases throw before showQuotes and end in
                            // the catch, which shows the error dialog instead of the list.
                            try {
                                String data = snapshot.getString("data");
                                GsonBuilder builder = new GsonBuilder();
                                Gson mGson = builder.create();
                                DynamicCategory category = mGson.fromJson(data, new TypeToken<DynamicCategory>() {
                                }.getType());
                                currentCategory = category;
                                currentIcon = category.getIcon();
                                showQuotes();
                            } catch (Exception exception) {
                                Log.e("error-->>", exception.toString());
                                showErrorDialog();
                            }
                        }
                    });
        } else {
            // Offline at start, no listener is registered, so registration stays null for
            // onDestroy.
            showErrorDialog();
            loadingView.setVisibility(View.GONE);
        }
        findViewById(ViewIds.backButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        findViewById(ViewIds.premiumButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubscriptionActivity.start(OnlineQuotesListActivity.this);
                    }
                });
        // Repeats the offline check after the buttons are wired, whichever branch ran above.
        AppHelper.getInstance().redirectIfOffline(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener would otherwise keep this screen and update its views after it is gone.
        if (registration != null) registration.remove();
    }
}
