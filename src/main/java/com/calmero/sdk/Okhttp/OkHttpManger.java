/*
 * Holds one shared OkHttpClient and sends form-encoded POST or query-string GET requests through
 * it asynchronously. The constructor first installs a TLS socket factory built from the platform's
 * default trust store into the builder, then builds the client, then prepares a fixed header set
 * whose User-Agent depends on the Android version. getInstance() creates the object once with
 * double-checked locking. postAsynBackString copies the headers into each request and hands the
 * response to the caller's Callback on OkHttp's threads.
 */
package com.calmero.sdk.Okhttp;

import android.os.Build;
import android.webkit.WebSettings;

import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.calmero.sdk.net.status.BaseInfo;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * OkHttp请求控制器
 */

public class OkHttpManger {

    /**
     * Values for the method argument of postAsynBackString; any value other than PostMethod sends
     * a GET.
     */
    public static int PostMethod = 1;
    public static int GetMethod = 2;
    // 使用系统默认的主机名校验
    public static HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
    /**
     * volatile so that a thread taking the unlocked path in getInstance sees a fully constructed
     * object.
     */
    private static volatile OkHttpManger instance;
    /**
     * Static, and assigned by each constructor call from okBuilder, so okBuilder must be fully
     * configured before build().
     */
    private static OkHttpClient okHttpClient;
    private String url = "";
    private String encode = "utf8";
    private String method = "POST";
    private int readTimeout = 10 * 1000;
    private int connectTimeout = 10 * 1000;
    private int writeTimeout = 10 * 1000;
    /**
     * Each of the three timeouts is 10 s, given in milliseconds; the pool keeps up to 10 idle
     * connections for 10 seconds, and redirects are followed.
     */
    private OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
            .connectTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            .hostnameVerifier(DEFAULT_VERIFIER)
            .connectionPool(new ConnectionPool(10, 10L, TimeUnit.SECONDS))
            .followRedirects(true);
    private Headers.Builder headers;
    private RequestBody requestBody;

    public OkHttpManger() {
        // Must run before build(), because it sets the SSL socket factory on okBuilder and the
        // client would otherwise be built without it.
        useDefaultTrust();
        okHttpClient = this.okBuilder.build();
        this.headers = new Headers.Builder().add("Accept-Charset", this.encode).add("Accept-Encoding", this.encode).add("Accept", this.encode).add("Content-Type", this.encode).add("Cache-Control", "no-cache").add("Pragma", "no-cache");
        // From API 17 onward, the system WebView user agent is used, which needs BaseInfo.gContext
        // to be set; older versions get a fixed string. Both end with "; JXTW".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.headers.add("User-Agent", WebSettings.getDefaultUserAgent(BaseInfo.gContext) + "; JXTW");
        } else {
            this.headers.add("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW");
        }

    }

    public static OkHttpManger getInstance() {
        if (instance == null) {
            synchronized (OkHttpManger.class) {
                if (instance == null) {
                    instance = new OkHttpManger();
                }
            }
        }

        return instance;
    }

    /**
     * For a POST, bodyStr is sent as application/x-www-form-urlencoded. For a GET it is appended
     * after '?', so url "a/b" with body "x=1" requests "a/b?x=1", and bodyStr must already be
     * URL-encoded.
     */
    public void postAsynBackString(String url, int method, String bodyStr, Callback callback) {
        Request.Builder build = new Request.Builder().url(url);
        build.headers(this.headers.build());
        if (PostMethod == method) {
            this.method = "POST";
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), bodyStr);
            if (requestBody != null) {
                build.method(this.method, requestBody);
            }
        } else {
            this.method = "GET";
            build.url(String.format("%s?%s", url, bodyStr));
        }

        // enqueue returns at once; the callback runs on an OkHttp worker thread, not the main
        // thread.
        okHttpClient.newCall(build.build()).enqueue(callback);
    }

    // 使用系统默认的证书校验
    public void useDefaultTrust() {
        try {
            // Initialising with a null KeyStore loads the platform's default CA store; the first
            // returned manager is cast to X509TrustManager for OkHttp.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            this.okBuilder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager)trustManagers[0]);
            // Also replaces the process-wide default factory for HttpsURLConnection, which affects
            // connections made outside this class.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
