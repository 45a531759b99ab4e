package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

/**
 * Stand-in for the outside search services of the search SDK (search.yahoo.com): suggestions,
 * web results page, image search, local search and the search history. It is not the real
 * service: it answers from the small data set in search-data.json (words, documents, images,
 * places) in the formats the SDK's parsers read, and keeps the history in memory.
 */
public final class SearchService implements StubServer.Service {

    public static final String HOST = "search.yahoo.com";

    private final JsonObject data;
    /** Queries added to the history, newest first. */
    public final List<String> history = new CopyOnWriteArrayList<>();

    public SearchService() {
        try (Reader in = new InputStreamReader(SearchService.class.getResourceAsStream("/search-data.json"),
                StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean handles(String host, String path) {
        return HOST.equals(host);
    }

    @Override
    public void handle(StubServer.Request request) throws IOException {
        String path = request.path;
        Map<String, String> q = request.query;
        if (path.equals("/sugg/gossip")) {
            request.json(200, suggest(q.getOrDefault("q", ""), parseInt(q.get("n"), 10)));
        } else if (path.equals("/search")) {
            request.respond(200, "text/html; charset=utf-8", web(q));
        } else if (path.equals("/images/search")) {
            request.respond(200, "text/xml; charset=utf-8", images(q));
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            request.respond(200, "image/png", png(path.substring(5, path.length() - 4)));
        } else if (path.startsWith("/local/")) {
            request.json(200, local(q));
        } else if (path.startsWith("/history/") && path.endsWith("/add")) {
            String query = q.getOrDefault("p", "");
            history.remove(query);
            history.add(0, query);
            request.json(200, "{\"ok\":true}");
        } else if (path.startsWith("/history/") && path.endsWith("/del")) {
            history.clear();
            request.json(200, "{\"ok\":true}");
        } else {
            request.respond(404, "text/plain", "no such search service " + path);
        }
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("\\W+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    private static boolean containsAll(String text, List<String> words) {
        List<String> have = words(text);
        return have.containsAll(words);
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** Words starting with the prefix, most frequent first; mrk=1 marks the most frequent. An empty prefix gives the history. */
    String suggest(String prefix, int n) {
        JsonArray results = new JsonArray();
        if (prefix.isEmpty()) {
            for (String query : history.subList(0, Math.min(n, history.size()))) {
                JsonObject r = new JsonObject();
                r.addProperty("text", query);
                r.addProperty("mrk", 0);
                results.add(r);
            }
        } else {
            List<JsonObject> words = list("words");
            words.removeIf(w -> !w.get("text").getAsString().toLowerCase(Locale.ROOT)
                    .startsWith(prefix.toLowerCase(Locale.ROOT)));
            words.sort(Comparator.comparingInt((JsonObject w) -> w.get("freq").getAsInt()).reversed());
            int top = words.isEmpty() ? 0 : words.get(0).get("freq").getAsInt();
            for (JsonObject w : words.subList(0, Math.min(n, words.size()))) {
                JsonObject r = new JsonObject();
                r.addProperty("text", w.get("text").getAsString());
                r.addProperty("mrk", w.get("freq").getAsInt() == top ? 1 : 0);
                results.add(r);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("query", prefix);
        answer.add("results", results);
        return answer.toString();
    }

    /** A results page of 10 documents holding every query word; vm=r leaves out adult ones. */
    String web(Map<String, String> q) {
        List<String> words = words(q.getOrDefault("p", ""));
        boolean strict = "r".equals(q.get("vm"));
        int page = Math.max(1, parseInt(q.get("b"), 1));
        List<JsonObject> docs = list("docs");
        docs.removeIf(d -> words.isEmpty() || !containsAll(d.get("title").getAsString() + " "
                + d.get("snippet").getAsString(), words) || (strict && d.get("adult").getAsBoolean()));
        StringBuilder html = new StringBuilder("<html><body>");
        for (JsonObject d : docs.subList(Math.min(docs.size(), (page - 1) * 10), Math.min(docs.size(), page * 10))) {
            html.append("<a class=\"result\" href=\"").append(esc(d.get("url").getAsString())).append("\">")
                    .append(esc(d.get("title").getAsString())).append("</a><p>")
                    .append(esc(d.get("snippet").getAsString())).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** The MMS image answer: images whose tags or title hold every query word, paged by offset and hits. */
    String images(Map<String, String> q) {
        List<String> words = words(q.getOrDefault("query", ""));
        List<JsonObject> images = list("images");
        images.removeIf(i -> words.isEmpty() || !containsAll(i.get("tags").getAsString() + " "
                + i.get("title").getAsString(), words));
        int offset = Math.max(0, parseInt(q.get("offset"), 0));
        int hits = Math.max(0, parseInt(q.get("hits"), 30));
        String base = "http://" + HOST + "/img/";
        StringBuilder xml = new StringBuilder("<rss><rset total=\"").append(images.size())
                .append("\" ckey=\"").append(Math.abs(words.hashCode())).append("\">");
        for (JsonObject i : images.subList(Math.min(offset, images.size()), Math.min(images.size(), offset + hits))) {
            String id = i.get("id").getAsString();
            int w = i.get("w").getAsInt();
            int h = i.get("h").getAsInt();
            int tw = 230;
            int th = tw * h / w;
            xml.append("<img><u><![CDATA[").append(base).append(id).append(".png]]></u><r><![CDATA[")
                    .append(i.get("page").getAsString()).append("]]></r><ttl><![CDATA[")
                    .append(i.get("title").getAsString()).append("]]></ttl><thumbs><t_230><w>").append(tw)
                    .append("</w><h>").append(th).append("</h><u>").append(base).append(id)
                    .append("_t.png</u></t_230></thumbs></img>");
        }
        return xml.append("</rset></rss>").toString();
    }

    /** A solid image for an image id: full size, or the thumbnail with the _t suffix. */
    byte[] png(String name) throws IOException {
        boolean thumb = name.endsWith("_t");
        String id = thumb ? name.substring(0, name.length() - 2) : name;
        for (JsonObject i : list("images")) {
            if (i.get("id").getAsString().equals(id)) {
                int w = i.get("w").getAsInt();
                int h = i.get("h").getAsInt();
                if (thumb) {
                    h = 230 * h / w;
                    w = 230;
                }
                // Every picture is one solid colour taken from the id's hash, at the size listed
                // in the data, where the real service returns the actual image.
                BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.6f, 0.9f)));
                g.fillRect(0, 0, w, h);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return out.toByteArray();
            }
        }
        throw new IOException("no image " + name);
    }

    /** Places whose title or type hold every query word, nearest first, paged by begin (1-based) and n. */
    String local(Map<String, String> q) {
        List<String> words = words(q.getOrDefault("stx", ""));
        double lat = Double.parseDouble(q.getOrDefault("lat", "0"));
        double lon = Double.parseDouble(q.getOrDefault("lon", "0"));
        List<JsonObject> places = list("places");
        places.removeIf(p -> words.isEmpty() || !containsAll(p.get("title").getAsString() + " "
                + p.get("type").getAsString(), words));
        places.sort(Comparator.comparingDouble(p -> miles(lat, lon, p)));
        int begin = Math.max(1, parseInt(q.get("begin"), 1));
        int n = Math.max(0, parseInt(q.get("n"), 20));
        JsonArray results = new JsonArray();
        for (JsonObject p : places.subList(Math.min(begin - 1, places.size()), Math.min(places.size(), begin - 1 + n))) {
            JsonObject r = new JsonParser().parse(p.toString()).getAsJsonObject();
            r.addProperty("distance", String.format(Locale.US, "%.1f", miles(lat, lon, p)));
            r.addProperty("lat", p.get("lat").getAsString());
            r.addProperty("lon", p.get("lon").getAsString());
            results.add(r);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", places.size());
        answer.addProperty("begin", begin);
        answer.add("results", results);
        return answer.toString();
    }

    private static double miles(double lat, double lon, JsonObject p) {
        double lat2 = Math.toRadians(p.get("lat").getAsDouble());
        double lat1 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(p.get("lon").getAsDouble() - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
