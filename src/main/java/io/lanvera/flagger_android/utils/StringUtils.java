package io.lanvera.flagger_android.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON conversion between the Java objects and the strings handed to the Go side
 */
public class StringUtils {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * @param object object to serialize
     * @return the object's JSON
     */
    public static String objectToString(final Object object) {
        try {
            return OBJECT_MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @param string        JSON to parse
     * @param typeReference type to parse into
     * @return the parsed object, or null when the string can't be parsed
     */
    public static <T> T stringToObject(final String string, final TypeReference<T> typeReference) {
        try {
            return OBJECT_MAPPER.readValue(string, typeReference);
        } catch (JsonProcessingException e) {
            return null;
        }
    }
}
