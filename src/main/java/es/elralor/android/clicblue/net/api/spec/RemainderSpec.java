package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks RemainderDbjo as a row of the server API's Remainder items.
 */
public interface RemainderSpec {
}
