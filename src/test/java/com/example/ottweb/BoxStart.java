package com.example.ottweb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ott.plugin.service.OrderPluginService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): starts the app as a box would, with the shipped config (order check on),
 * Robolectric as its host and the stand-in portal server and order plug-in from stubs/, and prints what
 * the screen shows. Left out of the test run; run it with {@code mvn -B test -Dtest=BoxStart}.
 */
public class BoxStart extends AppTestCase {

    /** The start keeps the shipped config. */
    @Override
    protected void behindOrderCheck() {
    }

    @Test
    public void start() throws Exception {
        bindInPlaceOfHost("com.ott.plugin.service.IMyService", OrderPluginService.class);

        MainActivity main = launch();
        waitUntil(() -> true);

        WebView webView = main.findViewById(R.id.webview);
        System.out.println("== screen: " + main.getClass().getSimpleName());
        System.out.println("WebView url: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("WebView headers: " + shadowOf(webView).getLastAdditionalHttpHeaders());
        print((View) main.findViewById(R.id.root), "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog: " + dialog.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void bindInPlaceOfHost(String action, Class<? extends android.app.Service> service) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action), new ComponentName(context, service),
                Robolectric.setupService(service).onBind(new Intent(action)));
    }

    /** Prints the visible texts of a view tree. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
