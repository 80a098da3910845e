package in.ixdalor.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * One HTTP client that every worker thread shares at once, over a pool of connections.
 */
public class HttpClientFactory {

	private static HttpClient client;

	public static synchronized HttpClient getThreadSafeClient() {
		if (client == null) {
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager();
			manager.setDefaultMaxPerRoute(10);
			client = HttpClientBuilder.create().setConnectionManager(manager).build();
		}
		return client;
	}
}
