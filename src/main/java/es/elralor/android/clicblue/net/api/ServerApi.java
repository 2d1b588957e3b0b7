package es.elralor.android.clicblue.net.api;

import android.content.Context;
import android.preference.PreferenceManager;

import es.elralor.android.nettv.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * URLs and POST bodies of the operator's backend, all under one server address: the default
 * SharedPreferences key "server_url", or R.string.server_url when it is not set.
 */
public class ServerApi {

	public static final String PREF_SERVER_URL = "server_url";

	public static String getServerUrl(final Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx)
				.getString(PREF_SERVER_URL, ctx.getString(R.string.server_url));
	}

	/** The reply is a JSON array holding the spot, see BannerSpotParser */
	public static String buildGetSpotUrl(final Context ctx, final long spotId) {
		return getServerUrl(ctx) + "/spot?id=" + spotId;
	}

	public static String buildSetSpotInteractedUrl(final Context ctx) {
		return getServerUrl(ctx) + "/spot/interaction";
	}

	public static String buildSpotInteractedPostBody(final long spotId, final long channelId, final Date date) {
		return "id_spot=" + spotId + "&id_channel=" + channelId + "&fc_interaction=" + date.getTime();
	}

	public static String getWidevineLicenseServer(final Context ctx, final boolean isLive, final long contentId) {
		return getServerUrl(ctx) + "/widevine/license?live=" + (isLive ? 1 : 0) + "&id=" + contentId;
	}

	public static String buildLogoutUrl(final Context ctx) {
		return getServerUrl(ctx) + "/logout";
	}

	public static String buildLogoutPostBody(final String sessionKey) {
		try {
			return "session_key=" + URLEncoder.encode(sessionKey, "UTF-8");
		}
		catch (final UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
