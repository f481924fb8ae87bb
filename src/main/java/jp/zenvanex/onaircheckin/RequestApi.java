/*
 * Base for the check-in request builders, which send image-derived metadata to a server. doCheckin
 * turns a list of pixel arrays into a form body and passes it to the subclass's
 * doCheckinWithGivenPostBody. The body holds histogram and texture values for each image, computed
 * by checkInHelper.cs, plus the helper's location when it is set. Subclasses choose the request
 * URLs, may extend the body, and may change the separator placed between images.
 */
package jp.zenvanex.onaircheckin;

import android.location.Location;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.zenvanex.onaircheckin.HttpHelper.OnFinishedCallback;

abstract class RequestApi {
	
	/**
	 * Multiplying by 1e5, rounding and dividing keeps five decimal places: 0.1234567 becomes 12346
	 * and then 0.12346.
	 */
	private static final double METADATA_NORMALIZER = Math.pow(10, 5);
	protected static final int API_TIMEOUT_MILLI_SECOND = 1000 * 30;

	protected CheckInHelper checkInHelper;
	
	public RequestApi(CheckInHelper checkInHelper_) {
		this.checkInHelper = checkInHelper_;
	}
	
	public abstract HttpRequestTask getScheme(OnFinishedCallback callback);
	public abstract HttpRequestTask doCheckinWithGivenPostBody(String postBody, OnFinishedCallback callback);
	
	public String getLineSeparatorForPostBody() {
		return "\n";
	}
	
	public final HttpRequestTask doCheckin(ArrayList<int[]> pixels_ints_list, OnFinishedCallback callback) {
		return doCheckinWithGivenPostBody(generatePostBody(pixels_ints_list), callback);
	}
	
	/**
	 * generate post parameter for checkin.
	 * @param pixelsIntsList int data for each image.
	 * @return generated post parameter.
	 */
	public String generatePostBody(ArrayList<int[]> pixelsIntsList) {
		// Each metadata string is URL-encoded whole, so the commas and image separators inside it
		// reach the server as escapes; an empty list yields empty q and qt values.
		StringBuilder sb = new StringBuilder();
		sb.append("q=");
		sb.append(UrlEncodeIfPossible(generateMetadataByImages(pixelsIntsList)));
		
		String textureMetaData = UrlEncodeIfPossible(generateTextureMetadataByImages(pixelsIntsList));
		sb.append("&qt=");
		sb.append(textureMetaData);
		
		Location location = checkInHelper.location;
		// Coordinates go out with four decimals under Locale.US, so the decimal mark is a dot.
		if (location != null) {
			sb.append(String
					.format(Locale.US, "&lat=%.4f&lng=%.4f", location.getLatitude(),
							location.getLongitude()));
		}
		
		return sb.toString();
	}
	
	/**
	 * generate histogram by images.
	 */
	private String generateMetadataByImages(ArrayList<int[]> pixels_ints_list) {
		String SEPARATOR = getLineSeparatorForPostBody();
		StringBuilder sb = new StringBuilder();

		boolean isFirst = true;
		// Images are separated by getLineSeparatorForPostBody(), and values within an image by
		// commas.
		for (int[] pixels_ints : pixels_ints_list) {
			List<Double> metadata = checkInHelper.cs
					.generateHistogram(pixels_ints);

			if (isFirst) {
				isFirst = false;
			} else {
				sb.append(SEPARATOR);
			}

			boolean isFirstMatadata = true;
			for (double data : metadata) {
				if (isFirstMatadata) {
					isFirstMatadata = false;
				} else {
					sb.append(",");
				}

				// round to 5 decimal places
				sb.append(Math
						.round(data * METADATA_NORMALIZER)
						/ METADATA_NORMALIZER);
			}
		}
		return sb.toString();
	}

	/**
	 * generate texture by images.
	 */
	private String generateTextureMetadataByImages(
			ArrayList<int[]> pixels_ints_list) {
		String SEPARATOR = getLineSeparatorForPostBody();
		StringBuilder sb = new StringBuilder();

		boolean isFirst = true;
		for (int[] pixels_ints : pixels_ints_list) {
			if (isFirst) {
				isFirst = false;
			} else {
				sb.append(SEPARATOR);
			}

			double[] metadatas = checkInHelper.cs
					.generateTexture(pixels_ints);

			boolean isFirstMatadata = true;
			for (double data : metadatas) {
				if (isFirstMatadata) {
					isFirstMatadata = false;
				} else {
					sb.append(",");
				}

				// round to 5 decimal places
				sb.append(Math
						.round(data * METADATA_NORMALIZER)
						/ METADATA_NORMALIZER);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Java platforms must support UTF-8, so the fallback to the raw string only guards the checked
	 * exception.
	 */
	public String UrlEncodeIfPossible(String str) {
		String ret;
		try {
			ret = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			ret = str;
			e.printStackTrace();
		}
		return ret;
	}
}
