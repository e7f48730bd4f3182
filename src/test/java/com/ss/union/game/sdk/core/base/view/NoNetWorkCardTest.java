/*
 * Exercises the no-network card under Robolectric: each test registers the SDK init provider,
 * builds a card on a freshly set-up activity and counts retry taps through an AtomicInteger
 * listener. One test checks the retry label, that a tap reaches the listener, and that a toast
 * appears only on the card's second showing; the other checks that taps close together are
 * collapsed into one.
 */
package com.ss.union.game.sdk.core.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.core.base.init.provider.SdkInitProvider;
import com.ss.union.game.sdk.toolkit.utils.ResourceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NoNetWorkCardTest {
    private NoNetWorkCard card;
    private final AtomicInteger taps = new AtomicInteger();

    @Before
    public void setUp() {
        // Registered before the card is built so the SDK's provider has run by the time the card
        // and the ResourceHelper lookups in the tests are used.
        Robolectric.setupContentProvider(SdkInitProvider.class);
        card = new NoNetWorkCard(Robolectric.buildActivity(Activity.class).setup().get());
        card.listenRetryClick(v -> taps.incrementAndGet());
    }

    private View retry() {
        return card.findViewById(ResourceHelper.getId("lg_tv_retry"));
    }

    @Test
    public void cardShowsRetryAndToastsOnShowsAfterTheFirst() {
        assertEquals(ResourceHelper.getString("lg_common_no_network_retry"), ((TextView) retry()).getText().toString());
        retry().performClick();
        assertEquals(1, taps.get());

        card.setVisibility(View.VISIBLE);
        // Draining the main looper runs any posted work, so a toast queued on becoming visible
        // would already be recorded here.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        // The first show raised no toast; hiding and showing again is what produces the
        // network-error toast checked below.
        card.setVisibility(View.GONE);
        card.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResourceHelper.getString("lg_common_toast_network_error"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repeatTapsWithinTheDebounceAreDropped() {
        // Two back-to-back clicks leave the count at 1, so the second falls inside the debounce
        // window.
        retry().performClick();
        retry().performClick();
        assertEquals(1, taps.get());
        // Advancing the looper clock by 500 ms moves past that window, so the next click counts
        // again and the total reaches 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        retry().performClick();
        assertEquals(2, taps.get());
    }
}
