/*
 * Builds requests for the first check-in protocol. Check-in and scheme requests go to checkInUrl
 * or getCsvUrl, with appId and gameId as path segments and the location as a query string. The
 * check-in body is the base form plus, in debug mode, the images themselves as PNG data URIs. Both
 * requests carry the helper's basic-auth credentials and a 30-second overall timeout, and each is
 * started with execute() and returned to the caller.
 */
package jp.zenvanex.onaircheckin;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import jp.zenvanex.onaircheckin.HttpHelper.OnFinishedCallback;

public class RequestApiV1 extends RequestApi {

	public RequestApiV1(CheckInHelper checkInHelper) {
		super(checkInHelper);
	}

	/**
	 * generate Base64 string of png.
	 */
	private String generateBase64StringByImages(
			ArrayList<int[]> pixels_ints_list) {
		// Builds a JSON-style array of quoted data URIs, one for each pixel array, in list order.
		StringBuilder sb = new StringBuilder();
		sb.append("[");

		boolean isFirst = true;
		for (int i = 0, len = pixels_ints_list.size(); i < len; i++) {
			if (isFirst) {
				isFirst = false;
			} else {
				sb.append(",");
			}

			int[] pixels_ints = pixels_ints_list.get(i);

			// Each pixel array must hold at least imageInLibWidth × imageInLibHeight ARGB values.
			Bitmap tmpBitmap = Bitmap.createBitmap(pixels_ints,
					this.checkInHelper.imageInLibWidth,
					this.checkInHelper.imageInLibHeight, Bitmap.Config.ARGB_8888);

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			Base64OutputStream base64out = new Base64OutputStream(os,
					Base64.NO_WRAP);

			// PNG is lossless, so the quality argument 0 is ignored; bytes are base64-encoded as
			// they are written.
			tmpBitmap.compress(Bitmap.CompressFormat.PNG, 0, base64out);
			try {
				// Closing flushes the last base64 group and its padding, so without it the string
				// could be cut short.
				base64out.close();
			} catch (IOException e) {
			}

			String base64String = os.toString();

			sb.append("\"");
			sb.append("data:image/png;base64,");
			sb.append(base64String);
			sb.append("\"");
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public String generatePostBody(ArrayList<int[]> pixelsIntsList) {
		StringBuilder sb = new StringBuilder();
		sb.append(super.generatePostBody(pixelsIntsList));
		
		// The images are added, URL-encoded, only in debug mode.
		if(checkInHelper.isDebug()) {
			String base64String = UrlEncodeIfPossible(generateBase64StringByImages(
					pixelsIntsList));
			sb.append("&images=");
			sb.append(base64String);
		}
		
		return sb.toString();
	}

	@Override
	public HttpRequestTask doCheckinWithGivenPostBody(String postBody, OnFinishedCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(this.checkInHelper.checkInUrl);
		sb.append("/");
		sb.append(this.checkInHelper.appId);
		sb.append("/");
		sb.append(this.checkInHelper.gameId);
		
		Location location = this.checkInHelper.location;
		
		// The location is sent in the query as well as in the post body.
		if (location != null) {
			sb.append(String
					.format(Locale.US, "?lat=%.4f&lng=%.4f", location.getLatitude(),
							location.getLongitude()));
		}
		
		String checkInUrl = sb.toString();
		
		HttpRequestTask.InitParam params = new HttpRequestTask.InitParam(callback, postBody);
		
		params.basicAuthUser = checkInHelper.initParam.basicAuthUser;
		params.basicAuthPassword = checkInHelper.initParam.basicAuthPassword;

		HttpRequestTask sendRequestTask = new HttpRequestTask(params);
		sendRequestTask.setWholeTaskTimeout(RequestApi.API_TIMEOUT_MILLI_SECOND);
		sendRequestTask.execute(checkInUrl);
		return sendRequestTask;
	}

	@Override
	public HttpRequestTask getScheme(OnFinishedCallback callback) {
		StringBuilder sb = new StringBuilder();
		sb.append(this.checkInHelper.getCsvUrl);
		sb.append("/");
		sb.append(this.checkInHelper.appId);
		sb.append("/");
		sb.append(this.checkInHelper.gameId);

		Location location = this.checkInHelper.location;
		if (location != null) {
			sb.append(String
					.format(Locale.US, "?lat=%.4f&lng=%.4f", location.getLatitude(),
							location.getLongitude()));
		}
		String requestUrl = sb.toString();
		
		// Unlike check-in, this request is given no body.
		HttpRequestTask.InitParam params = new HttpRequestTask.InitParam(callback);
		params.basicAuthUser = checkInHelper.initParam.basicAuthUser;
		params.basicAuthPassword = checkInHelper.initParam.basicAuthPassword;

		HttpRequestTask sendRequestTask = new HttpRequestTask(params);
		sendRequestTask.setWholeTaskTimeout(RequestApi.API_TIMEOUT_MILLI_SECOND);
		sendRequestTask.execute(requestUrl);
		return sendRequestTask;
	}

}
