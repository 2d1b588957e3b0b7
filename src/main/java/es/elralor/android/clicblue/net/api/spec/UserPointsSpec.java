package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks UserPointsDbjo as a row of the server API's UserPoints items.
 */
public interface UserPointsSpec {
}
