/*
 * Holds one tracked event (its name, attributes and entity) and renders it as JSON through
 * StringUtils in toString. Every field is marked NON_NULL, so an unset field is left out: an event
 * with only a name and an entity serializes as {"name":...,"entity":{...}}.
 */
package io.lanvera.flagger_android;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import io.lanvera.flagger_android.entity.Entity;
import io.lanvera.flagger_android.utils.StringUtils;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * an event for Flagger.track; toString is the serialized form passed to the Go side.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class Event {
    @JsonInclude(Include.NON_NULL)
    private String name;
    @JsonInclude(Include.NON_NULL)
    private Map<String, Object> attributes;
    @JsonInclude(Include.NON_NULL)
    private Entity entity;

    @Override
    public String toString() {
        return StringUtils.objectToString(this);
    }
}
