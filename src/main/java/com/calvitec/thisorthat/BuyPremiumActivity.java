/*
 * Shows a popup that sells one in-app item through the Google Play In-App Billing service (API
 * version 3). onCreate binds to the billing service and sizes the views from the screen
 * dimensions. When the connection arrives, getAllItems fetches the item's price and description
 * off the main thread, and updateUI reveals them; if that fails, the screen toasts and closes.
 * Tapping the button runs buy, which asks for a buy intent and launches the Play purchase flow. A
 * confirmed result in onActivityResult, or an "already owned" reply, records ownership in
 * DBWorker, and onDestroy releases the binding made in onCreate.
 */
package com.calvitec.thisorthat;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONObject;

public class BuyPremiumActivity extends BaseActivity {

	public static final String SKU_PREMIUM = "sku_premium";

	private IInAppBillingService mService;

	/**
	 * mService stays null until the binder arrives, so the item query is started from
	 * onServiceConnected rather than from onCreate.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
			getAllItems();
		}
	};
	/**
	 * Request code handed to startIntentSenderForResult and matched again in onActivityResult.
	 */
	public static final int BUYING_REQUEST = 1001;
	public static final boolean isDebugMode = false;

	/**
	 * Single-element arrays: index 0 pairs the row, its buy button and its description text.
	 */
	private LinearLayout[] layouts = new LinearLayout[1];
	private Button[] buttons = new Button[1];
	private TextView[] texts = new TextView[1];
	private ProgressBar progressBar;
	private LinearLayout mainLayout;
	private RelativeLayout root;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Filled by getAllItems from the returned SKU details and read by updateUI to label the button
	 * and text.
	 */
	public String price;
	public String description;

	@Override
	protected String getScreenName() {
		return "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ПОЛНОЭКРАННЫЙ РЕЖИМ
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.activity_premium_popup);

		// setPackage ties the bind intent to the Play Store package, and BIND_AUTO_CREATE starts
		// the service if it is not running.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		root = (RelativeLayout)findViewById(R.id.root);
		mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);

		layouts[0] = (LinearLayout)findViewById(R.id.row0);

		buttons[0] = (Button)findViewById(R.id.btn2);

		texts[0] = (TextView)findViewById(R.id.text2);

		// ОФОРМЛЕНИЕ

		int HEIGHT = screenHeight * 450 / 1920;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth * 9 / 10, HEIGHT);
		root.setLayoutParams(params);

		// Padding is width/18 on every side, for example 1080/18 = 60 px.
		int offset = screenWidth / 18;
		root.setPadding(offset, offset, offset, offset);

		// The row height drops the top and bottom padding: 450 - 2*60 = 330 px. The button then
		// gets 330*2/7 = 94 px, pinned to the row's bottom.
		int rowHeight = HEIGHT - offset * 2;
		for (int i = 0; i < layouts.length; i++) {
			LinearLayout curr = layouts[i];
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, rowHeight);

			curr.setLayoutParams(p);
		}

		int buttonHeight = rowHeight * 2 / 7;
		for (int i = 0; i < buttons.length; i++) {
			Button curr = buttons[i];
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, buttonHeight);
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			curr.setLayoutParams(p);

			curr.setTypeface(roboto);
			texts[i].setTypeface(roboto);

			// Sizes are raw pixels from the screen width: on 1080 px the button text is 1080/19 =
			// 56 px and the description is 1080/25 = 43 px.
			int textSize = screenWidth / 19;
			int textSize2 = screenWidth / 25;
			curr.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			texts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);

			buttons[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buy();
				}
			});
		}
	}

	@SuppressLint("NewApi")
	public void getAllItems() {
		// Any exception from the billing call leaves the bundle null, and onPostExecute treats
		// null as failure.
		AsyncTask<String, Void, Bundle> task = new AsyncTask<String, Void, Bundle>() {
			@Override
			protected Bundle doInBackground(String... params) {
				ArrayList<String> skuList = new ArrayList<>();
				skuList.add(SKU_PREMIUM);

				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
				Bundle skuDetails = null;
				try {
					skuDetails = mService.getSkuDetails(3, getPackageName(),
							"inapp", querySkus);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return skuDetails;
			}

			@Override
			protected void onPostExecute(Bundle result) {
				super.onPostExecute(result);
				// The UI is shown only if the bundle is non-null, RESPONSE_CODE is 0 and every
				// DETAILS_LIST entry parses; every other outcome falls through to the toast and
				// finish().
				if (result != null) {
					int response = result.getInt("RESPONSE_CODE");
					if (response == 0) {
						boolean everythingIsOk = true;
						ArrayList<String> responseList = result
								.getStringArrayList("DETAILS_LIST");
						for (String thisResponse : responseList) {
							try {

								JSONObject object = new JSONObject(thisResponse);
								String sku = object.getString("productId");
								String price = object.getString("price");
								String description = object
										.getString("description");
								// Only the entry whose productId matches SKU_PREMIUM updates the
								// price and description fields.
								if (sku.equals(SKU_PREMIUM)) {
									BuyPremiumActivity.this.price = price;
									BuyPremiumActivity.this.description = description;
								}

							} catch (Exception e) {
								e.printStackTrace();
								everythingIsOk = false;
								break;
							}
						}
						if (everythingIsOk) {
							updateUI();
							return;
						}
					}
				}
				showMessage("Ошибка интернет соединения");
				finish();
			}
		};

		// From API 11, executeOnExecutor runs the task on the parallel pool; older versions use
		// plain execute.
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	private void updateUI() {
		progressBar.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);

		buttons[0].setText(getString(R.string.buy) + " " + price);
		texts[0].setText(description);
	}

	/**
	 * Requests a buy intent for SKU_PREMIUM of type "inapp" with a fixed developer-payload string.
	 * RESPONSE_CODE 0 launches the Play purchase UI via its IntentSender, 7 (item already owned)
	 * records ownership locally, and any other code shows nothing. A null bundle, from an
	 * exception in the background call, shows the error toast.
	 */
	@SuppressLint("NewApi")
	private void buy() {
		AsyncTask<String, Void, Bundle> task = new AsyncTask<String, Void, Bundle>() {
			@SuppressLint("NewApi")
			@Override
			protected Bundle doInBackground(String... params) {
				Bundle bundle = null;

				try {
					String tempSku = "sku_premium";

					bundle = mService
							.getBuyIntent(
									3,
									getPackageName(),
									tempSku,
									"inapp",
									"bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
				} catch (Exception e) {
				}
				return bundle;
			}

			@Override
			protected void onPostExecute(Bundle result) {
				super.onPostExecute(result);
				if (result != null) {
					int response = result.getInt("RESPONSE_CODE");
					if (response == 0) {
						PendingIntent pendingIntent = result
								.getParcelable("BUY_INTENT");
						try {
							startIntentSenderForResult(
									pendingIntent.getIntentSender(),
									BUYING_REQUEST, new Intent(), Integer
											.valueOf(0), Integer.valueOf(0),
									Integer.valueOf(0));
						} catch (Exception e) {
							showMessage("Ошибка");
						}
					}
					else if (response == 7) {
						showMessage("Уже куплено, покупка восстановлена");
						setAsOwned();
					}
				}
				else {
					showMessage("Ошибка");
				}
			}
		};

		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == BUYING_REQUEST) {
			 // RESPONSE_CODE defaults to 0 when it is absent. If the purchase data does not parse
			 // or lacks purchaseToken, the token stays null and the purchase is rejected below.
			 int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			 String purchaseData =
			 data.getStringExtra("INAPP_PURCHASE_DATA");
			 String purchaseToken = null;
			 try {
				 JSONObject object = new JSONObject(purchaseData);
				 purchaseToken = object.getString("purchaseToken");
			 }
			 catch (Exception e){}

			if (resultCode == RESULT_OK && responseCode == 0 && purchaseToken != null) {
				setAsOwned();
			}
			else {
				showMessage("Ошибка в процессе покупки");
			}
		}
	}

	/**
	 * Ownership is stored as the string "true" under "premium_bought".
	 */
	private void setAsOwned() {
		DBWorker.getInstance().setString("premium_bought", "true");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onCreate.
		unbindService(mServiceConn);
	}

	@Override
	public void showMessage(int id) {
		showMessage(getResources().getString(id));
	}

	@Override
	public void showMessage(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
