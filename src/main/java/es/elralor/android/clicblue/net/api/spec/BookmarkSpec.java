package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks BookmarkDbjo as a row of the server API's Bookmark items.
 */
public interface BookmarkSpec {
}
