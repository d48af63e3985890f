package clientfactory;

import network.Client;

import threading.Dispatcher;

/**
 * Client factory.
 */
public final class ClientFactory {

    /**
     * Creates a custom [Client].
     *
     * @param timeout Timeout value passed to the client.
     * @param dispatcher Defines the threading policy.
     * @return A new [Client].
     */
    public final Client createClient(long timeout, Dispatcher dispatcher) {
        // Each call builds a new DefaultClient; no instance is cached or shared between calls.
        return new DefaultClient(timeout, dispatcher);
    }
}
