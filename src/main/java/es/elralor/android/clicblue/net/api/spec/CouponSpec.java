package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks CouponDbjo as a row of the server API's Coupon items.
 */
public interface CouponSpec {
}
