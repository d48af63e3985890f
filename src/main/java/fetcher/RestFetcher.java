package fetcher;

import network.RestClient;
import network.RestResult;

/**
 * Fetch data from server.
 */
public final class RestFetcher implements RequestFetcher {
    public final RestClient restClient;

    /**
     * @param restClient Injected REST client.
     */
    public RestFetcher(RestClient restClient) {
        this.restClient = restClient;
    }

    /**
     * Fetch data from server.
     *
     * @param url The target URL.
     * @return A [RestResult] containing the response.
     */
    @Override
    public RestResult fetch(String url) {
        // The URL goes to the client unchanged, and the second argument is always null.
        return restClient.get(url, null);
    }
}
