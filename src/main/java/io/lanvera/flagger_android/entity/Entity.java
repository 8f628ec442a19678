/*
 * Describes the subject that flags are evaluated for by id, type, name and attributes, and
 * toString renders it as JSON through StringUtils. Fields are NON_NULL, so building with only id
 * "1" and type "User" yields {"id":"1","type":"User"}, the exact form the tests expect inside
 * published and tracked lines.
 */
package io.lanvera.flagger_android.entity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import io.lanvera.flagger_android.utils.StringUtils;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * what flags are evaluated for; toString is the serialized form passed to the Go side.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class Entity {
    @JsonInclude(Include.NON_NULL)
    private String id;
    @JsonInclude(Include.NON_NULL)
    private String type;
    @JsonInclude(Include.NON_NULL)
    private String name;
    @JsonInclude(Include.NON_NULL)
    private Map<String, Object> attributes;

    @Override
    public String toString() {
        return StringUtils.objectToString(this);
    }
}
