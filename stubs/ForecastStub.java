// Stand-in for the forecast service that WeatherRepository calls, for runs and tests on this
// machine. Usage: java stubs/ForecastStub.java PORT DATAFILE
// GET /v1/forecast?latitude=..&longitude=..&current=temperature_2m,weather_code,is_day answers
// {"current":{"temperature_2m":..,"weather_code":..,"is_day":..}} from the observation in DATAFILE
// (CSV: latitude,longitude,temperature,weather_code,is_day) nearest the asked point; a request
// without latitude or longitude gets 400, any other path 404.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForecastStub {
    record Observation(double latitude, double longitude, double temperature, int weatherCode, int isDay) {}

    public static void main(String[] args) throws IOException {
        List<Observation> observations = Files.readAllLines(Path.of(args[1])).stream()
            .filter(line -> !line.isBlank() && !line.startsWith("#"))
            .map(line -> line.split(","))
            .map(f -> new Observation(Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()),
                Double.parseDouble(f[2].trim()), Integer.parseInt(f[3].trim()), Integer.parseInt(f[4].trim())))
            .toList();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (!exchange.getRequestURI().getPath().equals("/v1/forecast")) {
                reply(exchange, 404, "{\"error\":true,\"reason\":\"not found\"}");
            } else if (!query.containsKey("latitude") || !query.containsKey("longitude")) {
                reply(exchange, 400, "{\"error\":true,\"reason\":\"latitude and longitude are required\"}");
            } else {
                double latitude = Double.parseDouble(query.get("latitude"));
                double longitude = Double.parseDouble(query.get("longitude"));
                // The observation is picked by squared distance in degrees, with no range check on
                // latitude, whereas the real service rejects coordinates outside its valid range
                // with a 400 error.
                Observation nearest = observations.stream().min(Comparator.comparingDouble(o ->
                    Math.pow(o.latitude() - latitude, 2) + Math.pow(o.longitude() - longitude, 2))).orElseThrow();
                // The current parameter is ignored, so all three fields always come back, while
                // the real service returns only the variables named in current.
                reply(exchange, 200, String.format(java.util.Locale.ROOT,
                    "{\"latitude\":%s,\"longitude\":%s,\"current\":{\"temperature_2m\":%s,\"weather_code\":%d,\"is_day\":%d}}",
                    nearest.latitude(), nearest.longitude(), nearest.temperature(), nearest.weatherCode(), nearest.isDay()));
            }
        });
        server.start();
        System.out.println("ForecastStub listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
