package es.elralor.android.clicblue.net.api.spec;

/**
 * Marks TimeSlotDbjo as a row of the server API's TimeSlot items.
 */
public interface TimeSlotSpec {
}
