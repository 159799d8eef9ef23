/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the routing table. Each area's class (FeatureApi, ...) registers its paths here
 * with the envelope its answers go in.
 */
package standin.server;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

final class Router {

    /** Answers an endpoint's request with the envelope's payload, or refuses with ApiException. */
    interface Endpoint {
        JsonElement handle(Request request) throws ApiException;
    }

    /**
     * Where the payload goes: BaseLoanResp's "content" (harbor) or BaseRcctResp's "data" (rcc-data);
     * NONE: the payload is the whole answer (the smile beans the app parses as they come, with
     * their own status fields).
     */
    enum Envelope {
        LOAN("content"), RCCT("data"), NONE(null);

        final String field;

        Envelope(String field) {
            this.field = field;
        }
    }

    static final class Route {
        final String method;
        final Envelope envelope;
        final Endpoint endpoint;

        Route(String method, Envelope envelope, Endpoint endpoint) {
            this.method = method;
            this.envelope = envelope;
            this.endpoint = endpoint;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();

    /** Registers a POST endpoint (the app posts most API calls) at a path like "/harbor/index/feature". */
    void post(String path, Envelope envelope, Endpoint endpoint) {
        add(path, new Route("POST", envelope, endpoint));
    }

    /** Registers a GET endpoint (the smile calls the app makes with getData, parameters on the URL). */
    void get(String path, Envelope envelope, Endpoint endpoint) {
        add(path, new Route("GET", envelope, endpoint));
    }

    private void add(String path, Route route) {
        if (routes.put(path, route) != null) {
            throw new IllegalStateException("route registered twice: " + path);
        }
    }

    Route find(String path) {
        return routes.get(path);
    }
}
