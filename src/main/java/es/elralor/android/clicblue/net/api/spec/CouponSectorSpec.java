package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks CouponSectorDbjo as a row of the server API's CouponSector items.
 */
public interface CouponSectorSpec {
}
