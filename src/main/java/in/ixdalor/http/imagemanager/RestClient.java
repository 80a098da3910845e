/*
 * Each subclass implements Execute by building a request from url, params and headers and then
 * calling executeRequest. That call sends the request through the shared client from
 * HttpClientFactory and keeps the body for getResponse. AddParam only appends, so a repeated name
 * is sent as separate pairs.
 */
package in.ixdalor.http.imagemanager;

import in.ixdalor.util.HttpClientFactory;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Base of the uploads: collects the parameters and headers, sends the request that a subclass
 * builds and keeps the body of the answer.
 */
public abstract class RestClient {

    protected String url;
    protected ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    protected ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public void AddParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    public String getResponse() {
        return response;
    }

    public abstract void Execute() throws Exception;

    protected void executeRequest(HttpUriRequest request, String url) throws Exception {
        HttpResponse httpResponse = HttpClientFactory.getThreadSafeClient().execute(request);
        // getResponse stays null before Execute and when the answer has no entity. Otherwise the
        // whole body is read into a string.
        response = httpResponse.getEntity() == null ? null : EntityUtils.toString(httpResponse.getEntity());
    }
}
