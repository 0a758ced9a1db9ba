/*
 * Tests of the list screen's tabs, read by index: 0 approved, 1 declined, 2 pending and 3
 * statistics. addQuestions sends pairs of options through the add screen with five coins in hand.
 * The server then sets each question's moderation before the list is opened and refreshed.
 */
package com.calvitec.thisorthat;

import static com.calvitec.thisorthat.AddActivityTest.openAdd;
import static com.calvitec.thisorthat.AddActivityTest.rows;
import static com.calvitec.thisorthat.AddActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ListActivityTest extends AppTestBase {

	private MainActivity main;

	private void addQuestions(String... texts) throws Exception {
		main = startWithQuestion();
		// Five coins and the first-press help already seen let each type call send a question at
		// once.
		prefs().edit().putInt(DBWorker.TAG_COINS, 5).putString(DBWorker.TAG_ADD_QUESTION_PRESSED_FIRST_TIME, "yes").commit();
		AddActivity add = openAdd(main);
		for (int i = 0; i < texts.length; i += 2) {
			int before = DBWorker.getInstance().getMyQuestions().size();
			// Each send waits for the local list to grow before the next, because the add button
			// stays disabled until the previous request ends.
			type(add, texts[i], texts[i + 1]);
			await(() -> DBWorker.getInstance().getMyQuestions().size() > before);
		}
	}

	private int myQuestionId(int index) {
		return DBWorker.getInstance().getMyQuestions().get(index).id;
	}

	private ListActivity openList() throws Exception {
		main.findViewById(R.id.account).performClick();
		ListActivity list = open(main, ListActivity.class);
		await(() -> text(list, R.id.title).equals(list.getString(R.string.my_questions)));
		return list;
	}

	@Test
	public void refreshBringsModerationAndCreditsTheApprovedCoins() throws Exception {
		// Of the three questions, the first is approved, the second declined with a reason, and
		// the third deleted on the server.
		addQuestions("Утро", "Вечер", "Город", "Деревня", "Пицца", "Суши");
		server.approve(myQuestionId(0));
		server.decline(myQuestionId(1), "Такой вопрос уже есть");
		server.delete(myQuestionId(2));
		ListActivity list = openList();

		View approved = rows(list, 0).get(0);
		assertEquals("Утро", text(approved, R.id.text_first));
		assertEquals(View.VISIBLE, approved.findViewById(R.id.diagramm2).getVisibility());
		View declined = rows(list, 1).get(0);
		assertEquals("Город", text(declined, R.id.text_first));
		assertEquals("Такой вопрос уже есть", text(declined, R.id.text_reason));
		assertTrue(rows(list, 2).isEmpty());
		// The refresh drops the question deleted on the server from local storage, leaving two.
		assertEquals(2, DBWorker.getInstance().getMyQuestions().size());

		GiftPopupActivity gift = open(list, GiftPopupActivity.class);
		assertEquals(String.format(list.getString(R.string.popup_gift_approve), 1), text(gift, R.id.text));
		// Three adds took three of the five coins, leaving two, and the approved question adds
		// one.
		assertEquals(2 + 1, DBWorker.getInstance().getCoins());
		list.findViewById(R.id.refresh).performClick();
		await(() -> text(list, R.id.title).equals(list.getString(R.string.my_questions)));
		// A second refresh credits nothing more, so each approval is paid only once.
		assertEquals(3, DBWorker.getInstance().getCoins());
	}

	@Test
	public void statisticsCountTheAnswers() throws Exception {
		main = startWithQuestion();
		main.findViewById(R.id.answerUp).performClick(); // Чай 12 : 9, as the majority
		main.findViewById(R.id.answerUp).performClick();
		main.findViewById(R.id.answerUp).performClick(); // Море 20 : 22, as the minority
		main.findViewById(R.id.answerUp).performClick();
		main.findViewById(R.id.answerDown).performClick(); // Кошки 7 : 7, a tie counts down as the majority
		List<View> rows = rows(openList(), 3);
		String[] expected = { "3", "2", "1", "0", "0", "0" };
		for (int i = 0; i < expected.length; i++) {
			// Each row's first text is the assertion message, so a failure names the row it
			// happened in.
			assertEquals(text(rows.get(i), R.id.text_first), expected[i], text(rows.get(i), R.id.text_second));
		}
	}

	@Test
	public void nothingToRefresh() throws Exception {
		main = startWithQuestion();
		ListActivity list = openList();
		View swipe = list.findViewById(R.id.swipe);
		long time = SystemClock.uptimeMillis();
		// A drag from y 10 down to 400 pulls the swipe refresh while no question has been added.
		swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
		assertEquals("Вы не добавили ни одного вопроса - нечего обновлять", ShadowToast.getTextOfLatestToast());

		addQuestions("Утро", "Вечер");
		server.delete(myQuestionId(0));
		openList();
		// Its only question was deleted on the server, so opening the list refreshes and finds
		// nothing left.
		awaitToast("Нечего обновлять");
		assertTrue(DBWorker.getInstance().getMyQuestions().isEmpty());
	}
}
