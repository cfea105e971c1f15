// Stand-in for the quiz server, whose PHP endpoints and JSON files can't be had here: an HTTP
// server on 127.0.0.1 that answers the app's paths (relative to AppUtils.BASE_URL) from a data file
// (stubs/quiz-data.json) and from the results posted to it, which it keeps in memory.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizServer {
    private static final String API = "/Groups/Java/Apis/v1/";
    private static final String INTERVIEW_API = "/JavaQuestions/Java/Apis/v1/";
    private static final String[] RANKER_FIELDS = {"name", "marks", "model_test", "attended_date", "test_time"};

    private final File dataDir;
    private final JSONObject data;
    private final List<JSONObject> results = new ArrayList<>();
    private final HttpServer server;

    public QuizServer(int port, File dataFile) throws IOException, JSONException {
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        JSONArray earlier = data.optJSONArray("results");
        for (int i = 0; earlier != null && i < earlier.length(); i++) {
            results.add(earlier.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        try {
            if (path.equals("/notification.png")) {
                body = Files.readAllBytes(new File(dataDir, "notification.png").toPath());
                // a plain byte stream: URL.getContent() gives the app an InputStream for it
                type = "application/octet-stream";
            } else {
                JSONObject answer = answer(path, form);
                body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The JSON answer to a path, or null where there is none. */
    private JSONObject answer(String path, Map<String, String> form) throws JSONException {
        JSONArray groups = data.getJSONArray("groups");
        if (path.equals("/Groups/dashboard-v1.json")) {
            JSONArray rows = new JSONArray();
            for (int i = 0; i < groups.length(); i++) {
                rows.put(new JSONObject().put("cname", groups.getJSONObject(i).getString("cname")));
            }
            return new JSONObject().put("data", rows);
        }
        if (path.startsWith("/Groups/ModelTest/") && path.endsWith(".json")) {
            String cname = path.substring("/Groups/ModelTest/".length(), path.length() - ".json".length());
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                if (group.getString("cname").equals(cname)) {
                    JSONArray rows = new JSONArray();
                    JSONArray tests = group.getJSONArray("tests");
                    for (int t = 0; t < tests.length(); t++) {
                        JSONObject test = tests.getJSONObject(t);
                        rows.put(new JSONObject().put("modeltest", test.getString("modeltest"))
                                .put("cname", cname).put("qids", test.getString("qids")));
                    }
                    return new JSONObject().put("data", rows);
                }
            }
            return null;
        }
        switch (path) {
            case API + "getQuestions.php": {
                JSONObject questions = data.getJSONObject("questions");
                JSONArray items = new JSONArray();
                for (String id : form.getOrDefault("cid", "").split(",")) {
                    if (questions.has(id.trim())) {
                        items.put(questions.getJSONObject(id.trim()));
                    }
                }
                return new JSONObject().put("items", items);
            }
            case API + "insertMarks.php": {
                JSONObject result = new JSONObject();
                for (Map.Entry<String, String> field : form.entrySet()) {
                    result.put(field.getKey(), field.getValue());
                }
                results.add(result);
                int rank = 1;
                for (JSONObject other : results) {
                    if (other.getString("model_test").equals(result.optString("model_test")) && marks(other) > marks(result)) {
                        rank++;
                    }
                }
                JSONObject item = new JSONObject().put("name", result.optString("name"))
                        .put("emailID", result.optString("emailID")).put("marks", result.optString("marks"))
                        .put("Rank", String.valueOf(rank));
                return new JSONObject().put("items", new JSONArray().put(item));
            }
            case API + "Jsons/top-rankers.json":
                return rankers(null, 10);
            case API + "Jsons/top-test-categories.json": {
                Map<String, JSONObject> tests = new LinkedHashMap<>();
                for (JSONObject result : results) {
                    JSONObject row = tests.get(result.getString("model_test"));
                    if (row == null) {
                        tests.put(result.getString("model_test"), new JSONObject().put("model_test", result.getString("model_test"))
                                .put("cnt", "1").put("topmarks", result.getString("marks")));
                    } else {
                        row.put("cnt", String.valueOf(row.getInt("cnt") + 1));
                        if (marks(result) > Double.parseDouble(row.getString("topmarks"))) {
                            row.put("topmarks", result.getString("marks"));
                        }
                    }
                }
                return new JSONObject().put("items", new JSONArray(tests.values()));
            }
            case API + "getTopRankersByCategory.php":
                return rankers(form.getOrDefault("category", ""), Integer.MAX_VALUE);
            case INTERVIEW_API + "getICategories.php":
            case INTERVIEW_API + "getInterviewQuestions.php": {
                JSONArray categories = data.getJSONArray("interview");
                JSONArray items = new JSONArray();
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    if (path.endsWith("getICategories.php")) {
                        items.put(new JSONObject().put("title", category.getString("title"))
                                .put("iquestionsid", category.getString("iquestionsid")));
                    } else if (category.getString("iquestionsid").equals(form.get("cid"))) {
                        JSONArray questions = category.getJSONArray("questions");
                        for (int q = 0; q < questions.length(); q++) {
                            items.put(new JSONObject().put("questions", questions.getString(q)));
                        }
                    }
                }
                return new JSONObject().put("items", items);
            }
            default:
                return null;
        }
    }

    /** The results of one model test (all where modelTest is null), best first, at most limit. */
    private JSONObject rankers(String modelTest, int limit) throws JSONException {
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject result : results) {
            if (modelTest == null || modelTest.equals(result.getString("model_test"))) {
                chosen.add(result);
            }
        }
        chosen.sort(Comparator.comparingDouble(QuizServer::marks).reversed());
        JSONArray items = new JSONArray();
        for (JSONObject result : chosen.subList(0, Math.min(limit, chosen.size()))) {
            JSONObject item = new JSONObject();
            for (String field : RANKER_FIELDS) {
                item.put(field, result.optString(field));
            }
            items.put(item);
        }
        return new JSONObject().put("items", items);
    }

    private static double marks(JSONObject result) {
        return Double.parseDouble(result.optString("marks", "0"));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
