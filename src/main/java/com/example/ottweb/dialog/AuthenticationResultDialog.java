/*
 * Non-cancelable dialog that puts the RESULT code of an authentication response into a formatted
 * message, with one focused button whose click is handled by the caller.
 */
package com.example.ottweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.ottweb.R;
import com.example.ottweb.entity.response.AuthenticationResponse;

/**
 * 鉴权失败提示框
 */
public class AuthenticationResultDialog extends Dialog {

    public AuthenticationResultDialog(Context context, AuthenticationResponse response,
                                      View.OnClickListener listener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_authentication_result);
        // Back cannot close the dialog and the button does not dismiss it by itself, so the
        // caller's listener decides what happens next.
        setCancelable(false);
        ((TextView) findViewById(R.id.dialog_authentication_result_content)).setText(
                context.getString(R.string.authentication_result_content, response.getRESULT()));
        Button btn = (Button) findViewById(R.id.dialog_authentication_result_button);
        btn.setOnClickListener(listener);
        btn.requestFocus();
    }
}
