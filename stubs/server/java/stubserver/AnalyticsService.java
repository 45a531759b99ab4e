package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the outside analytics upload hosts of the YI13N event queue (com.yahoo.uda.yi13n).
 * It is not the real server. It takes the batch uploads (a POST whose form field q is an INSERT
 * query carrying the batch, gzip and base64 when yhlCompressed=true) and the direct events (a GET
 * of /p whose query holds the event), and keeps them in memory. A batch is answered with the
 * number of batches it holds; one that cannot be read is refused with 400.
 */
public final class AnalyticsService implements StubServer.Service {

    public static final String UPLOAD_HOST = "analytics.query.example";
    public static final String DIRECT_HOST = "geo.example";
    private static final Pattern INSERT = Pattern.compile("INSERT INTO data\\.track2 \\(trackdata\\) VALUES \\('(.*)'\\)", Pattern.DOTALL);
    private static final Pattern EVENT_LIST = Pattern.compile("\"r\"\\s*:\\s*\\[");

    /** The JSON text of each batch received: {"r": [events], "bp": {batch params}}. */
    public final List<String> batches = new CopyOnWriteArrayList<>();
    /** The query parameters of each direct event received. */
    public final List<Map<String, String>> directEvents = new CopyOnWriteArrayList<>();
    private volatile boolean available = true;

    /** While unavailable, every request is answered with 503, as an outage of the host would. */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public boolean handles(String host, String path) {
        return (host.equals(UPLOAD_HOST) && path.equals("/v1/public/yql")) || (host.equals(DIRECT_HOST) && path.equals("/p"));
    }

    @Override
    public void handle(StubServer.Request request) throws IOException {
        if (!available) {
            request.respond(503, "text/plain", "unavailable");
            return;
        }
        if (request.host.equals(DIRECT_HOST)) {
            directEvents.add(request.query);
            request.respond(200, "text/plain", "ok");
            return;
        }
        Matcher insert = INSERT.matcher(request.form().getOrDefault("q", ""));
        if (!"POST".equals(request.method) || !insert.matches()) {
            request.json(400, "{\"error\":{\"description\":\"not a track insert\"}}");
            return;
        }
        String batch;
        try {
            batch = "true".equals(request.query.get("yhlCompressed")) ? gunzip(Base64.getMimeDecoder().decode(insert.group(1))) : insert.group(1);
        } catch (IllegalArgumentException | IOException e) {
            request.json(400, "{\"error\":{\"description\":\"unreadable batch\"}}");
            return;
        }
        if (!EVENT_LIST.matcher(batch).find()) {
            request.json(400, "{\"error\":{\"description\":\"no events\"}}");
            return;
        }
        batches.add(batch);
        request.json(200, "{\"query\":{\"count\":" + batches.size() + ",\"results\":{\"stored\":\"" + batches.size() + "\"}}}");
    }

    private static String gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
