package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks VodCategoryDbjo as a row of the server API's VodCategory items.
 */
public interface VodCategorySpec {
}
