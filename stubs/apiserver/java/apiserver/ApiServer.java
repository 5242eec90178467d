/*
 * Stand-in for the app's API server, which can't be had. It listens on 127.0.0.1 at a free port,
 * reads its seed data from seed.json beside this class and answers each action the app calls with
 * {"status":0,"mes":"","data":...} computed from that data and the request. The app reaches it
 * through the "server.url.api" system property (see AppCfg.SERVER_URL_API).
 *
 * In seed.json ids and references are plain strings; answers carry ids as {"$oid":"..."}, embed
 * the referenced location, category or manufacturer, and make paths starting with "/" absolute on
 * this server. Dates are Unix seconds.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String WHOLE_COUNTRY = "toanquoc";

    private final HttpServer server;
    private final JsonObject seed;
    /** Top searches, counted up by data/searchPosts. */
    private final List<JsonObject> searches = new ArrayList<>();

    private ApiServer(JsonObject seed) throws IOException {
        this.seed = seed;
        for (JsonElement search : seed.getAsJsonArray("searches")) searches.add(search.getAsJsonObject().deepCopy());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Loads seed.json and starts listening on 127.0.0.1 at a free port. */
    public static ApiServer start() {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not found beside ApiServer");
            ApiServer apiServer = new ApiServer(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            apiServer.server.start();
            return apiServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT", the value for the "server.url.api" property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement parsed = body.isBlank() ? null : JsonParser.parseString(body);
            JsonObject request = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            JsonElement data = answer(exchange.getRequestURI().getPath(), request);
            if (data == null) {
                send(exchange, 404, reply(1, "Unknown action", JsonNull.INSTANCE));
            } else {
                send(exchange, 200, reply(0, "", data));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, reply(1, String.valueOf(e), JsonNull.INSTANCE));
        }
    }

    private static JsonObject reply(int status, String mes, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("mes", mes);
        reply.add("data", data);
        return reply;
    }

    private static void send(HttpExchange exchange, int code, JsonObject reply) throws IOException {
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data for an action, or null when the action is unknown. */
    private synchronized JsonElement answer(String path, JsonObject request) {
        switch (path) {
            case "/location/getLocations":
                return outAll(list("locations"));
            case "/location/getDistricts":
                return outAll(filter(list("districts"), d -> str(d, "Location").equals(str(request, "locationId"))));
            case "/category/getAll":
                return outAll(list("categories"));
            case "/category/getManufactures":
                return outAll(filter(list("manufactures"), m -> related(str(m, "Category"), str(request, "categoryId"))));
            case "/category/getProductModels":
                return outAll(filter(list("productModels"), m -> str(m, "Manufacture").equals(str(request, "manufactureId"))));
            case "/setting/getAll":
                return outAll(list("settings"));
            case "/resource/getAll":
                return outAll(list("resources"));
            case "/data/getAll":
                return outAll(page(newest(list("posts")), request));
            case "/data/getPosts":
                return outAll(page(newest(filter(list("posts"), postMatcher(request))), request));
            case "/data/searchPosts":
                return outAll(page(newest(search(request)), request));
            case "/data/getPost": {
                JsonObject post = byId("posts", str(request, "postId"));
                return post == null ? JsonNull.INSTANCE : out(post);
            }
            case "/data/getFavorite": {
                List<JsonObject> posts = new ArrayList<>();
                for (JsonElement id : arr(request, "postIds")) {
                    JsonObject post = byId("posts", id.getAsString());
                    if (post != null) posts.add(post);
                }
                return outAll(posts);
            }
            case "/data/getTrendingPosts":
                return outAll(page(newest(trendPosts(str(request, "trendId"))), request));
            case "/data/getTrendingTopPosts": {
                List<JsonObject> posts = trendPosts(str(request, "trendId"));
                posts.sort(Comparator.comparingInt((JsonObject p) -> num(p, "Views")).reversed());
                return outAll(page(posts, request));
            }
            case "/trend/getTrends": {
                List<JsonObject> trends = list("trends");
                trends.sort(Comparator.comparingInt(t -> num(t, "Order")));
                return outAll(page(trends, request));
            }
            case "/search/getTop": {
                List<JsonObject> top = new ArrayList<>(searches);
                top.sort(Comparator.comparingInt((JsonObject s) -> num(s, "count")).reversed());
                return outAll(page(top, request));
            }
            case "/search/getSearchSuggestions":
                return suggestions(plain(str(request, "keyword")));
            default:
                return null;
        }
    }

    // ---- posts

    /** category, resource, location and filter of a getPosts or searchPosts request. */
    private Predicate<JsonObject> postMatcher(JsonObject request) {
        String category = str(request, "category");
        String resource = str(request, "resource");
        String location = str(request, "location");
        JsonObject filter = request.has("filter") && request.get("filter").isJsonObject()
                ? request.getAsJsonObject("filter") : new JsonObject();
        return post -> {
            if (!category.isEmpty() && !inCategory(post, category)) return false;
            if (!resource.isEmpty() && !resource.equals(str(post, "Resource"))) return false;
            if (!location.isEmpty() && !inLocation(post, location)) return false;
            if (bool(filter, "showHavePrice") && !hasPrice(post)) return false;
            if (bool(filter, "showHavePhoto") && arr(post, "Images").size() == 0) return false;
            if (bool(filter, "showHavePhone") && arr(post, "Phones").size() == 0) return false;
            if (filter.has("priceRanger") && filter.get("priceRanger").isJsonObject()
                    && !inPriceRange(post, filter.getAsJsonObject("priceRanger"))) return false;
            return holdsKeyWords(post, "districts", str(filter, "locationDistrict"))
                    && holdsKeyWords(post, "manufactures", str(filter, "manufacture"))
                    && holdsKeyWords(post, "productModels", str(filter, "productModel"));
        };
    }

    /** Posts matching the request whose Title, Keyword or Content hold the query; counts the query. */
    private List<JsonObject> search(JsonObject request) {
        String query = str(request, "query").trim();
        String plainQuery = plain(query);
        if (!plainQuery.isEmpty()) countSearch(query, plainQuery);
        Predicate<JsonObject> matcher = postMatcher(request);
        return filter(list("posts"), post -> matcher.test(post) && text(post).contains(plainQuery));
    }

    private void countSearch(String query, String plainQuery) {
        for (JsonObject search : searches) {
            if (plain(str(search, "query")).equals(plainQuery)) {
                search.addProperty("count", num(search, "count") + 1);
                return;
            }
        }
        JsonObject search = new JsonObject();
        search.addProperty("query", query);
        search.addProperty("count", 1);
        searches.add(search);
    }

    /** Posts matching the trend's Keywords, Categories, Locations and PriceRanger; none for an unknown trend. */
    private List<JsonObject> trendPosts(String trendId) {
        JsonObject trend = byId("trends", trendId);
        if (trend == null) return new ArrayList<>();
        return filter(list("posts"), post -> {
            if (!anyKeyword(str(trend, "Keywords"), text(post))) return false;
            JsonArray categories = arr(trend, "Categories");
            if (categories.size() > 0 && !anyOf(categories, c -> inCategory(post, c))) return false;
            JsonArray locations = arr(trend, "Locations");
            if (locations.size() > 0 && !anyOf(locations, l -> inLocation(post, l))) return false;
            return !trend.has("PriceRanger") || !trend.get("PriceRanger").isJsonObject()
                    || inPriceRange(post, trend.getAsJsonObject("PriceRanger"));
        });
    }

    /** A root category also matches the posts of its sub-categories. */
    private boolean inCategory(JsonObject post, String categoryId) {
        return anyOf(arr(post, "Categories"), c -> c.equals(categoryId) || parentOf(c).equals(categoryId));
    }

    /** The whole-country location matches every post. */
    private boolean inLocation(JsonObject post, String locationId) {
        JsonObject location = byId("locations", locationId);
        if (location != null && WHOLE_COUNTRY.equalsIgnoreCase(str(location, "KeyName"))) return true;
        return anyOf(arr(post, "Locations"), locationId::equals);
    }

    private static boolean hasPrice(JsonObject post) {
        return post.has("Price") && !post.get("Price").isJsonNull() && post.get("Price").getAsDouble() > 0;
    }

    /** A bound of 0 (or none) is open; with any bound set, a post without a price is out. */
    private static boolean inPriceRange(JsonObject post, JsonObject range) {
        double from = dbl(range, "from");
        double to = dbl(range, "to");
        if (from <= 0 && to <= 0) return true;
        if (!hasPrice(post)) return false;
        double price = post.get("Price").getAsDouble();
        return (from <= 0 || price >= from) && (to <= 0 || price <= to);
    }

    /** True when no id is chosen, else when the post's text holds one of that item's KeyWords. */
    private boolean holdsKeyWords(JsonObject post, String kind, String id) {
        if (id.isEmpty()) return true;
        JsonObject item = byId(kind, id);
        return item != null && anyKeyword(str(item, "KeyWords"), text(post));
    }

    /** Comma-separated keywords; none at all match everything. */
    private static boolean anyKeyword(String keywords, String plainText) {
        boolean any = false;
        for (String keyword : keywords.split(",")) {
            String plainKeyword = plain(keyword);
            if (plainKeyword.isEmpty()) continue;
            if (plainText.contains(plainKeyword)) return true;
            any = true;
        }
        return !any;
    }

    /** Title, Keyword and Content, accents and case dropped. */
    private static String text(JsonObject post) {
        return plain(str(post, "Title") + " " + str(post, "Keyword") + " " + str(post, "Content"));
    }

    private static List<JsonObject> newest(List<JsonObject> posts) {
        posts.sort(Comparator.comparingInt((JsonObject p) -> num(p, "UpdateDate")).reversed());
        return posts;
    }

    private static List<JsonObject> page(List<JsonObject> items, JsonObject request) {
        int limit = num(request, "limit");
        if (limit <= 0) limit = 20;
        int from = Math.max(0, num(request, "page")) * limit;
        if (from >= items.size()) return new ArrayList<>();
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + limit)));
    }

    // ---- categories and suggestions

    private String parentOf(String categoryId) {
        JsonObject category = byId("categories", categoryId);
        return category == null ? "" : str(category, "ParentId");
    }

    /** Manufacturers of a category also serve its parent and its sub-categories. */
    private boolean related(String manufactureCategory, String categoryId) {
        return !categoryId.isEmpty() && (manufactureCategory.equals(categoryId)
                || manufactureCategory.equals(parentOf(categoryId)) || parentOf(manufactureCategory).equals(categoryId));
    }

    private JsonObject suggestions(String keyword) {
        JsonObject suggestion = new JsonObject();
        suggestion.add("Categories", outAll(filter(list("categories"), c -> plain(str(c, "Name")).contains(keyword))));
        suggestion.add("Trending", outAll(filter(list("trends"), t -> plain(str(t, "Title")).contains(keyword))));
        suggestion.add("Search", outAll(filter(new ArrayList<>(searches), s -> plain(str(s, "query")).contains(keyword))));
        suggestion.add("Manufactures", outAll(filter(list("manufactures"), m -> plain(str(m, "Name")).contains(keyword))));
        suggestion.add("ProductModel", outAll(filter(list("productModels"), m -> plain(str(m, "Name")).contains(keyword))));
        return suggestion;
    }

    // ---- output

    private JsonArray outAll(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(out(item));
        return array;
    }

    /** A seed item as the app reads it: ids as {"$oid"}, references embedded, paths made absolute. */
    private JsonObject out(JsonObject item) {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : item.entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            switch (key) {
                case "_id":
                case "ParentId":
                case "Resource":
                    result.add(key, oid(value.getAsString()));
                    break;
                case "Categories":
                case "Locations":
                    JsonArray ids = new JsonArray();
                    for (JsonElement id : value.getAsJsonArray()) ids.add(oid(id.getAsString()));
                    result.add(key, ids);
                    break;
                case "Location":
                    result.add(key, embed("locations", value.getAsString()));
                    break;
                case "Category":
                    result.add(key, embed("categories", value.getAsString()));
                    break;
                case "Manufacture":
                    result.add(key, embed("manufactures", value.getAsString()));
                    break;
                default:
                    result.add(key, absolute(value));
            }
        }
        return result;
    }

    private JsonElement embed(String kind, String id) {
        JsonObject item = byId(kind, id);
        return item == null ? JsonNull.INSTANCE : out(item);
    }

    private JsonElement absolute(JsonElement value) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().startsWith("/")) {
            return new JsonPrimitive(url() + value.getAsString());
        }
        if (value.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement element : value.getAsJsonArray()) array.add(absolute(element));
            return array;
        }
        if (value.isJsonObject()) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                object.add(entry.getKey(), absolute(entry.getValue()));
            }
            return object;
        }
        return value;
    }

    private static JsonObject oid(String id) {
        JsonObject oid = new JsonObject();
        oid.addProperty("$oid", id);
        return oid;
    }

    // ---- seed and request access

    private List<JsonObject> list(String kind) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray(kind)) items.add(element.getAsJsonObject());
        return items;
    }

    private JsonObject byId(String kind, String id) {
        for (JsonObject item : list(kind)) {
            if (str(item, "_id").equals(id)) return item;
        }
        return null;
    }

    private static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> keep) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : items) {
            if (keep.test(item)) result.add(item);
        }
        return result;
    }

    private static boolean anyOf(JsonArray ids, Predicate<String> test) {
        for (JsonElement id : ids) {
            if (test.test(id.getAsString())) return true;
        }
        return false;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int num(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static double dbl(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private static boolean bool(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private static JsonArray arr(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** Lower case without accents, "Đ" read as "d": "Hà Nội" gives "ha noi". */
    private static String plain(String text) {
        String decomposed = Normalizer.normalize(text.replace('đ', 'd').replace('Đ', 'D'), Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }
}
