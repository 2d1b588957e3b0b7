package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks OFBannerDbjo as a row of the server API's OFBanner items.
 */
public interface OFBannerSpec {
}
