/*
 * Tests of the main screen: registration, voting and results, skipping, batch posting, refused
 * requests, sharing, start-count dialogs and the reminder alarm. Each test starts the app against
 * its own question server. The first questions are Чай or Кофе at 12:9 votes and Море or Горы at
 * 20:22. A first tap on an answer shows the results, and a second tap moves on.
 */
package com.calvitec.thisorthat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	@Test
	public void firstStartRegistersAndShowsAQuestion() throws Exception {
		MainActivity main = startWithQuestion();
		// The first start registers and stores both a user id and a token in prefs.
		assertNotNull(prefs().getString("tag_user_id", null));
		assertNotNull(prefs().getString("tag_token", null));
		assertEquals("Чай", text(main, R.id.textUp));
		assertEquals("Кофе", text(main, R.id.textDown));
	}

	@Test
	public void laterStartFetchesAtOnceWhatIsNotAnswered() throws Exception {
		MainActivity first = startWithQuestion();
		first.findViewById(R.id.answerUp).performClick();
		first.findViewById(R.id.answerUp).performClick();
		String user = prefs().getString("tag_user_id", null);
		// The second start keeps the stored user and resumes at the first unanswered question
		// instead of registering again.
		MainActivity later = startWithQuestion();
		assertEquals(user, prefs().getString("tag_user_id", null));
		assertEquals("Море", text(later, R.id.textUp));
	}

	@Test
	public void answersShowThePeopleAndTheNextTapTheNextQuestion() throws Exception {
		MainActivity main = startWithQuestion();
		main.findViewById(R.id.answerUp).performClick();
		// Чай 12 : Кофе 9 with this vote up: 13 of 22.
		assertEquals("59%", text(main, R.id.textUpVote));
		assertEquals("41%", text(main, R.id.textDownVote));
		assertEquals("13 человек", text(main, R.id.textUpCount));
		// Only the tapped option's count grows. 13/22 rounds to 59% and 9/22 to 41%.
		assertEquals("9 человек", text(main, R.id.textDownCount));
		assertEquals(View.VISIBLE, main.findViewById(R.id.diagramm).getVisibility());
		// A second tap, on either answer, moves to the next question and hides the diagram.
		main.findViewById(R.id.answerDown).performClick();
		await(() -> text(main, R.id.textUp).equals("Море"));
		assertEquals(View.GONE, main.findViewById(R.id.diagramm).getVisibility());
		main.findViewById(R.id.answerDown).performClick();
		// Море 20 : Горы 22 with this vote down: 23 of 43.
		assertEquals("46%", text(main, R.id.textUpVote));
		// 20/43 gives 46% for the upper option. The noun after the count changes form with the
		// number, as with 23 here against 13 and 9 above.
		assertEquals("23 человека", text(main, R.id.textDownCount));
	}

	@Test
	public void skipGoesOnWithoutAVote() throws Exception {
		MainActivity main = startWithQuestion();
		main.findViewById(R.id.skip).performClick();
		await(() -> text(main, R.id.textUp).equals("Море"));
		// Skipping shows a toast and leaves the vote percentages hidden for the new question.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Вопрос пропущен"));
		assertEquals(View.GONE, main.findViewById(R.id.textUpVote).getVisibility());
	}

	@Test
	public void theEndOfABatchPostsTheAnswersAndFetchesTheNext() throws Exception {
		MainActivity main = startWithQuestion();
		// Five questions with two taps each, and 400 ms of looper time between them, finish the
		// batch.
		for (int i = 0; i < 5; i++) {
			main.findViewById(R.id.answerUp).performClick();
			main.findViewById(R.id.answerUp).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		}
		await(() -> ShadowToast.showedToast(main.getString(R.string.mess_no_questions)));
		assertTrue(ShadowToast.showedToast("Загружаются новые вопросы. Пожалуйста, посмотрите на эту прекрасную рекламу, помогающую нам иметь кусок хлеба на столе ;)"));
		// Question 1's votes reached the server: 12 up plus this user's vote make 13, and down
		// stays 9.
		assertEquals(13, server.votes(1, true));
		assertEquals(9, server.votes(1, false));
		// No next batch follows, so the screen stays empty with the answer buttons enabled again.
		assertEquals("", text(main, R.id.textUp));
		assertTrue(main.findViewById(R.id.answerUp).isEnabled());
	}

	@Test
	public void answersStayOffUntilTheFetchAfterPostingEnds() throws Exception {
		MainActivity main = startWithQuestion();
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			main.findViewById(R.id.answerUp).performClick();
			main.findViewById(R.id.answerUp).performClick();
		}
		// Waits without running the main looper, which would hand on the posting's reply.
		for (int i = 0; i < 1500 && server.votes(1, true) != 13; i++) {
			Thread.sleep(10);
		}
		// The server holds the fetch that follows the posted answers.
		synchronized (server) {
			await(() -> DBWorker.getInstance().quests.isEmpty());
			// The answer buttons stay disabled for as long as that fetch goes unanswered.
			assertFalse(main.findViewById(R.id.answerUp).isEnabled());
		}
	}

	@Test
	public void aRefusedRequestShowsTheServersWords() throws Exception {
		// A wrong stored token makes the first request fail with the server's message, which the
		// toast shows word for word.
		prefs().edit().putString("tag_user_id", "1").putString("tag_token", "wrong").commit();
		MainActivity main = start();
		awaitToast("Неверный токен, войдите заново");
		assertEquals("", text(main, R.id.textUp));
		// After the failure no question is shown, and the answers are enabled again.
		assertTrue(main.findViewById(R.id.answerDown).isEnabled());
	}

	@Test
	public void shareTextPutsTheChoiceFirst() throws Exception {
		MainActivity main = startWithQuestion();
		main.findViewById(R.id.answerDown).performClick();
		main.findViewById(R.id.share).performClick();
		// The positive button shares text only, while the negative one attaches a screenshot, as
		// the next test shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent share = started(main, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		// After a down answer the chosen Кофе comes first and Чай second, followed by the
		// question's link and a hashtag. Lines are joined by CRLF.
		assertEquals("Я выбрал\r\nКофе\r\nВМЕСТО\r\nЧай\r\nОтветь и ты! http://choice.example/q/1\r\n#тоилиэто",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareWithPictureAttachesTheScreenshot() throws Exception {
		MainActivity main = startWithQuestion();
		main.findViewById(R.id.share).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The chooser is not started within the click itself, so the test waits for it.
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent share = started(main, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("То или это\r\nЧай\r\nИЛИ\r\nКофе"));
		Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(picture.getPath()).length() > 0);
	}

	@Test
	public void nothingToShareBeforeAQuestion() throws Exception {
		// With a refused token no question ever loads, so sharing has nothing to use.
		prefs().edit().putString("tag_user_id", "1").putString("tag_token", "wrong").commit();
		MainActivity main = start();
		main.findViewById(R.id.share).performClick();
		assertEquals(main.getString(R.string.no_questions_to_share), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateUsOnTheThirdStartAndTheGroupOnTheFifth() throws Exception {
		startWithQuestion();
		// Every start counts. The rate dialog appears on the third start but not the second, and
		// the group dialog on the fifth but not the fourth.
		start();
		assertNull(dialogSaying("Если Вам нравится"));
		start();
		assertNotNull(dialogSaying("Если Вам нравится"));
		start();
		assertNull(dialogSaying("Вступайте в нашу группу"));
		MainActivity fifth = start();
		// The group dialog's positive button opens the group page through an ACTION_VIEW intent.
		dialogSaying("Вступайте в нашу группу").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("http://vk.com/example_group", started(fifth, Intent.ACTION_VIEW).getDataString());
	}

	private static AlertDialog dialogSaying(String start) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// ProgressDialog is itself an AlertDialog, so it is excluded before its message is
			// read.
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)
					&& shadowOf((AlertDialog) dialog).getMessage().toString().startsWith(start)) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	@Test
	public void eachStartSetsTheReminderThatOpensTheApp() throws Exception {
		start();
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The alarm is set three days ahead, with one minute of slack for the test's own run time.
		assertEquals(3 * 24 * 60 * 60 * 1000L, alarm.getTriggerAtMs() - System.currentTimeMillis(), 60000);
		// Sending the alarm's PendingIntent by hand delivers the broadcast that posts the
		// reminder.
		alarm.operation.send();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(notifications).size() == 1);
		Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("То или это", shadowOf(reminder).getContentTitle());
		assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
