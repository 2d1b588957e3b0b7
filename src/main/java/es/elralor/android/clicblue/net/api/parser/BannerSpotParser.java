package es.elralor.android.clicblue.net.api.parser;

import es.elralor.android.clicblue.database.dbjo.BannerSpotDbjo;
import es.elralor.android.clicblue.gui.data.ImageManager;
import es.elralor.android.clicblue.util.HmsTime;
import es.elralor.android.clicblue.util.Toolbox;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Parses the server's spot reply: a JSON array of spot objects whose keys are the BannerSpot
 * columns; show_time and skip come as "H:M:S".
 */
public class BannerSpotParser extends Parser<BannerSpotDbjo> {

	/** The image manager of the app, where the spots' resources are shown */
	protected final ImageManager mImageManager;

	public BannerSpotParser(final ImageManager imageManager) {
		mImageManager = imageManager;
	}

	@Override
	public void parse(final InputStream inStream) throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		Toolbox.transferInputToOutput(inStream, out);
		final JSONArray spots = new JSONArray(out.toString("UTF-8"));
		for (int i = 0; i < spots.length(); i++) {
			final JSONObject o = spots.getJSONObject(i);
			notifyItem(new BannerSpotDbjo()
					.setIdSpot(o.getLong("id_spot"))
					.setIdTypeSpot(o.optInt("id_type_spot"))
					.setDsSpot(o.optString("ds_spot", null))
					.setIdCampaign(o.optLong("id_campaign"))
					.setIdCoupon(o.optLong("id_coupon"))
					.setShowTime(HmsTime.parseHms(o.optString("show_time", null)))
					.setSkip(HmsTime.parseHms(o.optString("skip", null)))
					.setXPercent(o.optInt("x_percent"))
					.setYPercent(o.optInt("y_percent"))
					.setWPercent(o.optInt("w_percent"))
					.setHPercent(o.optInt("h_percent"))
					.setOpacityPercent(o.optInt("opacity_percent"))
					.setMimeType(o.optString("mimeType", null))
					.setUrl(o.optString("url", null))
					.setResource(o.optString("resource", null)));
		}
	}
}
