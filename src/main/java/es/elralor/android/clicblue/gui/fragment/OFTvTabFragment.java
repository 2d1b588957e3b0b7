package es.elralor.android.clicblue.gui.fragment;

/**
 * TV tab fragment of the Openfutbol theme.
 */
public class OFTvTabFragment extends TvTabFragment {
}
