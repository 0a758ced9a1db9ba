/*
 * Sends the app's REST calls to a fixed HTTPS host and hands each result to a BaseActivity
 * callback. startHttpCommand creates an HttpRequestTask. Its constructor picks the HTTP method,
 * URL and JSON body for the CommandType, and may show a progress indicator. doInBackground sends
 * the request with Basic auth built from the user id and token stored in DBWorker. onPostExecute
 * parses the reply on the main thread, updates DBWorker, and calls onSuccess or onFailure. Each
 * call gets its own task; the tasks share only the DBWorker state.
 */
package com.calvitec.thisorthat;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.calvitec.thisorthat.DBWorker.Question;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class CmdManager {
	/**
	 * Eagerly created single instance returned by getInstance.
	 */
	private static CmdManager singleton = new CmdManager();

	public static CmdManager getInstance() {
		return singleton;
	}

	private CmdManager() {
	}

	/**
	 * Key prefix for stored decline reasons; the full key appends the question id, for example
	 * "reason_of_decline42".
	 */
	public static final String TAG_REASON_OF_DECLINE = "reason_of_decline";

	public enum CommandType {
		REGISTER,
		GET_QUESTIONS,
		POST_ANSWERS,
		ADD_QUESTION,
		UPDATE_MY_QUESTIONS
	}

	public enum RequestMethod {
		GET,
		POST;
	}

	public static final String PARAM_CLIENT = "client";
	public static final String PARAM_USER = "user";
	public static final String PARAM_TOKEN = "token";
	public static final String PARAM_LEFT_TEXT = "left_text";
	public static final String PARAM_RIGHT_TEXT = "right_text";
	public static final String PARAM_PAID = "paid";
	public static final String PARAM_UNIQUE = "unique";
	
	public static final String CLIENT = "android";

	private static final String HOST = "https://questions.example/api/";

	/**
	 * Appended to the GET_QUESTIONS path, so that URL ends in "items/get/20".
	 */
	public static final int NUMBER_OF_QUESTIONS = 20;

	@SuppressLint({ "InlinedApi", "NewApi" })
	public void startHttpCommand(CommandType type, ContentValues params, BaseActivity callback) {
		if (params == null)
			params = new ContentValues();

		HttpRequestTask task = new HttpRequestTask(callback, type, params);

		if (Build.VERSION.SDK_INT < 11)
			task.execute();
		else
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private class HttpRequestTask extends AsyncTask<Void, Void, Boolean> {

		private ContentValues params;
		private CommandType type;
		private String url;
		private RequestMethod method;
		private BaseActivity callback;
		private JSONObject json;
		private String response = null;
		private String failText;
		/**
		 * -1 means no HTTP status was obtained; onPostExecute then skips reading an error
		 * description.
		 */
		private int responseCode = -1;	// по умолчанию не было запроса вообще
		private HttpsURLConnection client;
		
		/**
		 * Runs on the thread that called startHttpCommand, so the progress indicator and the
		 * DBWorker calls here happen before any background work. Only REGISTER sets a progress
		 * message.
		 */
		public HttpRequestTask(BaseActivity callback, CommandType type, ContentValues params) {
			this.callback = callback;
			this.type = type;
			this.params = params;

			String message = null;
			
			switch (type) {
				case REGISTER:
				{
					method = RequestMethod.POST;
					url = HOST + "users/add/";
					message = callback.getString(R.string.progress_message_registration);

					params.put(PARAM_CLIENT, CLIENT);
					
					break;
				}
				
				case GET_QUESTIONS:
				{
					method = RequestMethod.GET;
					url = HOST + "items/get/" + NUMBER_OF_QUESTIONS;
					break;
				}
				
				case POST_ANSWERS:
				{
					method = RequestMethod.POST;
					url = HOST + "views/add/";
					ArrayList<Question> quests = DBWorker.getInstance().quests;
					json = new JSONObject();
					JSONObject views = new JSONObject();

					try {
						// Answer 1 maps to "left", 2 to "right" and anything else to "skip", keyed
						// by the id as a string, e.g. {"views":{"17":"left"}}.
						for(int i = 0; i < quests.size(); ++i) {
							Question q = quests.get(i);
							if (q.answer == 1) 			views.put("" + q.id, "left");
							else if (q.answer == 2) 	views.put("" + q.id, "right");
							else						views.put("" + q.id, "skip");
						}

						json.put("views", views);
					}
					catch (Exception e) {}
					
					break;
				}
				
				case ADD_QUESTION:
				{
					method = RequestMethod.POST;
					url = HOST + "items/add/";
					json = new JSONObject();
					JSONArray items = new JSONArray();
					JSONObject item = new JSONObject();
					
					// The pending question is registered locally before sending; onPostExecute
					// later confirms it with the id the server assigns.
					DBWorker.getInstance().startMakingQuestion(params.getAsString(PARAM_LEFT_TEXT), params.getAsString(PARAM_RIGHT_TEXT));

					// All params, including both texts, go into one item object wrapped in the
					// "items" array.
					Iterator<Entry<String, Object>> iter = params.valueSet().iterator();
					try {
						while (iter.hasNext()) {
							Entry<String, Object> curr = iter.next();
							item.put(curr.getKey(), curr.getValue());
						}
						
						items.put(item);
						json.put("items", items);
					}
					catch (Exception e) {}
					break;
				}
				
				case UPDATE_MY_QUESTIONS:
				{
					method = RequestMethod.GET;
					url = HOST + "items/show/";
					break;
				}
			} // switch
			
			if (message != null)
				callback.showProgressIndicator(message);

			// Commands that built no body get their params as a flat JSON object. GET requests
			// never send it, because their values go into the URL.
			if (json == null) {
				json = new JSONObject();
				Iterator<Entry<String, Object>> iter = params.valueSet().iterator();
				try {
					while (iter.hasNext()) {
						Entry<String, Object> curr = iter.next();
						json.put(curr.getKey(), curr.getValue());
					}
				}
				catch (Exception e) {

				}
			}
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			
			String paramsString = "";
			String token = DBWorker.getInstance().getString(DBWorker.TAG_TOKEN);
			String id = DBWorker.getInstance().getString(DBWorker.TAG_USER_ID);
			
			// For example, id "5" and token "abc" encode "5:abc". Base64.DEFAULT ends its output
			// with a newline, which the next step removes.
			String auth = id + ":" +token;
			String auth64 = Base64.encodeToString(auth.getBytes(), Base64.DEFAULT);
			// убираем завершающий перевод строки
			auth64 = auth64.substring(0, auth64.length() - 1);

			switch (method) {
				case GET:
				{
					// GET appends only the param values to the URL path, joined by commas, and
					// drops the keys; values 3 and 7 give "...3,7".
					Iterator<Entry<String, Object>> iter = params.valueSet().iterator();
					int i = 0;
					while (iter.hasNext()) {
						Entry<String, Object> curr = iter.next();
						if (i != 0)
							paramsString += ",";
						paramsString += curr.getValue();
						++i;
					}
					
					try {
						URL url2 = new URL(url + paramsString);
						client = (HttpsURLConnection)url2.openConnection();
					} catch (Exception e) {
						
					}
					
					// UPDATE_MY_QUESTIONS sends no Authorization header here, just as REGISTER
					// sends none on the POST path.
					if (type != CommandType.UPDATE_MY_QUESTIONS)
						client.setRequestProperty("Authorization", "Basic " + auth64);
	
					break;
				}
				case POST:
				{
					try {
						URL url2 = new URL(url);
						client = (HttpsURLConnection)url2.openConnection();
						
						client.setDoOutput(true);
						
						if (type != CommandType.REGISTER)
							client.setRequestProperty("Authorization", "Basic " + auth64);
						
						client.setRequestProperty("Content-Type", "application/json");
						
						String str = json.toString();
						byte[] outputInBytes = str.getBytes("UTF-8");
						OutputStream os = client.getOutputStream();
						os.write(outputInBytes);
						os.close();
					} catch (Exception e) {
						e.printStackTrace();
					}				
					break;
				}
			}
			
			try {
				responseCode = client.getResponseCode();
				boolean success = false;
				
				InputStream in;
				// A status of 400 or more still reads the error body into response, so
				// onPostExecute can take its "description", but the task reports false.
				if (responseCode >= 400) {
					in = client.getErrorStream();
					success = false;
				}
				else
				{
				    in = client.getInputStream();
				    success = true;
				}

				response = convertStreamToString(new BufferedInputStream(in));
				return success;
			} catch (Exception e) {
				// If getResponseCode itself throws, responseCode stays -1 and onPostExecute passes
				// this generic text unchanged.
				failText = "Ошибка связи, проверьте подключение к интернету";
			}
			finally {
				client.disconnect();
			}
			
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {
				switch (type) {
					case REGISTER:
						try {
							JSONObject resp = new JSONObject(response);
							String user = resp.getString("user");
							String token = resp.getString("token");
		
							DBWorker.getInstance().setString(DBWorker.TAG_USER_ID, user);
							DBWorker.getInstance().setString(DBWorker.TAG_TOKEN, token);
		
							callback.onSuccess(type, null);
							return;
						} catch (Exception e) {
							failText = "Ошибка связи, проверьте подключение к интернету";
						}
						break;
		 
					case GET_QUESTIONS:
						try {
							// A body starting with "[]" means the server has no questions, which
							// is reported through the resource string instead.
							if (!response.startsWith("[]")) {
								DBWorker.getInstance().parseNewQuestions(response);
								callback.onSuccess(type, null);
								return;
							}
							else {
								failText = callback.getString(R.string.mess_no_questions);
							}
						}
						catch(Exception e) {
							failText = "Ошибка связи, проверьте подключение к интернету";
						}
						break;
		 
					case POST_ANSWERS:
					{
						// The reply body is ignored; a successful POST of answers simply clears
						// the local answered questions.
						DBWorker.getInstance().clearQuests();
						callback.onSuccess(type, null);
						return;
					}
					
					case ADD_QUESTION:
					{
						try {
							JSONObject obj = new JSONObject(response);
							// Expects a reply like {"items":[id,...]} and takes the first id as
							// the new question's server id.
							int questionId = obj.getJSONArray("items").getInt(0);
							DBWorker.getInstance().questionAdded(questionId);
							
						} catch (Exception e) {
							failText = "Ошибка связи, проверьте подключение к интернету";
							break;
						}
						
						callback.onSuccess(type, null);
						return;
					}

					case UPDATE_MY_QUESTIONS:
					{
						try {
							JSONObject resp = new JSONObject(response);
							ArrayList<Question> questions = DBWorker.getInstance().getMyQuestions();
							
							// Loops over a copy, so its indices stay fixed even if updateQuestion
							// or deleteMyQuest change the list getMyQuestions returned.
							ArrayList<Question> temp = new ArrayList<Question>(questions);
							for(int i = 0; i < temp.size(); ++i) {
								Question q = temp.get(i);
								JSONObject curr = resp.optJSONObject(""+q.id);
								if (curr != null) {
									
									// The approved counter grows only when a question moves from
									// not approved to approve == 1. A stored value of -1 is
									// treated as 0, so the first approval stores 1.
									if (q.approved != 1 && curr.optInt("approve") == 1) {
										int approvedCount = DBWorker.getInstance().getInt(DBWorker.TAG_MY_QUESTIONS_APPROVED);
										if (approvedCount == -1) approvedCount = 0;
										++approvedCount;
										DBWorker.getInstance().setInt(DBWorker.TAG_MY_QUESTIONS_APPROVED, approvedCount);
									}
									
									q.approved = curr.optInt("approve"); 
									q.voteUp = curr.getInt("left_vote");
									q.voteDown = curr.getInt("right_vote");
									q.textUp = curr.getString("left_text");
									q.textDown = curr.getString("right_text");
									String reason = curr.optString("reason");
									
									if(!TextUtils.isEmpty(reason)) {
										DBWorker.getInstance().setString(TAG_REASON_OF_DECLINE+q.id, reason);
									}

									DBWorker.getInstance().updateQuestion(q);
								}
								else {
									// Local questions missing from the server's reply are deleted.
									DBWorker.getInstance().deleteMyQuest(q);
								}
							}
							
							callback.onSuccess(type, null);
							return;
						} catch (Exception e) {
							// A parse failure on a body of 4 characters or fewer, such as "[]"
							// plus the newline convertStreamToString appends (3 characters),
							// counts as nothing to update and clears the local list.
							if (response != null && response.length() <= 4) {
								failText = "Нечего обновлять";
								DBWorker.getInstance().clearMyQuests();
							}
							else
								failText = "Ошибка связи, проверьте подключение к интернету";
						}
						break;
					}
				}
			}
			else if (responseCode != -1) {
				try {
					JSONObject obj = new JSONObject(response);
					failText = obj.getString("description");
				}
				catch (Exception e) {}
			}

			// Reached by every failure, including successful HTTP replies whose handling hit
			// break.
			callback.onFailure(type, failText, responseCode);
		}
	}
	
	/**
	 * Appends "\n" after every line read, so a non-empty result always ends with a newline; a null
	 * stream yields "". The stream is closed in every case where it is non-null.
	 */
	private static String convertStreamToString(InputStream is) {
		StringBuilder sb = new StringBuilder();

		if (is != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));

			try {
				for (String line = reader.readLine(); line != null;  line = reader.readLine()) {
					sb.append(line+"\n");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (Exception squish) {
					squish.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

}
