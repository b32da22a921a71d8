/*
 * Shows a dialog of share targets and sends an ACTION_SEND intent straight to the app the user
 * picks. Facebook is always clickable, while WeChat, LINE and WhatsApp get a click listener and
 * are made visible only if their package is installed. The share path is read once in the
 * constructor. makeShareIntent then decides whether to attach an image or share text only. Every
 * launch path catches its own exceptions, so a failed launch just ends with the dialog dismissed.
 */
package com.talvivia.android.solo.launcher.theme.template.view;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.talvivia.android.solo.launcher.theme.template.R;
import com.talvivia.android.solo.launcher.theme.template.utils.ThemeUtils;

import java.io.File;
import java.util.List;

public class ShareDialog extends AlertDialog implements View.OnClickListener {

    private LinearLayout mFacebook;
    private LinearLayout mLine;
    private LinearLayout mWhatsapp;
    private LinearLayout mWechat;
    private Context mContext;
    /**
     * This may be empty, or may name a file that does not exist; both cases lead to a text-only
     * share.
     */
    private String mSharePath;

    public ShareDialog(Context context) {
        super(context);
        this.mContext = context;
        mSharePath = ThemeUtils.getShareImagePath(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // The views exist only after setContentView, so initView must run after it.
        initView();
    }

    public void initView() {
        mFacebook = (LinearLayout) findViewById(R.id.share_facebook_layout);
        mWechat = (LinearLayout) findViewById(R.id.share_wechat_layout);
        mLine = (LinearLayout) findViewById(R.id.share_line_layout);
        mWhatsapp = (LinearLayout) findViewById(R.id.share_whatsapp_layout);

        mFacebook.setOnClickListener(this);
        // When an app is not installed, its row gets no listener, so its case in onClick is never
        // reached.
        if (ThemeUtils.isApkInstalled(mContext, "com.tencent.mm")) {
            mWechat.setOnClickListener(this);
            mWechat.setVisibility(View.VISIBLE);
        }
        if (ThemeUtils.isApkInstalled(mContext, "jp.naver.line.android")) {
            mLine.setOnClickListener(this);
            mLine.setVisibility(View.VISIBLE);
        }
        if (ThemeUtils.isApkInstalled(mContext, "com.whatsapp")) {
            mWhatsapp.setOnClickListener(this);
            mWhatsapp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case starts the share and then dismisses the dialog; an id not listed here does
        // nothing.
        switch (v.getId()) {
            case R.id.share_facebook_layout:
                openFaceBook(mContext, mSharePath);
                dismiss();
                break;
            case R.id.share_wechat_layout:
                openWechatFriends(mContext, mSharePath);
                dismiss();
                break;
            case R.id.share_line_layout:
                openLineFriends(mContext, mSharePath);
                dismiss();
                break;
            case R.id.share_whatsapp_layout:
                openWhatsAppFriends(mContext, mSharePath);
                dismiss();
                break;
        }
    }

    private void openFaceBook(Context context, String sharePath) {
        // If the Facebook app is missing, a browser view intent is started instead. NEW_TASK lets
        // it start from a context that is not an Activity, and any start failure is ignored.
        if (ThemeUtils.isApkInstalled(context, "com.facebook.katana")) {
            startShareActivity(context, "com.facebook.katana", sharePath);
        } else {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://www.facebook.com/examplepage"));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            } catch (Exception ignored) {
            }
        }
    }

    private void openLineFriends(Context context, String sharePath) {
        try {
            startShareActivity(context, "jp.naver.line.android", sharePath);
        } catch (Exception ignored) {
        }
    }

    private void openWhatsAppFriends(Context context, String sharePath) {
        try {
            startShareActivity(context, "com.whatsapp", sharePath);
        } catch (Exception ignored) {
        }
    }

    private void openWechatFriends(Context context, String sharePath) {
        try {
            Intent intent = makeShareIntent(context, sharePath);
            // WeChat is sent to a fixed activity class by name instead of being looked up, so the
            // share fails silently if that class cannot be started.
            intent.setClassName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Lists every activity that accepts the send intent and picks the first whose package equals
     * pkgName. If none matches, resolveInfo stays null, the next dereference throws, and the catch
     * ends the call without starting anything.
     */
    private void startShareActivity(Context context, String pkgName, String sharePic) {
        try {
            ResolveInfo resolveInfo = null;
            Intent sendIntent = makeShareIntent(context, sharePic);
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(sendIntent, 0);
            int activitiyNum = activities.size();
            for (int i = 0; i < activitiyNum; i++) {
                ResolveInfo info = activities.get(i);
                if (pkgName.equals(info.activityInfo.packageName)) {
                    resolveInfo = info;
                    break;
                }
            }

            ActivityInfo ai = resolveInfo.activityInfo;
            // Setting the component makes the intent explicit, so the chosen app opens directly
            // with no chooser.
            sendIntent.setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));
            context.startActivity(sendIntent);
        } catch (Exception ignored) {
        }
    }

    private Intent makeShareIntent(Context context, String sharePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File file = new File(sharePath);
        if (TextUtils.isEmpty(sharePath) || !file.exists()) {
            shareIntent.setType("text/plain");
        } else {
            Uri uri = Uri.fromFile(file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_title));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_content));
        return shareIntent;
    }
}
