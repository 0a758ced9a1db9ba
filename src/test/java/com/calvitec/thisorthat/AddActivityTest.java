/*
 * Robolectric tests of the add, about and daily gift screens, built on AppTestBase's start and
 * open helpers. The helpers here drive the UI as a user would. openAdd goes from the main screen
 * to the add screen, type fills both options and presses add, rows reads one pager tab's list, and
 * tap dismisses a popup. ListActivityTest and BuyPremiumActivityTest import these helpers too.
 */
package com.calvitec.thisorthat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddActivityTest extends AppTestBase {

	static AddActivity openAdd(MainActivity main) {
		main.findViewById(R.id.add).performClick();
		return open(main, AddActivity.class);
	}

	static void type(AddActivity add, String up, String down) {
		((EditText) add.findViewById(R.id.textUp)).setText(up);
		((EditText) add.findViewById(R.id.textDown)).setText(down);
		// Pressing add is part of typing, so each call is a full attempt that may open a popup,
		// show a toast or send a request.
		add.findViewById(R.id.add).performClick();
	}

	/** The rows that a tab of ListActivity shows. */
	static List<View> rows(ListActivity list, int tab) {
		ViewPager pager = (ViewPager) list.findViewById(R.id.pager);
		// The pager switches without animation, and the looper is idled so the chosen page is laid
		// out before its position is compared.
		pager.setCurrentItem(tab, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The pager also keeps neighbouring pages as children. The shown page is the child
			// whose left edge equals the current scroll.
			if (page.getLeft() == pager.getScrollX()) {
				ListView listView = (ListView) page.findViewById(R.id.list);
				List<View> rows = new ArrayList<View>();
				for (int row = 0; row < listView.getAdapter().getCount(); row++) {
					rows.add(listView.getAdapter().getView(row, null, listView));
				}
				return rows;
			}
		}
		throw new AssertionError("no page " + tab);
	}

	static void tap(Activity popup) {
		popup.findViewById(R.id.root).performClick();
		assertTrue(popup.isFinishing());
	}

	@Test
	public void aboutShowsTheAppAndLinksTheGroup() throws Exception {
		MainActivity main = start();
		main.findViewById(R.id.info).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		AboutActivity about = open(main, AboutActivity.class);
		assertEquals(about.getString(R.string.about_title), text(about, R.id.title));
		about.findViewById(R.id.textVk).performClick();
		assertEquals("http://vk.com/example_group", started(about, Intent.ACTION_VIEW).getDataString());
	}

	@Test
	public void anAddedQuestionCostsACoinAndWaitsOnThePendingTab() throws Exception {
		MainActivity main = startWithQuestion();
		AddActivity add = openAdd(main);
		// The first open of the add screen shows the rules popup. After it, the balance shows one
		// coin.
		tap(open(add, RulesPopupActivity.class));
		assertEquals("1", text(add, R.id.coinsIcon));
		type(add, "Утро", "Вечер");
		// The first press on add only opens the coin help, so the question is actually sent on the
		// second press.
		tap(open(add, CoinsHelpPopupActivity.class));
		add.findViewById(R.id.add).performClick();
		awaitToast(add.getString(R.string.mess_added_successfully_spent));
		assertEquals("0", text(add, R.id.coinsIcon));

		main.findViewById(R.id.account).performClick();
		ListActivity list = open(main, ListActivity.class);
		await(() -> text(list, R.id.title).equals(list.getString(R.string.my_questions)));
		// Tab 2 holds questions still waiting for moderation, and tab 0, the approved ones, stays
		// empty.
		View row = rows(list, 2).get(0);
		assertEquals("Утро", text(row, R.id.text_first));
		assertEquals("Вечер", text(row, R.id.text_second));
		assertTrue(rows(list, 0).isEmpty());
	}

	@Test
	public void withNoCoinsPremiumIsOffered() throws Exception {
		MainActivity main = startWithQuestion();
		// Sets a zero balance and marks the first-press help as seen, so the press goes straight
		// to the coin check.
		prefs().edit().putInt(DBWorker.TAG_COINS, 0).putString(DBWorker.TAG_ADD_QUESTION_PRESSED_FIRST_TIME, "yes").commit();
		AddActivity add = openAdd(main);
		type(add, "Утро", "Вечер");
		assertEquals(add.getString(R.string.add_out_of_range), ShadowToast.getTextOfLatestToast());
		assertNotNull(started(add, BuyPremiumActivity.class.getName()));
		assertTrue(DBWorker.getInstance().getMyQuestions().isEmpty());
	}

	@Test
	public void anEmptyOptionIsNotSent() throws Exception {
		MainActivity main = startWithQuestion();
		prefs().edit().putString(DBWorker.TAG_ADD_QUESTION_PRESSED_FIRST_TIME, "yes").commit();
		AddActivity add = openAdd(main);
		type(add, "Утро", "  ");
		assertEquals("Заполните оба варианта", ShadowToast.getTextOfLatestToast());
		assertTrue(add.findViewById(R.id.add).isEnabled());
		// An option of spaces is rejected before any coin check, so the button stays enabled and
		// the single coin is kept.
		assertEquals(1, DBWorker.getInstance().getCoins());
	}

	@Test
	public void theDailyGiftComesOnceADay() throws Exception {
		MainActivity first = start();
		GiftPopupActivity gift = open(first, GiftPopupActivity.class);
		assertEquals(gift.getString(R.string.popup_gift_daily), text(gift, R.id.text));
		tap(gift);
		assertNull(started(start(), GiftPopupActivity.class.getName()));
		long last = prefs().getLong(DBWorker.TAG_LAST_GIFT_TIME, 0);
		// Moves the last gift time back a full day so the next start counts as a new day.
		prefs().edit().putLong(DBWorker.TAG_LAST_GIFT_TIME, last - 24 * 60 * 60 * 1000L).commit();
		assertNotNull(started(start(), GiftPopupActivity.class.getName()));
		// The first start gave one coin and the second day's gift one more.
		assertEquals(2, DBWorker.getInstance().getCoins());
	}
}
