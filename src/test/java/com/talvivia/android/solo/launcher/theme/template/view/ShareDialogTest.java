/*
 * Checks the share dialog opened from the entry screen: which rows appear, and what each row
 * starts. Apps are faked by registering activities in the shadow package manager, with or without
 * ACTION_SEND filters, before a fresh entry screen opens the dialog. Each share is read back from
 * the application's started-activity queue and compared field by field. The image extra is
 * expected only while the share file exists.
 */
package com.talvivia.android.solo.launcher.theme.template.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import com.talvivia.android.solo.launcher.theme.template.R;
import com.talvivia.android.solo.launcher.theme.template.forsolo.MainActivity;
import com.talvivia.android.solo.launcher.theme.template.utils.ThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Installs an app whose activity takes shares of the given type.
     */
    private ComponentName installSharer(String packageName, String className, String type) throws Exception {
        ComponentName sharer = new ComponentName(packageName, className);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
        // The filter lets ACTION_SEND queries of this data type resolve to the activity, not just
        // lookups by component name.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType(type);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, filter);
        return sharer;
    }

    /**
     * Each call starts a fresh entry screen, which also writes the share image, and returns the
     * dialog that its share button opens.
     */
    private Dialog openShareDialog() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.theme_share_layout).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void assertShare(ComponentName to, boolean withImage) {
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(to, share.getComponent());
        assertEquals(withImage ? "image/*" : "text/plain", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(withImage ? Uri.fromFile(new File(ThemeUtils.getShareImagePath(app))) : null, image);
        assertEquals(app.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookTakesTheImageInItsAppElseItsWebPageOpens() throws Exception {
        Dialog dialog = openShareDialog();
        // With no matching app installed, the share_facebook_layout row falls back to an https
        // page and closes the dialog.
        dialog.findViewById(R.id.share_facebook_layout).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());
        assertFalse(dialog.isShowing());

        ComponentName facebook = installSharer("com.facebook.katana", "com.facebook.Share", "image/*");
        openShareDialog().findViewById(R.id.share_facebook_layout).performClick();
        assertShare(facebook, true);
    }

    @Test
    public void optionalRowsShowOnlyWhenTheirAppIsInstalled() throws Exception {
        Dialog dialog = openShareDialog();
        for (int row : new int[]{R.id.share_wechat_layout, R.id.share_line_layout, R.id.share_whatsapp_layout}) {
            // Each optional row stays GONE while its app is absent.
            assertEquals(View.GONE, dialog.findViewById(row).getVisibility());
        }

        ComponentName whatsapp = installSharer("com.whatsapp", "com.whatsapp.Share", "text/plain");
        ComponentName line = installSharer("jp.naver.line.android", "jp.naver.line.Share", "image/*");
        // This app gets only its activity and no filter, yet its row still shows and shares the
        // image.
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        dialog = openShareDialog();
        dialog.findViewById(R.id.share_line_layout).performClick();
        assertShare(line, true);

        // Without the image file, the share carries the text alone.
        dialog = openShareDialog();
        // The file is deleted after the dialog opened, so the row still shows but the share drops
        // to text only; the file's presence counts at click time.
        new File(ThemeUtils.getShareImagePath(app)).delete();
        assertTrue(dialog.findViewById(R.id.share_whatsapp_layout).isShown());
        dialog.findViewById(R.id.share_whatsapp_layout).performClick();
        assertShare(whatsapp, false);

        dialog = openShareDialog();
        dialog.findViewById(R.id.share_wechat_layout).performClick();
        assertShare(wechat, true);
        // Each click started exactly one activity, since the queue is now empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
