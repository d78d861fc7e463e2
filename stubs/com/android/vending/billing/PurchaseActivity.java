// Stand-in for the Play Store's purchase screen (see StoreBillingService): no payment can be made
// here, so each purchase ends unpaid, as if the user cancelled it.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    private static final int USER_CANCELED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", USER_CANCELED)
                .putExtra(StoreBillingService.PRODUCT_ID, getIntent().getStringExtra(StoreBillingService.PRODUCT_ID)));
        finish();
    }
}
