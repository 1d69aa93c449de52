// Stand-in for the operator portal's database: the data file stubs/portal-data.json (newest version,
// songs, served files), read by the portal server and the app market stand-in.
package portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class PortalData {

    /** 先读工作目录下的 stubs/portal-data.json，否则读类路径上的 /portal-data.json */
    public static JSONObject read() {
        File file = new File("stubs/portal-data.json");
        try (InputStream in = file.isFile() ? new FileInputStream(file)
                : PortalData.class.getResourceAsStream("/portal-data.json")) {
            if (in == null) {
                throw new IllegalStateException("portal-data.json not found");
            }
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read portal-data.json", e);
        }
    }
}
