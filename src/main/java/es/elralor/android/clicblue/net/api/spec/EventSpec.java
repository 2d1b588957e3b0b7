package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks EventDbjo as a row of the server API's Event items.
 */
public interface EventSpec {
}
