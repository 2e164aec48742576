/*
 * Tests the saved designs screen against design folders written straight to disk with
 * QuoteUtils.saveProject, each under the downloads SAVED_QUOTES_PATH folder that setUp resolves. A
 * row opens the design in the editor by folder name and shares its icon through the app's
 * FileProvider. It also deletes its folder after a confirming dialog. With no folders, a header
 * leads to a new design instead.
 */
package com.zalrovik.quotesonmypic.belnotix;

import static com.zalrovik.quotesonmypic.belnotix.QuoteListsTest.launch;
import static com.zalrovik.quotesonmypic.belnotix.QuoteListsTest.next;
import static com.zalrovik.quotesonmypic.belnotix.QuoteListsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrovik.quotesonmypic.belnotix.classes.QuoteTemplate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.assets.AppHelper;
import app.assets.QuoteUtils;
import common.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SavedQuotesActivityTest {
    private File saved;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), AppHelper.SAVED_QUOTES_PATH);
    }

    private void saveDesign(String folder) {
        // Builds the editor's new design at scale 1 and saves it with a 4x4 icon under the given
        // folder name, so each call adds one row.
        QuoteTemplate design = QuoteUtils.parseQuoteProject(RuntimeEnvironment.getApplication(), CreateQuotes2.NEW_DESIGN, 1f);
        QuoteUtils.saveProject(null, RuntimeEnvironment.getApplication(), design, folder, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null, "t");
    }

    /**
     * Native graphics mode makes bitmap drawing and encoding real instead of shadowed.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSavedDesignsListOpensSharesAndDeletesWithConfirm() {
        // Two distinct folder names give two rows and hide the empty-state header.
        saveDesign("20260101000000");
        saveDesign("20260102000000");
        Activity list = launch(SavedQuotesActivity.class, new Intent());
        RecyclerView grid = list.findViewById(ViewIds.quotesList);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(ViewIds.headerLayout).getVisibility());

        View first = row(list, ViewIds.quotesList, 0);
        first.findViewById(res.ViewIds.designOpenLayout).performClick();
        Intent open = next(list);
        assertEquals(CreateQuotes2.class.getName(), open.getComponent().getClassName());
        // The editor is told which design to load by this folder name, which must name a directory
        // under the saved designs folder.
        String folder = open.getStringExtra("folder");
        assertTrue(new File(saved, folder).isDirectory());

        first.findViewById(res.ViewIds.designShareLayout).performClick();
        Uri stream = ((Intent) shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zalrovik.quotesonmypic.belnotix.provider", stream.getAuthority());
        // Once the icon file is gone, sharing starts nothing, so the share depends on that file
        // existing.
        new File(new File(saved, folder), "icon").delete();
        first.findViewById(res.ViewIds.designShareLayout).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());

        first.findViewById(res.ViewIds.designDeleteLayout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling leaves both rows. Confirming removes the folder from disk and the row from
        // the list, each checked after the main looper runs the dialog's work.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        first.findViewById(res.ViewIds.designDeleteLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(saved, folder).exists());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void withNothingSavedTheEmptyStateLeadsToANewDesign() {
        Activity list = launch(SavedQuotesActivity.class, new Intent());
        assertEquals(View.VISIBLE, list.findViewById(ViewIds.headerLayout).getVisibility());
        list.findViewById(ViewIds.headerLayout).performClick();
        Intent create = next(list);
        assertEquals(CreateQuotes2.class.getName(), create.getComponent().getClassName());
        // No extras means no folder name, so the editor starts a new design rather than loading
        // one.
        assertNull(create.getExtras());
    }
}
