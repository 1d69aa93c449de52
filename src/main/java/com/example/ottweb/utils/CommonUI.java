/*
 * Shows a Toast with the given message for the long duration; it must be called on a thread that
 * has a Looper.
 */
package com.example.ottweb.utils;

import android.content.Context;
import android.widget.Toast;

public class CommonUI {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
