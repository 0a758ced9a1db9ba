/*
 * Lets the user submit a new two-option question, paid with one coin unless premium. A press on
 * add goes through addQuestion. It may stop at a first-time help popup, an empty option or a zero
 * balance. Otherwise it disables the button and hands both texts to CmdManager, with this activity
 * as the callback. CmdManager later calls onSuccess or onFailure, and each of them re-enables the
 * button. Only onSuccess takes the coin, so a failed request costs nothing.
 */
package com.calvitec.thisorthat;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.calvitec.thisorthat.CmdManager.CommandType;

public class AddActivity extends BaseActivity {
	private EditText textUp;
	private EditText textDown;
	private View add;
	private TextView coinsIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_new);

		textUp = (EditText) findViewById(R.id.textUp);
		textDown = (EditText) findViewById(R.id.textDown);
		coinsIcon = (TextView) findViewById(R.id.coinsIcon);
		add = findViewById(R.id.add);
		textUp.setTypeface(roboto);
		textDown.setTypeface(roboto);

		findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), CoinsHelpPopupActivity.class));
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addQuestion();
			}
		});

		// The rules popup shows once per install. The flag is stored before the popup starts, and
		// any non-null value counts as seen.
		if (DBWorker.getInstance().getString(DBWorker.TAG_ADD_ACTIVITY_OPENED_FIRST_TIME) == null) {
			DBWorker.getInstance().setString(DBWorker.TAG_ADD_ACTIVITY_OPENED_FIRST_TIME, "yes");
			startActivity(new Intent(getApplicationContext(), RulesPopupActivity.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The balance is read on each resume rather than once in onCreate, so the number shown
		// follows the stored balance after the user returns from other screens.
		showCoins();
	}

	private void showCoins() {
		coinsIcon.setText(String.valueOf(DBWorker.getInstance().getCoins()));
	}

	private void addQuestion() {
		// The first press explains what adding costs before anything is spent.
		if (DBWorker.getInstance().getString(DBWorker.TAG_ADD_QUESTION_PRESSED_FIRST_TIME) == null) {
			DBWorker.getInstance().setString(DBWorker.TAG_ADD_QUESTION_PRESSED_FIRST_TIME, "yes");
			startActivity(new Intent(getApplicationContext(), CoinsHelpPopupActivity.class));
			return;
		}
		// Both texts are trimmed, so an option made only of spaces counts as empty and is rejected
		// below.
		String up = textUp.getText().toString().trim();
		String down = textDown.getText().toString().trim();
		if (TextUtils.isEmpty(up) || TextUtils.isEmpty(down)) {
			showMessage("Заполните оба варианта");
			return;
		}
		boolean premium = DBWorker.getInstance().isPremium();
		// Only a balance of exactly zero blocks a non-premium user. The coin is not taken here but
		// in onSuccess, after the server accepts.
		if (!premium && DBWorker.getInstance().getCoins() == 0) {
			showMessage(R.string.add_out_of_range);
			startActivity(new Intent(getApplicationContext(), BuyPremiumActivity.class));
			return;
		}
		ContentValues params = new ContentValues();
		params.put(CmdManager.PARAM_LEFT_TEXT, up);
		params.put(CmdManager.PARAM_RIGHT_TEXT, down);
		// PARAM_PAID is 1 for a premium user and 0 otherwise.
		params.put(CmdManager.PARAM_PAID, premium ? 1 : 0);
		// The button stays disabled until one of the callbacks arrives, so repeated taps cannot
		// send the question again meanwhile.
		add.setEnabled(false);
		CmdManager.getInstance().startHttpCommand(CommandType.ADD_QUESTION, params, this);
	}

	@Override
	public void onSuccess(CommandType cmdType, String message) {
		super.onSuccess(cmdType, message);
		add.setEnabled(true);
		// Premium is read again here instead of reusing the flag from addQuestion. A premium user
		// spends nothing.
		if (DBWorker.getInstance().isPremium()) {
			showMessage(R.string.mess_added_successfully_premium);
		} else {
			DBWorker.getInstance().addCoins(-1);
			showCoins();
			showMessage(R.string.mess_added_successfully_spent);
		}
		textUp.setText("");
		textDown.setText("");
	}

	@Override
	public void onFailure(CommandType cmdType, String message, int statusCode) {
		super.onFailure(cmdType, message, statusCode);
		add.setEnabled(true);
		// When a message is present, BaseActivity.onFailure has already shown it, so the generic
		// text appears only for a failure without words.
		if (message == null) {
			showMessage(R.string.mess_adding_fail);
		}
	}

	@Override
	protected String getScreenName() {
		return getString(R.string.screen_add_question);
	}
}
