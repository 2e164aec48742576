/*
 * Tests the save screen, which after launch writes the rendered picture to the gallery through
 * MediaStore and as a JPEG in the app's downloads folder. It also stores the design in a
 * saved-designs folder named by CreateQuotes2.pendingFolder. setUp hands the screen its inputs,
 * the static bitmaps on CreateQuotes2 and a sticky QuoteTemplate, and clears pendingFolder. Tests
 * wait for pendingFolder to become non-null, then idle three seconds of main-looper time so the
 * save can finish before share, navigation and ad controls are checked.
 */
package com.zalrovik.quotesonmypic.belnotix;

import static com.zalrovik.quotesonmypic.belnotix.QuoteListsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.zalrovik.quotesonmypic.belnotix.classes.CanvasElement;
import com.zalrovik.quotesonmypic.belnotix.classes.LayerData;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteTemplate;
import com.zalrovik.quotesonmypic.belnotix.classes.Sticker;
import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import ads.AdConfigManager;
import app.assets.AppHelper;
import app.assets.QuoteUtils;
import common.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
        CreateQuotes2.pendingFolder = null;
        // The rendered picture is 100 pixels wide, the width the gallery copy must decode to.
        CreateQuotes2.renderedBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        CreateQuotes2.backgroundBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        EventBus.getDefault().postSticky(design());
    }

    private static CanvasElement image() {
        CanvasElement image = new CanvasElement();
        // An element of type 1 with its own 8x8 bitmap, which the save writes out as a separate
        // image file.
        image.setType(1);
        image.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        return image;
    }

    /** Two image elements on an image background (type 2). */
    private static QuoteTemplate design() {
        QuoteTemplate design = new QuoteTemplate();
        ArrayList<CanvasElement> elements = new ArrayList<>();
        elements.add(image());
        elements.add(image());
        design.setElements(elements);
        LayerData background = new LayerData();
        background.setTemplateType(2);
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // Filling the background red lets the test check that its pixels survive saving and
        // reopening.
        picture.eraseColor(Color.RED);
        background.setBitmap(picture);
        design.setBackground(background);
        design.setStickerBottom(new Sticker());
        design.setStickerMiddle(new Sticker());
        design.setStickerTop(new Sticker());
        return design;
    }

    /**
     * Collects whatever the save writes to the gallery insert's output stream.
     */
    private final ByteArrayOutputStream galleryCopy = new ByteArrayOutputStream();

    private Activity saved() throws Exception {
        Activity save = Robolectric.buildActivity(SaveActivity.class).setup().get();
        // the stream of the gallery copy, the first insert
        shadowOf(save.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(save.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), galleryCopy);
        // The resolver is set up after setup returns, so the gallery insert must happen later.
        // Waiting for pendingFolder and then running three seconds of delayed main-looper tasks
        // lets the save run to its end.
        TestState.waitFor(() -> CreateQuotes2.pendingFolder != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return save;
    }

    @Test
    public void savingPutsThePictureInTheGalleryAndTheDownloadsAndTheDesignInSavedDesigns() throws Exception {
        Activity save = saved();
        ShadowContentResolver resolver = shadowOf(save.getContentResolver());
        ContentValues gallery = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals(Environment.DIRECTORY_PICTURES + File.separator + "Quotes", gallery.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The media scanner is also given the inserted item's path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().stream().anyMatch(path -> path.startsWith("/external/images/media/")));
        assertEquals(100, BitmapFactory.decodeByteArray(galleryCopy.toByteArray(), 0, galleryCopy.size()).getWidth());

        File downloads = save.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File jpeg = new File(downloads, AppHelper.QUOTES_CREATORS_PATH + "quote" + CreateQuotes2.pendingFolder + ".jpg");
        assertTrue(jpeg.length() > 0);

        // The design folder holds the icon, quotedata.json and one image_Design Saved_N file per
        // image element. Parsing it at scale 1 must give back both elements with bitmaps and the
        // red background.
        File folder = new File(downloads, AppHelper.SAVED_QUOTES_PATH + CreateQuotes2.pendingFolder);
        assertTrue(new File(folder, "icon").exists());
        QuoteTemplate reopened = QuoteUtils.parseQuoteProject(save, QuoteUtils.readFileText(new File(folder, "quotedata.json").getPath()), 1f);
        assertEquals(2, reopened.getElements().size());
        assertNotNull(reopened.getElements().get(0).getBitmap());
        assertTrue(new File(folder, "image_Design Saved_0").exists() && new File(folder, "image_Design Saved_1").exists());
        assertEquals(Color.RED, reopened.getBackground().getBitmap().getPixel(0, 0));
    }

    @Test
    public void theShareButtonsSendTheSavedFileThroughTheFileProviderOnceItExists() throws Exception {
        Activity save = Robolectric.buildActivity(SaveActivity.class).setup().get();
        // Sharing before the save has finished only shows a toast. The same button works once
        // pendingFolder is set and the delayed work has run.
        save.findViewById(ViewIds.whatsappButton).performClick();
        assertEquals("Please wait image is saving", ShadowToast.getTextOfLatestToast());
        TestState.waitFor(() -> CreateQuotes2.pendingFolder != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        save.findViewById(ViewIds.whatsappButton).performClick();
        // The share goes through a chooser whose inner intent targets one package and carries the
        // JPEG as a content URI from the app's FileProvider authority.
        Intent share = shadowOf(save).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.zalrovik.quotesonmypic.belnotix.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("quote" + CreateQuotes2.pendingFolder + ".jpg"));
    }

    @Test
    public void theScreensControlsGoWhereTheyShouldAndAPremiumUserGetsNoBanner() throws Exception {
        Activity save = saved();
        // A non-premium user gets exactly one view, the banner, in the ad container.
        assertEquals(1, ((android.view.ViewGroup) save.findViewById(ViewIds.adContainer)).getChildCount());
        save.findViewById(ViewIds.savedQuotesButton).performClick();
        assertEquals(SavedQuotesActivity.class.getName(), next(save).getComponent().getClassName());
        save.findViewById(ViewIds.premiumButton).performClick();
        assertEquals(SubscriptionActivity.class.getName(), next(save).getComponent().getClassName());
        // Back returns home in a fresh task, clearing the screens above instead of popping back
        // through them.
        save.findViewById(ViewIds.backButton).performClick();
        Intent home = next(save);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        // Premium is set on the application before a new save screen is built, and that screen
        // then hides the ad container.
        AdConfigManager.getInstance().setPremium(RuntimeEnvironment.getApplication(), true);
        Activity premium = Robolectric.buildActivity(SaveActivity.class).setup().get();
        assertEquals(View.GONE, premium.findViewById(ViewIds.adContainer).getVisibility());
    }
}
