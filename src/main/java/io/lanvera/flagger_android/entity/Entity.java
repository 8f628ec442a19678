package io.lanvera.flagger_android.entity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import io.lanvera.flagger_android.utils.StringUtils;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * what flags are evaluated for; toString is the serialized form passed to the Go side.
 */
@Data
@Builder
@AllArgsConstructor
public class Entity {
    @JsonInclude(Include.NON_NULL)
    private String id;
    @JsonInclude(Include.NON_NULL)
    private String type;
    @JsonInclude(Include.NON_NULL)
    private String name;
    @JsonInclude(Include.NON_NULL)
    private Map<String, Object> attributes;

    public Entity() {
    }

    @Override
    public String toString() {
        return StringUtils.objectToString(this);
    }
}
