package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks LoginDbjo as a row of the server API's Login items.
 */
public interface LoginSpec {
}
