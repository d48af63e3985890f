package response;

/**
 * Loader for responses.
 */
public interface ResponseLoader {
    /**
     * Load a response for the given target.
     */
    HttpResponse fetchResponse(String target);
}
