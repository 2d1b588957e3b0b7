package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks SchedSpotDbjo as a row of the server API's SchedSpot items.
 */
public interface SchedSpotSpec {
}
