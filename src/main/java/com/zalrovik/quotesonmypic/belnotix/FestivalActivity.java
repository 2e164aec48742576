/*
 * Shows a vertical list of festival categories that it parses from the JSON string held in
 * App.currentQuote. onCreate checks connectivity first. If that JSON is already present, it runs
 * FestivalLoadTask straight away; otherwise it asks AdConfigManager for config and runs the task
 * only when a non-empty result arrives, and shows a full-screen no-internet dialog on an empty
 * result or failure. The task parses off the main thread, then attaches the adapter and hides the
 * loading view. Picking a category and pressing back both wait for AdManager.showAdThen to report
 * the ad closed before acting.
 */
package com.zalrovik.quotesonmypic.belnotix;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalrovik.quotesonmypic.belnotix.classes.DynamicCategory;
import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;

import app.quotes.adapters.DynamicCategoryAdapter;
import app.assets.AppHelper;
import common.ConfigCallback;
import common.LayoutIds;
import common.ViewIds;
import ads.AdConfigManager;

import java.util.ArrayList;
import java.util.List;

public class FestivalActivity extends BaseActivity {
    RecyclerView recyclerView;
    LinearLayout loadingView;
    /**
     * Public and static, so every instance of this screen and any other class share one list. Each
     * load swaps in a new object rather than filling this one.
     */
    public static List<DynamicCategory> festivalList = new ArrayList<>();

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps the list reference it gets here. Because doInBackground replaces
        // festivalList with a new object, this method has to run after parsing, which is why it is
        // called from onPostExecute.
        this.recyclerView.setAdapter(new DynamicCategoryAdapter(this, this.festivalList, new DynamicCategoryAdapter.OnDynamicCategorySelectedListener() {
            @Override
            public void onCategorySelected() {
                AdManager.getInstance().showAdThen(FestivalActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        // The selection callback carries no argument, and no extras are put on
                        // this Intent.
                        FestivalActivity.this.startActivity(new Intent(FestivalActivity.this, CategoryQuoteListActivity.class));
                    }
                });
            }
        }));
    }


    public class FestivalLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // If fromJson throws, the assignment below never happens, so the list stays this
                // empty one and the screen shows zero rows instead of the previous data.
                FestivalActivity.this.festivalList = new ArrayList<>();
                FestivalActivity.this.festivalList = new GsonBuilder().create().fromJson(App.currentQuote, new TypeToken<List<DynamicCategory>>() {
                }.getType());
            } catch (Exception e) {
                Log.e("error-->>", e.toString());
            }
            // The result is always the empty string; onPostExecute only hands it on, and nothing
            // reads it.
            return "";
        }

        @Override
        protected void onPostExecute(String strings) {
            // onPostExecute runs on the main thread, so touching the RecyclerView and loadingView
            // here is allowed.
            onFestivalsLoaded(strings);
            super.onPostExecute(strings);
        }

        private void onFestivalsLoaded(String strings) {
            FestivalActivity.this.setupRecyclerView();
            FestivalActivity.this.loadingView.setVisibility(View.GONE);
        }
    }

    void showNoInternetDialog() {
        // Hides the spinner so it does not keep showing behind the translucent dialog.
        this.loadingView.setVisibility(View.GONE);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(LayoutIds.dialog_no_internet);
        // The dialog takes the full display size.
        dialog.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Touching outside only cancels the dialog and leaves the activity open; only the two
        // buttons also finish it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                FestivalActivity.this.finish();
            }
        });
        dialog.findViewById(ViewIds.exitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                FestivalActivity.this.finish();
            }
        });
        // Any exception from show() is swallowed, so in that case the user sees neither the list
        // nor the dialog.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        AdManager.getInstance().showAdThen(this, new AdManager.AdCallback() {
            @Override
            public void onAdClosed() {
                FestivalActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_festival);
        this.loadingView = (LinearLayout) findViewById(ViewIds.loadingView);
        this.recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        if (AppHelper.getInstance().isConnectedOrRedirect(this)) {
            this.loadingView.setVisibility(View.VISIBLE);
            // A non-null, non-empty string means the JSON is already loaded and no fetch is
            // needed.
            if (App.currentQuote != null && !App.currentQuote.equalsIgnoreCase("")) {
                new FestivalLoadTask().execute(new String[0]);
            } else {
                AdConfigManager.getInstance().fetchConfig(new ConfigCallback() {
                    @Override
                    public void onConfigLoaded(String newConfigJson) {
                        // Even on success the task parses App.currentQuote, not newConfigJson;
                        // this value only decides whether to proceed.
                        if (newConfigJson.equalsIgnoreCase("")) {
                            FestivalActivity.this.showNoInternetDialog();
                        } else {
                            new FestivalLoadTask().execute(new String[0]);
                        }
                    }

                    @Override
                    public void onConfigFailed() {
                        FestivalActivity.this.showNoInternetDialog();
                    }
                });
            }
        } else {
            showNoInternetDialog();
        }
        findViewById(ViewIds.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FestivalActivity.this.onBackPressed();
            }
        });
        findViewById(ViewIds.btnPremium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubscriptionActivity.start(FestivalActivity.this);
            }
        });
        AppHelper.getInstance().redirectIfOffline(this);
    }
}
