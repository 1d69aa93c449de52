/*
 * Non-cancelable dialog built from a title, content and button text supplied by the caller; the
 * click listener is the caller's, and nothing here dismisses the dialog.
 */
package com.example.ottweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.ottweb.R;

/**
 * 标题、内容和一个按钮的提示框（如无网络提示）
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, String title, String content, String button,
                        View.OnClickListener listener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_custom);
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_custom_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_custom_content)).setText(content);
        Button btn = (Button) findViewById(R.id.dialog_custom_button);
        btn.setText(button);
        btn.setOnClickListener(listener);
        // Focus starts on the button, so a directional-key or OK press acts on it without first
        // moving focus.
        btn.requestFocus();
    }
}
