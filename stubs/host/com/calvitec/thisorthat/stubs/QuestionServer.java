// Stand-in for the app's question server (https://questions.example/api/), which can't be had: a
// small working server on the JDK's own HTTPS server with only the calls that CmdManager makes. It
// keeps users, questions, votes and moderation in memory; everyone's questions start from
// stubs/questions.json. Moderation is a call on this object (approve, decline). It listens on
// 127.0.0.1:443; the JVM settings of the tests and the start resolve questions.example to this
// machine and trust its certificate (the key store given by -Dstub.keystore and -Dstub.password).
package com.calvitec.thisorthat.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionServer {
	public static final int PENDING = 0;
	public static final int APPROVED = 1;
	public static final int DECLINED = 2;

	private static class User {
		String token;
		Set<Integer> answered = new HashSet<Integer>();
	}

	private static class Question {
		int id;
		int author;
		String leftText;
		String rightText;
		int leftVote;
		int rightVote;
		int approve;
		String reason = "";
	}

	/** A refused request: its status and the description that the app shows. */
	private static class Refusal extends Exception {
		final int status;

		Refusal(int status, String description) {
			super(description);
			this.status = status;
		}
	}

	private final Map<Integer, User> users = new HashMap<Integer, User>();
	private final Map<Integer, Question> questions = new LinkedHashMap<Integer, Question>();
	private final SecureRandom random = new SecureRandom();
	private int lastId;
	private HttpsServer server;

	public static QuestionServer start() throws Exception {
		QuestionServer stand = new QuestionServer();
		JSONArray data = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/questions.json")), StandardCharsets.UTF_8));
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			Question q = stand.add(0, item.getString("left_text"), item.getString("right_text"));
			q.leftVote = item.getInt("left_vote");
			q.rightVote = item.getInt("right_vote");
			q.approve = APPROVED;
		}
		stand.listen();
		return stand;
	}

	private void listen() throws Exception {
		char[] password = System.getProperty("stub.password").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/api/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void approve(int id) {
		questions.get(id).approve = APPROVED;
	}

	public synchronized void decline(int id, String reason) {
		Question q = questions.get(id);
		q.approve = DECLINED;
		q.reason = reason;
	}

	/** Forgets a question, as when the server deletes it. */
	public synchronized void delete(int id) {
		questions.remove(id);
	}

	public synchronized int votes(int id, boolean left) {
		Question q = questions.get(id);
		return left ? q.leftVote : q.rightVote;
	}

	private Question add(int author, String left, String right) {
		Question q = new Question();
		q.id = ++lastId;
		q.author = author;
		q.leftText = left;
		q.rightText = right;
		questions.put(q.id, q);
		return q;
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			String path = exchange.getRequestURI().getPath().substring("/api/".length());
			String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			synchronized (this) {
				body = answer(exchange.getRequestMethod(), path, request, exchange.getRequestHeaders().getFirst("Authorization"));
			}
		} catch (Refusal e) {
			status = e.status;
			body = description(e.getMessage());
		} catch (Exception e) {
			status = 400;
			body = description("Неверный запрос");
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String description(String text) {
		try {
			return new JSONObject().put("description", text).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String answer(String method, String path, String request, String authorization) throws Exception {
		if (method.equals("POST") && path.equals("users/add/")) {
			JSONObject json = new JSONObject(request);
			if (json.optString("unique").isEmpty()) {
				throw new Refusal(400, "Нет идентификатора устройства");
			}
			User user = new User();
			user.token = Long.toString(random.nextInt(Integer.MAX_VALUE), 36);
			int id = users.size() + 1;
			users.put(id, user);
			return new JSONObject().put("user", id).put("token", user.token).toString();
		}
		if (method.equals("GET") && path.startsWith("items/show/")) {
			JSONObject result = new JSONObject();
			for (String id : path.substring("items/show/".length()).split(",")) {
				Question q = id.matches("\\d+") ? questions.get(Integer.parseInt(id)) : null;
				if (q != null) {
					result.put(id, new JSONObject().put("approve", q.approve).put("left_vote", q.leftVote).put("right_vote", q.rightVote)
							.put("left_text", q.leftText).put("right_text", q.rightText).put("reason", q.reason));
				}
			}
			return emptyAsArray(result);
		}
		int userId = authorize(authorization);
		if (method.equals("GET") && path.startsWith("items/get/")) {
			int count = Integer.parseInt(path.substring("items/get/".length()));
			JSONObject result = new JSONObject();
			for (Question q : questions.values()) {
				if (result.length() < count && q.approve != DECLINED && q.author != userId && !users.get(userId).answered.contains(q.id)) {
					result.put(String.valueOf(q.id), new JSONObject().put("left_text", q.leftText).put("right_text", q.rightText)
							.put("left_vote", q.leftVote).put("right_vote", q.rightVote).put("moderate", q.approve == APPROVED ? 1 : 0));
				}
			}
			return emptyAsArray(result);
		}
		if (method.equals("POST") && path.equals("views/add/")) {
			JSONObject views = new JSONObject(request).getJSONObject("views");
			Iterator<String> ids = views.keys();
			while (ids.hasNext()) {
				String id = ids.next();
				Question q = questions.get(Integer.parseInt(id));
				if (q == null || !users.get(userId).answered.add(q.id)) {
					continue;
				}
				String view = views.getString(id);
				if (view.equals("left")) {
					q.leftVote++;
				} else if (view.equals("right")) {
					q.rightVote++;
				}
			}
			return "{}";
		}
		if (method.equals("POST") && path.equals("items/add/")) {
			JSONArray items = new JSONObject(request).getJSONArray("items");
			List<Integer> added = new ArrayList<Integer>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				String left = item.optString("left_text").trim();
				String right = item.optString("right_text").trim();
				if (left.isEmpty() || right.isEmpty()) {
					throw new Refusal(400, "Оба варианта должны быть заполнены");
				}
				added.add(add(userId, left, right).id);
			}
			return new JSONObject().put("items", new JSONArray(added)).toString();
		}
		throw new Refusal(404, "Неизвестный запрос");
	}

	private int authorize(String authorization) throws Refusal {
		try {
			String[] pair = new String(Base64.getDecoder().decode(authorization.substring("Basic ".length())), StandardCharsets.UTF_8).split(":");
			int id = Integer.parseInt(pair[0]);
			if (users.containsKey(id) && users.get(id).token.equals(pair[1])) {
				return id;
			}
		} catch (Exception e) {
		}
		throw new Refusal(401, "Неверный токен, войдите заново");
	}

	/** An empty result is sent as [], as the server does. */
	private static String emptyAsArray(JSONObject result) {
		return result.length() == 0 ? "[]" : result.toString();
	}
}
