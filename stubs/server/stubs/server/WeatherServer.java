/**
 * Stand-in for the weather service that activity/CurrengtTemActivity asks through
 * api/WeatherService: answers GET /wtr-v3/weather/all?locationKey=weathercn:<city number>&... with
 * the weather it was given for that city, shaped as entity/XmWeatherModel; an unknown city gets
 * HTTP 404.
 */
package stubs.server;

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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WeatherServer {

    private static final String LOCATION_PREFIX = "weathercn:";

    private final HttpServer server;
    private final Map<String, String> weathers = new ConcurrentHashMap<>();

    /**
     * port 0 takes any free port.
     */
    public WeatherServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wtr-v3/weather/all", this::answer);
    }

    /**
     * Answer for cityNumber: {"current":{"temperature":{"unit":unit,"value":"<temperature>"},
     * "feelsLike":{"unit":unit,"value":"<feelsLike>"}},"aqi":{"co":co}}.
     */
    public void put(String cityNumber, int temperature, String unit, int feelsLike, String co) {
        JsonObject temperatureJson = new JsonObject();
        temperatureJson.addProperty("unit", unit);
        temperatureJson.addProperty("value", String.valueOf(temperature));
        JsonObject feelsLikeJson = new JsonObject();
        feelsLikeJson.addProperty("unit", unit);
        feelsLikeJson.addProperty("value", String.valueOf(feelsLike));
        JsonObject current = new JsonObject();
        current.add("temperature", temperatureJson);
        current.add("feelsLike", feelsLikeJson);
        JsonObject aqi = new JsonObject();
        aqi.addProperty("co", co);
        JsonObject answer = new JsonObject();
        answer.add("current", current);
        answer.add("aqi", aqi);
        weathers.put(cityNumber, answer.toString());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String locationKey = "";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("locationKey=")) {
                    locationKey = URLDecoder.decode(pair.substring("locationKey=".length()), StandardCharsets.UTF_8);
                }
            }
        }
        String json = null;
        if (locationKey.startsWith(LOCATION_PREFIX)) {
            json = weathers.get(locationKey.substring(LOCATION_PREFIX.length()));
        }
        if (json == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * args: port, then a JSON file {"<city number>":{"temperature":23,"unit":"℃","feelsLike":25,"co":"0.6"}}.
     */
    public static void main(String[] args) throws IOException {
        WeatherServer weatherServer = new WeatherServer(Integer.parseInt(args[0]));
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            JsonObject city = entry.getValue().getAsJsonObject();
            weatherServer.put(entry.getKey(), city.get("temperature").getAsInt(), city.get("unit").getAsString(),
                    city.get("feelsLike").getAsInt(), city.get("co").getAsString());
        }
        weatherServer.start();
        System.out.println("weather server at " + weatherServer.baseUrl());
    }
}
