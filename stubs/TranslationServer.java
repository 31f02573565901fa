/*
 * Stand-in for the hosted translation service, which can't be had here: a small GraphQL-shaped
 * server on 127.0.0.1:4000, the plugin's development backend. It answers the three operations the
 * plugin's handlers send and keeps what it learns per API key, in memory. Machine translation is
 * stood in for by "[<language>] <original text>".
 *
 * Start: java -cp <gson jar> stubs/TranslationServer.java API_KEY...
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TranslationServer {
    private static final Pattern OPERATION_FIELD = Pattern.compile("\\{\\s*(\\w+)\\s*\\(");

    private static Set<String> apiKeys;
    // API key -> language -> string name -> translated text
    private static final Map<String, Map<String, Map<String, String>>> translations = new HashMap<>();

    public static void main(String[] args) throws IOException {
        apiKeys = new HashSet<>(Arrays.asList(args));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 4000), 0);
        server.createContext("/", TranslationServer::handle);
        server.start();
        System.out.println("translation stand-in listening on http://127.0.0.1:4000/");
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject response = new JsonObject();
        try {
            JsonObject request = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            Matcher field = OPERATION_FIELD.matcher(request.get("query").getAsString());
            String operation = field.find() ? field.group(1) : "";
            JsonObject input = request.getAsJsonObject("variables").getAsJsonObject("input");
            JsonObject data = new JsonObject();
            data.add(operation, answer(operation, input));
            response.add("data", data);
        } catch (ServiceError e) {
            response.add("data", JsonNull.INSTANCE);
            JsonObject extensions = new JsonObject();
            extensions.addProperty("code", e.code);
            JsonObject error = new JsonObject();
            error.addProperty("message", e.getMessage());
            error.add("extensions", extensions);
            JsonArray errors = new JsonArray();
            errors.add(error);
            response.add("errors", errors);
        }
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static JsonElement answer(String operation, JsonObject input) throws ServiceError {
        if (!operation.equals("requestTranslationsThroughFileString")
                && !operation.equals("uploadTranslationsThroughFileString")
                && !operation.equals("createTranslationFiles")) {
            throw new ServiceError("GRAPHQL_VALIDATION_FAILED", "unknown operation: " + operation);
        }
        String apiKey = input.get("apiKey").getAsString();
        if (!apiKeys.contains(apiKey)) {
            throw new ServiceError("UNAUTHENTICATED", "invalid API key");
        }
        if (!"android-xml".equals(input.get("type").getAsString())) {
            throw new ServiceError("BAD_USER_INPUT", "unsupported file type: " + input.get("type").getAsString());
        }
        Map<String, Map<String, String>> keyTranslations = translations.computeIfAbsent(apiKey, k -> new HashMap<>());

        if (operation.equals("requestTranslationsThroughFileString")) {
            return requestTranslations(input, keyTranslations);
        }
        if (operation.equals("uploadTranslationsThroughFileString")) {
            int stored = 0;
            for (JsonElement file : input.getAsJsonArray("translatedFiles")) {
                Map<String, String> strings = readStrings(file.getAsJsonObject().get("content").getAsString());
                keyTranslations.computeIfAbsent(file.getAsJsonObject().get("language").getAsString(),
                        k -> new HashMap<>()).putAll(strings);
                stored += strings.size();
            }
            JsonObject status = new JsonObject();
            status.addProperty("message", "stored " + stored + " translations");
            status.addProperty("code", 200);
            return status;
        }
        return createTranslationFiles(input, keyTranslations);
    }

    private static JsonObject requestTranslations(JsonObject input, Map<String, Map<String, String>> keyTranslations)
            throws ServiceError {
        JsonObject payload = new JsonObject();
        JsonArray languages = input.getAsJsonArray("languages");
        if (languages.size() == 0) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "no target languages requested");
            error.addProperty("code", 400);
            payload.add("error", error);
            return payload;
        }
        String originalLang = input.get("originalLang").getAsString();
        boolean machine = input.get("isTest").getAsBoolean();
        JsonArray translationTexts = new JsonArray();
        for (JsonElement file : input.getAsJsonArray("files")) {
            Map<String, String> strings = readStrings(file.getAsString());
            for (Map.Entry<String, String> string : strings.entrySet()) {
                for (JsonElement language : languages) {
                    JsonObject text = new JsonObject();
                    text.addProperty("id", string.getKey());
                    text.addProperty("originalLang", originalLang);
                    text.addProperty("originalText", string.getValue());
                    text.addProperty("newLang", language.getAsString());
                    translationTexts.add(text);
                    // Human jobs wait for people; machine ones are translated at once.
                    if (machine) {
                        keyTranslations.computeIfAbsent(language.getAsString(), k -> new HashMap<>())
                                .put(string.getKey(), "[" + language.getAsString() + "] " + string.getValue());
                    }
                }
            }
        }
        payload.add("translationTexts", translationTexts);
        payload.addProperty("jobId", UUID.randomUUID().toString());
        return payload;
    }

    private static JsonArray createTranslationFiles(JsonObject input,
            Map<String, Map<String, String>> keyTranslations) throws ServiceError {
        Map<String, String> strings = new LinkedHashMap<>();
        for (JsonElement file : input.getAsJsonArray("sourceFiles")) {
            strings.putAll(readStrings(file.getAsString()));
        }
        JsonArray files = new JsonArray();
        for (Map.Entry<String, Map<String, String>> language : keyTranslations.entrySet()) {
            Map<String, String> translated = new LinkedHashMap<>();
            for (String name : strings.keySet()) {
                if (language.getValue().containsKey(name)) {
                    translated.put(name, language.getValue().get(name));
                }
            }
            if (!translated.isEmpty()) {
                JsonObject resourceFile = new JsonObject();
                resourceFile.addProperty("language", language.getKey());
                resourceFile.addProperty("content", writeStrings(translated));
                files.add(resourceFile);
            }
        }
        return files;
    }

    /**
     * The name and text of each string of an Android strings file, in file order.
     */
    private static Map<String, String> readStrings(String content) throws ServiceError {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
            NodeList nodes = document.getElementsByTagName("string");
            Map<String, String> strings = new LinkedHashMap<>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element string = (Element) nodes.item(i);
                strings.put(string.getAttribute("name"), string.getTextContent());
            }
            return strings;
        } catch (Exception e) {
            throw new ServiceError("BAD_USER_INPUT", "not an Android strings file: " + e.getMessage());
        }
    }

    private static String writeStrings(Map<String, String> strings) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element resources = document.createElement("resources");
            document.appendChild(resources);
            for (Map.Entry<String, String> string : strings.entrySet()) {
                Element element = document.createElement("string");
                element.setAttribute("name", string.getKey());
                element.setTextContent(string.getValue());
                resources.appendChild(element);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static class ServiceError extends Exception {
        final String code;

        ServiceError(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
