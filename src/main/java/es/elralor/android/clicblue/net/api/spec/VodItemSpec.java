package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks VodItemDbjo as a row of the server API's VodItem items.
 */
public interface VodItemSpec {
}
