/*
 * Lists saved quote projects as a two-column grid, built from the folder names under the app's
 * saved-quotes directory. When the adapter reports a delete, it removes that project's folder.
 * loadQuotes runs on every onResume, so each return to the screen rebuilds the grid with a new
 * adapter. headerLayout works as the empty state: it shows when no folder exists, and tapping it,
 * like the create button, opens the editor after an interstitial.
 */
package com.zalrovik.quotesonmypic.belnotix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;

import app.quotes.adapters.SavedDesignsAdapter;
import app.assets.AppHelper;

import common.DrawableIds;
import common.LayoutIds;
import common.ViewIds;

import listeners.DeleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SavedQuotesActivity extends BaseActivity implements DeleteListener {

    Context context;

    RecyclerView quotesList;
    SavedDesignsAdapter adapter;

    /**
     * Folder names under the saved-quotes path. Positions reported by the adapter index into this
     * list.
     */
    ArrayList<String> quoteNames;

    LinearLayout backButton, createButton, headerLayout;

    TextView titleText;

    ImageView headerImage;

    /**
     * A missing directory makes listFiles return null, which leaves the list empty and shows the
     * empty-state header.
     */
    public void loadQuotes() {
        quoteNames = new ArrayList<>();

        String folderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + AppHelper.SAVED_QUOTES_PATH;
        File directory = new File(folderPath);
        File[] listFiles = directory.listFiles();
        if (listFiles != null) {
            for (File folder : listFiles) {
                quoteNames.add(folder.getName());
            }
        }

        if (quoteNames.size() > 0) {
            adapter = new SavedDesignsAdapter(this, quoteNames);
            // This anonymous listener is the one the adapter calls. It repeats the activity's own
            // deleteItem.
            adapter.setDeleteListener(new DeleteListener() {
                @Override
                public void deleteItem(int section, int id) {
                    // id must be a position in quoteNames as it stands after the reverse further
                    // down.
                    String folderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + AppHelper.SAVED_QUOTES_PATH + quoteNames.get(id);
                    File folder = new File(folderPath);
                    if (folder.isDirectory()) {
                        String[] children = folder.list();
                        // Only the folder's direct children are deleted, then the folder.
                        // File.delete on a folder returns false while anything is still inside it.
                        for (String child : children) {
                            File file = new File(folder, child);
                            file.delete();
                        }

                        folder.delete();
                    }

                    // Removes the name from the list. The header switches to the empty state when
                    // this was the last item.
                    quoteNames.remove(id);

                    if (quoteNames.size() == 0) {
                        headerLayout.setVisibility(View.VISIBLE);
                    } else {
                        headerLayout.setVisibility(View.GONE);
                    }
                }
            });
            quotesList.setAdapter(adapter);

            // The reverse runs after setAdapter and flips whatever order listFiles gave, for
            // example a, b, c becomes c, b, a.
            Collections.reverse(quoteNames);

            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same deletion as the listener in loadQuotes, for callers that hold this activity as a
     * DeleteListener.
     */
    @Override
    public void deleteItem(int section, int id) {

        String folderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + AppHelper.SAVED_QUOTES_PATH + quoteNames.get(id);
        File folder = new File(folderPath);
        if (folder.isDirectory()) {
            String[] children = folder.list();
            for (String child : children) {
                File file = new File(folder, child);
                file.delete();
            }

            folder.delete();
        }

        quoteNames.remove(id);

        if (quoteNames.size() == 0) {
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Waits for the back interstitial callback, then restarts Home in a fresh task so this screen
     * leaves the back stack.
     */
    @Override
    public void onBackPressed() {

        AdManager.getInstance().showBackInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(SavedQuotesActivity.this, Home.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.savedQuotesLayout);

        context = this;

        quoteNames = new ArrayList<>();

        backButton = findViewById(ViewIds.headerBackButton);
        createButton = findViewById(ViewIds.createButton);
        titleText = findViewById(ViewIds.titleText);
        headerLayout = findViewById(ViewIds.headerLayout);
        headerImage = findViewById(ViewIds.headerImage);

        quotesList = findViewById(ViewIds.quotesList);
        // Two items per grid row.
        quotesList.setLayoutManager(new GridLayoutManager(this, 2));

        quotesList.setItemAnimator(new DefaultItemAnimator());

        titleText.setText("My Creations");
        headerImage.setImageResource(DrawableIds.headerDrawable);
        createButton.setVisibility(View.VISIBLE);

        // The empty-state header doubles as a create button and opens the editor after an
        // interstitial.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance().showInterstitial(SavedQuotesActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(context, CreateQuotes2.class));
                    }
                });
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        createButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdManager.getInstance().showInterstitial(SavedQuotesActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(context, CreateQuotes2.class));
                    }
                });
            }

        });

        findViewById(ViewIds.upgradeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubscriptionActivity.start(SavedQuotesActivity.this);
            }
        });

        AppHelper.getInstance().redirectIfOffline(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Reloading here picks up projects saved in the editor since the screen was last shown.
        super.onResume();

        loadQuotes();
    }

}
