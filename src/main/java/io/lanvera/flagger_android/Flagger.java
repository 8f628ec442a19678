/*
 * Exposes static calls that forward to the Go-side FlaggerGoWrapper_2 functions, each of which
 * takes and returns a single string. Each call packs its arguments into a DTO, passes the DTO's
 * string form across, and reads the reply as a Response. A non-empty error field in that Response
 * is rethrown as a RuntimeException. init, publish, track and setEntity only check for that error;
 * shutdown, isEnabled and isSampled read a boolean, getVariation a string and getPayload a map
 * through the three private process helpers. No state is kept on the Java side.
 */
package io.lanvera.flagger_android;

import FlaggerGoWrapper.FlaggerGoWrapper_2;

import com.fasterxml.jackson.core.type.TypeReference;

import io.lanvera.flagger_android.dto.FlagDTO;
import io.lanvera.flagger_android.dto.PublishDTO;
import io.lanvera.flagger_android.dto.SetEntityDTO;
import io.lanvera.flagger_android.dto.ShutdownDTO;
import io.lanvera.flagger_android.dto.TrackDTO;
import io.lanvera.flagger_android.entity.Entity;
import io.lanvera.flagger_android.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * a java wrapper around the flagger go sdk
 */
public class Flagger {

    /**
     * initialize the Flagger SDK
     *
     * @param config initialization config
     */
    public static void init(final FlaggerInitConfig config) {
        // The config's toString is its serialized form, so every field that is set reaches the Go
        // side in one string.
        final String result = FlaggerGoWrapper_2.init(config.toString());
        // The empty anonymous subclass keeps the generic Response<String> type available at
        // runtime, which erasure would otherwise drop, so the reply can be read into that shape.
        final TypeReference<Response<String>> typeReference = new TypeReference<Response<String>>() {
        };
        final Response<String> response = StringUtils.stringToObject(result, typeReference);
        // A null response counts as success, and so does an empty error string; only an error with
        // at least one character fails the call.
        if (response != null) {
            if (response.getError() != null && !response.getError().isEmpty()) {
                throw new RuntimeException(response.getError());
            }
        }
    }

    /**
     * shutdown the Flagger SDK
     *
     * @param timeoutInMS timeout in milliseconds
     * @return has shutdown return value
     */
    public static boolean shutdown(final int timeoutInMS) {
        // For example, shutdown(5000) builds a ShutdownDTO with timeout 5000 and sends its string
        // form; the boolean reply is read by processBooleanResponse.
        final ShutdownDTO shutdownDTO = ShutdownDTO.builder().timeout(timeoutInMS).build();
        final String result = FlaggerGoWrapper_2.shutdown(shutdownDTO.toString());
        return processBooleanResponse(result);
    }

    /**
     * publish a new entity
     *
     * @param entity entity for publish
     */
    public static void publish(final Entity entity) {
        // The entity travels as its own string nested inside the DTO, not as a structured object.
        final PublishDTO publishDTO = PublishDTO.builder().entity(entity.toString()).build();
        final String result = FlaggerGoWrapper_2.publish(publishDTO.toString());
        final TypeReference<Response<String>> typeReference = new TypeReference<Response<String>>() {
        };
        final Response<String> response = StringUtils.stringToObject(result, typeReference);
        if (response != null) {
            if (response.getError() != null && !response.getError().isEmpty()) {
                throw new RuntimeException(response.getError());
            }
        }
    }

    /**
     * track an event
     *
     * @param event event for track
     */
    public static void track(final Event event) {
        // The event's string form is carried in the DTO, as publish does with its entity, and only
        // a non-empty error in the reply is acted on.
        final TrackDTO trackDTO = TrackDTO.builder().event(event.toString()).build();
        final String result = FlaggerGoWrapper_2.track(trackDTO.toString());
        final TypeReference<Response<String>> typeReference = new TypeReference<Response<String>>() {
        };
        final Response<String> response = StringUtils.stringToObject(result, typeReference);
        if (response != null) {
            if (response.getError() != null && !response.getError().isEmpty()) {
                throw new RuntimeException(response.getError());
            }
        }
    }

    /**
     * set the global entity
     *
     * @param entity entity for set
     */
    public static void setEntity(final Entity entity) {
        // With a null entity, the literal empty JSON object is sent instead of a DTO, so no entity
        // field reaches the Go side.
        String entityDTOString = "{}";
        if (entity != null) {
            final SetEntityDTO setEntityDTO = SetEntityDTO.builder().entity(entity.toString()).build();
            entityDTOString = setEntityDTO.toString();
        }
        final String result = FlaggerGoWrapper_2.setEntity(entityDTOString);
        final TypeReference<Response<String>> typeReference = new TypeReference<Response<String>>() {
        };
        final Response<String> response = StringUtils.stringToObject(result, typeReference);
        if (response != null) {
            if (response.getError() != null && !response.getError().isEmpty()) {
                throw new RuntimeException(response.getError());
            }
        }
    }

    /**
     * performs a flag isEnabled calculation
     *
     * @param codename flag code name
     * @param entity   entity (can be null)
     * @return the result of this flag
     */
    public static boolean isEnabled(final String codename, final Entity entity) {
        // The entity field is set only when an entity is given, so a null entity leaves it unset
        // rather than failing on entity.toString().
        final FlagDTO.FlagDTOBuilder flagDTOBuilder = FlagDTO.builder().codename(codename);

        if (entity != null) {
            flagDTOBuilder.entity(entity.toString());
        }

        final FlagDTO flagDTO = flagDTOBuilder.build();

        final String result = FlaggerGoWrapper_2.flagIsEnabled(flagDTO.toString());
        return processBooleanResponse(result);
    }

    /**
     * performs a flag isSampled calculation
     *
     * @param codename flag code name
     * @param entity   entity (can be null)
     * @return the result of this flag
     */
    public static boolean isSampled(final String codename, final Entity entity) {
        // The DTO is built as in isEnabled; only the Go function called differs.
        final FlagDTO.FlagDTOBuilder flagDTOBuilder = FlagDTO.builder().codename(codename);

        if (entity != null) {
            flagDTOBuilder.entity(entity.toString());
        }

        final FlagDTO flagDTO = flagDTOBuilder.build();

        final String result = FlaggerGoWrapper_2.flagIsSampled(flagDTO.toString());
        return processBooleanResponse(result);
    }

    /**
     * performs a flag getVariation calculation
     *
     * @param codename flag code name
     * @param entity   entity (can be null)
     * @return the result of this flag
     */
    public static String getVariation(final String codename, final Entity entity) {
        // The DTO is built as in isEnabled, but the reply is read as a string variation.
        final FlagDTO.FlagDTOBuilder flagDTOBuilder = FlagDTO.builder().codename(codename);

        if (entity != null) {
            flagDTOBuilder.entity(entity.toString());
        }

        final FlagDTO flagDTO = flagDTOBuilder.build();

        final String result = FlaggerGoWrapper_2.flagGetVariation(flagDTO.toString());
        return processStringValue(result);
    }

    /**
     * performs a flag getPayload calculation
     *
     * @param codename flag code name
     * @param entity   entity (can be null)
     * @return the result of this flag
     */
    public static Map<String, Object> getPayload(final String codename, final Entity entity) {
        // The DTO is built as in isEnabled, but the reply is read as a map payload.
        final FlagDTO.FlagDTOBuilder flagDTOBuilder = FlagDTO.builder().codename(codename);

        if (entity != null) {
            flagDTOBuilder.entity(entity.toString());
        }

        final FlagDTO flagDTO = flagDTOBuilder.build();

        final String result = FlaggerGoWrapper_2.flagGetPayload(flagDTO.toString());
        return processMapValue(result);
    }

    /**
     * Shared by shutdown, isEnabled and isSampled: an error in the reply throws, and a null
     * response yields false rather than an exception.
     */
    private static boolean processBooleanResponse(final String result) {
        final TypeReference<Response<Boolean>> typeReference = new TypeReference<Response<Boolean>>() {
        };
        final Response<Boolean> response = StringUtils.stringToObject(result, typeReference);
        if (response != null) {
            if (response.getError() != null && !response.getError().isEmpty()) {
                throw new RuntimeException(response.getError());
            }
        }
        // The result is true only when a response exists and its data is true.
        return response != null && response.getData();
    }

    private static String processStringValue(final String result) {
        final TypeReference<Response<String>> typeReference = new TypeReference<Response<String>>() {
        };
        final Response<String> response = StringUtils.stringToObject(result, typeReference);
        if (response != null) {
            if (response.getError() != null && !response.getError().isEmpty()) {
                throw new RuntimeException(response.getError());
            }
        }
        // Without a response, the variation falls back to "off"; with one, its data is returned as
        // is.
        return response != null ? response.getData() : "off";
    }

    private static Map<String, Object> processMapValue(final String result) {
        final TypeReference<Response<Map<String, Object>>> typeReference = new TypeReference<Response<Map<String, Object>>>() {
        };
        final Response<Map<String, Object>> response = StringUtils.stringToObject(result, typeReference);
        if (response != null) {
            if (response.getError() != null && !response.getError().isEmpty()) {
                throw new RuntimeException(response.getError());
            }
        }
        // Without a response, a new empty mutable map is returned; otherwise the response's data
        // is returned.
        return response != null ? response.getData() : new HashMap<>();
    }
}
