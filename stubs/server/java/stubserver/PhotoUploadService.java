package stubserver;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in for the outside photo-upload server (api.tripod.yahoo.com) that the photos SDK
 * (com.yahoo.mobile.android.photos) uploads to. It is not the real server. It keeps in memory the
 * resumable upload sessions, the uploaded files of each owner (the Cookie header) and bucket, the
 * bucket settings and the upload-queue reports, and answers the SDK's endpoints: bucket config,
 * resumable start and chunks, queue report, bucket delete, and the media files themselves.
 */
public final class PhotoUploadService implements StubServer.Service {

    public static final String HOST = "api.tripod.yahoo.com";
    private static final String HASH_PARAM = "fullFileSha256";
    private static final int THUMBNAIL_SIZE = 150;

    /** One stored file and its sizes. */
    public static final class Media {
        public final String id;
        public final String owner;
        public final String bucket;
        public final String sha256;
        public final byte[] data;
        final int width;
        final int height;
        final String format;
        final byte[] thumbnail;
        final int thumbWidth;
        final int thumbHeight;

        Media(String id, String owner, String bucket, String sha256, byte[] data, BufferedImage image,
                String format) throws IOException {
            this.id = id;
            this.owner = owner;
            this.bucket = bucket;
            this.sha256 = sha256;
            this.data = data;
            this.width = image.getWidth();
            this.height = image.getHeight();
            this.format = format;
            double scale = Math.min(1.0, (double) THUMBNAIL_SIZE / Math.max(width, height));
            thumbWidth = Math.max(1, (int) (width * scale));
            thumbHeight = Math.max(1, (int) (height * scale));
            BufferedImage thumb = new BufferedImage(thumbWidth, thumbHeight, BufferedImage.TYPE_INT_RGB);
            thumb.getGraphics().drawImage(image.getScaledInstance(thumbWidth, thumbHeight, Image.SCALE_FAST), 0, 0, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(thumb, "png", out);
            this.thumbnail = out.toByteArray();
        }

        String json() {
            String base = "https://" + HOST + "/v1/media/" + id + "/" + id;
            return "{\"id\":\"" + id + "\",\"data\":{\"sizes\":["
                    + "{\"width\":" + width + ",\"height\":" + height + ",\"url\":\"" + base + "_b." + format + "\"},"
                    + "{\"width\":" + thumbWidth + ",\"height\":" + thumbHeight + ",\"url\":\"" + base + "_q.png\"}]}}";
        }
    }

    /** One resumable upload session. */
    static final class Session {
        final String owner;
        final String bucket;
        final String sha256;
        final byte[] data;
        int received;

        Session(String owner, String bucket, String sha256, int length) {
            this.owner = owner;
            this.bucket = bucket;
            this.sha256 = sha256;
            this.data = new byte[length];
        }
    }

    /** Stored files by id. */
    public final Map<String, Media> media = new ConcurrentHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Every session ever created, by the hash it was created for. */
    public final List<String> sessionHashes = new CopyOnWriteArrayList<>();
    /** Upload-queue reports, as "bucket/queueId status position/size". */
    public final List<String> queueReports = new CopyOnWriteArrayList<>();
    /** Days that a bucket keeps transient files; buckets not listed keep them 30 days. */
    public final Map<String, Integer> transientExpiryDays = new ConcurrentHashMap<>();

    /** Test settings: the next chunk requests after an upload's first lose their connection. */
    public volatile int dropNextChunks;
    /** Test settings: the next upload requests (start or chunk) meet an outage (503). */
    public volatile int failNextUploads;

    @Override
    public boolean handles(String host, String path) {
        return HOST.equals(host);
    }

    @Override
    public void handle(StubServer.Request request) throws IOException {
        String[] parts = request.path.replaceFirst("^/v1/", "").split("/");
        if (request.method.equals("GET") && parts.length == 3 && parts[0].equals("media")) {
            serveMedia(request, parts[1], parts[2]);
            return;
        }
        String owner = request.header("Cookie");
        if (owner == null || owner.isEmpty()) {
            error(request, 401, null, "no credentials");
            return;
        }
        if (request.query.getOrDefault("client_id", "").isEmpty()) {
            error(request, 400, "never", "no client_id");
            return;
        }
        if (request.method.equals("POST") && parts.length == 2 && parts[0].equals("uploads")) {
            chunk(request, owner, parts[1]);
        } else if (parts.length < 3 || !parts[0].equals("buckets")) {
            error(request, 404, "never", "unknown path");
        } else if (request.method.equals("POST") && parts.length == 4 && parts[2].equals("media") && parts[3].equals("resumable")) {
            startUpload(request, owner, parts[1]);
        } else if (request.method.equals("GET") && parts.length == 3 && parts[2].equals("config")) {
            request.json(200, "{\"transientExpiryDays\":" + transientExpiryDays.getOrDefault(parts[1], 30) + "}");
        } else if (request.method.equals("DELETE") && parts.length == 3 && parts[2].equals("media")) {
            media.values().removeIf(m -> m.owner.equals(owner) && m.bucket.equals(parts[1]));
            request.json(200, "{}");
        } else if (request.method.equals("POST") && parts.length == 4 && parts[2].equals("upload-queue")) {
            queueReports.add(parts[1] + "/" + parts[3] + " " + request.query.get("status") + " "
                    + request.query.get("position") + "/" + request.query.get("size"));
            request.json(200, "{}");
        } else {
            error(request, 404, "never", "unknown path");
        }
    }

    private void startUpload(StubServer.Request request, String owner, String bucket) throws IOException {
        if (outage(request)) {
            return;
        }
        String sha = request.query.get(HASH_PARAM);
        long length;
        try {
            length = Long.parseLong(request.header("Upload-Content-Length"));
        } catch (NumberFormatException e) {
            length = -1;
        }
        if (sha == null || sha.isEmpty() || length <= 0 || length > Integer.MAX_VALUE) {
            error(request, 400, "never", "missing hash or length");
            return;
        }
        if (!request.query.getOrDefault("dedupAgainst", "").isEmpty()) {
            for (Media m : media.values()) {
                if (m.owner.equals(owner) && m.bucket.equals(bucket) && m.sha256.equals(sha)) {
                    request.json(200, m.json());
                    return;
                }
            }
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, new Session(owner, bucket, sha, (int) length));
        sessionHashes.add(sha);
        request.exchange.getResponseHeaders().set("Location", "https://" + HOST + "/v1/uploads/" + id + "?bucket=" + bucket);
        request.json(201, "{}");
    }

    private void chunk(StubServer.Request request, String owner, String id) throws IOException {
        if (outage(request)) {
            return;
        }
        Session session = sessions.get(id);
        if (session == null || !session.owner.equals(owner)) {
            error(request, 404, "file", "no such upload");
            return;
        }
        byte[] body = request.body();
        long start;
        long end;
        long total;
        try {
            String[] range = request.header("content-range").split("[-/]");
            start = Long.parseLong(range[0]);
            end = Long.parseLong(range[1]);
            total = Long.parseLong(range[2]);
        } catch (RuntimeException e) {
            error(request, 400, "file", "bad content-range");
            return;
        }
        if (dropNextChunks > 0 && start > 0) {
            dropNextChunks--;
            return; // the exchange is closed with no answer
        }
        // A chunk may repeat bytes already held (a resumed upload), but may not leave a gap.
        if (total != session.data.length || start > session.received || end - start + 1 != body.length
                || end >= total) {
            error(request, 400, "file", "chunk does not fit the upload");
            return;
        }
        System.arraycopy(body, 0, session.data, (int) start, body.length);
        session.received = Math.max(session.received, (int) end + 1);
        if (session.received < total) {
            request.exchange.getResponseHeaders().set("range", "0-" + (session.received - 1));
            request.json(200, "{}");
            return;
        }
        sessions.remove(id);
        if (!sha256(session.data).equals(session.sha256)) {
            error(request, 400, "file", "content does not match its hash");
            return;
        }
        String format = null;
        BufferedImage image = null;
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(session.data))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (readers.hasNext()) {
                ImageReader reader = readers.next();
                format = reader.getFormatName().toLowerCase().replace("jpeg", "jpg");
                reader.setInput(in);
                image = reader.read(0);
            }
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            error(request, 415, "never", "not an image");
            return;
        }
        Media stored = new Media(id, owner, session.bucket, session.sha256, session.data, image, format);
        media.put(id, stored);
        request.json(201, stored.json());
    }

    private void serveMedia(StubServer.Request request, String id, String name) throws IOException {
        Media m = media.get(id);
        if (m == null) {
            request.respond(404, "text/plain", "no such media");
        } else if (name.contains("_q.")) {
            request.respond(200, "image/png", m.thumbnail);
        } else {
            request.respond(200, "image/" + m.format.replace("jpg", "jpeg"), m.data);
        }
    }

    private boolean outage(StubServer.Request request) throws IOException {
        if (failNextUploads <= 0) {
            return false;
        }
        failNextUploads--;
        request.exchange.getResponseHeaders().set("upload-retry-after", "0");
        error(request, 503, "file", "service unavailable");
        return true;
    }

    private static void error(StubServer.Request request, int status, String retry, String message) throws IOException {
        if (retry != null) {
            request.exchange.getResponseHeaders().set("upload-retry", retry);
        }
        request.json(status, "{\"error\":\"" + message + "\"}");
    }

    static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
