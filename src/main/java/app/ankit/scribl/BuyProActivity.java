/*
 * Sells the pro version through the Play billing library. The buy button asks the BillingProcessor
 * for the pro product, and the store's answer comes back through onActivityResult. The processor
 * then calls the handler methods here, and only the purchase and error callbacks act on it. The
 * processor is made in onCreate and released in onDestroy, so it lives as long as the screen does.
 */
package app.ankit.scribl;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Buys the pro version through the store.
 */
public class BuyProActivity extends BasicActivity implements BillingProcessor.IBillingHandler {

    public static final String TAG = BuyProActivity.class.getSimpleName();
    private BillingProcessor mBillingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_pro);
        FloatingActionButton closeFab = findViewById(R.id.close_fab);
        // Tinted at runtime with the color fetchAccentColor gives, so the button follows the
        // chosen accent.
        closeFab.setBackgroundTintList(ColorStateList.valueOf(fetchAccentColor()));
        closeFab.setOnClickListener(view -> onBackPressed());
        // The field is read only when the button is tapped, and by then the next line has set it.
        findViewById(R.id.buy_pro).setOnClickListener(view -> mBillingProcessor.purchase(this, App.PRO_VERSION_PRODUCT_ID));
        mBillingProcessor = new BillingProcessor(this, App.GOOGLE_PLAY_LICENSE_KEY, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 gives the screen below no enter animation while this one slides up; the close
        // button comes through here too.
        overridePendingTransition(0, R.anim.slide_out_up);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Toast.makeText(this, getString(R.string.thank_you), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e(TAG, "Billing error: code = " + errorCode, error);
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that the processor claims for its purchase flow stop here; every other result
        // goes on to the usual handling.
        if (!mBillingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        mBillingProcessor.release();
        super.onDestroy();
    }
}
