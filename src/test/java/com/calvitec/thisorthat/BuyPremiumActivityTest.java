/*
 * Tests of the premium screen against a billing service installed before each test. openPremium
 * reaches the screen the way a user does, by running out of coins on the add screen. It then waits
 * until the store's price fills the buy button.
 */
package com.calvitec.thisorthat;

import static com.calvitec.thisorthat.AddActivityTest.openAdd;
import static com.calvitec.thisorthat.AddActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.calvitec.thisorthat.stubs.BillingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class BuyPremiumActivityTest extends AppTestBase {
	private BillingService store;
	private MainActivity main;
	private AddActivity add;

	@Before
	public void installStore() {
		store = BillingService.install(RuntimeEnvironment.getApplication());
	}

	/** Runs out of coins on the add screen, which offers premium. */
	private BuyPremiumActivity openPremium() throws Exception {
		main = startWithQuestion();
		// A zero balance plus the first-press help already seen make the add press open the
		// premium offer.
		prefs().edit().putInt(DBWorker.TAG_COINS, 0).putString(DBWorker.TAG_ADD_QUESTION_PRESSED_FIRST_TIME, "yes").commit();
		add = openAdd(main);
		type(add, "Утро", "Вечер");
		BuyPremiumActivity buy = open(add, BuyPremiumActivity.class);
		// The button text is set only after the price query returns, so a non-empty label marks
		// the screen as ready.
		await(() -> text(buy, R.id.btn2).length() > 0);
		return buy;
	}

	@Test
	public void thePriceComesFromTheStore() throws Exception {
		BuyPremiumActivity buy = openPremium();
		assertEquals("Купить за 99 руб.", text(buy, R.id.btn2));
		assertEquals("Премиум: вопросы без монет и приложение без рекламы", text(buy, R.id.text2));
	}

	@Test
	public void leavingThePurchaseUnpaidIsAnError() throws Exception {
		BuyPremiumActivity buy = openPremium();
		buy.findViewById(R.id.btn2).performClick();
		ShadowActivity shadow = shadowOf(buy);
		// The purchase starts as an intent sender request. The test waits for it, opens the
		// purchase screen it leads to, and passes that screen's unpaid result back through
		// onActivityResult.
		await(() -> shadow.getLastIntentSenderRequest() != null);
		ShadowActivity purchase = shadowOf(open(buy, BillingService.PurchaseScreen.class));
		shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, purchase.getResultCode(), purchase.getResultIntent());
		assertEquals("Ошибка в процессе покупки", ShadowToast.getTextOfLatestToast());
		assertFalse(DBWorker.getInstance().isPremium());
	}

	@Test
	public void anOwnedPurchaseIsRestoredAndTheAdsGo() throws Exception {
		BuyPremiumActivity buy = openPremium();
		// Marking the item owned before the press makes the store answer that it is already
		// bought, which the screen restores.
		store.markOwned(BuyPremiumActivity.SKU_PREMIUM);
		buy.findViewById(R.id.btn2).performClick();
		awaitToast("Уже куплено, покупка восстановлена");
		assertTrue(DBWorker.getInstance().isPremium());
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.adLayout);
		assertEquals(1, banner.getChildCount());
		// The banner is removed when the main screen resumes, so a pause and resume is needed to
		// see it go.
		lastStart.pause().resume();
		assertEquals(0, banner.getChildCount());
		type(add, "Утро", "Вечер");
		awaitToast(add.getString(R.string.mess_added_successfully_premium));
		// Premium adds spend no coins, so the balance stays at zero.
		assertEquals(0, DBWorker.getInstance().getCoins());
	}
}
