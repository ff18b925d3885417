/*
 * Stand-in for the app's PHP backend, which can't be had here: a plain JDK HTTP server that serves
 * every path of ApiService. Videos, categories, settings and the about text come from data.txt
 * beside this file; users, their history and favourites, and the messages they send are kept in
 * memory. Ads are an ad service and are not rebuilt: their paths answer that there is no ad.
 * Run it from the project root: java stubs/backend/Backend.java PORT
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Backend {

    static final String DB = "devaguru_banglavideo";
    static final int PAGE = 10;

    // id, title, categoryid, subcategoryid, hd, views
    static final List<String[]> videos = new ArrayList<>();
    // id, name
    static final List<String[]> categories = new ArrayList<>();
    static final Map<String, String> settings = new LinkedHashMap<>();
    static String about = "";

    // deviceid to userid; userid to video ids, newest first
    static final Map<String, String> userIds = new HashMap<>();
    static final Map<String, List<String>> history = new HashMap<>();
    static final Map<String, List<String>> favourites = new HashMap<>();
    static final List<String> messages = new ArrayList<>();
    static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    // Starts once; when another server holds the port already, that one answers.
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (BindException e) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get("stubs/backend/data.txt"))) {
            String[] f = line.split("\t");
            if (f[0].equals("video")) {
                videos.add(Arrays.copyOfRange(f, 1, f.length));
            } else if (f[0].equals("category")) {
                categories.add(Arrays.copyOfRange(f, 1, f.length));
            } else if (f[0].equals("setting")) {
                settings.put(f[1], f[2]);
            } else if (f[0].equals("about")) {
                about = f[1];
            }
        }
        server.createContext("/", Backend::handle);
        server.start();
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        String dbname = q.getOrDefault("dbname", "");
        String answer = !q.containsKey("dbname") || dbname.equals(DB)
                ? answer(exchange.getRequestURI().getPath().substring(1), q) : null;
        byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String answer(String path, Map<String, String> q) {
        String userid = q.getOrDefault("userid", "");
        String videoid = q.getOrDefault("videoid", "");
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        List<String> seen = history.computeIfAbsent(userid, k -> new ArrayList<>());
        List<String> liked = favourites.computeIfAbsent(userid, k -> new ArrayList<>());
        switch (path) {
            case "getHomeFragment.php":
                return "{\"continueWatchingVideos\":" + page(byIds(seen), offset)
                        + ",\"newVideos\":" + page(sorted(0), offset)
                        + ",\"evergreensongs\":" + page(where(2, "1"), offset)
                        + ",\"oldsongs\":" + page(where(2, "2"), offset)
                        + ",\"recommendedVideos\":" + page(sorted(5), offset) + "}";
            case "getHomeFragment5.php":
                return "{\"categories\":[" + categories.stream().map(c -> "{\"id\":" + c[0] + ",\"name\":"
                        + quote(c[1]) + ",\"videos\":" + page(where(2, c[0]), 0) + "}").collect(Collectors.joining(",")) + "]}";
            case "getSuggestedVideos2.php":
                return "{\"favourite\":" + (liked.contains(videoid) ? 1 : 0) + ",\"videos\":"
                        + page(where(v -> v[2].equals(q.get("categoryid")) && !v[0].equals(videoid)), 0) + "}";
            case "getHomeVideos.php":
                return page(videos, offset);
            case "getHistoryVideos2.php":
                return page(byIds(seen), offset);
            case "getSearchVideos.php":
                String keyword = q.getOrDefault("keyword", "").toLowerCase();
                return page(where(v -> v[1].toLowerCase().contains(keyword)), offset);
            case "getHDVideos.php":
                return page(where(4, "1"), offset);
            case "getLatestVideos.php":
            case "getNotificationVideos.php":
                return page(sorted(0), offset);
            case "getTrendingVideos.php":
                return page(sorted(5), offset);
            case "getNotificationVideo.php":
                return json(sorted(0).get(0));
            case "getHomeVideosByCategoryId.php":
                return page(where(2, q.get("categoryid")), offset);
            case "getHomeVideosBySubCategoryId.php":
                return page(where(3, q.get("subcategoryid")), offset);
            case "getCategories.php":
            case "getCategories2.php":
            case "getCategories3.php":
                return "[" + categories.stream().map(c -> "{\"id\":" + c[0] + ",\"name\":" + quote(c[1]) + "}")
                        .collect(Collectors.joining(",")) + "]";
            case "getUserId.php":
                return userIds.computeIfAbsent(q.getOrDefault("deviceid", ""), d -> String.valueOf(userIds.size() + 1));
            case "getSettings.php":
                return "{" + settings.entrySet().stream().map(e -> quote(e.getKey()) + ":"
                        + (e.getValue().matches("-?\\d+") ? e.getValue() : quote(e.getValue())))
                        .collect(Collectors.joining(",")) + "}";
            case "aboutus.php":
                return about;
            case "insertUserVideo.php":
                seen.remove(videoid);
                seen.add(0, videoid);
                return "ok";
            case "removeHistoryVideo.php":
                seen.remove(videoid);
                return "ok";
            case "removeAllHistoryVideos.php":
                seen.clear();
                return "ok";
            case "getFavouriteVideos2.php":
                return page(byIds(liked), 0);
            case "setFavouriteVideo.php":
                if (!liked.remove(videoid)) {
                    liked.add(0, videoid);
                }
                return "{\"favourite\":" + (liked.contains(videoid) ? 1 : 0) + "}";
            case "addFavouriteVideo.php":
                liked.remove(videoid);
                liked.add(0, videoid);
                return "ok";
            case "removeFavouriteVideo.php":
                liked.remove(videoid);
                return "ok";
            case "removeAllFavouriteVideos.php":
                liked.clear();
                return "ok";
            case "suggestion.php":
            case "updateUserName.php":
            case "saveReview.php":
            case "addComment.php":
            case "updateVideoError.php":
                messages.add(path + " " + q);
                return "ok";
            case "getAdsForVideoApp.php":
                return "{}";
            case "updateAdsSeen.php":
            case "updateBackAdsSeen.php":
            case "updateOnServerThatUserMadeAdFree.php":
                return "ok";
            default:
                return null;
        }
    }

    static List<String[]> where(int field, String value) {
        return where(v -> v[field].equals(value));
    }

    static List<String[]> where(Predicate<String[]> test) {
        return videos.stream().filter(test).collect(Collectors.toList());
    }

    // Highest first by a number field: 0 for the latest, 5 for the most viewed.
    static List<String[]> sorted(int field) {
        return videos.stream().sorted(Comparator.comparingInt((String[] v) -> -Integer.parseInt(v[field])))
                .collect(Collectors.toList());
    }

    static List<String[]> byIds(List<String> ids) {
        return ids.stream().flatMap(id -> where(0, id).stream()).collect(Collectors.toList());
    }

    static String page(List<String[]> list, int offset) {
        return "[" + list.stream().skip(offset).limit(PAGE).map(Backend::json).collect(Collectors.joining(",")) + "]";
    }

    static String json(String[] v) {
        return "{\"id\":" + quote(v[0]) + ",\"title\":" + quote(v[1]) + ",\"categoryid\":" + v[2]
                + ",\"subcategoryid\":" + v[3] + ",\"hd\":" + v[4] + ",\"views\":" + v[5] + "}";
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
