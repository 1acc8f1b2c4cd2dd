// Stand-in for the control server: answers the control POST from the switch table beside this
// file, keyed by the request's ch (a system property switch.<ch> overrides a row), and records
// every other POST as a statistics report.
// Start: java -cp target/classes control.ControlServer PORT
package control;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControlServer {
    public static final Properties switches = new Properties();
    public static final List<Map<String, String>> statistics = new CopyOnWriteArrayList<>();

    public static HttpServer start(int port) throws IOException {
        try (Reader reader = new FileReader("stubs/control/switches.properties")) {
            switches.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> params = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String answer = "{\"result\":\"0\"}";
            if (exchange.getRequestURI().getPath().endsWith("getcontrol_prd.php")) {
                answer = control(params.get("ch"));
            } else {
                statistics.add(params);
                System.out.println("control stand-in: statistics " + params);
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String control(String ch) {
        String row = System.getProperty("switch." + ch, switches.getProperty(ch));
        if (row == null) {
            return "{\"result\":\"1\"}";
        }
        return String.format("{\"result\":\"0\",\"SwitchControl\":{\"Splash\":\"%s\",\"Banner\":\"%s\","
                + "\"Interstitial\":\"%s\",\"RewardVideo\":\"%s\",\"PrivacyDialog\":\"%s\"}}", (Object[]) row.split(","));
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("control stand-in on http://127.0.0.1:" + args[0] + "/");
    }
}
