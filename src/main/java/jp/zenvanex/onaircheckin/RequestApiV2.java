/*
 * Builds requests for the second protocol: both are form-encoded posts to fixed URLs, with the app
 * and game ids carried in the body rather than the path. Images in the metadata are joined by
 * commas, the same mark used between values.
 */
package jp.zenvanex.onaircheckin;

import java.util.ArrayList;

import jp.zenvanex.onaircheckin.HttpHelper.OnFinishedCallback;

public class RequestApiV2 extends RequestApi {

	public RequestApiV2(CheckInHelper checkInHelper) {
		super(checkInHelper);
	}
	
	@Override
	public HttpRequestTask doCheckinWithGivenPostBody(String postBody,
			OnFinishedCallback callback) {
		
		HttpRequestTask.InitParam params = new HttpRequestTask.InitParam(callback, postBody);
		params.basicAuthUser = checkInHelper.initParam.basicAuthUser;
		params.basicAuthPassword = checkInHelper.initParam.basicAuthPassword;
		// Sets the form content type explicitly, since the body is built as key=value pairs joined
		// by &.
		params.addCustomHeader("Content-Type", "application/x-www-form-urlencoded");
		
		HttpRequestTask sendRequestTask = new HttpRequestTask(params);
		sendRequestTask.setWholeTaskTimeout(RequestApi.API_TIMEOUT_MILLI_SECOND);
		sendRequestTask.execute(this.checkInHelper.checkInUrl);
		
		return sendRequestTask;
	}
	
	@Override
	public String generatePostBody(ArrayList<int[]> pixelsIntsList) {
		StringBuilder sb = new StringBuilder();
		sb.append(super.generatePostBody(pixelsIntsList));
		// The ids are appended without URL encoding.
		sb.append("&app_id=");
		sb.append(checkInHelper.appId);
		sb.append("&game_id=");
		sb.append(checkInHelper.gameId);
		return sb.toString();
	}
	
	@Override
	public String getLineSeparatorForPostBody() {
		// With a comma between images as well as between values, each of q and qt becomes one flat
		// list across all images.
		return ",";
	}
	
	@Override
	public HttpRequestTask getScheme(OnFinishedCallback callback) {
		// The scheme request's body carries only app_id.
		HttpRequestTask.InitParam params = new HttpRequestTask.InitParam(callback, "app_id=" + checkInHelper.appId);
		params.basicAuthUser = checkInHelper.initParam.basicAuthUser;
		params.basicAuthPassword = checkInHelper.initParam.basicAuthPassword;
		params.addCustomHeader("Content-Type", "application/x-www-form-urlencoded");
		
		HttpRequestTask sendRequestTask = new HttpRequestTask(params);
		sendRequestTask.setWholeTaskTimeout(RequestApi.API_TIMEOUT_MILLI_SECOND);
		sendRequestTask.execute(this.checkInHelper.getCsvUrl);
		
		return sendRequestTask;
	}
}
