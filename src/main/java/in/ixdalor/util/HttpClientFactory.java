package in.ixdalor.util;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * One HTTP client that every worker thread shares at once, over a pool of connections. It speaks
 * plain http, as api_url does: the framework's own org.apache.http.conn.ssl classes stand in front
 * of the bundled client's, whose SSL socket factory cannot load beside them.
 */
public class HttpClientFactory {

	private static HttpClient client;

	public static synchronized HttpClient getThreadSafeClient() {
		if (client == null) {
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
			manager.setDefaultMaxPerRoute(10);
			client = HttpClientBuilder.create().setConnectionManager(manager).build();
		}
		return client;
	}
}
