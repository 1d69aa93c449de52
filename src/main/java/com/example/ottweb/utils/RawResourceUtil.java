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
        InputStream in = context.getResources().openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            in.close();
        }
    }
}
