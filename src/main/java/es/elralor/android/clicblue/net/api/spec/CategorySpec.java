package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks CategoryDbjo as a row of the server API's Category items.
 */
public interface CategorySpec {
}
