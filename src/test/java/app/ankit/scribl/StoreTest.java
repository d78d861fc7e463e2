package app.ankit.scribl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.PurchaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class StoreTest extends Base {

    /** Lets the store's purchase screen answer the purchase the activity started, and returns its product. */
    private static String answerPurchase(Activity buyer) {
        // Takes the next activity the buyer started for a result and builds PurchaseActivity from
        // the same intent. Its result code and data are then delivered back to the buyer, and
        // idle() lets the buyer handle them.
        ShadowActivity.IntentForResult request = shadowOf(buyer).getNextStartedActivityForResult();
        Activity store = Robolectric.buildActivity(PurchaseActivity.class, new Intent(request.intent)).setup().get();
        shadowOf(buyer).receiveResult(request.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        idle();
        return request.intent.getStringExtra("productId");
    }

    private static TextView price(RecyclerView list, int row) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so this is
        // used only after all four rows are shown.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.price);
    }

    @Test
    public void donateListsThePricesTwoARowStrikesBoughtOnesAndPurchasesEndUnpaid() {
        ((Start.WithStore) RuntimeEnvironment.getApplication()).store.markOwned("donate_lunch");
        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class).setup().get();
        RecyclerView list = donate.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("$0.99", "$1.99", "$4.99", "$9.99"), texts(list));
        assertTrue((price(list, 2).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertFalse((price(list, 1).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // The row at index 1 is $1.99, which is donate_snack. Its purchase is cancelled, so the
        // row stays unstruck.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("donate_snack", answerPurchase(donate));
        assertFalse((price(list, 1).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void buyingProEndsUnpaidAndTheMenuStillOffersIt() {
        signIn("Ada Lovelace");
        BuyProActivity buy = Robolectric.buildActivity(BuyProActivity.class).setup().get();
        idle();
        buy.findViewById(R.id.buy_pro).performClick();
        assertEquals(App.PRO_VERSION_PRODUCT_ID, answerPurchase(buy));
        // A cancelled pro purchase leaves the user non-pro, and the menu keeps offering the
        // purchase.
        assertFalse(App.getInstance().isProVersion());
        assertEquals(View.VISIBLE, openMenu().findViewById(R.id.menu_buy_pro).getVisibility());
    }

    @Test
    public void aBoughtProProductMakesTheUserPro() {
        ((Start.WithStore) RuntimeEnvironment.getApplication()).store.markOwned(App.PRO_VERSION_PRODUCT_ID);
        // Ownership counts only from the app's next purchase listing, so the test waits rather
        // than asserting at once.
        waitFor(() -> App.getInstance().isProVersion());
    }

    @Test
    @Config(application = App.class)
    public void withNoStoreDonateSaysSoAndCloses() {
        // With the application set to plain App there is no store, so the screen shows a toast and
        // finishes.
        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class).setup().get();
        waitFor(donate::isFinishing);
        assertEquals("Error loading items", ShadowToast.getTextOfLatestToast());
    }
}
