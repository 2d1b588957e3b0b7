package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks VodSeriesChapterDbjo as a row of the server API's VodSeriesChapter items.
 */
public interface VodSeriesChapterSpec {
}
