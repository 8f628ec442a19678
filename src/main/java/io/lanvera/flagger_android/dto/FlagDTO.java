package io.lanvera.flagger_android.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import io.lanvera.flagger_android.utils.StringUtils;

import lombok.Builder;
import lombok.Data;

/**
 * request of the flag calls; a null entity is left out; toString is the payload handed to the Go side.
 */
@Data
@Builder
public class FlagDTO {
    private String codename;
    @JsonInclude(Include.NON_NULL)
    private String entity;

    @Override
    public String toString() {
        return StringUtils.objectToString(this);
    }
}
