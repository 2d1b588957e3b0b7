package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks BannerSpotDbjo as a row of the server API's BannerSpot items.
 */
public interface BannerSpotSpec {
}
