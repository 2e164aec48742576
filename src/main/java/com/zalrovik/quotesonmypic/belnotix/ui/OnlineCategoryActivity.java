/*
 * Shows the premium category grid. On first open it fetches Firebase Remote Config and takes the
 * JSON string stored under App.onlineCategoryName. A background AsyncTask parses that string into
 * the static categories list, and the list then fills a two-column grid; later opens reuse the
 * list without fetching. Depending on the ad setting, a tap on a category either plays an ad and
 * then opens OnlineQuotesListActivity with the key and title, or goes to the subscription screen.
 * Being offline or a failed fetch shows a full-screen error dialog whose buttons close this
 * screen.
 */
package com.zalrovik.quotesonmypic.belnotix.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalrovik.quotesonmypic.belnotix.AdManager;
import com.zalrovik.quotesonmypic.belnotix.App;
import com.zalrovik.quotesonmypic.belnotix.BaseActivity;
import com.zalrovik.quotesonmypic.belnotix.classes.OnlineCategory;
import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;

import ads.AdConfigManager;
import app.quotes.adapters.CategoryAdapter;
import app.assets.AppHelper;

import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class OnlineCategoryActivity extends BaseActivity {
    LinearLayout loadingView;
    RecyclerView recyclerView;
    /**
     * Static, so parsed categories outlive this activity and are shared with later instances;
     * onCreate treats a non-empty list as already loaded and skips the fetch.
     */
    public static List<OnlineCategory> categories = new ArrayList<>();
    /**
     * Raw JSON copied from Remote Config in the fetch callback and read by CategoryFetchTask on
     * its worker thread.
     */
    private String configJson = "";

    /**
     * Builds a new adapter over the current categories on each call. It hides the loading view
     * itself because it can run straight from onCreate with cached data.
     */
    private void showCategories() {
        loadingView.setVisibility(View.GONE);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        CategoryAdapter categoryAdapter = new CategoryAdapter(
                this, categories, new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(String categoryKey, String title) {
                // The quote list opens from the ad gate's callback, at once for a premium user. The
                // "key" and "title" extras are the ones OnlineQuotesListActivity reads.
                if (AdConfigManager.getInstance().isAdEnabled(OnlineCategoryActivity.this)) {
                    AdManager.getInstance().showAd(
                            OnlineCategoryActivity.this, () -> startActivity(new Intent(
                                    OnlineCategoryActivity.this,
                                    OnlineQuotesListActivity.class)
                                    .putExtra("key", categoryKey)
                                    .putExtra("title", title)));
                } else {
                    SubscriptionActivity.start(OnlineCategoryActivity.this);
                }
            }
        });
        recyclerView.setAdapter(categoryAdapter);

    }

    private void fetchRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of 0 lets each fetch go to the server instead of reusing
        // recently fetched values.
        remoteConfig.setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build());
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                // The loading view is hidden on both outcomes; success goes on to parsing, failure
                // to the error dialog.
                loadingView.setVisibility(View.GONE);
                if (task.isSuccessful()) {
                    configJson = remoteConfig.getString(App.onlineCategoryName);
                    new CategoryFetchTask().execute();
                } else {
                    showErrorDialog();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // onComplete above has shown the error dialog for this failed task.
            }
        });
    }

    /**
     * A translucent, title-less dialog sized to the full display metrics; both buttons dismiss it
     * and finish the activity, so either one leaves this screen.
     */
    void showErrorDialog() {
        loadingView.setVisibility(View.GONE);
        final Dialog dialog = new Dialog(
                OnlineCategoryActivity.this, android.R.style.Theme_Translucent);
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

        // Any exception from show is ignored, leaving the screen open without the dialog.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Back plays an ad first and finishes the activity only from the ad's callback.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance().showAd(
                this, () -> OnlineCategoryActivity.this.finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityOnlineList);

        TextView tv = (TextView) findViewById(ViewIds.titleText);
        tv.setText("Premium Quotes");

        loadingView = (LinearLayout) findViewById(ViewIds.loadingLayout);
        recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        // Loading starts only when connected; otherwise just the error dialog is shown.
        if (AppHelper.getInstance().isConnectedOrRedirect(this)) {
            loadingView.setVisibility(View.VISIBLE);
            if (categories == null || categories.isEmpty()) {
                fetchRemoteConfig();
            } else {
                showCategories();
            }
        } else {
            showErrorDialog();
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
                        SubscriptionActivity.start(OnlineCategoryActivity.this);
                    }
                });
        // Runs the offline check again after the buttons are wired, whichever branch ran above.
        AppHelper.getInstance().redirectIfOffline(this);

    }


    /**
     * Parses configJson on a background thread, then shows the grid on the UI thread; its String
     * result is always empty and goes unused.
     */
    public class CategoryFetchTask extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... arg0) {
            String data = "";
            try {
                // Reset first so a parse failure still leaves a list: malformed JSON throws from
                // fromJson, the assignment below never happens, and the grid shows empty.
                categories = new ArrayList<>();
                GsonBuilder builder = new GsonBuilder();
                Gson mGson = builder.create();
                categories = mGson.fromJson(configJson, new TypeToken<List<OnlineCategory>>() {
                }.getType());

            } catch (Exception ex) {
                Log.e("error-->>", ex.toString());
            }
            return data;
        }

        /**
         * Called from onPostExecute, so it runs on the UI thread and may touch the views.
         */
        private void finishLoading(String result) {
            showCategories();
            loadingView.setVisibility(View.GONE);
            super.onPostExecute(result);
        }

        protected void onPostExecute(String result) {
            finishLoading(result);
        }
    }
}
