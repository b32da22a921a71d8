package com.talvivia.android.solo.launcher.theme.template.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.talvivia.android.solo.launcher.theme.template.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Talks to the launcher and keeps the theme's share image and apply flag.
 */
public class ThemeUtils {

    public static final String SOLO_LAUNCHER_PACKAGE = "home.solo.launcher.free";
    public static final String SOLO_LAUNCHER_ACTIVITY = "home.solo.launcher.free.Launcher";

    /**
     * Sent to the launcher with the theme's package name and name: apply this theme.
     */
    public static final String ACTION_APPLY_THEME = SOLO_LAUNCHER_PACKAGE + ".action.APPLY_THEME";
    /**
     * Sent to all theme packages with this package name: clear your waiting apply flag.
     */
    public static final String ACTION_INACTIVE_APPLY_THEME_FLAG =
            "com.talvivia.android.solo.launcher.theme.action.INACTIVE_APPLY_THEME_FLAG";
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_THEME_NAME = "theme_name";

    private static final String PREFS_NAME = "theme";
    /**
     * True while the theme waits to be applied once the launcher is installed.
     */
    private static final String KEY_APPLY_THEME_FLAG = "apply_theme_flag";
    private static final String SHARE_IMAGE_NAME = "share.png";

    public static boolean isSoloLauncherRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (SOLO_LAUNCHER_PACKAGE.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Brings the launcher up, or forward when it already runs.
     */
    public static void startSoloLauncher(Context context) {
        Intent intent = new Intent();
        intent.setClassName(SOLO_LAUNCHER_PACKAGE, SOLO_LAUNCHER_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A file in the app's external files directory, which needs no storage permission.
     */
    public static String getShareImagePath(Context context) {
        return new File(context.getExternalFilesDir(null), SHARE_IMAGE_NAME).getAbsolutePath();
    }

    public static boolean isShareImagePath(Context context) {
        return new File(getShareImagePath(context)).exists();
    }

    /**
     * Writes the first preview as the share image; a failed write leaves no file, so the next
     * start tries again.
     */
    public static void saveShareImageToSDCard(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_preview1);
        File file = new File(getShareImagePath(context));
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return;
            }
        } catch (IOException ignored) {
        }
        file.delete();
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void activeApplyThemeFlag(Context context) {
        setApplyThemeFlag(context, true);
    }

    public static void inactiveApplyThemeFlag(Context context) {
        setApplyThemeFlag(context, false);
    }

    private static void setApplyThemeFlag(Context context, boolean flag) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_APPLY_THEME_FLAG, flag).apply();
    }

    /**
     * Tells the other theme packages to clear their waiting flag before this one sets its own.
     */
    public static void sendInactiveThemeFlagBroadcast(Context context) {
        Intent intent = new Intent(ACTION_INACTIVE_APPLY_THEME_FLAG);
        intent.putExtra(EXTRA_PACKAGE_NAME, context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendApplyThemeBroadcast(Context context, String packageName, String themeName) {
        Intent intent = new Intent(ACTION_APPLY_THEME);
        intent.setPackage(SOLO_LAUNCHER_PACKAGE);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_THEME_NAME, themeName);
        context.sendBroadcast(intent);
    }

    /**
     * Opens the url; with no app to handle it, a market_not_found toast shows instead.
     */
    public static void goToMarket(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.market_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
