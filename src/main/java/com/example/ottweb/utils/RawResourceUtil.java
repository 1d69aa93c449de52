/*
 * Reads a raw resource or any input stream fully into a UTF-8 string, and parses a raw resource as
 * one JSON object; HttpComm also uses readText to read response bodies.
 */
package com.example.ottweb.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RawResourceUtil {

    /** 读取 raw 资源的文本并解析为 JSONObject */
    public static JSONObject objectFromRawResource(Context context, int id)
            throws IOException, JSONException {
        return new JSONObject(readText(context.getResources().openRawResource(id)));
    }

    /** 读出输入流的全部文本（UTF-8）并关闭它 */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8
            // character split across two reads still decodes correctly.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
