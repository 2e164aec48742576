/*
 * Drives the bundled quote screens end to end under Robolectric: the category list, a category's
 * quotes and their row actions, the quote maker's pick-and-render flow, the saved designs entry
 * point and the offline screen. A test launches a screen with launch, reaches a bound row with
 * row, reads where a click went with next, and then launches that target with the intent it
 * received, so each step feeds the next. Quote lists reach CategoryQuoteListActivity as sticky
 * EventBus events, a QuoteListHolder and a title string, posted before the launch that reads them.
 */
package com.zalrovik.quotesonmypic.belnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrovik.quotesonmypic.belnotix.classes.QuoteEvent;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteListHolder;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteTemplate;
import com.zalrovik.quotesonmypic.belnotix.waQuotes.MakeQuotesActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.assets.QuoteUtils;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class QuoteListsTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. Idling the main
        // looper afterwards runs the work those steps posted, so lists filled from posted work are
        // bound before any assertion.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View row(Activity screen, int list, int position) {
        RecyclerView recycler = screen.findViewById(list);
        // A detached RecyclerView has no size and binds no rows. An unspecified measure followed
        // by a 1000 by 4000 layout makes it bind every row that fits in that area.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 4000);
        // For a position outside the adapter, or beyond what the 4000-pixel height holds,
        // findViewHolderForAdapterPosition returns null and this line throws NullPointerException.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent next(Activity screen) {
        // Idling first lets clicks that start an activity from posted work do so.
        // getNextStartedActivity removes the intent it returns, so the next call yields the
        // following one, or null when none is left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static QuoteEvent quote(String text, String author) {
        QuoteEvent quote = new QuoteEvent();
        quote.setQuote(text);
        quote.setAuthor(author);
        return quote;
    }

    /**
     * Both sticky events go out before the launch because the list screen reads them when it is
     * created. The isStatusSaver extra chooses whether opening a quote edits it or returns it to
     * MakeQuotesActivity.
     */
    private static Activity quoteList(boolean statusSaver, QuoteEvent... quotes) {
        QuoteListHolder holder = new QuoteListHolder();
        holder.setQuotes(new ArrayList<>(java.util.Arrays.asList(quotes)));
        EventBus.getDefault().postSticky(holder);
        EventBus.getDefault().postSticky("Courage");
        return launch(CategoryQuoteListActivity.class, new Intent().putExtra("isStatusSaver", statusSaver));
    }

    @Test
    public void theBundledCategoriesListAndOneOpensItsQuotes() {
        Activity categories = launch(CategoryListActivity.class, new Intent());
        // The bundled data has three categories, and row 2 is the one titled Courage, whose first
        // quote is checked after it opens.
        assertEquals(3, ((RecyclerView) categories.findViewById(ViewIds.recycler_view)).getAdapter().getItemCount());
        View courage = row(categories, ViewIds.recycler_view, 2);
        assertEquals("Courage", ((TextView) courage.findViewById(ViewIds.titleText)).getText().toString());
        courage.performClick();
        Intent opened = next(categories);
        assertEquals(CategoryQuoteListActivity.class.getName(), opened.getComponent().getClassName());

        // The list is launched with the intent the click produced, so the title and three quotes
        // it shows come from what that click set up.
        Activity quotes = launch(CategoryQuoteListActivity.class, opened);
        assertEquals("Courage", ((TextView) quotes.findViewById(ViewIds.title_text)).getText().toString());
        assertEquals(3, ((RecyclerView) quotes.findViewById(ViewIds.recycler_view)).getAdapter().getItemCount());
        assertEquals("Courage is grace under pressure.", ((TextView) row(quotes, ViewIds.recycler_view, 0).findViewById(ViewIds.quoteText)).getText().toString());
    }

    @Test
    public void aQuoteRowCopiesSharesAndStarsAndFavouritesListExactlyTheStarred() {
        Activity list = quoteList(false, quote("Be brave.", "Anon"), quote("Be kind.", "Someone"), quote("Be true.", null));
        View first = row(list, ViewIds.recycler_view, 0);
        first.findViewById(ViewIds.copyLayout).performClick();
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copied text is the quote, a newline, a dash and the author; startsWith allows anything
        // appended after that.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Be brave.\n- Anon"));
        first.findViewById(ViewIds.shareLayout).performClick();
        // Sharing starts a chooser, so the actual share intent sits inside it as EXTRA_INTENT.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Be brave.\n- Anon"));
        rebindsWithoutAuthor(list, ViewIds.recycler_view, 2);

        // Row 1 is starred once and row 0 twice, so the second tap toggles row 0 back off and only
        // the second quote stays saved.
        row(list, ViewIds.recycler_view, 1).findViewById(ViewIds.favoriteLayout).performClick();
        first.findViewById(ViewIds.favoriteLayout).performClick();
        first.findViewById(ViewIds.favoriteLayout).performClick();
        ArrayList<QuoteEvent> favourites = QuoteUtils.loadSavedQuotes(list);
        assertEquals(1, favourites.size());
        assertEquals("Be kind.", favourites.get(0).getQuote());
    }

    /** A row that showed an author, bound again to a quote with none, shows no author. */
    static void rebindsWithoutAuthor(Activity list, int listId, int position) {
        RecyclerView recycler = list.findViewById(listId);
        // The holder from position 0 already shows an author and is reused for position 2. Text
        // left from that first bind would stay visible if a null author did not clear the view.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);
        recycler.getAdapter().onBindViewHolder(holder, position);
        assertEquals("", ((TextView) holder.itemView.findViewById(ViewIds.authorText)).getText().toString());
    }

    @Test
    public void openingAQuoteGoesToTheEditorOrBackToTheQuoteMaker() {
        Activity list = quoteList(false, quote("Be brave.", "Anon"));
        row(list, ViewIds.recycler_view, 0).findViewById(ViewIds.openLayout).performClick();
        // Without the status-saver flag the quote goes to the editor and is handed over as a
        // sticky QuoteEvent.
        assertEquals(CreateQuotes2.class.getName(), next(list).getComponent().getClassName());
        assertEquals("Be brave.", EventBus.getDefault().getStickyEvent(QuoteEvent.class).getQuote());

        Activity picker = quoteList(true, quote("Be kind.", "Someone"));
        // With the flag set, tapping the quote text returns to MakeQuotesActivity and closes the
        // list.
        row(picker, ViewIds.recycler_view, 0).findViewById(ViewIds.quoteText).performClick();
        assertEquals(MakeQuotesActivity.class.getName(), next(picker).getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theQuotesOutliveARotationAndAnEmptyListShowsTheEmptyState() {
        QuoteListHolder holder = new QuoteListHolder();
        holder.setQuotes(new ArrayList<>(java.util.Arrays.asList(quote("Be brave.", "Anon"))));
        EventBus.getDefault().postSticky(holder);
        // recreate tears the activity down and builds a new one, as a rotation would. The new one
        // still holding one row shows that the quotes survive it.
        ActivityController<CategoryQuoteListActivity> rotated = Robolectric.buildActivity(CategoryQuoteListActivity.class).setup().recreate();
        assertEquals(1, ((RecyclerView) rotated.get().findViewById(ViewIds.recycler_view)).getAdapter().getItemCount());
        rotated.pause().stop().destroy();

        // A later launch without extras shows the empty layout and the default title, so the
        // holder posted above no longer reaches a new screen.
        Activity list = launch(CategoryQuoteListActivity.class, new Intent());
        assertEquals(View.VISIBLE, list.findViewById(ViewIds.empty_layout).getVisibility());
        assertEquals(View.GONE, list.findViewById(ViewIds.recycler_view).getVisibility());
        assertEquals("Quotes", ((TextView) list.findViewById(ViewIds.title_text)).getText().toString());
    }

    @Test
    public void theQuoteMakerPicksAQuoteThroughTheCategoriesAndMakesAPictureOfIt() {
        Activity maker = launch(MakeQuotesActivity.class, new Intent());
        maker.findViewById(R.id.chooseQuoteButton).performClick();
        Intent picker = next(maker);
        // The maker opens the category list in status-saver mode, which makes opening a quote
        // return it rather than edit it.
        assertTrue(picker.getBooleanExtra("isStatusSaver", false));
        Activity categories = launch(CategoryListActivity.class, picker);
        row(categories, ViewIds.recycler_view, 0).performClick();
        Activity quotes = launch(CategoryQuoteListActivity.class, next(categories));
        row(quotes, ViewIds.recycler_view, 0).findViewById(ViewIds.openLayout).performClick();
        Intent back = next(quotes);
        assertEquals(MakeQuotesActivity.class.getName(), back.getComponent().getClassName());

        Activity withQuote = launch(MakeQuotesActivity.class, back);
        // The maker shows the picked quote as its text, a newline, a dash and the author, the same
        // form the copy action uses.
        assertEquals("Life is what we make it.\n- Grandma Moses", ((TextView) withQuote.findViewById(R.id.chosenQuote)).getText().toString());
        withQuote.findViewById(R.id.makePictureButton).performClick();
        // Making the picture renders a bitmap 1080 pixels wide into CreateQuotes2.renderedBitmap
        // and posts a sticky QuoteTemplate whose first element carries the quote text. It then
        // opens SaveActivity.
        assertEquals(SaveActivity.class.getName(), next(withQuote).getComponent().getClassName());
        assertNotNull(CreateQuotes2.renderedBitmap);
        assertEquals(1080, CreateQuotes2.renderedBitmap.getWidth());
        QuoteTemplate template = EventBus.getDefault().getStickyEvent(QuoteTemplate.class);
        assertEquals("Life is what we make it.\n- Grandma Moses", template.getElements().get(0).getText());

        Activity creations = launch(SavedQuotesActivity.class, new Intent());
        // A new design started from the saved designs screen opens the editor with the default
        // quote text as its first element.
        creations.findViewById(R.id.createButton).performClick();
        CreateQuotes2 created = launch(CreateQuotes2.class, next(creations));
        assertEquals(created.getString(R.string.default_quote_text), created.design.getElements().get(0).getText());
    }

    @Test
    public void withNoConnectionTheOfflineScreenOpensAndClosesOnItsButton() {
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity settings = launch(LightDarkThemesActivity.class, new Intent());
        // The settings screen starts the offline screen during its own launch, so the intent is
        // read without another idle.
        Intent offline = shadowOf(settings).getNextStartedActivity();
        assertEquals(InternetOnOffActivity.class.getName(), offline.getComponent().getClassName());
        Activity screen = launch(InternetOnOffActivity.class, offline);
        assertEquals("No internet connection", ((TextView) ((android.view.ViewGroup) screen.findViewById(common.ViewIds.closeButton).getParent()).getChildAt(0)).getText().toString());
        screen.findViewById(common.ViewIds.closeButton).performClick();
        assertTrue(screen.isFinishing());
    }
}
