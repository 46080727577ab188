/*
 * Declares the backend's Retrofit endpoints and builds one cached implementation of them. Most
 * endpoints post a form built from a field map; uploadVoice sends a multipart file with extra
 * string parts, and downloadFile streams any URL. getInstance goes through Holder.get, which picks
 * the base URL on every call and rebuilds the OkHttp client and Retrofit service only when that
 * URL or the application context has changed. Replies stay raw ResponseBody, which HttpClient
 * reads as text.
 */
package app.client.core.http;

import android.content.Context;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseApplication;
import com.zalnevel.ppshark.manager.UserManager;

import java.io.IOException;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The backend's endpoints. Each reply is the envelope {errorCode, errorMsg, value} that HttpClient
 * unwraps; the base URL is the string resource base_url, or the system property ppshark.baseUrl
 * when set. The stored access token goes along as the header "token".
 */
public interface ApiService {

    /**
     * This is read on every getInstance call, so setting it at runtime moves later calls to the
     * new URL, and an empty value counts as unset.
     */
    String BASE_URL_PROPERTY = "ppshark.baseUrl";

    /**
     * Code that keeps the returned object keeps its base URL; calling this each time picks up a
     * changed property or application.
     */
    static ApiService getInstance() {
        return Holder.get();
    }

    /**
     * Each map entry becomes one form field holding the value's string form; Retrofit throws when
     * the call is built if a key or value is null.
     */
    @FormUrlEncoded
    @POST("api/loginByPassword")
    Observable<ResponseBody> loginByPassword(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/loginByCode")
    Observable<ResponseBody> loginByCode(@FieldMap Map<String, Object> params);

    /**
     * No body is sent, so the server has only the token header to identify the user; with no
     * stored token the request goes out without one.
     */
    @POST("api/autoLogin")
    Observable<ResponseBody> autoLogin();

    @FormUrlEncoded
    @POST("api/signUp")
    Observable<ResponseBody> signUp(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/signUpByCode")
    Observable<ResponseBody> signUpByCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/sendSmsCode")
    Observable<ResponseBody> sendSmsCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/getUserInfo")
    Observable<ResponseBody> getUserInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/updateUserInfo")
    Observable<ResponseBody> updateUserInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/submitCode")
    Observable<ResponseBody> submitCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/createPayOrder")
    Observable<ResponseBody> createPayOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/getVipInfo")
    Observable<ResponseBody> getVipInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/getAlbumList")
    Observable<ResponseBody> getAlbumList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/getMovieList")
    Observable<ResponseBody> getMovieList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/favorite")
    Observable<ResponseBody> favorite(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/unfavorite")
    Observable<ResponseBody> unfavorite(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/getMusicList")
    Observable<ResponseBody> getMusicList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/getVideoInfo")
    Observable<ResponseBody> getVideoInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/postCourseFunction")
    Observable<ResponseBody> postCourseFunction(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/getVideoDetail")
    Observable<ResponseBody> getVideoDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/getStoryList")
    Observable<ResponseBody> getStoryList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/getVideoPlan")
    Observable<ResponseBody> getVideoPlan(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/getSentences")
    Observable<ResponseBody> getSentences(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/getGameInfo")
    Observable<ResponseBody> getGameInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/getWords")
    Observable<ResponseBody> getWords(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/getSingVideo")
    Observable<ResponseBody> getSingVideo(@FieldMap Map<String, Object> params);

    /**
     * The file part carries its own field name and content type; each PartMap entry becomes a
     * further part named by its key.
     */
    @Multipart
    @POST("api/uploadVoice")
    Observable<ResponseBody> uploadVoice(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

    /**
     * The body is not buffered, so a large file is never held in memory; the caller must read and
     * close it, as AppUtils.saveResponseToFile does. An absolute url replaces the base URL.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * Builds the service for the current base URL and application; rebuilt when either changes.
     */
    final class Holder {
        /**
         * The last built service and the base URL and context it was built for, compared on each
         * get to decide whether to rebuild.
         */
        private static ApiService service;
        private static String serviceBaseUrl;
        private static Context serviceContext;

        private Holder() {
        }

        /**
         * Synchronized so that concurrent callers neither build twice nor see the three fields out
         * of step.
         */
        static synchronized ApiService get() {
            final Context context = BaseApplication.getInstance().getAppContext();
            String baseUrl = System.getProperty(BASE_URL_PROPERTY);
            if (baseUrl == null || baseUrl.isEmpty()) {
                baseUrl = context.getString(R.string.base_url);
            }
            // The context is compared by identity, so a new application object forces a rebuild
            // even when the URL is the same.
            if (service == null || !baseUrl.equals(serviceBaseUrl) || context != serviceContext) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(chain -> {
                            Request request = chain.request();
                            // The token is read when each request is sent, not when the client is
                            // built, so a login or logout applies to the very next call without a
                            // rebuild.
                            String token = UserManager.getInstance(context).getToken();
                            if (token != null && !token.isEmpty()) {
                                // header() replaces any "token" header the request already
                                // carries.
                                request = request.newBuilder().header("token", token).build();
                            }
                            return chain.proceed(request);
                        })
                        // A body that fails while it is written (an upload of a missing file) leaves
                        // its request half sent on the connection; closing it keeps the pool from
                        // handing it to the next call, which would get this call's reply.
                        .addNetworkInterceptor(chain -> {
                            try {
                                return chain.proceed(chain.request());
                            } catch (IOException e) {
                                // The original IOException is rethrown after the close, so the
                                // caller still sees the real cause.
                                chain.connection().socket().close();
                                throw e;
                            }
                        })
                        .build();
                // RxJava2CallAdapterFactory.create() runs each call on the thread that subscribes,
                // so callers choose the thread with subscribeOn, as HttpClient does.
                service = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(ApiService.class);
                // These are recorded only after a successful build; if Retrofit rejects the base
                // URL (it must end in "/"), the exception reaches the caller and the next call
                // tries again.
                serviceBaseUrl = baseUrl;
                serviceContext = context;
            }
            return service;
        }
    }
}
