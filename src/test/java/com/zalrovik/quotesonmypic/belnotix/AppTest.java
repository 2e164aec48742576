package com.zalrovik.quotesonmypic.belnotix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    @Test
    public void theAppOpenAdShowsWhenTheAppComesBackToTheForeground() {
        ActivityController<LightDarkThemesActivity> screen = Robolectric.buildActivity(LightDarkThemesActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SplashScreen.adsReady);

        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SplashScreen.adsReady);
    }
}
