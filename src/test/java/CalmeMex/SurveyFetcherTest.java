/*
 * Runs the survey API stub as a child Java process on a free local port and drives SurveyFetcher
 * against it. Each test sets the url and AccessToken of a RequestContext, fetches, and checks the
 * flattened rows, the next-page link or the error codes. The last test feeds TextDecoder bytes
 * that are cut inside characters.
 */
package CalmeMex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SurveyFetcherTest {
    static Process stub;
    static String base;

    @BeforeAll
    static void startStub() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket closes at once so the stub can bind
        // that number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Single-file source launch with the running JDK's java. The relative stubs paths need the
        // project root as the working directory, and tok is the one token the stub accepts.
        stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "stubs/SurveyApiStub.java", String.valueOf(port), "stubs/surveys.json", "tok").redirectErrorStream(true).start();
        // The stub prints this line only after its server has started, so no request arrives
        // before it listens.
        assertTrue(new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine().startsWith("listening"));
        base = "http://127.0.0.1:" + port + "/v3/";
    }

    @AfterAll
    static void stopStub() {
        stub.destroy();
    }

    static RequestContext context(String path, String token) {
        RequestContext context = new RequestContext();
        context.setSetting("url", base + path);
        context.setSetting("AccessToken", token);
        return context;
    }

    static List<LinkedHashMap<String, String>> fetch(RequestContext context) throws ServiceException {
        new SurveyFetcher().fetch(context);
        return context.getRows();
    }

    @Test
    void listFetchGivesFlattenedRows() throws Exception {
        // With two per page, the stub returns two of the three surveys. Since 1 * 2 < 3, it also
        // adds a next link built from the Host header and the path, which equals base plus
        // surveys?page=2&per_page=2.
        RequestContext context = context("surveys?page=1&per_page=2", "tok");
        List<LinkedHashMap<String, String>> rows = fetch(context);
        assertEquals(2, rows.size());
        assertEquals("101", rows.get(0).get("id"));
        assertEquals("Café feedback", rows.get(0).get("title"));
        assertEquals("Weiter", rows.get(1).get("buttons_text/next_button"));
        assertEquals(base + "surveys?page=2&per_page=2", context.getSetting("rows@next"));
    }

    @Test
    void subRepeatsAndAggregates() throws Exception {
        RequestContext context = context("surveys", "tok");
        // Each page becomes its own row carrying the survey fields, and buttons_text stays whole
        // as JSON text under the lowercased name buttons.
        context.addValue("subrepeatelements", "/json/data/pages");
        context.addValue("aggregatexpaths", "/json/data/buttons_text");
        context.addValue("aggregatenames", "Buttons");
        context.setSetting("pushRepeatElementOrder", "true");
        List<LinkedHashMap<String, String>> rows = fetch(context);
        assertEquals(4, rows.size());
        assertEquals("101", rows.get(1).get("id"));
        assertEquals("1012", rows.get(1).get("pages/id"));
        assertEquals("2", rows.get(1).get("repeatelementorder"));
        assertEquals("Teamwork", rows.get(2).get("pages/title"));
        assertEquals("Suivant", new org.json.JSONObject(rows.get(3).get("buttons")).get("next_button"));
        // With no per_page the stub uses 50, and 1 * 50 < 3 is false, so there is no next link.
        assertNull(context.getSetting("rows@next"));
    }

    @Test
    void tokenAndStatusErrors() throws Exception {
        ServiceException e = assertThrows(ServiceException.class, () -> fetch(context("surveys", "")));
        assertEquals("500", e.getCode());
        assertTrue(e.getMessage().contains("AccessToken"));
        RequestContext oauth = context("surveys", "tok");
        oauth.setSetting("AuthScheme", "OAuth");
        // With the OAuth scheme and no token setting, createRequest itself fails with code 500.
        e = assertThrows(ServiceException.class, () -> SurveyFetcher.createRequest(oauth, null));
        assertEquals("500", e.getCode());
        assertTrue(e.getMessage().contains("InitiateOAuth"));
        oauth.setSetting("token", "tok");
        assertTrue(SurveyFetcher.fetchBody(SurveyFetcher.createRequest(oauth, null)).contains("\"total\": 3"));
        e = assertThrows(ServiceException.class, () -> fetch(context("surveys", "wrong")));
        assertEquals("401", e.getCode());
        // A 404 from the stub yields an empty row list rather than an exception, while the 401
        // above is raised with the status as its code.
        assertTrue(fetch(context("surveys/999", "tok")).isEmpty());
    }

    @Test
    void fetchBodyHandlesResourceNotFound() throws Exception {
        // fetchBody gives an empty string for a 404, and a single survey comes back as the bare
        // object. The contains checks rely on the stub writing ': ' after each name.
        assertEquals("", SurveyFetcher.fetchBody(SurveyFetcher.createRequest(context("surveys/999/pages", "tok"), null)));
        assertTrue(SurveyFetcher.fetchBody(SurveyFetcher.createRequest(context("surveys/102", "tok"), null))
            .contains("\"title\": \"Team survey\""));
        ServiceException e = assertThrows(ServiceException.class,
            () -> SurveyFetcher.fetchBody(SurveyFetcher.createRequest(context("surveys", "wrong"), null)));
        assertEquals("401", e.getCode());
    }

    @Test
    void splitCharacterIsDecodedWhole() throws Exception {
        StringBuilder out = new StringBuilder();
        TextDecoder decoder = new TextDecoder("UTF8", (chars, offset, length) -> out.append(chars, offset, length));
        // The string encodes to six bytes: 1 for a, 2 for é and 3 for €. The writes end inside é
        // and inside €, so the decoder must carry partial sequences into the next write.
        byte[] bytes = "aé€".getBytes(StandardCharsets.UTF_8);
        decoder.write(bytes, 0, 2);
        decoder.write(bytes, 2, 2);
        decoder.write(bytes, 4, bytes.length - 4);
        assertEquals("aé€", out.toString());
    }
}
