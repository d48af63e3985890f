/*
 * Holds a response's raw bytes and header map, and flags SVG content from the first "content-type"
 * header value.
 */
package response;

import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Map;

/**
 * Response data with payload and headers.
 */
public final class HttpResponse {
    public final byte[] payload;
    public final Map headers;

    public HttpResponse(byte[] payload, Map headers) {
        this.payload = payload;
        this.headers = headers;
    }

    public final byte[] getPayload() {
        return payload;
    }

    /**
     * Whether the response is an SVG or not.
     */
    public final boolean isSvgContent() {
        // The lookup is case-sensitive, so a "Content-Type" key gives false, and so do a missing
        // key or an empty list.
        List contentTypes = (List) headers.get("content-type");
        String contentType = contentTypes != null ? (String) CollectionsKt.firstOrNull(contentTypes) : null;
        // Only an exact match counts, so a value such as "image/svg+xml; charset=utf-8" gives
        // false.
        return "image/svg+xml".equals(contentType);
    }
}
