/*
 * Two-button confirmation dialog that reports the user's choice through ConfirmListener,
 * dismissing itself before it calls versionUpdate or cancelUpdate.
 */
package com.example.ottweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.example.ottweb.R;

/**
 * 应用商店升级确认框
 */
public class VersionUpdateConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void versionUpdate();

        void cancelUpdate();
    }

    /**
     * The listener must be non-null; it is dereferenced only when a button is clicked.
     */
    public VersionUpdateConfirmDialog(Context context, final ConfirmListener listener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_version_update_confirm);
        findViewById(R.id.dialog_version_update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the dialog is dismissed before the callback, the listener finds it
                // already closed and can open other UI.
                dismiss();
                listener.versionUpdate();
            }
        });
        findViewById(R.id.dialog_version_update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.cancelUpdate();
            }
        });
        // The OK button starts focused, so pressing OK right away chooses the update.
        findViewById(R.id.dialog_version_update_ok).requestFocus();
    }
}
