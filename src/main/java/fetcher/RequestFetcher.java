package fetcher;

import network.RestResult;

/**
 * Abstraction for HTTP request and receiving [RestResult] from server.
 */
public interface RequestFetcher {
    /**
     * Fetch data from server.
     *
     * @param url The target URL.
     * @return A [RestResult] containing the response.
     */
    RestResult fetch(String url);
}
