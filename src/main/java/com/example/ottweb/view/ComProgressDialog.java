/*
 * Shows the dialog_com_progress layout with the caller's theme. Touches outside the dialog do not
 * dismiss it, but the back key still can.
 */
package com.example.ottweb.view;

import android.app.Dialog;
import android.content.Context;

import com.example.ottweb.R;

/**
 * 加载对话框（转圈）
 */
public class ComProgressDialog extends Dialog {

    public ComProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_com_progress);
        setCanceledOnTouchOutside(false);
    }
}
