/*
 * STAND-IN, not the real engine. The library binds a feature-flag engine written in Go to Java
 * under this name; that compiled engine is not available here. This plain stand-in keeps the same
 * nine calls so the library runs: it loads the flags once from a JSON file at init (codename ->
 * {"enabled", "sampled", "variation", "payload"}), answers flag calls from it, and appends the
 * published entities and tracked events as JSON lines to a file: ingestionURL. Every reply is
 * {"data": ..., "error": "..."}.
 */
package FlaggerGoWrapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Collections;

public final class FlaggerGoWrapper_2 {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** the loaded flags; null while not initialized */
    private static JsonNode flags;
    private static JsonNode defaultEntity;
    private static String ingestionURL;

    private interface Call {
        Object run(JsonNode request) throws Exception;
    }

    public static String init(final String json) {
        return answer(json, false, config -> {
            if (config.path("apiKey").asText().isEmpty()) {
                throw new IllegalArgumentException("apiKey is required");
            }
            final String source = config.path("sourceURL").asText(null);
            final String backup = config.path("backupSourceURL").asText(null);
            JsonNode loaded = load(source);
            if (loaded == null && backup != null) {
                loaded = load(backup);
            }
            if (loaded == null) {
                throw new IOException("cannot load flags from " + source + (backup != null ? " nor from " + backup : ""));
            }
            flags = loaded;
            defaultEntity = null;
            ingestionURL = config.path("ingestionURL").asText(null);
            return null;
        });
    }

    public static String shutdown(final String json) {
        return answer(json, false, request -> {
            final boolean running = flags != null;
            flags = null;
            defaultEntity = null;
            ingestionURL = null;
            return running;
        });
    }

    public static String publish(final String json) {
        return send(json, "entity");
    }

    public static String track(final String json) {
        return send(json, "event");
    }

    public static String setEntity(final String json) {
        return answer(json, true, request -> {
            defaultEntity = embedded(request, "entity");
            return null;
        });
    }

    public static String flagIsEnabled(final String json) {
        return flag(json, "enabled", false);
    }

    public static String flagIsSampled(final String json) {
        return flag(json, "sampled", false);
    }

    public static String flagGetVariation(final String json) {
        return flag(json, "variation", "off");
    }

    public static String flagGetPayload(final String json) {
        return flag(json, "payload", Collections.emptyMap());
    }

    /** the flag's field for the request's entity, else the default entity; off without either */
    private static String flag(final String json, final String field, final Object off) {
        return answer(json, true, request -> {
            final JsonNode requested = embedded(request, "entity");
            final JsonNode entity = requested != null ? requested : defaultEntity;
            final JsonNode value = entity == null ? null : flags.path(request.path("codename").asText()).get(field);
            return value == null ? off : value;
        });
    }

    /** appends {key: the request's key, parsed} as one line to the ingestion file, when one is set */
    private static String send(final String json, final String key) {
        return answer(json, true, request -> {
            if (ingestionURL != null) {
                final ObjectNode line = MAPPER.createObjectNode();
                line.set(key, embedded(request, key));
                Files.write(Paths.get(new URI(ingestionURL)), (line + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            return null;
        });
    }

    /** the object that the request carries as a JSON string under key, or null for none */
    private static JsonNode embedded(final JsonNode request, final String key) throws IOException {
        return request.hasNonNull(key) ? MAPPER.readTree(request.get(key).asText()) : null;
    }

    /** the flags object at url, or null when it can't be read */
    private static JsonNode load(final String url) {
        try (InputStream in = new URL(url).openStream()) {
            final JsonNode loaded = MAPPER.readTree(in);
            return loaded != null && loaded.isObject() ? loaded : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static synchronized String answer(final String json, final boolean needsInit, final Call call) {
        final ObjectNode reply = MAPPER.createObjectNode();
        try {
            if (needsInit && flags == null) {
                throw new IllegalStateException("not initialized");
            }
            reply.set("data", MAPPER.valueToTree(call.run(MAPPER.readTree(json))));
            reply.put("error", "");
        } catch (Exception e) {
            reply.put("error", e.getMessage());
        }
        return reply.toString();
    }
}
