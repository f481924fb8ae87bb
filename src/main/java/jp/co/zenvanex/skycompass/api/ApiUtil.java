/*
 * Static helpers that use Gson to turn the error body of a failed HTTP call into typed objects.
 * Neither throws: each returns null when there is nothing to parse, and also when parsing fails,
 * in which case it first logs the exception with its causes through CrashLogger.
 */
package jp.co.zenvanex.skycompass.api;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.annotation.Annotation;

import jp.co.zenvanex.skycompass.CrashLogger;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

@Keep
public final class ApiUtil {
    /**
     * ユーティリティクラスなのでコンストラクタは利用しません。
     */
    private ApiUtil() {
    }

    /**
     * erroBodyの内容を{@link APIResponseErrorBody}に変換して返します。
     * @param errorBody 通信のerrorBody
     * @return 変換済みAPIResponseErrorBodyオブジェクト
     */
    public static APIResponseErrorBody getErrorResponseBody(ResponseBody errorBody) {
        // A null body returns early, before any Gson instance is built.
        if (errorBody == null) { return null; }
        try {
            Gson gson = new GsonBuilder().create();
            // string() reads the whole body, and an OkHttp body can be read only once, so this
            // errorBody cannot be parsed again afterwards.
            return gson.fromJson(errorBody.string(), APIResponseErrorBody.class);
        } catch (IOException | JsonSyntaxException e) {
            CrashLogger.logWithCauses(ApiUtil.class, e);
            return null;
        }
    }

    /**
     * エラーレスポンスのerrorBodyを{@link PostConnectionCheckResponse}に変換し、destの型で返します。
     * @param throwable Throwable
     * @param dest 出力パラメータを格納するクラス
     * @param <T> 出力パラメータを格納するためのDestのクラス
     * @return dest型のデータ
     */
    public static <T> T getResponseOnError(Throwable throwable, Class<T> dest) {
        // Only Retrofit's HttpException carries a response; any other throwable, such as a network
        // IOException, leads to null.
        HttpException exception = throwable instanceof HttpException ? (HttpException) throwable : null;

        if (exception == null) { return null; }

        Response<?> response = exception.response();
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                Gson gson = new Gson();
                GsonConverterFactory factory = GsonConverterFactory.create(gson);
                // The converter always targets PostConnectionCheckResponse whatever dest is, so
                // the isInstance check below decides whether the result can be returned.
                Converter<ResponseBody, ?> converter = factory.responseBodyConverter(PostConnectionCheckResponse.class, new Annotation[0], null);
                Object data = converter.convert(errorBody);
                // If dest is not a supertype of PostConnectionCheckResponse, the parsed object is
                // dropped and null is returned.
                return dest.isInstance(data) ? (T) data : null;
            } catch (IOException | JsonSyntaxException e) {
                // The failure is logged under the dest class, and control falls through to return
                // null.
                CrashLogger.logWithCauses(dest, e);
            }
        }
        return null;
    }
}
