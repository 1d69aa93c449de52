// Stand-in for the operator's portal server: answers the app's interface addresses (version, song
// detail, isExistSong, statistics) and serves the listed files, from stubs/portal-data.json.
package portal;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class PortalServer {

    private final HttpServer mServer;
    private final String mRoot;
    private final JSONObject mData = PortalData.read();

    private PortalServer(String portalRoot) throws IOException {
        mRoot = portalRoot.endsWith("/") ? portalRoot.substring(0, portalRoot.length() - 1) : portalRoot;
        URI uri = URI.create(mRoot);
        String path = uri.getPath() == null ? "" : uri.getPath();
        // 只监听本机回环地址
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
                uri.getPort() == -1 ? 80 : uri.getPort()), 0);
        mServer.createContext(path + "/interface/version/getVersion.jsp", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject answer = new JSONObject();
                answer.put("version", mData.getString("version"));
                answer.put("downloadURL", mRoot + mData.getString("downloadURL"));
                send(exchange, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        });
        mServer.createContext(path + "/interface/quku/getSongDetail.jsp", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String code = form(exchange).get("songCode");
                JSONObject answer = new JSONObject();
                answer.put("success", false);
                answer.put("message", "");
                for (JSONObject song : mData.getJSONArray("songs").toJavaList(JSONObject.class)) {
                    if (song.getString("code").equals(code)) {
                        JSONObject message = new JSONObject();
                        message.put("code", code);
                        message.put("name", song.getString("name"));
                        message.put("playUrl", mRoot + song.getString("playUrl"));
                        answer.put("success", true);
                        answer.put("message", message.toJSONString());
                    }
                }
                send(exchange, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        });
        mServer.createContext(path + "/interface/quku/isExistSong.jsp", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // 客户端编码了两次，这里再解一次
                Map<String, String> form = form(exchange);
                String singer = URLDecoder.decode(form.getOrDefault("singerName", ""), "UTF-8").trim();
                String name = URLDecoder.decode(form.getOrDefault("songName", ""), "UTF-8").trim();
                String extend = URLDecoder.decode(form.getOrDefault("extend", ""), "UTF-8").trim();
                boolean exist = false;
                for (JSONObject song : mData.getJSONArray("songs").toJavaList(JSONObject.class)) {
                    String songSinger = song.getString("singer");
                    String songName = song.getString("name");
                    if (singer.isEmpty() && name.isEmpty()) {
                        exist |= !extend.isEmpty() && (songName.contains(extend) || songSinger.contains(extend));
                    } else {
                        exist |= (singer.isEmpty() || singer.equals(songSinger)) && (name.isEmpty() || name.equals(songName));
                    }
                }
                send(exchange, 200, "application/json; charset=utf-8",
                        ("{\"isExist\":\"" + (exist ? "1" : "0") + "\"}").getBytes(StandardCharsets.UTF_8));
            }
        });
        mServer.createContext(path + "/interface/statistics/statistics.jsp", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                System.out.println("PortalServer statistics: " + form(exchange));
                send(exchange, 200, "application/json; charset=utf-8", "{\"success\":true}".getBytes(StandardCharsets.UTF_8));
            }
        });
        mServer.createContext(path + "/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath();
                name = name.substring(name.lastIndexOf('/') + 1);
                Integer size = mData.getJSONObject("files").getInteger(name);
                if (size == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                // 内容由文件名决定，每次相同
                byte[] bytes = new byte[size];
                // Each listed file is answered with bytes from a Random seeded by the name's hash
                // and sized from the files map, where a real file server would send stored
                // content.
                new Random(name.hashCode()).nextBytes(bytes);
                send(exchange, 200, "application/octet-stream", bytes);
            }
        });
        mServer.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** 在 portalRoot 的端口上监听（仅 127.0.0.1），返回时已可接受请求 */
    public static PortalServer start(String portalRoot) {
        try {
            PortalServer server = new PortalServer(portalRoot);
            server.mServer.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start portal server at " + portalRoot, e);
        }
    }

    /** 查询串与表单内容（application/x-www-form-urlencoded），各解码一次 */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
