/*
 * Tests the screens that load their lists remotely, festival categories and online categories with
 * their quotes, with both sources backed by local files. remote writes a one-key JSON object that
 * the remoteconfig.file system property points to, and the online test points firestore.dir at a
 * folder of stored documents. Each test waits for the adapter to appear, because the lists are
 * filled after launch returns, then follows clicks with the helpers from QuoteListsTest. Missing
 * or empty data must end in a dialog whose button closes the screen.
 */
package com.zalrovik.quotesonmypic.belnotix;

import static com.zalrovik.quotesonmypic.belnotix.QuoteListsTest.launch;
import static com.zalrovik.quotesonmypic.belnotix.QuoteListsTest.next;
import static com.zalrovik.quotesonmypic.belnotix.QuoteListsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrovik.quotesonmypic.belnotix.ui.OnlineCategoryActivity;
import com.zalrovik.quotesonmypic.belnotix.ui.OnlineQuotesListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class RemoteListsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    private static JSONObject quotes(String title, String... quotes) throws Exception {
        JSONArray list = new JSONArray();
        for (String quote : quotes) list.put(new JSONObject().put("quote", quote).put("author", "Anon"));
        return new JSONObject().put("title", title).put("icon", "").put("quoteList", list);
    }

    /**
     * The temporary folder rule removes the file after the test, but the system property is not
     * cleared here.
     */
    private void remote(String key, String value) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), new JSONObject().put(key, value).toString().getBytes());
        System.setProperty("remoteconfig.file", file.getPath());
    }

    private static void closesOnItsDialog(Activity screen, int button) {
        // getLatestDialog is null when no dialog was shown, so a screen that shows none fails here
        // with a NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void festivalListsTheRemoteCategoriesAndOneOpensItsQuotes() throws Exception {
        // Two remote categories: the first holds two quotes and the second holds one.
        remote("festival", new JSONArray().put(quotes("Diwali", "Light wins.", "Shine on.")).put(quotes("Holi", "Play with colour.")).toString());
        Activity festival = launch(FestivalActivity.class, new Intent());
        RecyclerView list = festival.findViewById(common.ViewIds.recyclerView);
        // Polls until the fetch attaches an adapter, since the list is filled after launch
        // returns.
        TestState.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        row(festival, common.ViewIds.recyclerView, 0).performClick();
        Activity quotes = launch(CategoryQuoteListActivity.class, next(festival));
        assertEquals("Diwali", ((TextView) quotes.findViewById(ViewIds.title_text)).getText().toString());
        assertEquals(2, ((RecyclerView) quotes.findViewById(ViewIds.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void festivalWithNoDataShowsTheNoInternetDialogThatClosesIt() throws Exception {
        // With no festival value configured at all, the screen shows the dialog with the close
        // button; an empty value instead shows the one with the exit button.
        Activity failed = launch(FestivalActivity.class, new Intent());
        closesOnItsDialog(failed, common.ViewIds.closeButton);
        remote("festival", "");
        Activity empty = launch(FestivalActivity.class, new Intent());
        closesOnItsDialog(empty, common.ViewIds.exitButton);
    }

    @Test
    public void onlineCategoriesOpenTheirQuotesFromTheDatabaseAndAQuoteOpensTheEditorOnItsImage() throws Exception {
        remote("onlineCategory", new JSONArray().put(new JSONObject().put("key", "life").put("title", "Life").put("icon", "https://img/life.png")).toString());
        File documents = folder.newFolder();
        new File(documents, "quotes").mkdirs();
        // The document's data field holds the category as a JSON string, not a nested object. Its
        // icon is what the editor later receives as bg.
        Files.write(new File(documents, "quotes/life.json").toPath(), new JSONObject().put("data",
                quotes("Life", "Live well.", "Love much.").put("icon", "https://img/life.png").toString()).toString().getBytes());
        System.setProperty("firestore.dir", documents.getPath());

        Activity categories = launch(OnlineCategoryActivity.class, new Intent());
        RecyclerView grid = categories.findViewById(ViewIds.recyclerView);
        TestState.waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getItemCount());
        row(categories, ViewIds.recyclerView, 0).performClick();
        Intent opened = next(categories);
        // Without premium, the click's intent is only checked for the key. Once premium is on, the
        // same row opens OnlineQuotesListActivity with key and title.
        assertEquals("life", opened.getStringExtra("key"));
        ads.AdConfigManager.getInstance().setPremium(categories, true);
        row(categories, ViewIds.recyclerView, 0).performClick();
        Intent premium = next(categories);
        assertEquals(OnlineQuotesListActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("life", premium.getStringExtra("key"));
        assertEquals("Life", premium.getStringExtra("title"));

        // The quote list is launched with the first, non-premium intent, which carries the key it
        // needs to load the life document.
        Activity quotes = launch(OnlineQuotesListActivity.class, opened);
        assertEquals("Life", ((TextView) quotes.findViewById(ViewIds.titleText)).getText().toString());
        assertEquals(2, ((RecyclerView) quotes.findViewById(ViewIds.recyclerView)).getAdapter().getItemCount());
        row(quotes, ViewIds.recyclerView, 1).findViewById(ViewIds.backgroundLayout).performClick();
        Intent editor = next(quotes);
        assertEquals(CreateQuotes2.class.getName(), editor.getComponent().getClassName());
        // Tapping a quote's background opens the editor with the category icon as its bg extra.
        assertEquals("https://img/life.png", editor.getStringExtra("bg"));
        // Clearing the author on the shared static category lets the rebind check see a quote with
        // no author at position 1.
        OnlineQuotesListActivity.currentCategory.getQuoteList().get(1).setAuthor(null);
        QuoteListsTest.rebindsWithoutAuthor(quotes, ViewIds.recyclerView, 1);

        // The screen is destroyed straight after create and then idled, and it has no adapter, so
        // work that finishes after destroy does not fill the list.
        ActivityController<OnlineQuotesListActivity> left = Robolectric.buildActivity(OnlineQuotesListActivity.class, opened).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) left.get().findViewById(ViewIds.recyclerView)).getAdapter());
    }

    @Test
    public void aFailedOnlineFetchShowsTheErrorDialogThatClosesTheScreen() throws Exception {
        Activity categories = launch(OnlineCategoryActivity.class, new Intent());
        closesOnItsDialog(categories, ViewIds.dialogOk);
        // A key with no stored document fails the fetch and shows the dialog with the close
        // button.
        Activity quotes = launch(OnlineQuotesListActivity.class, new Intent().putExtra("key", "missing").putExtra("title", "Missing"));
        closesOnItsDialog(quotes, ViewIds.dialogClose);
    }
}
