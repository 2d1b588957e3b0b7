package es.elralor.android.clicblue.gui.fragment;

import android.app.Fragment;

/**
 * Fragment of the TV tab. The theme manager swaps it for its Openfutbol subclass.
 */
public class TvTabFragment extends Fragment {
}
