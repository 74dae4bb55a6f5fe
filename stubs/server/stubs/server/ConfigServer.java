/**
 * Stand-in for the app's config server (entity/ApiConfig.baseUrl, reached through RxHttp): answers
 * POST api/queryConfigByKey (form field key) and POST api/getPolicyInfo (form fields umengid,
 * channelId) from the answers it is given, and records the form fields of every request.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigServer {

    public static final String QUERY_CONFIG = "api/queryConfigByKey";
    public static final String POLICY_INFO = "api/getPolicyInfo";

    private final HttpServer server;
    private final Gson gson = new Gson();
    // Answers are kept as JSON text, so numbers go out exactly as they came in.
    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final Map<String, String> policies = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();

    /**
     * port 0 takes any free port.
     */
    public ConfigServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        received.put(QUERY_CONFIG, new CopyOnWriteArrayList<>());
        received.put(POLICY_INFO, new CopyOnWriteArrayList<>());
        server.createContext("/m/" + QUERY_CONFIG, exchange -> answer(exchange, QUERY_CONFIG, "key", configs));
        server.createContext("/m/" + POLICY_INFO, exchange -> answer(exchange, POLICY_INFO, "umengid", policies));
    }

    /**
     * answerJson is the whole answer, e.g. {code:200, closeAd:0, vacation:0, obj:{appName:..., adMode:"2", adDelay:"1"}}.
     */
    public void putConfig(String key, Map<String, Object> answerJson) {
        configs.put(key, gson.toJson(answerJson));
    }

    /**
     * answerJson is the whole answer, e.g. {code:200, msg:"", obj:{pageUrl:"p.html"}}.
     */
    public void putPolicy(String umengid, Map<String, Object> answerJson) {
        policies.put(umengid, gson.toJson(answerJson));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/m/";
    }

    /**
     * Form fields of every request to path (QUERY_CONFIG or POLICY_INFO), oldest first.
     */
    public List<Map<String, String>> requests(String path) {
        return new ArrayList<>(received.get(path));
    }

    private void answer(HttpExchange exchange, String path, String field, Map<String, String> answers) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        received.get(path).add(form);
        String json = answers.get(String.valueOf(form.get(field)));
        if (json == null) {
            Map<String, Object> notFound = new LinkedHashMap<>();
            notFound.put("code", 404);
            notFound.put("msg", "no answer for " + field + "=" + form.get(field));
            json = gson.toJson(notFound);
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * args: port, then a JSON file {"configs":{key:answer}, "policies":{umengid:answer}}.
     */
    public static void main(String[] args) throws IOException {
        ConfigServer configServer = new ConfigServer(Integer.parseInt(args[0]));
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        if (data.has("configs")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("configs").entrySet()) {
                configServer.configs.put(entry.getKey(), entry.getValue().toString());
            }
        }
        if (data.has("policies")) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("policies").entrySet()) {
                configServer.policies.put(entry.getKey(), entry.getValue().toString());
            }
        }
        configServer.start();
        System.out.println("config server at " + configServer.baseUrl());
    }
}
