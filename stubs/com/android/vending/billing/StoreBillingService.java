// Stand-in for the Play Store's in-app billing service, a host service that can't be had here: the
// binder the billing library binds to. It lists the products of its small catalogue with their
// prices and answers unpaid: nothing is owned until a test calls markOwned, and each purchase
// request goes to PurchaseActivity, which cancels it. The host registers it for the bind intent.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class StoreBillingService extends IInAppBillingService.Stub {

    static final String PRODUCT_ID = "productId";
    private static final int OK = 0;
    private static final int ITEM_UNAVAILABLE = 4;

    private static final Map<String, String[]> CATALOGUE = new TreeMap<>();

    static {
        CATALOGUE.put("donate_coffee", new String[]{"Coffee", "0.99"});
        CATALOGUE.put("donate_snack", new String[]{"Snack", "1.99"});
        CATALOGUE.put("donate_lunch", new String[]{"Lunch", "4.99"});
        CATALOGUE.put("donate_dinner", new String[]{"Dinner", "9.99"});
        CATALOGUE.put("code_name_scribl_pro", new String[]{"SCRIBL Pro", "2.99"});
    }

    private final Context context;
    private final Set<String> owned = new CopyOnWriteArraySet<>();

    public StoreBillingService(Context context) {
        this.context = context;
    }

    /** For tests alone: the product counts as bought from the next purchase listing on. */
    public void markOwned(String productId) {
        owned.add(productId);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String productId : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            String[] product = CATALOGUE.get(productId);
            if (product == null) continue;
            details.add(json(PRODUCT_ID, productId, "type", type, "title", product[0], "description", product[0],
                    "price", "$" + product[1], "price_currency_code", "USD",
                    "price_amount_micros", Math.round(Double.parseDouble(product[1]) * 1_000_000)));
        }
        Bundle answer = answer(OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!CATALOGUE.containsKey(sku)) return answer(ITEM_UNAVAILABLE);
        Intent purchase = new Intent(context, PurchaseActivity.class).putExtra(PRODUCT_ID, sku);
        Bundle answer = answer(OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, sku.hashCode(), purchase,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /**
     * Every owned product is listed whatever the type or continuation token, with no
     * INAPP_DATA_SIGNATURE_LIST. Play's service lists purchases by type and signs each one.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> purchases = new ArrayList<>();
        for (String productId : owned) {
            purchases.add(json(PRODUCT_ID, productId, "packageName", packageName, "purchaseState", 0,
                    "purchaseToken", "token-" + productId, "purchaseTime", System.currentTimeMillis()));
        }
        Bundle answer = answer(OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        return answer;
    }

    /**
     * Nothing can be consumed here: this always answers ITEM_UNAVAILABLE, whereas Play consumes an
     * owned purchase by its token.
     */
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ITEM_UNAVAILABLE;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                            String type, String developerPayload) {
        return getBuyIntent(apiVersion, packageName, newSku, type, developerPayload);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                          String developerPayload, Bundle extraParams) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    /**
     * History here is just the current owned set. Play's history also includes earlier purchases
     * that were consumed.
     */
    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                                     Bundle extraParams) {
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return OK;
    }

    private static Bundle answer(int responseCode) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", responseCode);
        return answer;
    }

    private static String json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }
}
