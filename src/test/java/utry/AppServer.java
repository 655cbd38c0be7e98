/*
 * Starts the web application once per test JVM in embedded Jetty and gives tests its Spring
 * context, plus a small HTTP client that keeps a session cookie. The first call to context()
 * builds and starts the server, and every later call reuses the same WebAppContext. Client.signIn
 * calls context() first, so its requests always find the server up.
 */
package utry;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 测试用：按 README 的启动方式(web.xml + stubs/override-web.xml)在 8080 端口启动应用，整个测试 JVM 只启动一次
 */
public class AppServer {

	public static final String BASE = "http://localhost:8080/utry";

	private static WebAppContext webApp;

	/**
	 * Synchronized so that two callers cannot both see null and start a second server on port
	 * 8080.
	 */
	public static synchronized WebApplicationContext context() throws Exception {
		if (webApp == null) {
			Server server = new Server(8080);
			webApp = new WebAppContext("src/main/webapp", "/utry");
			webApp.setOverrideDescriptor("stubs/override-web.xml");
			// Parent-first class loading makes the webapp use the test classpath's classes, so
			// beans taken from the returned context can be cast to the types the tests import.
			webApp.setParentLoaderPriority(true);
			server.setHandler(webApp);
			server.start();
		}
		return WebApplicationContextUtils.getRequiredWebApplicationContext(webApp.getServletContext());
	}

	public static String encode(String text) throws Exception {
		return URLEncoder.encode(text, "UTF-8");
	}

	/**
	 * 带会话cookie的浏览器：经CAS替身登录后访问应用
	 */
	public static class Client {
		private String cookie;
		public int status;

		public static Client signIn(String username) throws Exception {
			context();
			Client client = new Client();
			client.get("http://localhost:8081/cas/login?username=" + username + "&service=" + encode(BASE + "/base/main.do?vname=index"));
			return client;
		}

		public String get(String url, String... headers) throws Exception {
			String full = url.startsWith("/") ? BASE + url : url;
			HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
			// Redirects are followed by hand below, so each hop's Set-Cookie is captured and the
			// cookie goes out on the next request.
			conn.setInstanceFollowRedirects(false);
			// The cookie is sent only to the application's own base URL, never to the CAS login on
			// port 8081.
			if (cookie != null && full.startsWith(BASE)) {
				conn.setRequestProperty("Cookie", cookie);
			}
			// headers holds alternating name and value pairs; an odd count throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < headers.length; i += 2) {
				conn.setRequestProperty(headers[i], headers[i + 1]);
			}
			status = conn.getResponseCode();
			String setCookie = conn.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				// Only the name=value part before the first ';' is kept, and a later Set-Cookie
				// replaces it.
				cookie = setCookie.split(";")[0];
			}
			if (status == 302) {
				return get(conn.getHeaderField("Location"), headers);
			}
			// Error replies carry their body in the error stream, which may be null; the loop's
			// null check then returns an empty string.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
