/*
 * Shows one VOD from the local database in a frameless dialog, with its title and one list row per
 * fare. newInstance stores the VOD id in the fragment arguments, and onCreateView reads the full
 * VOD with its fares from the VOD table. Each fare becomes a line built from R.string.label_fare
 * with its description and price.
 */
package es.elralor.android.clicblue.gui.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.database.dbjo.VodDbjo;
import es.elralor.android.clicblue.database.dbjo.VodFareDbjo;
import es.elralor.android.nettv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a VOD of the app's database with its fares.
 */
public class VodBuyDialog extends DialogFragment {
	private static final String TAG = VodBuyDialog.class.getSimpleName();
	/**
	 * The key is prefixed with the class name so it cannot clash with other argument keys.
	 */
	private static final String ARG_VOD_ID = TAG + ".contentId";

	public static VodBuyDialog newInstance(final long vodId) {
		final VodBuyDialog res = new VodBuyDialog();
		final Bundle args = new Bundle();
		args.putLong(ARG_VOD_ID, vodId);
		res.setArguments(args);
		return res;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Dialog_MinWidth);
		setCancelable(true);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View res = inflater.inflate(R.layout.dialog_vod_buy, container, false);
		final Context ctx = inflater.getContext();
		final TextView title = (TextView) res.findViewById(R.id.dialog_vod_buy_title);
		final ListView faresList = (ListView) res.findViewById(R.id.dialog_vod_buy_fares_list);

		// The arguments are set only by newInstance, so the dialog must be created through it.
		final long vodId = getArguments().getLong(ARG_VOD_ID);
		final VodDbjo vod = DbManager.getVodTable(ctx).queryFullVod(vodId);
		if (vod != null) {
			title.setText(vod.getTitle());
			final List<String> fares = new ArrayList<String>();
			for (final VodFareDbjo fare : vod.getFares()) {
				// The fares are copied into plain strings, so the adapter keeps no reference to
				// the VOD object.
				fares.add(getString(R.string.label_fare, fare.getDsFare(), fare.getPrice()));
			}
			faresList.setAdapter(new ArrayAdapter<String>(ctx, R.layout.dialog_vod_serie_season_item, fares));
			// The VOD is closed only after its title and fares have been read.
			vod.close();
		} else {
			// With no row for the id, the dialog still opens with the layout's empty title and
			// list.
			Log.e(TAG, "No VOD found with ID " + vodId);
		}
		return res;
	}
}
