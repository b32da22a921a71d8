/*
 * Checks the shuffle dialog's life. It shows a loading view, and once the main looper runs the ad
 * load it hands over to a separate ad dialog and closes, or it closes alone when there is no
 * network. Back presses are checked for both values of the third constructor argument.
 */
package com.talvivia.android.solo.launcher.theme.template.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.talvivia.android.solo.launcher.theme.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShuffleDialogTest {

    /**
     * Dispatches a back press to the dialog as its window would.
     */
    private static void pressBack(Dialog dialog) {
        // The down and up events share one dispatcher state, so the up counts as finishing a
        // tracked press, which Dialog needs before it treats the key as back.
        KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(dialog, state, dialog);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(dialog, state, dialog);
    }

    @Test
    public void loadsThenShowsTheAdAndCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShuffleDialog dialog = new ShuffleDialog(activity, true, false);
        dialog.show();
        // Before the looper runs, the loading view is showing.
        assertTrue(dialog.findViewById(R.id.loadingview).isShown());

        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        // The latest dialog is now a different one, the ad, and the shuffle dialog has closed.
        assertNotSame(dialog, ad);
        assertTrue(ad.isShowing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closesWhenTheAdFailsToLoad() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A null active network means there is no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShuffleDialog dialog = new ShuffleDialog(activity, true, false);
        dialog.show();

        shadowOf(Looper.getMainLooper()).idle();
        // No other dialog was created, yet the shuffle dialog still closes.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backIsSwallowedOnlyWhenNotValid() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShuffleDialog dialog = new ShuffleDialog(activity, false, false);
        dialog.show();
        pressBack(dialog);
        // With false as the third argument, back leaves the dialog open.
        assertTrue(dialog.isShowing());

        dialog = new ShuffleDialog(activity, false, true);
        dialog.show();
        pressBack(dialog);
        // With true as the third argument, back closes it.
        assertFalse(dialog.isShowing());
    }
}
