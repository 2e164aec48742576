/*
 * Inflates the premium page layout under the app theme and checks that each view id the screen
 * looks up resolves to the widget type it expects. findViewById returns null for an id missing
 * from the layout, and null fails every instanceof check. So removing, renaming or retyping one of
 * these views fails the test.
 */
package com.zalrovik.quotesonmypic.belnotix;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void premiumLayoutInflatesThroughTheAppsROwnIdsWithTheViewsTheScreenLooksUp() {
        // The theme goes on first so theme attribute references in the layout resolve when it is
        // inflated.
        RuntimeEnvironment.getApplication().setTheme(R.style.AppTheme);
        View page = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_premium_page, null);
        assertTrue(page.findViewById(R.id.imgClose) instanceof ImageView);
        for (int id : new int[]{R.id.layPurchase, R.id.layAfterPurchase, R.id.layMonth, R.id.layYear, R.id.layPermanent, R.id.cardForeverPer})
            assertTrue(page.findViewById(id) instanceof LinearLayout);
        for (int id : new int[]{R.id.radioPermanent, R.id.radio12Month, R.id.radio1Month})
            assertTrue(page.findViewById(id) instanceof RadioButton);
        for (int id : new int[]{R.id.tvConfirm, R.id.tvFreeDays, R.id.tvPermanentPrice, R.id.tvDetails, R.id.tvExpireIn, R.id.tvMonthPrice, R.id.tvYearly})
            assertTrue(page.findViewById(id) instanceof TextView);
        // These two only have to exist; their widget type is left open.
        assertTrue(page.findViewById(R.id.tvRestore) != null && page.findViewById(R.id.tvContinueWithApp) != null);
    }
}
