// Stand-in for the operator portal's database: the data file stubs/portal-data.json (newest version,
// songs, served files), read by the portal server and the app market and Dangbei update stand-ins.
package portal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PortalData {

    private static final String TAG = PortalData.class.getSimpleName();

    /** 读工作目录（项目根目录）下的 stubs/portal-data.json */
    public static JSONObject read() {
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/portal-data.json")),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubs/portal-data.json", e);
        }
    }

    /** 数据文件中的最新版本是否比已安装的 packageName 新；没有安装时为 false */
    public static boolean hasNewerVersion(Context context, String packageName) {
        String newest = read().getString("version");
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, packageName + " is not installed");
            return false;
        }
        Log.i(TAG, packageName + " installed " + installed + ", newest " + newest);
        return compareVersion(newest, installed) > 0;
    }

    /** 逐段按数字比较 "1.0.1" 这样的版本号 */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = number(pa, i) - number(pb, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
