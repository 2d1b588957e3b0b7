package es.quametor.svdrm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import es.elralor.android.clicblue.util.Toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * HTTP and identification helpers for the DRM requests.
 */
public class SvDrmUtil {

	/**
	 * POSTs data (none when null) to url with the given request properties.
	 * @return The reply body
	 * @throws IOException when the server answers with an error status or cannot be reached
	 */
	public static byte[] executePost(String url, byte[] data, Map<String, String> requestProperties)
			throws IOException {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = Toolbox.createHttpPostConnection(url);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			if (requestProperties != null) {
				for (Map.Entry<String, String> property : requestProperties.entrySet()) {
					conn.setRequestProperty(property.getKey(), property.getValue());
				}
			}
			OutputStream out = conn.getOutputStream();
			try {
				if (data != null) {
					out.write(data);
				}
			} finally {
				Toolbox.closeStream(out);
			}
			in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			Toolbox.transferInputToOutput(in, reply);
			return reply.toByteArray();
		} finally {
			Toolbox.closeStream(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * @return "appName/versionName (Linux;Android release) SvWidevinePlayer"
	 */
	public static String getUserAgent(Context context) {
		String versionName;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
			versionName = "?";
		}
		return context.getApplicationInfo().loadLabel(context.getPackageManager()) + "/" + versionName
				+ " (Linux;Android " + Build.VERSION.RELEASE + ") SvWidevinePlayer";
	}
}
