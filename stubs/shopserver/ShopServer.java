/*
 * Stand-in for the shop back-end, which is not part of this project: a small HTTP server on
 * loopback that keeps XML resources by URL path and answers the library's calls for real.
 *
 * - Resources are loaded at start from the XML files of a seed folder: each child of a file's root
 *   element with a url attribute (a path such as /shops/1) is one stored resource.
 * - GET of a stored path answers the resource; GET of any other path answers the collection of the
 *   resources stored one level below it (root element named by the path's last segment), filtered
 *   by the query: filter=unseen, after/before on created_at (yyyyMMdd_HH, GMT), exclude_data, and
 *   any other parameter as an item's child text or the last segment of its child's url
 *   (short_name, file_name, parent, seen_in_peppershop). include=a.b+c.(d+e) inlines referenced
 *   resources and collections, marked included="yes"; so is, always, a reference that the seed
 *   marks included="yes" and leaves empty.
 * - POST to a collection stores the body under the next id (with its shop, under /shops/N); PUT
 *   replaces the fields it sends;
 *   DELETE removes the resource and all below it. POST /peers makes a peer with its events and
 *   observers; a change to an observed resource, or to an item of an observed collection, adds an
 *   event for each observing peer; DELETE of an event consumes it.
 * - POS orders live under /<short name>/orders (listed as link elements, read as order).
 * - /version answers OK. URLs in answers are absolute, built from the request's Host header.
 *
 * Start: java -cp target/classes shopserver.ShopServer [port] [seed folder] [keystore]
 * (defaults 8080 and stubs/shopserver/seed). Programs reach it through the JVM's proxy settings.
 * With a keystore (password "changeit"), https:// addresses are served too: port + 1 is a proxy
 * that tunnels CONNECT requests to an HTTPS server with the keystore's certificate.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShopServer {
	private final Document doc;
	private final Map<String, Element> store = new TreeMap<String, Element>();
	private HttpServer server;

	public ShopServer(File seedFolder) throws Exception {
		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		File[] files = seedFolder.listFiles();
		Arrays.sort(files);
		for (File file : files) {
			if (file.getName().endsWith(".xml")) {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
				for (Element resource : children(root)) {
					store.put(resource.getAttribute("url"), (Element) doc.importNode(resource, true));
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File seed = new File(args.length > 1 ? args[1] : "stubs/shopserver/seed");
		ShopServer shopServer = new ShopServer(seed);
		shopServer.start(port);
		if (args.length > 2) {
			shopServer.startTls(port + 1, new File(args[2]));
		}
		System.out.println("Shop server on 127.0.0.1:" + shopServer.getPort() + " with " + shopServer.store.size() + " resources");
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	/** An HTTPS server on a free port, reached through a tunnelling proxy on proxyPort. */
	public void startTls(int proxyPort, File keystore) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(context));
		https.createContext("/", this::handle);
		https.setExecutor(Executors.newFixedThreadPool(4));
		https.start();
		ServerSocket proxy = new ServerSocket(proxyPort, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					Socket client = proxy.accept();
					// Skips the CONNECT request and its headers, then joins the two connections.
					InputStream in = client.getInputStream();
					for (int state = 0; state < 4;) {
						int c = in.read();
						state = c < 0 ? 4 : (c == '\r' || c == '\n') ? state + 1 : 0;
					}
					client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
					pipe(in, server.getOutputStream());
					pipe(server.getInputStream(), client.getOutputStream());
				} catch (IOException e) {
					return;
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private static void pipe(InputStream in, OutputStream out) {
		Thread copier = new Thread(() -> {
			try {
				in.transferTo(out);
				out.close();
			} catch (IOException e) {
				// the other side closed
			}
		});
		copier.setDaemon(true);
		copier.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
		String query = exchange.getRequestURI().getRawQuery();
		String base = (exchange instanceof HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host");
		int status = 200;
		String answer;
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			synchronized (this) {
				if (path.equals("/version")) {
					answer = "<version>OK</version>";
				} else if (method.equals("GET")) {
					answer = get(path, query, base);
				} else if (method.equals("POST")) {
					answer = write(post(path, parse(body)), base);
				} else if (method.equals("PUT")) {
					answer = write(put(path, parse(body)), base);
				} else if (method.equals("DELETE")) {
					delete(path);
					answer = "";
				} else {
					throw new IllegalArgumentException("Unsupported method " + method);
				}
			}
		} catch (NotFound e) {
			status = 404;
			answer = "<error>Not found: " + path + "</error>";
		} catch (Exception e) {
			status = 500;
			answer = "<error>" + e + "</error>";
		}
		System.out.println(method + " " + path + (query == null ? "" : "?" + query) + " " + status);
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ------------------------------------------------------------ reading

	private String get(String path, String query, String base) throws Exception {
		Map<String, String> params = params(query);
		Element result;
		if (store.containsKey(path)) {
			result = (Element) store.get(path).cloneNode(true);
		} else {
			result = collection(path, params);
			StringBuilder url = new StringBuilder(path);
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (!param.getKey().equals("include")) {
					url.append(url.indexOf("?") < 0 ? '?' : '&').append(param.getKey()).append('=').append(param.getValue());
				}
			}
			result.setAttribute("url", url.toString());
		}
		// A reference stored as included="yes" with nothing in it is always answered inline.
		for (Element reference : descendants(result, "*")) {
			if (reference != result && "yes".equals(reference.getAttribute("included")) && children(reference).isEmpty()) {
				fill(reference);
			}
		}
		if (params.containsKey("include")) {
			expand(result, includeTree(params.get("include")));
		}
		if (params.containsKey("exclude_data")) {
			for (Element data : descendants(result, "data")) {
				data.getParentNode().removeChild(data);
			}
		}
		return write(result, base);
	}

	/** The items one level below path, or below its sibling "orders" for POS "new_orders". */
	private Element collection(String path, Map<String, String> params) throws Exception {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.matches("\\d+") || name.isEmpty()) {
			throw new NotFound();
		}
		boolean pos = path.matches("/[^/]+/(new_)?orders") && !path.startsWith("/shops");
		String itemPath = pos ? path.replaceAll("new_orders$", "orders") : path;
		Element result = doc.createElement(pos ? "orders" : name);
		result.setAttribute("included", "yes");
		for (Element item : items(itemPath)) {
			if (matches(item, params)) {
				Element copy = (Element) (pos ? rename(item, "link") : item.cloneNode(true));
				copy.setAttribute("included", "yes");
				result.appendChild(copy);
			}
		}
		return result;
	}

	private List<Element> items(String path) {
		List<Element> result = new ArrayList<Element>();
		for (Map.Entry<String, Element> entry : store.entrySet()) {
			if (entry.getKey().matches(java.util.regex.Pattern.quote(path) + "/\\d+")) {
				result.add(entry.getValue());
			}
		}
		result.sort((a, b) -> Long.compare(id(a.getAttribute("url")), id(b.getAttribute("url"))));
		return result;
	}

	private boolean matches(Element item, Map<String, String> params) throws Exception {
		for (Map.Entry<String, String> param : params.entrySet()) {
			String key = param.getKey();
			String value = param.getValue();
			if (key.equals("include") || key.equals("exclude_data")) {
				continue;
			}
			if (key.equals("filter")) {
				if (value.equals("unseen") && "true".equals(text(item, "is_seen"))) {
					return false;
				}
			} else if (key.equals("after") || key.equals("before")) {
				String created = text(item, "created_at");
				if (created == null) {
					return false;
				}
				long time = DatatypeFactory.newInstance().newXMLGregorianCalendar(created).toGregorianCalendar().getTimeInMillis();
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HH");
				format.setTimeZone(TimeZone.getTimeZone("GMT"));
				long bound = format.parse(value).getTime();
				if (key.equals("after") ? time < bound : time >= bound) {
					return false;
				}
			} else {
				Element child = child(item, key);
				String url = child == null ? "" : child.getAttribute("url");
				if (child == null || !(value.equals(child.getTextContent().trim()) || url.endsWith("/" + value))) {
					return false;
				}
			}
		}
		return true;
	}

	/** include "a.b+c.(d+e)" gives {a: {b: {}}, c: {d: {}, e: {}}}. */
	static Map<String, Object> includeTree(String include) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i <= include.length(); i++) {
			char c = i < include.length() ? include.charAt(i) : '+';
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (c == '+' && depth == 0) {
				String term = include.substring(start, i).trim();
				start = i + 1;
				int dot = term.indexOf('.');
				String name = dot < 0 ? term : term.substring(0, dot);
				String rest = dot < 0 ? "" : term.substring(dot + 1).replaceAll("^\\((.*)\\)$", "$1");
				if (!name.isEmpty()) {
					result.put(name, includeTree(rest));
				}
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private void expand(Element element, Map<String, Object> tree) throws Exception {
		for (Element child : children(element)) {
			Map<String, Object> sub = (Map<String, Object>) tree.get(child.getTagName());
			if (sub == null) {
				continue;
			}
			String url = child.getAttribute("url");
			if (!url.isEmpty() && !"yes".equals(child.getAttribute("included"))) {
				fill(child);
			}
			expand(child, sub);
		}
	}

	/** Puts the content of the referenced resource or collection into the reference. */
	private void fill(Element reference) throws Exception {
		String url = reference.getAttribute("url");
		Element target = store.containsKey(url) ? store.get(url) : collection(url, new LinkedHashMap<String, String>());
		for (Element part : children(target)) {
			reference.appendChild(part.cloneNode(true));
		}
		reference.setAttribute("included", "yes");
	}

	// ------------------------------------------------------------ writing

	private Element post(String path, Element body) {
		long next = 1;
		for (String key : store.keySet()) {
			if (key.startsWith(path + "/")) {
				next = Math.max(next, id(key) + 1);
			}
		}
		String url = path + "/" + next;
		body.setAttribute("url", url);
		if (child(body, "created_at") == null && !path.endsWith("/observers")) {
			appendText(body, "created_at", now());
		}
		if (path.matches("/shops/\\d+/\\w+") && child(body, "shop") == null) {
			appendReference(body, "shop", path.replaceAll("/\\w+$", ""));
		}
		if (body.getTagName().equals("peer")) {
			appendReference(body, "events", url + "/events");
			appendReference(body, "observers", url + "/observers");
		}
		if (path.matches("/peers/\\d+/observers") && child(body, "peer") == null) {
			appendReference(body, "peer", path.replaceAll("/observers$", ""));
		}
		store.put(url, body);
		changed(url);
		return body;
	}

	private Element put(String path, Element body) throws NotFound {
		Element stored = store.get(path);
		if (stored == null) {
			throw new NotFound();
		}
		for (Element field : children(body)) {
			Element old = child(stored, field.getTagName());
			if (old != null) {
				stored.replaceChild(field, old);
			} else {
				stored.appendChild(field);
			}
		}
		changed(path);
		return stored;
	}

	private void delete(String path) throws NotFound {
		if (store.remove(path) == null) {
			throw new NotFound();
		}
		store.keySet().removeIf(key -> key.startsWith(path + "/"));
		changed(path);
	}

	/** Adds an event for each peer that observes the changed resource or its collection. */
	private void changed(String path) {
		if (path.startsWith("/peers")) {
			return;
		}
		String collection = path.substring(0, path.lastIndexOf('/'));
		for (Map.Entry<String, Element> entry : new ArrayList<Map.Entry<String, Element>>(store.entrySet())) {
			if (entry.getKey().matches("/peers/\\d+/observers/\\d+")) {
				Element resource = child(entry.getValue(), "resource");
				String observed = resource == null ? "" : resource.getAttribute("url").replaceAll("\\?.*$", "");
				if (observed.equals(path) || observed.equals(collection)) {
					String peer = entry.getKey().replaceAll("/observers/\\d+$", "");
					Element event = doc.createElement("event");
					appendReference(event, "observer", entry.getKey());
					appendReference(event, "peer", peer);
					post(peer + "/events", event);
				}
			}
		}
	}

	// ------------------------------------------------------------ XML helpers

	/** Parses a request body; absolute URLs become paths. */
	private Element parse(byte[] body) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
		Element result = (Element) doc.importNode(root, true);
		for (Element element : descendants(result, "*")) {
			if (element.hasAttribute("url")) {
				element.setAttribute("url", element.getAttribute("url").replaceAll("^https?://[^/]+", ""));
			}
		}
		return result;
	}

	/** Writes an element with absolute URLs: url attributes, and leaf texts that are paths. */
	private String write(Element element, String base) throws Exception {
		Element copy = (Element) element.cloneNode(true);
		for (Element e : descendants(copy, "*")) {
			if (e.getAttribute("url").startsWith("/")) {
				e.setAttribute("url", base + e.getAttribute("url"));
			}
			if (children(e).isEmpty() && e.getTextContent().matches("/\\S*")) {
				e.setTextContent(base + e.getTextContent());
			}
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter out = new StringWriter();
		transformer.transform(new DOMSource(copy), new StreamResult(out));
		return out.toString();
	}

	private static List<Element> children(Element element) {
		List<Element> result = new ArrayList<Element>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				result.add((Element) node);
			}
		}
		return result;
	}

	/** The element itself when it matches, and all elements below it of that name. */
	private static List<Element> descendants(Element element, String name) {
		List<Element> result = new ArrayList<Element>();
		if (name.equals("*") || element.getTagName().equals(name)) {
			result.add(element);
		}
		NodeList list = element.getElementsByTagName(name);
		for (int i = 0; i < list.getLength(); i++) {
			result.add((Element) list.item(i));
		}
		return result;
	}

	private static Element child(Element element, String name) {
		for (Element child : children(element)) {
			if (child.getTagName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	private static String text(Element element, String name) {
		Element child = child(element, name);
		return child == null ? null : child.getTextContent().trim();
	}

	private Element rename(Element element, String name) {
		Element result = doc.createElement(name);
		result.setAttribute("url", element.getAttribute("url"));
		for (Element child : children(element)) {
			result.appendChild(child.cloneNode(true));
		}
		return result;
	}

	private void appendText(Element element, String name, String text) {
		Element child = doc.createElement(name);
		child.setTextContent(text);
		element.appendChild(child);
	}

	private void appendReference(Element element, String name, String url) {
		Element child = doc.createElement(name);
		child.setAttribute("url", url);
		element.appendChild(child);
	}

	private static long id(String url) {
		String last = url.substring(url.lastIndexOf('/') + 1);
		return last.matches("\\d+") ? Long.parseLong(last) : 0;
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date());
	}

	private static Map<String, String> params(String query) throws Exception {
		Map<String, String> result = new LinkedHashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				result.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return result;
	}

	private static class NotFound extends Exception {
		private static final long serialVersionUID = 1L;
	}
}
