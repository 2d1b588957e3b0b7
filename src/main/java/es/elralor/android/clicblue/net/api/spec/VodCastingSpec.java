package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks VodCastingDbjo as a row of the server API's VodCasting items.
 */
public interface VodCastingSpec {
}
