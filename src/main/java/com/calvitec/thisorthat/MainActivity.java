/*
 * Drives the main question screen: it shows the current pair of options, records a tap on either
 * one, then reveals vote percentages and counts until the next tap loads the next question.
 * Questions and answers live in the DBWorker singleton. Network fetches and answer uploads go
 * through CmdManager, whose results come back in onSuccess and onFailure and chain into
 * getQuestions and renewQuestions. The isSelected flag is shared by the answer, skip and share
 * handlers to tell an unanswered question from the shown result of the previous one. Startup also
 * schedules a reminder alarm, sets up banner and interstitial ads for non-premium users, hands out
 * the daily coin and shows prompts on set launches.
 */
package com.calvitec.thisorthat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calvitec.thisorthat.CmdManager.CommandType;
import com.calvitec.thisorthat.DBWorker.Question;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class MainActivity extends BaseActivity {
	/**
	 * Divisors of the screen width in pixels, so a larger divisor gives smaller text: on a 1080 px
	 * wide screen, 20 gives 54 px and 25 gives 43 px.
	 */
	public final static int TEXT_SIZE_TO_WIDTH = 20;
	public final static int TITLE_TEXT_SIZE_TO_WIDTH = 18;
	public final static int SMALL_TEXT_SIZE_TO_WIDTH = 22;
	public final static int FUCKING_BIG_TEXT = 16;
	public final static int VERY_SMALL_TEXT_SIZE_TO_WIDTH = 25;
	/**
	 * Launch numbers, counted in onCreate, on which the rating dialog and the group dialog appear.
	 */
	public final static int LAUNCH_COUNT_FOR_LIKE_DIALOG = 3;
	public final static int LAUNCH_COUNT_FOR_VK_GROUP = 5;
	/**
	 * When true, onCreate neither registers nor fetches questions, so no question is loaded at
	 * start.
	 */
	public final static boolean isDebug = false;
	public final static String MARKET_URL = "market://details?id=com.calvitec.thisorthat";
	private LinearLayout root;
	private View info;
	private View skip;
	private View tabAccount;
	private View tabAdd;
	private View tabShare;
	private View answerUp;
	private View answerDown;
	private AdView adView;
	private TextView textUp;
	private TextView textDown;
	private TextView textNotModerated;
	private TextView textUpVote;
	private TextView textDownVote;
	private TextView textUpCount;
	private TextView textDownCount;
	private Diagramm diagramm;
	private InterstitialAd interstitial;
	private ImageView skipIcon;
	private ImageView infoIcon;

	/**
	 * False while a question waits for an answer. True once it has been answered and its
	 * percentages are shown; the question just answered is then DBWorker's previous question, not
	 * its current one.
	 */
	private boolean isSelected;

	/**
	 * Both products fit in an int before widening to long: three days is 259,200,000 ms and one
	 * day is 86,400,000 ms.
	 */
	private final long THREE_DAYS_PERIOD = 1000 * 60 * 60 * 24 * 3;
	private final static long ONE_DAY_PERIOD = 1000 * 60 * 60 * 24;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each creation re-arms the reminder three days ahead. An equal PendingIntent makes
		// AlarmManager replace the earlier alarm rather than add another.
		AlarmManager mgr=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
		Intent i=new Intent(this, OnAlarmReceiver.class);
		PendingIntent pi=PendingIntent.getBroadcast(this, 0, i, 0);
		mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+THREE_DAYS_PERIOD, pi);
		
		
		// Must come before setContentView, since window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_new);
		// Marks that the app has been launched at least once; any non-null value counts.
		if (DBWorker.getInstance().getString(DBWorker.TAG_FIRST_LAUNCH) == null) {
			DBWorker.getInstance().setString(DBWorker.TAG_FIRST_LAUNCH, "nope");
		}
		// The banner is built in code only for non-premium users; onResume removes it if premium
		// is bought later.
		if (!DBWorker.getInstance().isPremium()) {
			adView = new AdView(this);
			adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
			adView.setAdSize(AdSize.BANNER);
		    LinearLayout layout = (LinearLayout)findViewById(R.id.adLayout);
		    layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		// Preloads the interstitial so showAd has one ready when collected answers are posted.
		if (!DBWorker.getInstance().isPremium()) {
			initAdmobAd();
		}
		giveDailyGift();
		diagramm = (Diagramm) findViewById(R.id.diagramm);
		diagramm.setOrientation(getResources().getConfiguration().orientation);
		root = (LinearLayout) findViewById(R.id.root);
		TextView title = (TextView) findViewById(R.id.title);

		textUp = (TextView) findViewById(R.id.textUp);
		textDown = (TextView) findViewById(R.id.textDown);

		textUpVote = (TextView) findViewById(R.id.textUpVote);
		textDownVote = (TextView) findViewById(R.id.textDownVote);

		textUpCount = (TextView) findViewById(R.id.textUpCount);
		textDownCount = (TextView) findViewById(R.id.textDownCount);
		textNotModerated = (TextView) findViewById(R.id.textNotModerated);
		info = findViewById(R.id.info);
		skip = findViewById(R.id.skip);
		
		skipIcon = (ImageView) findViewById(R.id.skipIcon);
		infoIcon = (ImageView) findViewById(R.id.infoIcon);

		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spin lasts 500 ms but the About screen opens after 300 ms, so it starts
				// mid-rotation.
				if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					rotate.setDuration(500);
					rotate.setInterpolator(new MaterialInterpolator());
					infoIcon.startAnimation(rotate);
				}
				infoIcon.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent i = new Intent();
						i.setClass(getApplicationContext(), AboutActivity.class);
						startActivity(i);
					}
				}, 300);
			}
		});

		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skipping works only while a question is unanswered; once percentages are shown,
				// a tap on an answer button moves on instead.
				if (!isSelected) {
					showMessage("Вопрос пропущен, а его рейтинг снижен, спасибо за отзыв!");
					// The no-argument answer() records the skip before renewQuestions shows the
					// next pair.
					DBWorker.getInstance().answer();
					renewQuestions();
					hidePercent();
					if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						rotate.setDuration(500);
						rotate.setInterpolator(new MaterialInterpolator());
						skipIcon.startAnimation(rotate);
					}
				}
			}
		});

		// Runs until both prompts are flagged; after that the counter is no longer read or
		// written.
		if (DBWorker.getInstance().getString(DBWorker.LIKE_IT_DIALOG_LAUNCHED) == null || DBWorker.getInstance().getString(DBWorker.VK_GROUP_DIALOG_LAUNCHED) == null) {
			int launchCount = 0;
			try {
				// On the first launch the stored value is absent, so parsing fails and the count
				// starts from 0.
				launchCount = Integer.parseInt(DBWorker.getInstance().getString(DBWorker.APP_LAUNCH_COUNTS));
			} catch (Exception ex) {
			}

			// The count is incremented before the checks, so the third launch (stored 2, now 3)
			// shows the rating dialog and the fifth shows the group dialog. Each flag is set
			// whether or not the user accepts.
			if (++launchCount == LAUNCH_COUNT_FOR_LIKE_DIALOG) {
				DBWorker.getInstance().setString(DBWorker.LIKE_IT_DIALOG_LAUNCHED, "yes");
				showLikeDialog();
			} else if (launchCount == LAUNCH_COUNT_FOR_VK_GROUP) {
				DBWorker.getInstance().setString(DBWorker.VK_GROUP_DIALOG_LAUNCHED, "yes");
				showVkDialog();
			}

			DBWorker.getInstance().setString(DBWorker.APP_LAUNCH_COUNTS, String.valueOf(launchCount));
		}

		tabAccount = findViewById(R.id.account);
		tabAdd = findViewById(R.id.add);
		tabShare = findViewById(R.id.share);
		answerUp = findViewById(R.id.answerUp);
		answerDown = findViewById(R.id.answerDown);

		tabAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(getApplicationContext(), ListActivity.class);
				startActivity(i);
			}
		});
		tabAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(getApplicationContext(), AddActivity.class);
				startActivity(i);
			}
		});

		tabShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gaSocialEvent("sharing");
				Question q;
				// After an answer, the question to share is the one just answered, which DBWorker
				// keeps as the previous question.
				if (isSelected) {
					q = DBWorker.getInstance().getPrevsQuestion();
				} else {
					q = DBWorker.getInstance().getCurrQuestion();
				}
				if (q == null) {
					showMessage(R.string.no_questions_to_share);
				} else {
					showShareDialog();
				}

			}
		});

		// With a question unanswered, the tap records the upper choice and shows results. With
		// results shown, it loads the next question. The final toggle flips the state after either
		// branch.
		answerUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSelected) {
					renewQuestions();
					hidePercent();
				} else {
					// With nothing to answer, renewQuestions tries to load. Setting true before
					// the toggle leaves isSelected false, so the next tap is treated as an answer
					// again.
					if (DBWorker.getInstance().getCurrQuestion() == null) {
						renewQuestions();
						isSelected = true;
					} else {
						// true records the upper option, which showPercent reads back as answer ==
						// 1.
						DBWorker.getInstance().answer(true);
						showPercent();
					}
				}
				isSelected = !isSelected;
			}
		});
		// Same cycle as the upper button, recording the lower option with false.
		answerDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSelected) {
					renewQuestions();
					hidePercent();
				} else {
					if (DBWorker.getInstance().getCurrQuestion() == null) {
						renewQuestions();
						isSelected = true;
					} else {
						DBWorker.getInstance().answer(false);
						showPercent();
					}
				}
				isSelected = !isSelected;
			}
		});

		title.setTypeface(roboto);
		textDown.setTypeface(roboto);
		textUp.setTypeface(roboto);

		textDownVote.setTypeface(roboto);
		textUpVote.setTypeface(roboto);

		textDownCount.setTypeface(roboto);
		textUpCount.setTypeface(roboto);

		textNotModerated.setTypeface(roboto);
		// Sizes are in pixels from the screen width. At 1080 px this gives 54 for the options, 60
		// for the title and counts, 49 for the percentages and 34.3 for the not-moderated note.
		int size = screenWidth / TEXT_SIZE_TO_WIDTH;
		int titleSize = screenWidth / TITLE_TEXT_SIZE_TO_WIDTH;
		int percentSize = screenWidth / SMALL_TEXT_SIZE_TO_WIDTH;

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
		textDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		textUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		textUpVote.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentSize);
		textDownVote.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentSize);

		textUpCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
		textDownCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
		textNotModerated.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentSize * 0.7f);

		// A stored user id means registration already happened, so questions are fetched at once.
		// Otherwise a fresh random UUID is sent with REGISTER, and onSuccess fetches questions
		// afterwards.
		if (!isDebug) {
			if (DBWorker.getInstance().getString(DBWorker.TAG_USER_ID) == null) {
				ContentValues params = new ContentValues();
				String uniqueID = UUID.randomUUID().toString();
				params.put(CmdManager.PARAM_UNIQUE, uniqueID);
				CmdManager.getInstance().startHttpCommand(CommandType.REGISTER, params, this);
			} else {
				getQuestions();
			}
		}
	}

	/**
	 * One coin a day, at the first start after a day has passed since the last gift.
	 */
	private void giveDailyGift() {
		long now = System.currentTimeMillis();
		long last = DBWorker.getInstance().getLong(DBWorker.TAG_LAST_GIFT_TIME);
		// A stored -1 is treated as no gift yet. For example, a gift at 10:00 and a launch at
		// 09:59 the next day are 86,340,000 ms apart, below one day, so no coin is given.
		if (last == -1 || now - last >= ONE_DAY_PERIOD) {
			DBWorker.getInstance().setLong(DBWorker.TAG_LAST_GIFT_TIME, now);
			DBWorker.getInstance().addCoins(1);
			Intent i = new Intent();
			i.setClass(getApplicationContext(), GiftPopupActivity.class);
			startActivity(i);
		}
	}

	/**
	 * Creates a new interstitial and starts loading it. showAd calls this again right after each
	 * display, so the next call finds a fresh one loading.
	 */
	private void initAdmobAd() {
		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(ADMOB_ID);

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Once the ad covers the screen, a message tells the user that new questions are loading.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				showAdMessage();
			}
		});
	}

	/**
	 * Command chain: REGISTER leads to GET_QUESTIONS, whose success shows the first pair.
	 * POST_ANSWERS re-enables the buttons and calls getQuestions again, which once more decides
	 * between posting, fetching and showing.
	 */
	@Override
	public void onSuccess(CommandType cmdType, String message) {
		super.onSuccess(cmdType, message);
		switch (cmdType) {
			case REGISTER: {
				showMessage("Получение вопросов");
				getQuestions();
			}
				break;
			case GET_QUESTIONS: {
				renewQuestions();
				enableAnswers();
			}
				break;
			case POST_ANSWERS: {
				enableAnswers();
				getQuestions();
			}
				break;
		}
	}

	@Override
	public void onFailure(CommandType cmdType, String message, int statusCode) {
		super.onFailure(cmdType, message, statusCode);
		switch (cmdType) {
			case GET_QUESTIONS: {
				DBWorker.getInstance().clearQuests();
				isSelected = true;
				textUp.setText("");
				textDown.setText("");
				textNotModerated.setVisibility(View.GONE);
				enableAnswers();
			}
				break;
			case POST_ANSWERS: {
				textDown.setText("");
				textUp.setText("");
				textNotModerated.setVisibility(View.GONE);
				enableAnswers();
			}
				break;
		}
	}

	/**
	 * Called whenever the screen needs a question. If DBWorker has none ready but holds entries in
	 * quests, those are posted first, with an interstitial at most once every ten seconds;
	 * otherwise new questions are requested. The answer buttons stay disabled until a callback
	 * re-enables them.
	 */
	private void getQuestions() {
		if (!DBWorker.getInstance().isHaveQuestions()) {
			if (DBWorker.getInstance().quests.size() > 0) {
				if (System.currentTimeMillis() - timeOfLastAd > MINIMUM_AD_PERIOD) {
					showAd();
				}
				disableAnswers();
				CmdManager.getInstance().startHttpCommand(CommandType.POST_ANSWERS, null, this);
			} else {
				ContentValues params = new ContentValues();
				disableAnswers();
				CmdManager.getInstance().startHttpCommand(CommandType.GET_QUESTIONS, params, this);
			}
		} else {
			renewQuestions();
		}
	}

	/**
	 * Premium may have been bought on another screen, so the banner is removed here. Clearing
	 * adView makes onPause and onDestroy skip it afterwards.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
			if (DBWorker.getInstance().isPremium()) {
			    LinearLayout layout = (LinearLayout)findViewById(R.id.adLayout);
			    layout.removeAllViews();
			    adView = null;
			}
		}
	}

	private final static String ADMOB_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

	/**
	 * Time of the last shown interstitial; 0 lets the first one through at once.
	 */
	private long timeOfLastAd = 0;
	private final static long MINIMUM_AD_PERIOD = 10 * 1000;

	/**
	 * Tries networks in random order until one shows an ad or the list is empty. Only network 1,
	 * the interstitial, is listed, so with one entry k is always below 1 and that entry is picked.
	 */
	private void showAd() {
		if (!DBWorker.getInstance().isPremium()) {
			ArrayList<Integer> allNetworks = new ArrayList<Integer>();
			allNetworks.add(1);

			boolean shown = false;

			// Pick a random network; drop it from the list if it fails and try the rest
			while (!shown && allNetworks.size() > 0) {
				double rnd = Math.random();

				// Splits [0,1) into equal slots, one per remaining network. For example, three
				// networks and rnd 0.7 give a period of 0.333 and k of 2.1, so index 2. The clamp
				// below keeps indexes up to 4 inside a shorter list.
				double period = 1.0 / allNetworks.size();
				double k = rnd / period;

				int networkId = 0;
				if (k < 1.0) {
					networkId = 0;
				} else if (k < 2.0) {
					networkId = 1;
				} else if (k < 3.0) {
					networkId = 2;
				} else if (k < 4.0) {
					networkId = 3;
				} else if (k >= 4.0) {
					networkId = 4;
				}

				if (networkId >= allNetworks.size()) {
					networkId = allNetworks.size() - 1;
				}

				int realNetworkId = allNetworks.get(networkId);

				switch (realNetworkId) {
					case 1: {

						// An ad that has not finished loading counts as a failure, so this network
						// leaves the list and the loop goes on without it.
						if (interstitial.isLoaded()) {
							timeOfLastAd = System.currentTimeMillis();
							interstitial.show();
							initAdmobAd();
							shown = true;
							gaEvent("Advertisments", "networkShown", "admob");
						} else {
							gaEvent("Advertisments", "networkFail", "admob");
						}
					}
						break;
				}
				// Removing by index shrinks the list on each failed round, so the loop ends once
				// every network has failed.
				if (!shown) {
					allNetworks.remove(networkId);
				}
			}

		}
	}

	private void showAdMessage() {
		showMessage("Загружаются новые вопросы. Пожалуйста, посмотрите на эту прекрасную рекламу, помогающую нам иметь кусок хлеба на столе ;)");
	}

	@SuppressLint("NewApi")
	private void renewQuestions() {
		DBWorker work = DBWorker.getInstance();
		if (work.isHaveQuestions()) {
			final Question curr = work.getCurrQuestion();

			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				int animDuration = 300;
				AnimatorSet all = new AnimatorSet();
				ObjectAnimator leave = ObjectAnimator.ofFloat(textUp, "alpha", 1, 0);
				leave.setDuration(animDuration);
				ObjectAnimator animation = ObjectAnimator.ofFloat(textUp, "alpha", 0, 1);
				animation.setDuration(animDuration);
				all.play(leave).before(animation);
				all.start();

				all = new AnimatorSet();
				leave = ObjectAnimator.ofFloat(textDown, "alpha", 1, 0);
				leave.setDuration(animDuration);
				animation = ObjectAnimator.ofFloat(textDown, "alpha", 0, 1);
				animation.setDuration(animDuration);
				all.play(leave).before(animation);
				all.start();

				textUp.postDelayed(new Runnable() {
					@Override
					public void run() {
						textUp.setText(curr.textUp);
						textDown.setText(curr.textDown);

						// A moderate value of 0 shows the not-moderated note.
						textNotModerated.setVisibility((curr.moderate == 0) ? View.VISIBLE : View.GONE);
					}
				}, animDuration);
			} else {
				textUp.setText(curr.textUp);
				textDown.setText(curr.textDown);
				textNotModerated.setVisibility((curr.moderate == 0) ? View.VISIBLE : View.GONE);
			}
		} else {
			getQuestions();
		}

	}

	/**
	 * Picks the Russian noun form for a people count: counts ending in 2–4 take " человека",
	 * everything else " человек". Counts ending in 12–14 are excluded because their tens digit is 1,
	 * so 12 and 112 give " человек" while 22 and 102 give " человека".
	 */
	private String man(int count) {
		if ((count < 10 && (count % 10 >= 2 && count % 10 <= 4) || (count % 100 / 10 != 1 && (count % 10 >= 2 && count % 10 <= 4)))) {
			return " человека";
		}
		return " человек";
	}

	@SuppressLint("NewApi")
	private void showPercent() {
		skipIcon.setVisibility(View.INVISIBLE);
		DBWorker work = DBWorker.getInstance();
		Question curr = work.getPrevsQuestion();
		int voteCount = curr.voteDown + curr.voteUp + 1;
		int voteUp = curr.voteUp + ((curr.answer == 1) ? 1 : 0);
		int voteDown = voteCount - voteUp;
		int upPercent = (voteUp * 100) / voteCount;
		int downPercent = 100 - upPercent;
		textUpVote.setText(String.valueOf(upPercent) + "%");
		textDownVote.setText(String.valueOf(downPercent) + "%");
		textUpVote.setVisibility(View.VISIBLE);
		textDownVote.setVisibility(View.VISIBLE);
		textUpCount.setVisibility(View.VISIBLE);
		textDownCount.setVisibility(View.VISIBLE);
		textUpCount.setText(String.valueOf(voteUp) + man(voteUp));
		textDownCount.setText(String.valueOf(voteDown) + man(voteDown));
		// The diagram receives the down share.
		diagramm.setUpPercents(downPercent);
		diagramm.setVisibility(View.VISIBLE);

		// The texts start transparent. The diagram pops in with a bouncing scale, and both
		// percentages and both counts fade in together once its 500 ms scale has ended.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			textUpVote.setAlpha(0);
			textDownVote.setAlpha(0);

			textUpCount.setAlpha(0);
			textDownCount.setAlpha(0);

			ObjectAnimator upVoteAnimation = ObjectAnimator.ofFloat(textUpVote, "alpha", 0, 1);
			upVoteAnimation.setDuration(500);

			ObjectAnimator downVoteAnimation = ObjectAnimator.ofFloat(textDownVote, "alpha", 0, 1);
			downVoteAnimation.setDuration(500);

			ObjectAnimator upCountAnimation = ObjectAnimator.ofFloat(textUpCount, "alpha", 0, 1);
			upCountAnimation.setDuration(500);

			ObjectAnimator downCountAnimation = ObjectAnimator.ofFloat(textDownCount, "alpha", 0, 1);
			downCountAnimation.setDuration(500);

			ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(diagramm, "scaleX", 0, 1);
			scaleXAnimation.setDuration(500);
			scaleXAnimation.setInterpolator(new BounceInterpolator());

			ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(diagramm, "scaleY", 0, 1);
			scaleYAnimation.setDuration(500);
			scaleYAnimation.setInterpolator(new BounceInterpolator());

			AnimatorSet all = new AnimatorSet();

			all.play(scaleXAnimation).with(scaleYAnimation);
			all.play(downVoteAnimation).after(scaleXAnimation);
			all.play(downVoteAnimation).with(upVoteAnimation);

			all.play(downCountAnimation).after(scaleXAnimation);
			all.play(downCountAnimation).with(upCountAnimation);

			all.start();
		}

	}

	/**
	 * Undoes showPercent, bringing the skip icon back for the new question.
	 */
	private void hidePercent() {
		skipIcon.setVisibility(View.VISIBLE);
		textUpVote.setVisibility(View.GONE);
		textDownVote.setVisibility(View.GONE);
		diagramm.setVisibility(View.GONE);

		textUpCount.setVisibility(View.GONE);
		textDownCount.setVisibility(View.GONE);

	}

	@SuppressLint("NewApi")
	private void showLikeDialog() {
		AlertDialog.Builder builder;
		// The themed builder constructor exists only from Honeycomb on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this);
		} else {
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		gaEvent("Rating", "RateDialog", "Shown");
		builder.setMessage("Если Вам нравится наше приложение, пожалуйста, оставьте к нему отзыв в GooglePlay - это поможет другим людям найти его").setPositiveButton("Заметано!",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						gaEvent("Rating", "RateDialog", "Positive");
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(MARKET_URL));
						try {
							startActivity(i);
						} catch (Exception ex) {
						}
					}
				}).setNegativeButton("Нет, не буду", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				gaEvent("Rating", "RateDialog", "Negative");
			}
		}).show();
	}

	@SuppressLint("NewApi")
	private void showVkDialog() {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this);
		} else {
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		builder.setMessage(R.string.about_group).setPositiveButton("Заметано!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				gaSocialEvent("vk-group");
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vk.com/example_group"));
				startActivity(browserIntent);
			}
		}).setNegativeButton("Нет, не буду", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				gaSocialEvent("vk-group-declined");
			}
		}).show();
	}

	@SuppressLint("NewApi")
	private void showShareDialog() {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this);
		} else {
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		builder
				.setMessage(
						"Выберите чем именно поделиться. В некоторых приложениях можно отправить только текст, а в некоторые и текст вместе с картинкой")
				.setPositiveButton("Только текст", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						gaSocialEvent("shareText");
						shareText();
					}
				}).setNegativeButton("Текст с картинкой", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						gaSocialEvent("sharePicture");
						sharePicture();
					}
				}).show();
	}

	/**
	 * Posting to root runs the capture on a later pass of the UI thread, after the click handler
	 * has returned. The screenshot covers root's parent. It is saved as a full-quality JPEG under
	 * one fixed name in external storage and attached as a stream.
	 */
	private void sharePicture() {
		root.post(new Runnable() {
			@Override
			public void run() {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				Question q;
				if (isSelected) {
					q = DBWorker.getInstance().getPrevsQuestion();
				} else {
					q = DBWorker.getInstance().getCurrQuestion();
				}
				try {
					View topParentView = (View) root.getParent();
					topParentView.setDrawingCacheEnabled(true);
					// Copying the cache bitmap lets the cache be switched off at once and the copy
					// be recycled after compression.
					Bitmap bitmap = Bitmap.createBitmap(topParentView.getDrawingCache());
					topParentView.setDrawingCacheEnabled(false);
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					bitmap.recycle();
					File f = new File(Environment.getExternalStorageDirectory() + File.separator + "screenshot.jpg");
					try {
						f.createNewFile();
						FileOutputStream fo = new FileOutputStream(f);
						fo.write(bytes.toByteArray());
						fo.close();
					} catch (IOException e) {
						e.printStackTrace();
						throw e;
					}
					// A failure while capturing or saving the image skips the picture, so sharing
					// still goes ahead with text only.
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
				} catch (Exception e) {

				}
				// The message quotes the on-screen texts, not the question fields. After an
				// answer, the chosen option comes first and the other follows; before an answer,
				// both options are listed under the app name. The link ends with the question id.
				int id = q.id;
				String myText;
				if (isSelected) {
					myText = "Я выбрал\r\n";
					if (q.answer == 1) {
						myText += textUp.getText().toString() + "\r\n" + "ВМЕСТО" + "\r\n";
						myText += textDown.getText().toString() + "\r\n";
					} else {
						myText += textDown.getText().toString() + "\r\n" + "ВМЕСТО" + "\r\n";
						myText += textUp.getText().toString() + "\r\n";
					}
					myText += "Ответь и ты! http://choice.example/q/" + id;
				} else {
					myText = getString(R.string.app_name) + "\r\n";
					myText += textUp.getText().toString() + "\r\n" + "ИЛИ" + "\r\n";
					myText += textDown.getText().toString() + "\r\n";
					myText += "Ответь и ты! http://choice.example/q/" + id;
				}
				myText += "\r\n#тоилиэто";
				share.putExtra(Intent.EXTRA_TEXT, myText);
				try {
					startActivity(Intent.createChooser(share, "Поделить с друзьями!"));
				} catch (Exception ex) {
					showMessage("На Вашем телефоне нет приложений, через которые можно было бы поделиться");
				}
			}
		});

	}

	/**
	 * Builds the same text as sharePicture and sends it as plain text with no attachment.
	 */
	private void shareText() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/*");
		Question q;
		if (isSelected) {
			q = DBWorker.getInstance().getPrevsQuestion();
		} else {
			q = DBWorker.getInstance().getCurrQuestion();
		}
		int id = q.id;
		String myText;
		if (isSelected) {

			myText = "Я выбрал\r\n";
			if (q.answer == 1) {
				myText += textUp.getText().toString() + "\r\n" + "ВМЕСТО" + "\r\n";
				myText += textDown.getText().toString() + "\r\n";
			} else {
				myText += textDown.getText().toString() + "\r\n" + "ВМЕСТО" + "\r\n";
				myText += textUp.getText().toString() + "\r\n";
			}
			myText += "Ответь и ты! http://choice.example/q/" + id;
		} else {
			myText = getString(R.string.app_name) + "\r\n";
			myText += textUp.getText().toString() + "\r\n" + "ИЛИ" + "\r\n";
			myText += textDown.getText().toString() + "\r\n";
			myText += "Ответь и ты! http://choice.example/q/" + id;
		}
		myText += "\r\n#тоилиэто";
		share.putExtra(Intent.EXTRA_TEXT, myText);
		// Any failure to start the chooser is reported as no app being able to share.
		try {
			startActivity(Intent.createChooser(share, "Поделить с друзьями!"));
		} catch (Exception ex) {
			showMessage("На Вашем телефоне нет приложений, через которые можно было бы поделиться");
		}

	}

	@Override
	protected String getScreenName() {
		return getString(R.string.screen_main);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adView is null for premium users, or once onResume has removed it.
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the banner while the screen is hidden; onResume resumes it.
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	

	/**
	 * Called from the callbacks after getQuestions has disabled the buttons for a network command.
	 */
	private void enableAnswers() {
		answerDown.setEnabled(true);
		answerUp.setEnabled(true);
	}

	private void disableAnswers() {
		answerDown.setEnabled(false);
		answerUp.setEnabled(false);
	}

	/**
	 * Easing curve f(x) = 6x² − 8x³ + 3x⁴, with f(0) = 0, f(1) = 1 and f(0.5) = 0.6875. Its slope,
	 * 12x(1 − x)², is zero at both ends, so the spin starts and stops gently.
	 */
	public class MaterialInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float input) {
			return (float) (6 * Math.pow(input, 2) - 8 * Math.pow(input, 3) + 3 * Math.pow(input, 4));
		}
	}
}
