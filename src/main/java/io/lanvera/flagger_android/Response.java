package io.lanvera.flagger_android;

import lombok.Data;

/**
 * the reply of the Go side: {"data": ..., "error": "..."}
 *
 * @param <T> type of data
 */
@Data
public class Response<T> {
    private T data;
    private String error;
}
