package io.lanvera.flagger_android.dto;

import io.lanvera.flagger_android.utils.StringUtils;

import lombok.Builder;
import lombok.Data;

/**
 * request of Flagger.track; toString is the payload handed to the Go side.
 */
@Data
@Builder
public class TrackDTO {
    private String event;

    @Override
    public String toString() {
        return StringUtils.objectToString(this);
    }
}
