/*
 * Replacement for the station directory server that the app's ApiManager asks for stations, and
 * for the stations' streams and logos, which these machines cannot reach. JDK only.
 *
 *   GET /stations?country=N&search=TEXT  JSON list of {id, name, image, stream}: country 1 = all,
 *                                        2 = UA, 3 = RU, others none; search is a case-insensitive
 *                                        part of the name
 *   GET /stream/ID                       an endless ICY stream; with "Icy-MetaData: 1" it sends
 *                                        icy-metaint and a StreamTitle that changes every 10 s
 *   GET /logo/ID.png                     a plain placeholder logo
 *
 * Start: java -cp target/classes stationserver.StationServer [stubs/stationserver/server.properties]
 */
package stationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StationServer {
    private static final int META_INT = 8000;
    private static final long TRACK_MILLIS = 10_000;

    private final List<String[]> stations = new ArrayList<>(); // id, name, country

    private StationServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                stations.add(line.split(";"));
            }
        }
    }

    public static HttpServer start(int port, Path data) throws IOException {
        StationServer stationServer = new StationServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "station-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", exchange -> {
            try (exchange) {
                stationServer.handle(exchange);
            } catch (IOException e) {
                // the client went away
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(
                Paths.get(args.length > 0 ? args[0] : "stubs/stationserver/server.properties"))) {
            settings.load(reader);
        }
        int port = Integer.parseInt(settings.getProperty("port"));
        start(port, Paths.get(settings.getProperty("data")));
        System.out.println("Station server on port " + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String[] station = null;
        if (path.startsWith("/stream/") || path.startsWith("/logo/")) {
            station = find(path.substring(path.lastIndexOf('/') + 1).replace(".png", ""));
        }
        if (path.equals("/stations")) {
            String query = exchange.getRequestURI().getRawQuery();
            send(exchange, "application/json; charset=utf-8",
                    json(base, param(query, "country"), param(query, "search")));
        } else if (station != null && path.startsWith("/stream/")) {
            stream(exchange, station);
        } else if (station != null && path.equals("/logo/" + station[0] + ".png")) {
            send(exchange, "image/png", logo(Integer.parseInt(station[0])));
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    private String[] find(String id) {
        for (String[] station : stations) {
            if (station[0].equals(id)) {
                return station;
            }
        }
        return null;
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private byte[] json(String base, String country, String search) {
        String wanted = country.equals("1") ? null : country.equals("2") ? "UA" : country.equals("3") ? "RU" : "";
        StringBuilder out = new StringBuilder("[");
        for (String[] station : stations) {
            boolean countryMatches = wanted == null || station[2].equals(wanted);
            if (countryMatches && station[1].toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) {
                out.append(out.length() > 1 ? "," : "")
                        .append("{\"id\":").append(station[0])
                        .append(",\"name\":\"").append(station[1].replace("\\", "\\\\").replace("\"", "\\\""))
                        .append("\",\"image\":\"").append(base).append("logo/").append(station[0]).append(".png")
                        .append("\",\"stream\":\"").append(base).append("stream/").append(station[0])
                        .append("\"}");
            }
        }
        return out.append("]").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    private static byte[] logo(int id) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(id * 0.13f, 0.6f, 0.8f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void stream(HttpExchange exchange, String[] station) throws IOException {
        boolean metadata = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", "audio/aacp");
        exchange.getResponseHeaders().set("icy-name", station[1]);
        if (metadata) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
        }
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        byte[] audio = new byte[META_INT];
        long start = System.currentTimeMillis();
        String lastTitle = null;
        while (true) {
            out.write(audio);
            if (metadata) {
                String title = station[1] + " - Track " + ((System.currentTimeMillis() - start) / TRACK_MILLIS + 1);
                byte[] block = title.equals(lastTitle) ? new byte[0]
                        : ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
                int blocks = (block.length + 15) / 16;
                out.write(blocks);
                out.write(block);
                out.write(new byte[blocks * 16 - block.length]);
                lastTitle = title;
            }
            out.flush();
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
