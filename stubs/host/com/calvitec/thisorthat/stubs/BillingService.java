// Stand-in for the store's billing service (the com.android.vending.billing.InAppBillingService.BIND
// service of the store app), which can't be had: it sells from its own small catalogue and answers
// unpaid. Its purchase screen is always left without paying; only a test's own call (markOwned)
// makes a product owned. install() hands it to Robolectric for the app's bind intent.
package com.calvitec.thisorthat.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class BillingService extends IInAppBillingService.Stub {
	private static final String[][] CATALOGUE = { { "sku_premium", "99 руб.", "Премиум: вопросы без монет и приложение без рекламы" } };

	private final Context context;
	private final Set<String> owned = new HashSet<String>();

	private BillingService(Context context) {
		this.context = context;
	}

	public static BillingService install(Application application) {
		BillingService service = new BillingService(application);
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName("com.android.vending", BillingService.class.getName()), service);
		return service;
	}

	public void markOwned(String sku) {
		owned.add(sku);
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
		try {
			for (String[] item : CATALOGUE) {
				if (asked.contains(item[0])) {
					// Gives only productId, price and description; the store's details also carry
					// type, title and currency fields.
					details.add(new JSONObject().put("productId", item[0]).put("price", item[1]).put("description", item[2]).toString());
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle result = new Bundle();
		// The apiVersion, packageName and type arguments are ignored here; the store answers an
		// unsupported version or type with an error code instead.
		if (owned.contains(sku)) {
			result.putInt("RESPONSE_CODE", 7);
		} else {
			result.putInt("RESPONSE_CODE", 0);
			result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent(context, PurchaseScreen.class), PendingIntent.FLAG_IMMUTABLE));
		}
		return result;
	}

	/** The store's purchase screen: the user leaves it without paying (RESULT_CANCELED, code 1). */
	public static class PurchaseScreen extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
			finish();
		}
	}
}
