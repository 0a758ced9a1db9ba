/*
 * Holds the app's question list, its answering position and its stored settings in one shared
 * instance. regContext must run first: it opens the question store, loads the server and own
 * questions, and moves the answering position to the first unanswered one. Answering marks the
 * question at that position, saves it and advances; a server response replaces the list and
 * rewinds the position. Counters, flags, tokens and coins go through the typed get/set helpers
 * over one SharedPreferences file.
 */
package com.calvitec.thisorthat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.calvitec.thisorthat.db.QuestsDataSource;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class DBWorker {

    /**
     * Keys for the values kept in the preferences file through getString/getInt/getLong and their
     * setters.
     */
    public static final String TAG_FIRST_LAUNCH = "first_launch";
    public static final String VK_GROUP_DIALOG_LAUNCHED = "vk_group_dialog";
    public static final String LIKE_IT_DIALOG_LAUNCHED = "like_it_dialog";
    public static final String TAG_QUESTIONS_ANSWERED = "quest_answered_count";
    public static final String TAG_QUESTIONS_AS_MAJORITY = "quest_as_majority";
    public static final String TAG_QUESTIONS_AS_MINORITY = "quest_as_minority";
    public static final String TAG_ADD_ACTIVITY_OPENED_FIRST_TIME = "add_activity_opened_first_time";
    public static final String TAG_ADD_QUESTION_PRESSED_FIRST_TIME = "add_quest_pressed_first_time";
    public static final String TAG_MY_QUESTIONS_APPROVED = "my_questions_approved";
    public static final String APP_LAUNCH_COUNTS = "app_launch_counts";
    public static final String TAG_PREMIUM_BOUGHT = "premium_bought";
    public static final String TAG_TOKEN = "tag_token";
    public static final String TAG_USER_ID = "tag_user_id";
    public static final String TAG_COINS = "coins";
    public static final String TAG_LAST_GIFT_TIME = "last_gift_time";

    private static final String PREFS_NAME = "prefs";

    /**
     * A question is either fetched from the server (type 0) or written by the user (type 1); both
     * kinds are saved through the same store.
     */
    public class Question {

        public int id;
        public long dbId = -1;

        /**
         * Type of question
         * 0 - get question from server
         * 1 - my question
         */
        public int type = 0;

        /**
         * If question was not approved yet
         * or force closed
         * 0 - not on modetation
         * 1 - is on moderation
         */
        public int approved = 0;

        /**
         * Moderation status
         * 0 - not moderated
         * 1 - success
         * 2 - deleted
         * 3 - want to make it more good and qualitive
         */
        public int moderate = 0;

        public String textUp;
        public String textDown;
        public int voteUp;
        public int voteDown;

        /**
         * Means answer of User
         * 0 - not answered yet
         * 1 - up
         * 2 - down
         * 3 - skipped
         */
        public int answer;

        public Question() {
        }

        /**
         * Any missing key or non-numeric value fails the parse, so no half-read question is kept.
         */
        public Question(JSONObject json, String id) {
            try {
                textUp = json.getString("left_text");
                textDown = json.getString("right_text");
                voteUp = Integer.parseInt(json.getString("left_vote"));
                voteDown = Integer.parseInt(json.getString("right_vote"));
                // The question's id comes from its key in the server response, not from the
                // object's fields.
                this.id = Integer.parseInt(id);
                moderate = Integer.parseInt(json.getString("moderate"));

            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        public void save(int rowId) {
        }

        public void load(int rowId) {
        }

        public void answer(boolean isUp) {
            answer = isUp ? 1 : 2;
        }

        public void answer() {
            answer = 3;
        }
    }

    /**
     * Created eagerly, so getInstance never returns null, but its context and store stay null
     * until regContext is called.
     */
    private static DBWorker singleton = new DBWorker();

    public ArrayList<Question> quests = new ArrayList<Question>();
    public ArrayList<Question> myQuests = new ArrayList<Question>();
    private Context context;
    private QuestsDataSource questsSource;
    private int currQuestion;
    private Question makingQuestion;

    private DBWorker() {
    }

    /**
     * Every preference or store method depends on the context and store set here. If loading
     * throws, the error is only printed, and the lists keep whatever they held before.
     */
    public void regContext(Context c) {
        context = c;
        questsSource = new QuestsDataSource(this.context);
        try {
            questsSource.open();
            quests = questsSource.getAllQuests();
            myQuests = questsSource.getMyQuests();
            for (int i = 0; i < quests.size(); i++) {
                Question q = quests.get(i);
                if (q.answer == 0) {
                    currQuestion = i;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DBWorker getInstance() {
        return singleton;
    }

    /**
     * Returns null when the key was never stored.
     */
    public String getString(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getString(key, null);
    }

    public void setString(String key, String val) {
        // commit writes synchronously, so the value is on disk when the call returns.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor out = settings.edit();
        out.putString(key, val);
        out.commit();
    }

    /**
     * Returns -1 when the key was never stored.
     */
    public int getInt(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getInt(key, -1);
    }

    public void setInt(String key, int val) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor out = settings.edit();
        out.putInt(key, val);
        out.commit();
    }

    /**
     * Returns -1 when the key was never stored.
     */
    public long getLong(String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        return settings.getLong(key, -1);
    }

    public void setLong(String key, long val) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor out = settings.edit();
        out.putLong(key, val);
        out.commit();
    }

    /**
     * Replaces the in-memory list and rewinds to its start, then saves each parsed question. A
     * malformed entry throws partway, leaving the questions before it already added and saved.
     */
    public void parseNewQuestions(String response) throws Exception {
        quests.clear();
        currQuestion = 0;
        JSONObject resp = new JSONObject(response);
        Iterator<String> keys = resp.keys();
        // The loop runs once per key and pulls the matching id from the iterator, so counts and
        // keys stay in step.
        for (int i = 0; i < resp.length(); i++) {
            String id = keys.next();
            JSONObject obj = resp.getJSONObject(id);
            Question q = new Question(obj, id);
            quests.add(q);
            questsSource.addOrUpdateQuest(q);
        }
    }

    /**
     * Returns null once every question in the list has been passed.
     */
    public Question getCurrQuestion() {
        return currQuestion < quests.size() ? quests.get(currQuestion) : null;
    }

    /**
     * Returns the question just answered or skipped, or null at the start of the list.
     */
    public Question getPrevsQuestion() {
        return currQuestion - 1 < quests.size() && currQuestion > 0 ? quests.get(currQuestion - 1) : null;
    }

    public boolean isHaveQuestions() {
        return currQuestion < quests.size();
    }

    /**
     * Does nothing when no question is left. Otherwise it records the answer, advances, saves the
     * question and updates the totals.
     */
    public void answer(boolean isUp) {
        if (currQuestion < quests.size()) {
            Question q = quests.get(currQuestion);
            q.answer(isUp);
            if (currQuestion < quests.size()) {
                currQuestion++;
            }
            questsSource.addOrUpdateQuest(q);

            int answered = getInstance().getInt(TAG_QUESTIONS_ANSWERED);
            int answeredSame = getInstance().getInt(TAG_QUESTIONS_AS_MAJORITY);
            int answeredAnother = getInstance().getInt(TAG_QUESTIONS_AS_MINORITY);

            answered++;
            // The upper option counts as the majority only when it has strictly more votes, so a
            // tie treats the lower option as the majority. With 3 to 3 votes, an up answer is
            // counted as a minority answer.
            if (q.voteUp > q.voteDown) {
                if (isUp) {
                    answeredSame++;
                } else {
                    answeredAnother++;
                }
            } else {
                if (!isUp) {
                    answeredSame++;
                } else {
                    answeredAnother++;
                }
            }

            getInstance().setInt(TAG_QUESTIONS_ANSWERED, answered);
            getInstance().setInt(TAG_QUESTIONS_AS_MAJORITY, answeredSame);
            getInstance().setInt(TAG_QUESTIONS_AS_MINORITY, answeredAnother);
        }
    }

    /**
     * A skip stores answer 3 and advances, but it leaves the answer and majority totals unchanged.
     */
    public void answer() {
        if (currQuestion < quests.size()) {
            Question q = quests.get(currQuestion);
            q.answer();
            if (currQuestion < quests.size()) {
                currQuestion++;
            }
            questsSource.addOrUpdateQuest(q);
        }
    }

    /**
     * Empties both the in-memory list and the stored server questions.
     */
    public void clearQuests() {
        quests.clear();
        questsSource.deleteAllQuests();
    }

    public void clearMyQuests() {

        questsSource.deleteMyQuests();
        this.myQuests.clear();
    }

    /**
     * Holds the new question as a draft until questionAdded supplies its id. questionAdded needs
     * this call first, or makingQuestion is still null.
     */
    public void startMakingQuestion(String textUp, String textDown) {
        makingQuestion = new Question();
        makingQuestion.type = 1;
        makingQuestion.textUp = textUp;
        makingQuestion.textDown = textDown;
    }

    /**
     * Gives the draft its id, then keeps it in memory and in the store as one of the user's own
     * questions.
     */
    public void questionAdded(int id) {
        makingQuestion.id = id;
        myQuests.add(makingQuestion);
        questsSource.addOrUpdateQuest(makingQuestion);
    }

    public void updateQuestion(Question q) {
        questsSource.addOrUpdateQuest(q);
    }

    public ArrayList<Question> getMyQuestions() {
        return myQuests;
    }

    public void deleteMyQuest(Question q) {
        myQuests.remove(q);
        questsSource.deleteMyQuest(q);
    }

    /**
     * Scales by densityDpi over 160 and truncates: 10 dp at 480 dpi gives 30 px.
     */
    public int convertDpToPixel(float dp, Context c) {
        Resources resources = c.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) (dp * (metrics.densityDpi / 160f));
        return px;
    }

    /**
     * Coins never given read as none.
     */
    public int getCoins() {
        return Math.max(0, getInt(TAG_COINS));
    }

    /**
     * A read-modify-write on the stored total, so a negative count subtracts. With nothing stored,
     * adding 5 stores 5, because getCoins floors the missing -1 at 0.
     */
    public void addCoins(int count) {
        setInt(TAG_COINS, getCoins() + count);
    }

    /**
     * Any stored string under the premium key counts as premium, whatever its value.
     */
    public boolean isPremium() {
        return getString(DBWorker.TAG_PREMIUM_BOUGHT) != null;
    }

}
