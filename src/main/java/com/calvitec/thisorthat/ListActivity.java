/*
 * Shows the user's own submitted questions in four swipeable tabs (approved, declined, under
 * review, statistics) and refreshes their status from the server. onCreate attaches PagesAdapter
 * to the ViewPager. Its instantiateItem builds each page's ListView around a QuestionsAdapter
 * filtered by the page index. refresh sends the stored question ids through CmdManager; onSuccess
 * and onFailure then clear the refreshing flag and call notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, that call rebuilds every page from the database. The
 * approved and declined lists are shared fields: the tab 0 and tab 1 adapters fill them, and the
 * statistics rows read their sizes.
 */
package com.calvitec.thisorthat;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.calvitec.thisorthat.CmdManager.CommandType;
import com.calvitec.thisorthat.DBWorker.Question;

import java.util.ArrayList;

public class ListActivity extends BaseActivity {
	private ViewPager pager;
	private ImageView refreshBtn;
	private int sizeText, sizeTitle;
	private TextView title;
	/**
	 * True while an UPDATE_MY_QUESTIONS request is outstanding; each newly built page copies it
	 * into its SwipeRefreshLayout, so the spinner state survives page rebuilds.
	 */
	private boolean isRefreshing;
	/**
	 * Cleared and refilled only by the QuestionsAdapter constructors for tabs 0 and 1, and read
	 * only by statistics rows 4 and 5.
	 */
	private ArrayList<Question> arrApproved = new ArrayList<Question>(),
			arrDeclined = new ArrayList<Question>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list);

		title = (TextView) findViewById(R.id.title);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagesAdapter(getApplicationContext()));
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(pager);
		refreshBtn = (ImageView) findViewById(R.id.refresh);
		refreshBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilding the pages after refresh lets the new pages pick up the isRefreshing
				// value refresh just set.
				refresh(true);
				pager.getAdapter().notifyDataSetChanged();
			}
		});

		title.setTypeface(roboto);
		// Text sizes are pixel values proportional to screen width, so they scale with the device
		// rather than following the user's font setting.
		sizeText = screenWidth / MainActivity.SMALL_TEXT_SIZE_TO_WIDTH;
		sizeTitle = screenWidth / MainActivity.TITLE_TEXT_SIZE_TO_WIDTH;
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTitle);

		// Passing false makes the refresh on open silent when no questions are stored.
		refresh(false);
		pager.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onSuccess(CommandType cmdType, String message) {
		super.onSuccess(cmdType, message);
		
		// The flag must be cleared before notifyDataSetChanged so the rebuilt pages stop their
		// spinners.
		isRefreshing = false;
		title.setText(R.string.my_questions);

		switch (cmdType) {
		case UPDATE_MY_QUESTIONS:
			pager.getAdapter().notifyDataSetChanged();
			giveApprovalGift();
			break;
		}
	}

	/**
	 * Credits a coin for each question that the refresh found newly approved, once.
	 */
	private void giveApprovalGift() {
		int approved = DBWorker.getInstance().getInt(DBWorker.TAG_MY_QUESTIONS_APPROVED);
		if (approved > 0) {
			DBWorker.getInstance().addCoins(approved);
			// Resetting the counter right after crediting keeps a later successful refresh from
			// paying for the same approvals again; a stored count of 3 adds 3 coins and opens the
			// popup with 3.
			DBWorker.getInstance().setInt(DBWorker.TAG_MY_QUESTIONS_APPROVED, 0);
			Intent i = new Intent(this, GiftPopupActivity.class);
			i.putExtra(GiftPopupActivity.EXTRA_COINS_COUNT, approved);
			startActivity(i);
		}
	}

	@Override
	public void onFailure(CommandType cmdType, String message, int statusCode) {
		super.onFailure(cmdType, message, statusCode);
		
		isRefreshing = false;
		title.setText(R.string.my_questions);

		switch (cmdType) {
		case UPDATE_MY_QUESTIONS:
			pager.getAdapter().notifyDataSetChanged();
			// Only a null message shows the generic refresh_fail text; a non-null message adds
			// nothing here.
			if (message == null) {
				showMessage(R.string.refresh_fail);
			}
			break;
		}
	}
	
	@Override
	protected String getScreenName() {
		return getString(R.string.screen_user_questions);
	}

	/**
	 * The page index selects which approval status is listed: status 1 in tab 0, status 2 in tab 1
	 * and status 0 in tab 2. Tab 3 keeps an empty list and shows six fixed statistic rows instead.
	 */
	private class QuestionsAdapter extends BaseAdapter {
		private ArrayList<Question> arr;
		private LayoutInflater inflater;
		private int tabId;

		public QuestionsAdapter(Context context, int tabId) {
			inflater = LayoutInflater.from(context);
			this.tabId = tabId;
			ArrayList<Question> temp = DBWorker.getInstance().getMyQuestions();
			arr = new ArrayList<DBWorker.Question>();

			// The shared list is emptied before refilling because pages are rebuilt on every
			// refresh and would otherwise accumulate duplicates.
			switch (tabId) {
			case 0:
				arrApproved.clear();
				break;
			case 1:
				arrDeclined.clear();
				break;
			}
			for (int i = 0; i < temp.size(); i++) {
				Question q = temp.get(i);
				switch (tabId) {
				case 0:
					if (q.approved == 1) {
						arr.add(q);
						arrApproved.add(q);
					}
					break;
				case 1:
					if (q.approved == 2) {
						arr.add(q);
						arrDeclined.add(q);
					}
					break;
				case 2:
					if (q.approved == 0) {
						arr.add(q);
					}
					break;
				}
			}
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return tabId == 3 ? 6 : arr.size();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so every row starts from the layout defaults; this is why
			// the reason view is only ever made visible, never hidden again.
			View view = inflater.inflate(R.layout.row_questions, null);

			TextView firstText = (TextView) view.findViewById(R.id.text_first);
			TextView secText = (TextView) view.findViewById(R.id.text_second);
			TextView reason = (TextView) view.findViewById(R.id.text_reason);
			DiagrammSmall diagramm = (DiagrammSmall) view
					.findViewById(R.id.diagramm);
			DiagrammSmall diagramm2 = (DiagrammSmall) view
					.findViewById(R.id.diagramm2);

			// Vote diagrams appear only on the approved tab.
			if (tabId != 0) {
				diagramm.setVisibility(View.GONE);
				diagramm2.setVisibility(View.GONE);
			}

			if (tabId == 3) {
				String text = null, value = null;
				switch (position) {
				case 0:
					text = "Количество ответов:";
					value = ""
							+ (DBWorker.getInstance().getInt(
									DBWorker.TAG_QUESTIONS_ANSWERED) + 1);
					break;
				case 1:
					text = "Как у большинства:";
					value = ""
							+ (DBWorker.getInstance().getInt(
									DBWorker.TAG_QUESTIONS_AS_MAJORITY) + 1);
					break;
				case 2:
					text = "Как у меньшинства:";
					value = ""
							+ (DBWorker.getInstance().getInt(
									DBWorker.TAG_QUESTIONS_AS_MINORITY) + 1);
					break;
				case 3:
					text = "Добавлено вопросов:";
					value = ""
							+ DBWorker.getInstance().getMyQuestions().size();
					break;
				case 4:
					text = "Одобренных:";
					value = "" + arrApproved.size();
					break;
				case 5:
					text = "Отклоненных:";
					value = "" + arrDeclined.size();
					break;
				}
				firstText.setText(text);
				secText.setText(value);
			} else {
				Question curr = arr.get(position);
				if (curr.approved == 1) {
					// The diagram percentage is the share of voteDown, truncated by integer
					// division: voteUp 3 and voteDown 1 give allVotes 4 and 1*100/4 = 25. With no
					// votes it is 50, with no down votes 0 and with no up votes 100.
					int allVotes = curr.voteUp + curr.voteDown;
					if (allVotes == 0) {
						diagramm.setUpPercents(50, true);
						diagramm2.setUpPercents(50, false);
					} else {
						if (curr.voteDown == 0) {
							diagramm.setUpPercents(0, true);
							diagramm2.setUpPercents(0, false);
						} else if (curr.voteUp == 0) {
							diagramm.setUpPercents(100, true);
							diagramm2.setUpPercents(100, false);
						} else {
							int actualPercent = curr.voteDown * 100 / allVotes;
							diagramm.setUpPercents(actualPercent, true);
							diagramm2.setUpPercents(actualPercent, false);
						}
					}
				} else {
					// Questions that are not yet approved get a neutral 50, though their diagrams
					// are already hidden because they are not on tab 0.
					diagramm.setUpPercents(50, true);
					diagramm2.setUpPercents(50, false);
				}

				firstText.setText("" + curr.textUp);
				secText.setText("" + curr.textDown);
				if (curr.approved == 2) {
					// A decline reason is stored per question under the tag plus the question id;
					// an empty or missing one leaves the reason view as the layout defines it.
					String reasonTxt = DBWorker.getInstance().getString(
							CmdManager.TAG_REASON_OF_DECLINE + curr.id);
					if (!TextUtils.isEmpty(reasonTxt)) {
						reason.setText(reasonTxt);
						reason.setVisibility(View.VISIBLE);
					}
				}
			}

			firstText.setTypeface(roboto);
			secText.setTypeface(roboto);
			reason.setTypeface(roboto);
			firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
			secText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
			reason.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / MainActivity.VERY_SMALL_TEXT_SIZE_TO_WIDTH);

			return view;
		}
	}

	public class PagesAdapter extends PagerAdapter {
		private String pageTitles[] = { "ОДОБРЕННЫЕ", "ОТКЛОНЕННЫЕ",
				"ПРОВЕРЯЮТСЯ", "СТАТИСТИКА" };

		public PagesAdapter(Context context) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its root view itself, as returned by instantiateItem.
			return view.equals(object);
		}

		@Override
		public int getCount() {
			return pageTitles.length;
		}

		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(ViewGroup container, int positionViewPager) {
			View view = LayoutInflater.from(ListActivity.this).inflate(
					R.layout.pager_page, null);

			ListView list = (ListView) view.findViewById(R.id.list);
			SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
			swipeLayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh() {
					refresh(true);
				}
			});
			swipeLayout.setColorScheme(R.color.down_color, R.color.up_color,
					R.color.down_color, R.color.up_color);
			swipeLayout.setHapticFeedbackEnabled(true);
			swipeLayout.setRefreshing(isRefreshing);
			
			// Building a new adapter recomputes this tab's list from the database, so a rebuilt
			// page always reflects the latest stored statuses.
			QuestionsAdapter adapter = new QuestionsAdapter(
					ListActivity.this, positionViewPager);
			list.setAdapter(adapter);

			container.addView(view);
			return view;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every page,
			// which is how refreshed data and the isRefreshing flag reach the lists.
			return POSITION_NONE;
		}
	}

	private void refresh(boolean showError) {
		ArrayList<Question> arr = DBWorker.getInstance().getMyQuestions();

		// With no stored questions no request is sent; the pages are still rebuilt so any spinner
		// started by a swipe stops.
		if (arr.size() == 0) {
			if (showError) {
				showMessage("Вы не добавили ни одного вопроса - нечего обновлять");
			}
			isRefreshing = false;
			pager.getAdapter().notifyDataSetChanged();
		} else {
			isRefreshing = true;
			title.setText(R.string.refreshing);
			ContentValues params = new ContentValues();
			for (int i = 0; i < arr.size(); i++) {
				// Each question id goes under an indexed key: ids 17 and 42 become asd0=17 and
				// asd1=42.
				params.put("asd" + i, "" + arr.get(i).id);
			}
			// This activity is passed as the callback, so the result arrives in onSuccess or
			// onFailure with UPDATE_MY_QUESTIONS.
			CmdManager.getInstance().startHttpCommand(
					CommandType.UPDATE_MY_QUESTIONS, params,
					ListActivity.this);
		}
	}
}
