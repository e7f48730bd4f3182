package com.ss.union.game.sdk.core.net.api.http.model;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The outcome of a request: the request that made it, the status code, the raw body text, the
 * result parsed from it, and the exception of a failed request.
 */
public class HttpResponse<T, R> {
    public final R request;
    public final int code;
    public final String body;
    public final T result;
    public final Throwable exception;
    private final Map<String, List<String>> headers;

    public HttpResponse(R request, int code, String body, T result, Throwable exception,
                        Map<String, List<String>> headers) {
        this.request = request;
        this.code = code;
        this.body = body;
        this.result = result;
        this.exception = exception;
        this.headers = headers;
    }

    /**
     * Success means only that no exception was set; a 404 without one still counts as success.
     */
    public boolean isSuccess() {
        return exception == null;
    }

    /** The first value of a response header, whatever the case of its name; null when absent. */
    public String header(String name) {
        // Looks up the lower-cased name, e.g. "content-type" for "Content-Type", so it matches
        // only headers the map keys in lower case.
        List<String> values = headers.get(name.toLowerCase(Locale.US));
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
