/*
 * Local HTTP server answering the CAS login and serviceValidate paths for users listed in
 * cas-users.json.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

import utry.util.UUIDUtils;

/**
 * 替身：CAS 登录服务器(CAS 2.0 协议)。
 * /cas/login 按用户名登录并带 ticket 跳回 service；/cas/serviceValidate 校验 ticket(一次有效)，
 * 返回 cas-users.json 中该用户的属性 accountID、companyID、account、realName。
 */
public class CasServerStub {

	private final int port;
	private final JSONObject users;
	private final Map<String, String> tickets = new ConcurrentHashMap<String, String>();
	private HttpServer server;

	public CasServerStub(int port) {
		this.port = port;
		this.users = JSON.parseObject(read("/cas-users.json"));
	}

	static String read(String resource) {
		try (InputStream in = CasServerStub.class.getResourceAsStream(resource);
				Scanner scanner = new Scanner(in, "UTF-8")) {
			return scanner.useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/cas/login", this::login);
		server.createContext("/cas/serviceValidate", this::validate);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void login(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		String service = params.get("service");
		String username = params.get("username");
		// Logs in by user name alone, whereas CAS also checks a password before issuing a ticket.
		if (service != null && username != null && users.containsKey(username)) {
			String ticket = "ST-" + UUIDUtils.getUUID();
			tickets.put(ticket, username);
			exchange.getResponseHeaders().set("Location", service + (service.contains("?") ? "&" : "?") + "ticket=" + ticket);
			reply(exchange, 302, "text/plain", "");
			return;
		}
		String form = "<html><body><form method='get' action='/cas/login'>"
				+ "<input type='hidden' name='service' value='" + (service == null ? "" : service.replace("'", "&#39;")) + "'/>"
				+ "用户名 <input name='username'/> <input type='submit' value='登录'/></form></body></html>";
		reply(exchange, 200, "text/html; charset=UTF-8", form);
	}

	private void validate(HttpExchange exchange) throws IOException {
		String ticket = params(exchange).get("ticket");
		// The service parameter is ignored here, whereas CAS refuses a ticket that is presented
		// for a service other than the one it was issued for.
		String username = ticket == null ? null : tickets.remove(ticket);
		StringBuilder xml = new StringBuilder("<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'>");
		if (username == null) {
			xml.append("<cas:authenticationFailure code='INVALID_TICKET'>ticket ").append(ticket).append(" not recognized</cas:authenticationFailure>");
		} else {
			xml.append("<cas:authenticationSuccess><cas:user>").append(username).append("</cas:user><cas:attributes>");
			for (Map.Entry<String, Object> attribute : users.getJSONObject(username).entrySet()) {
				xml.append("<cas:").append(attribute.getKey()).append('>').append(attribute.getValue())
						.append("</cas:").append(attribute.getKey()).append('>');
			}
			xml.append("</cas:attributes></cas:authenticationSuccess>");
		}
		reply(exchange, 200, "text/xml; charset=UTF-8", xml.append("</cas:serviceResponse>").toString());
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
