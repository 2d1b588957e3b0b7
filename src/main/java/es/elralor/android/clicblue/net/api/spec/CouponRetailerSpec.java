package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks CouponRetailerDbjo as a row of the server API's CouponRetailer items.
 */
public interface CouponRetailerSpec {
}
