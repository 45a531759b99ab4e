package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the outside feedback server (feedback.service.example) that the feedback SDK
 * (com.yahoo.mobile.client.android.libs.feedback) posts reports to. It is not the real server. It
 * takes POST /api/v2/feedback as multipart/form-data, keeps each report in memory (its text
 * fields, its attached files and the cookie) and answers 201 with the report's id; a report
 * without product or description is refused with 400.
 */
public final class FeedbackService implements StubServer.Service {

    public static final String HOST = "feedback.service.example";

    /** One stored report. */
    public static final class Report {
        public final int id;
        public final String cookie;
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** Attached files by file name (screenshot.png, customfields.json, logs.txt). */
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Report(int id, String cookie) {
            this.id = id;
            this.cookie = cookie;
        }
    }

    private final List<Report> reports = new CopyOnWriteArrayList<>();

    public List<Report> reports() {
        return reports;
    }

    @Override
    public boolean handles(String host, String path) {
        return HOST.equals(host);
    }

    @Override
    public void handle(StubServer.Request request) throws IOException {
        if (!"POST".equals(request.method) || !"/api/v2/feedback".equals(request.path)) {
            request.json(404, "{\"error\":\"not found\"}");
            return;
        }
        String type = request.header("Content-Type");
        Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (m == null || !type.startsWith("multipart/form-data") || !m.find()) {
            request.json(400, "{\"error\":\"multipart/form-data expected\"}");
            return;
        }
        Report report = new Report(reports.size() + 1, request.header("Cookie"));
        parse(request.body(), ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1), report);
        if (isEmpty(report.fields.get("product")) || isEmpty(report.fields.get("description"))) {
            request.json(400, "{\"error\":\"product and description are required\"}");
            return;
        }
        reports.add(report);
        request.json(201, "{\"id\":" + report.id + "}");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void parse(byte[] body, byte[] boundary, Report report) {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int partStart = start + boundary.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                return;
            }
            partStart += 2; // CRLF after the boundary
            int next = indexOf(body, boundary, partStart);
            if (next < 0) {
                return;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // CRLF before the boundary
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    report.files.put(fileName, content);
                } else if (name != null) {
                    report.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
