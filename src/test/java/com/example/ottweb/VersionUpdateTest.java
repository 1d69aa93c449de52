/*
 * Exercises the app's self-update paths under Robolectric. The two portal tests share
 * updateDialog, which launches MainActivity, waits for the new-version alert and then presses its
 * positive button. With room on the data directory, the package downloads and goes to the
 * installer; with no room, a low-storage toast shows. The store test routes the market binding to
 * AppMarketService and waits for the market's answer to appear in a toast.
 */
package com.example.ottweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.example.ottweb.dialog.VersionUpdateConfirmDialog;
import com.ihome.android.market2.aidl.AppMarketService;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

public class VersionUpdateTest extends AppTestCase {
    private MainActivity main;

    private AlertDialog updateDialog() throws Exception {
        main = launch();
        WebView web = main.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:18080/portal/index.jsp");
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:18080/portal/index.jsp");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expected 1.0.1 is the same version the store test expects the portal data to report.
        assertEquals("有新版本更新：V1.0.1", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        // 10000 available blocks at ShadowStatFs's 4096-byte block size give 40,960,000 bytes,
        // over the 30M named in the low-storage toast; the low-storage test registers nothing, so
        // it sees zero.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 10000, 10000, 10000);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails unless the click opened a ProgressDialog; the reference is kept so the
        // test can check that it closed once the installer started.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 8192 has to equal the size listed for this file under files in the portal data, because
        // PortalServer sends exactly that many bytes.
        assertEquals(8192, new File(install.getData().getPath()).length());
        assertFalse(progress.isShowing());
    }

    @Test
    public void lowInternalStorageSaysSo() throws Exception {
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的内部存储空间小于30M，请及时清理！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeUpdateShowsMarketAnswer() throws Exception {
        setConfig("enabledUpgrade", true);
        setConfig("provinceCode", 320000);
        Intent market = new Intent("com.ihome.android.market2.aidl.AppOperateAidl");
        // Binding with this action yields AppMarketService's binder; its Stub attached itself as
        // the local interface, so Stub.asInterface hands back that same object and calls skip
        // parceling.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(market,
                new ComponentName(context, AppMarketService.class), Robolectric.setupService(AppMarketService.class).onBind(market));
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        VersionUpdateConfirmDialog dialog = (VersionUpdateConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_version_update_ok).performClick();
        // appOperate reports an update only while the installed version is older than the portal
        // data's.
        waitUntil(() -> "版本更新结果:已更新到 1.0.1".equals(ShadowToast.getTextOfLatestToast()));
    }
}
