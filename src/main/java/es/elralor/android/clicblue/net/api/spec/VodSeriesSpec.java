package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks VodSerieDbjo as a row of the server API's VodSeries items.
 */
public interface VodSeriesSpec {
}
