package io.lanvera.flagger_android.dto;

import io.lanvera.flagger_android.utils.StringUtils;

import lombok.Builder;
import lombok.Data;

/**
 * request of Flagger.publish; toString is the payload handed to the Go side.
 */
@Data
@Builder
public class PublishDTO {
    private String entity;

    @Override
    public String toString() {
        return StringUtils.objectToString(this);
    }
}
