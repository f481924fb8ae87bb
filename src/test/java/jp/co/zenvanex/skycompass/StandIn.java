package jp.co.zenvanex.skycompass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;

/** The API stand-in (stubs/api_server.py) for a test class: started on a free port, the app pointed at it. */
public final class StandIn {
    /** The stand-in's address, ending in '/'. */
    public static String base;
    private static Process server;

    private StandIn() {
    }

    /** Starts the stand-in on a free port and points the app's API and media hosts at it. */
    public static void start() throws Exception {
        server = new ProcessBuilder("python3", "stubs/api_server.py", "--port", "0", "--data", "stubs/api-data.json")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        base = line.substring(line.indexOf("http://"));
        System.setProperty("skycompass.api.base", base + "v1/");
        System.setProperty("skycompass.media.base", base);
    }

    public static void stop() {
        server.destroy();
    }

    /** Api keeps its client, and with it the application whose store it reads the token from, in a static field
     * that outlives each test's application in Robolectric's shared sandbox: start afresh. */
    public static void freshApiClient() throws Exception {
        java.lang.reflect.Field client = jp.co.zenvanex.skycompass.api.Api.class.getDeclaredField("commonClient");
        client.setAccessible(true);
        client.set(null, null);
    }

    /** Api's client afresh and a new app user on the stand-in, its tokens stored as the app stores them; gives the
     * user as the stand-in answers it. */
    public static JSONObject signIn() throws Exception {
        freshApiClient();
        HttpURLConnection c = http("POST", "v1/user", "{\"client_id\": \"test\"}");
        JSONObject user = new JSONObject(read(c));
        var store = MainApplication.requireInstance().getApplicationData().getSettings().getStore();
        store.putString2("accessToken", c.getHeaderField("Authorization"));
        store.putString2("refreshToken", user.getString("refresh_token"));
        return user;
    }

    /** A call to the stand-in (path after base), with a JSON body or none. */
    public static HttpURLConnection http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }

    public static String read(HttpURLConnection c) throws Exception {
        try (Scanner s = new Scanner(c.getInputStream(), StandardCharsets.UTF_8).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
