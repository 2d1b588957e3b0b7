package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks GenreDbjo as a row of the server API's Genre items.
 */
public interface GenreSpec {
}
