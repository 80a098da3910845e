/*
 * Sends one form-encoded POST to the server endpoint named by operation and returns the response
 * body as a string, or null on any failure. The base address comes from the api_url string
 * resource and the HTTP client comes from HttpClientFactory's thread-safe instance. Per-request
 * parameters set 30-second connect and read timeouts.
 */
package in.ixdalor.network;

import android.content.Context;
import android.util.Log;

import in.ixdalor.R;
import in.ixdalor.util.HttpClientFactory;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/*
 * Class to take URL connection from server
 */
public class RequestManager {

    private static final String TAG = "RequestManager";

    /**
     * Performs the network call synchronously on the calling thread. The URL is plain
     * concatenation: an api_url ending in /api/ and an operation of login give /api/login, with no
     * separator added.
     */
    public static String sendRequest(Context context, String operation,
                                     List<NameValuePair> nameValuePairs) {
        String response = null;
        try {
            URI apiCall = new URI(context.getString(R.string.api_url)
                    + operation);

            Log.d(TAG, apiCall.toString());

            HttpClient client = HttpClientFactory.getThreadSafeClient();

            HttpPost request = new HttpPost();

            request.setURI(apiCall);
            request.addHeader("Content-Type",
                    "application/x-www-form-urlencoded");
            // UrlEncodedFormEntity encodes the pairs as name=value joined by &.
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            ResponseHandler<String> responseHandler = new BasicResponseHandler();

            HttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is
            // established.
            int timeoutConnection = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 30000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            // These parameters apply to this request only and take precedence over the client's
            // defaults.
            request.setParams(httpParameters);

            // BasicResponseHandler returns the body for status codes below 300 and throws
            // HttpResponseException otherwise, so error statuses also end in a null result.
            response = client.execute(request, responseHandler);

            Log.d(TAG, operation + " successful, response length:"
                    + response.length());
        } catch (Exception e) {
            // Every failure, whether a bad URI, an encoding error, a timeout or an HTTP error
            // status, is swallowed here and the method returns null, so callers must check for
            // null.
            e.printStackTrace();
        }
        Log.d(TAG, "response=" + response);
        return response;
    }

}
