// Stand-in for the recipes web API (api.php) and the image files it names, so that the app can be
// run and tested on this machine. Each line of the data file is "<queries> TAB <JSON object>": the
// object is one entry of the "recipe" array that each of those queries (get_sub_cat=1, get_recipe=3,
// get_recipe_id=7, ...) answers; an unknown query gets an empty array. A request without a query
// gets the file of the path's last name from beside the data file. The data file is read on each
// request; when it can't be, the answer is a server error (500).
// Run: java stubs/api/recipes/RecipesApi.java PORT DATA_FILE
package recipes;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.StringJoiner;

public class RecipesApi {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Recipes API stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves the data file on the given port of 127.0.0.1 (0: a free one) until stopped. */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] body;
            try {
                String query = exchange.getRequestURI().getQuery();
                if (query == null) {
                    String path = exchange.getRequestURI().getPath();
                    Path file = data.resolveSibling(path.substring(path.lastIndexOf('/') + 1));
                    type = "image/png";
                    if (Files.isRegularFile(file)) {
                        body = Files.readAllBytes(file);
                    } else {
                        status = 404;
                        body = new byte[0];
                    }
                } else {
                    StringJoiner recipe = new StringJoiner(",", "{\"recipe\":[", "]}");
                    for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
                        String[] parts = line.split("\t", 2);
                        if (parts.length == 2 && Arrays.asList(parts[0].split(" ")).contains(query)) {
                            recipe.add(parts[1]);
                        }
                    }
                    body = recipe.toString().getBytes(StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                status = 500;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
