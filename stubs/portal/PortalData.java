// Stand-in for the operator portal's database: the data file stubs/portal-data.json (newest version,
// songs, served files), read by the portal server and the app market stand-in.
package portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PortalData {

    /** 读工作目录（项目根目录）下的 stubs/portal-data.json */
    public static JSONObject read() {
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/portal-data.json")),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubs/portal-data.json", e);
        }
    }
}
