package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks VodFareDbjo as a row of the server API's VodFare items.
 */
public interface VodFareSpec {
}
