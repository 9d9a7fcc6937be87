// Stand-in for the game's servers: serves the world packages and answers the backend SDK's requests from objects it keeps in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET / answers "ok" (the SDK's reachability probe), GET /worlds/NAME gives a file of the worlds folder, GET /files/ID a file uploaded through the SDK,
 * and POST /api (a form: action, parametersArray, className, recordID, requestID, userId, increments,
 * query, file) does an SDK action on the stored objects, each class's objects keyed by their
 * CLASSNAME + "ID" field, and answers {status, message, id, objId, data, results}.
 */
public class GameServer {
	private static final String OK = "RESPONSE_SUCCESSFUL";
	private static final String ERROR = "RESPONSE_ERROR";
	private final File worlds;
	private final Map<String, Map<String, JSONObject>> store = new HashMap<String, Map<String, JSONObject>>();
	private final Map<String, String> serverIds = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private long lastId;
	private HttpServer http;
	private ExecutorService pool;

	public GameServer() {
		this(new File(System.getProperty("renbedor.worlds", "stubs/server/worlds")));
	}

	public GameServer(File worlds) {
		this.worlds = worlds;
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer();
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("Serving on http://127.0.0.1:" + server.getPort() + "/");
	}

	/**
	 * Listens on 127.0.0.1; port 0 takes a free port (see getPort).
	 */
	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/worlds/", ex -> {
			String name = ex.getRequestURI().getPath().substring("/worlds/".length());
			File f = new File(worlds, name);
			send(ex, name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath()), "application/zip");
		});
		http.createContext("/files/", ex -> {
			byte[] body;
			synchronized (this) {
				body = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
			}
			send(ex, body, "application/octet-stream");
		});
		http.createContext("/api", this::api);
		http.createContext("/", ex -> send(ex, ex.getRequestURI().getPath().equals("/") ? "ok".getBytes(StandardCharsets.UTF_8) : null, "text/plain"));
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/**
	 * Stores an object of a class (a promotion, an offer action, a virtual good, profile data...),
	 * giving it an id when it has none.
	 */
	public synchronized JSONObject put(String className, JSONObject object) throws JSONException {
		String key = className + "ID";
		if (object.optString(key).isEmpty()) object.put(key, String.format("%024x", ++lastId));
		table(className).put(object.getString(key), object);
		return object;
	}

	public synchronized List<JSONObject> get(String className) {
		return new ArrayList<JSONObject>(table(className).values());
	}

	private Map<String, JSONObject> table(String className) {
		Map<String, JSONObject> table = store.get(className);
		if (table == null) store.put(className, table = new LinkedHashMap<String, JSONObject>());
		return table;
	}

	private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private void api(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		String reply;
		try {
			synchronized (this) {
				reply = handle(form, "http://" + ex.getRequestHeaders().getFirst("Host") + "/").toString();
			}
		} catch (JSONException | RuntimeException e) {
			reply = "{\"status\":\"" + ERROR + "\",\"message\":" + JSONObject.quote("Bad request: " + e) + "}";
		}
		send(ex, reply.getBytes(StandardCharsets.UTF_8), "application/json");
	}

	private static JSONObject json(String text) throws JSONException {
		return text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
	}

	private static JSONObject result(String status, String message, String id) throws JSONException {
		return new JSONObject().put("status", status).put("message", message == null ? "" : message).put("id", id);
	}

	private String serverId(String id) {
		return id == null ? "" : serverIds.containsKey(id) ? serverIds.get(id) : id;
	}

	private JSONObject handle(Map<String, String> form, String base) throws JSONException {
		String action = String.valueOf(form.get("action"));
		String className = form.containsKey("className") ? form.get("className") : "";
		String params = form.get("parametersArray");
		switch (action) {
		case "RETURN_TO_ONTLINE":
			return replay(params == null || params.isEmpty() ? new JSONArray() : new JSONArray(params));
		case "UPLOAD_FILE":
			return upload(className, serverId(form.get("recordID")), json(params), form.get("file"), base);
		case "GET_ACTION":
		case "GET_ARRAY":
			return result(OK, null, null).put("data", new JSONObject().put("items", new JSONArray(query(className, form.get("query")))));
		case "GET_PROFILE_DATA":
		case "GET_PROFILE_SETTING":
			List<JSONObject> found = query(className, form.get("query"));
			return result(OK, null, null).put("data", found.isEmpty() ? new JSONObject() : found.get(0));
		case "GET_TRIAL_PAY_ACTION":
			return trialPay(String.valueOf(form.get("userId")));
		default:
			return apply(action, className, serverId(form.get("recordID")), json(params), json(form.get("increments")));
		}
	}

	/**
	 * Adds (registering a device adds a User), updates (increments are added to the stored numbers)
	 * or deletes an object. An object added offline under a temporary id keeps that id as an alias.
	 */
	private JSONObject apply(String action, String className, String recordID, JSONObject params, JSONObject increments) throws JSONException {
		Map<String, JSONObject> objects = table(className);
		String key = className + "ID";
		switch (action) {
		case "REGISTER_DEVICE":
		case "ADD_ACTION":
			params.remove(key);
			String id = put(className, params).getString(key);
			if (recordID.startsWith("temp_")) serverIds.put(recordID, id);
			return result(OK, null, id);
		case "UPDATE_DEVICE":
			recordID = serverId(params.optString("_id"));
			params.remove("_id");
		case "UPDATE_ACTION":
		case "UPDATE_POSITION":
			JSONObject object = objects.get(recordID);
			if (object == null) return result(ERROR, "No " + className + " " + recordID, null);
			for (Iterator<String> names = params.keys(); names.hasNext();) {
				String name = names.next();
				if (!name.equals(key) && !increments.has(name)) object.put(name, params.get(name));
			}
			for (Iterator<String> names = increments.keys(); names.hasNext();) {
				String name = names.next();
				Object old = object.opt(name);
				double sum = (old == null ? 0 : Double.parseDouble(old.toString())) + increments.getDouble(name);
				object.put(name, sum == Math.rint(sum) ? (Object) (long) sum : (Object) sum);
			}
			return result(OK, null, recordID);
		case "DELETE_ACTION":
			return objects.remove(recordID) == null ? result(ERROR, "No " + className + " " + recordID, null) : result(OK, null, recordID);
		default:
			return result(ERROR, "Unknown action " + action, null);
		}
	}

	/**
	 * The objects of a class that pass the filter {field, op (EQUAL or NOT_EQUAL), value}.
	 */
	private List<JSONObject> query(String className, String filter) throws JSONException {
		JSONObject f = json(filter);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject object : table(className).values())
			if (!f.has("field") || String.valueOf(object.opt(f.getString("field"))).equals(f.getString("value")) == "EQUAL".equals(f.getString("op")))
				list.add(object);
		return list;
	}

	/**
	 * Applies a batch of actions made offline, in order; each result names its request, and an
	 * add names the temporary id it replaces.
	 */
	private JSONObject replay(JSONArray batch) throws JSONException {
		JSONArray results = new JSONArray();
		for (int i = 0; i < batch.length(); i++) {
			JSONObject a = batch.getJSONObject(i);
			String action = a.getString("action");
			String className = a.getString("className");
			JSONObject r = apply(action, className, serverId(a.optString("recordID")), a.getJSONObject("params"), a.getJSONObject("increments"));
			r.put("requestID", a.optString("requestID")).put("className", className).put("objId", r.opt("id"));
			if (action.equals("ADD_ACTION") && OK.equals(r.get("status")) && a.optString("recordID").startsWith("temp_"))
				r.put("tempId", a.getString("recordID"));
			results.put(r);
		}
		return result(OK, null, null).put("results", results);
	}

	/**
	 * Keeps the file and puts its address into the object's field.
	 */
	private JSONObject upload(String className, String recordID, JSONObject params, String file, String base) throws JSONException {
		JSONObject object = table(className).get(recordID);
		if (object == null || file == null) return result(ERROR, "No " + className + " " + recordID, null);
		String id = String.format("%024x", ++lastId);
		files.put(id, Base64.getDecoder().decode(file));
		object.put(params.getString("fieldName"), base + "files/" + id);
		return result(OK, null, base + "files/" + id).put("objId", recordID);
	}

	/**
	 * Hands over the offer actions held for the user, each once.
	 */
	private JSONObject trialPay(String userId) throws JSONException {
		JSONArray actions = new JSONArray();
		for (Iterator<JSONObject> it = table("TPAction").values().iterator(); it.hasNext();) {
			JSONObject a = it.next();
			if (!a.optString("TPActionUser").equals(userId)) continue;
			it.remove();
			actions.put(new JSONObject(a.toString()).put("_id", new JSONObject().put("$oid", a.getString("TPActionID"))));
		}
		return result(OK, null, null).put("data", new JSONObject().put("TPAction", actions));
	}
}
