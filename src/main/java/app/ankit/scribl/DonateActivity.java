/*
 * Shows a donation screen that lists in-app products, buys them through a BillingProcessor, and
 * offers a rewarded video ad as another way to give. onCreate binds views, starts loading an ad
 * and creates the billing processor. Once billing reports it is initialized, an AsyncTask fetches
 * product details for the ids in the donates array off the main thread and fills a two-column grid
 * through SkuDetailsAdapter. A tap on a card calls donate with the row position, which indexes the
 * same array, so the fetched list is relied on to keep the array's order. Purchases and restores
 * reload the list so that bought items show struck through.
 */
package app.ankit.scribl;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DonateActivity extends BasicActivity implements BillingProcessor.IBillingHandler, RewardedVideoAdListener {

    /**
     * Resource id of a string array of product ids; it is read both when fetching details and when
     * buying, so both see the same order.
     */
    private static final int DONATION_PRODUCT_IDS = R.array.donates;
    public static final String TAG = DonateActivity.class.getSimpleName();
    @BindView(R.id.list) RecyclerView mListView;
    /**
     * The pending detail fetch, kept so that a reload or onDestroy can cancel it.
     */
    private AsyncTask skuDetailsLoadAsyncTask;
    private BillingProcessor mBillingProcessor;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.close_fab) FloatingActionButton closeFab;
    @BindView(R.id.image) ImageView image;
    @BindView(R.id.donate_ad) TextView adBtn;
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Builds six SkuDetails from one JSONObject whose description field is overwritten with the
     * loop index on each pass; a JSONException stops the loop and returns what was built so far.
     */
    private static List<SkuDetails> getDetails(){
        final List<SkuDetails> list = new ArrayList<>();
        final JSONObject object = new JSONObject();
        for (int i=0;i<6;i++) {
            try {
                object.put("donateTitle","Coffee");
                object.put("price","$100");
                object.put("description",""+i);
                list.add(new SkuDetails(object));
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return list;
    }

    /**
     * position comes from the adapter; an index past the end of the product array throws
     * ArrayIndexOutOfBoundsException.
     */
    private void donate(int position) {
        String[] products = getResources().getStringArray(DONATION_PRODUCT_IDS);
        mBillingProcessor.purchase(this, products[position]);
    }

    /**
     * Shows exactly one of the spinner and the list, never both.
     */
    private void showProgress(boolean show){
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        mListView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
        ButterKnife.bind(this);
        // The spinner stays up until billing initializes and the product details arrive.
        showProgress(true);
        if (isDarkTheme())
            image.setImageDrawable(getResources().getDrawable(R.drawable.donate_dark,getTheme()));
        else image.setImageDrawable(getResources().getDrawable(R.drawable.donate,getTheme()));
        adBtn.getBackground().setTint(fetchAccentColor());
        // Only when the app is not the pro version, registers the listed devices as ad test
        // devices, before the first ad load below.
        if(!App.getInstance().isProVersion()) {
            final ArrayList<String> testDeviceIds = new ArrayList<>();
            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
            testDeviceIds.add("818A2421A90D558A1640977816551DDE");
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
        }

        // The activity is its own ad listener, so load results, closes and rewards arrive in the
        // onRewarded... methods further down.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadVideoAd();

        closeFab.setBackgroundTintList(ColorStateList.valueOf(fetchAccentColor()));
        closeFab.setOnClickListener(view -> onBackPressed());
        adBtn.setOnClickListener(view -> showVideoAd());

        // Billing setup completes asynchronously and reports back through onBillingInitialized on
        // this activity, which starts the product fetch.
        mBillingProcessor = new BillingProcessor(this, "YOUR_PLAY_LICENSE_KEY", this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with an animation that slides this screen up.
        overridePendingTransition(0, R.anim.slide_out_up);
    }

    @Override
    public void onResume() {
        // Lets the ad resume along with the activity before the superclass runs its own resume.
        rewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pauses the ad along with the activity.
        rewardedVideoAd.pause(this);
        super.onPause();

    }

    @Override
    public void onBillingInitialized() {
        loadSkuDetails();
    }

    /**
     * Cancels any fetch still in flight without interrupting it and starts a new one; a cancelled
     * AsyncTask skips onPostExecute, so only the newest fetch fills the list.
     */
    private void loadSkuDetails() {
        showProgress(true);
        if (skuDetailsLoadAsyncTask!=null){
            skuDetailsLoadAsyncTask.cancel(false);
            showProgress(false);
        }
        skuDetailsLoadAsyncTask = new SkuDetailsLoadAsyncTask(this).execute();
    }

    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {
        // Reloading redraws the list so the newly bought item shows as purchased.
        loadSkuDetails();
        Toast.makeText(this, getString(R.string.thank_you), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {
        Log.e(TAG, "Billing error: code = " + i, throwable);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        loadSkuDetails();
        Toast.makeText(this, getString(R.string.restored_previous_purchase), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing consumes the results of its own purchase flow; only results it does not handle
        // go to the default handling.
        if (!mBillingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection, then cancel(true) interrupts the detail fetch if its
        // background work is still running.
        if (mBillingProcessor != null) {
            mBillingProcessor.release();

        }
        if (skuDetailsLoadAsyncTask!=null){
            skuDetailsLoadAsyncTask.cancel(true);
        }
        rewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    /**
     * Renders one card per product with its price, striking through purchased items and blocking
     * touches on them, and sends clicks to the activity's donate.
     */
    static class SkuDetailsAdapter extends RecyclerView.Adapter<SkuDetailsAdapter.ViewHolder> {

        List<SkuDetails> skuDetailsList = new ArrayList<>();
        DonateActivity donateActivity;
        int LAYOUT_RES_ID = R.layout.list_item_donate;
        Context context;

        public SkuDetailsAdapter(DonateActivity donateActivity, List<SkuDetails> skuDetailsList,Context context) {
            this.donateActivity = donateActivity;
            this.context = context;
            this.skuDetailsList = skuDetailsList;
        }

        /**
         * OR-ing adds only the strike-through bit and AND-ing with its complement removes only
         * that bit, so the view's other paint flags are kept either way.
         */
        private static void strikeThrough(TextView textView, boolean isStrikeThrough) {
            if (isStrikeThrough) {
                textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                textView.setPaintFlags(textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but does not attach, since RecyclerView
            // attaches item views itself.
            return new ViewHolder(LayoutInflater.from(donateActivity).inflate(LAYOUT_RES_ID, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final SkuDetails skuDetails = skuDetailsList.get(position);
            if (skuDetails != null) {
                // context is the activity in the only shown construction, so the cast to
                // BasicActivity holds there.
                if (((BasicActivity)context).isDarkTheme())
                    holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.dark_card));
                else
                    holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.light_card));
                holder.price.setText(skuDetails.priceText);

                // Read from the billing processor at bind time, so the struck-through state
                // changes only when the list is rebound, as after a reload.
                final boolean isPurchased = donateActivity.mBillingProcessor.isPurchased(skuDetails.productId);

                strikeThrough(holder.price, isPurchased);
                // Consume touches on purchased items so they can't be bought again
                holder.itemView.setOnTouchListener((view, motionEvent) -> isPurchased);
                holder.itemView.setOnClickListener(view -> {
                    donateActivity.donate(position);
                });
            }
        }

        @Override
        public int getItemCount() {
            return skuDetailsList.size();
        }

        /**
         * Its fields are filled by the generated view binding when ButterKnife.bind runs in the
         * constructor.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.price) TextView price;
            @BindView(R.id.bg) CardView card;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }
        }

    }

    /**
     * Holds the activity weakly so a fetch still running after the activity is gone does not keep
     * it in memory; each step re-reads the reference and stops if it has been cleared.
     */
    private static class SkuDetailsLoadAsyncTask extends AsyncTask<Void, Void, List<SkuDetails>> {

        private final WeakReference<DonateActivity> donateActivityWeakReference;
        public SkuDetailsLoadAsyncTask(DonateActivity activity){
            donateActivityWeakReference = new WeakReference<DonateActivity>(activity);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            final DonateActivity donateActivity = donateActivityWeakReference.get();
            if (donateActivity == null)
                return;
            donateActivity.showProgress(true);
            donateActivity.mListView.setVisibility(View.GONE);
        }

        @Override
        protected List<SkuDetails> doInBackground(Void... voids) {
            final DonateActivity donateActivity = donateActivityWeakReference.get();
            if (donateActivity != null) {
                String[] donationProductIds = donateActivity.getResources().getStringArray(DONATION_PRODUCT_IDS);
                // The billing lookup runs here, on the background thread, for every id in the
                // donates array.
                return donateActivity.mBillingProcessor.getPurchaseListingDetails(new ArrayList<>(Arrays.asList(donationProductIds)));
            }
            // With the activity gone, marks the task cancelled so onPostExecute is skipped and the
            // null result goes to onCancelled instead.
            cancel(false);
            return null;
        }

        @Override
        protected void onPostExecute(List<SkuDetails> skuDetails) {
            super.onPostExecute(skuDetails);
            final DonateActivity donateActivity = donateActivityWeakReference.get();
            if (donateActivity == null){
                return;
            }
            // A null or empty result leaves nothing to donate, so the screen shows a toast and
            // closes.
            if (skuDetails == null || skuDetails.isEmpty()){
                Toast.makeText(donateActivity, "Error loading items", Toast.LENGTH_SHORT).show();
                donateActivity.finish();
                donateActivity.showProgress(false);
                return;
            }
            donateActivity.mListView.setItemAnimator(new DefaultItemAnimator());
            // Lays the product cards out in a grid two columns wide.
            donateActivity.mListView.setLayoutManager(new GridLayoutManager(donateActivity, 2));
            donateActivity.mListView.setAdapter(new SkuDetailsAdapter(donateActivity, skuDetails,donateActivity));
            donateActivity.showProgress(false);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i("DonateActivity","onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.i("DonateActivity","onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.i("DonateActivity","onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests a fresh ad whenever one is closed, so the button has one ready the next time it
        // is tapped.
        loadVideoAd();
        Log.i("DonateActivity","onRewardedVideoAdClosed");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.i("DonateActivity","onRewarded");
        // Requests the next ad after a reward and thanks the user.
        loadVideoAd();
        Toast.makeText(this, R.string.thank_you, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.i("DonateActivity","onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.i("DonateActivity","onRewardedVideoAdFailedToLoad : " + i);
        // A failed load only logs the error code and shows a toast; no retry is made here.
        Toast.makeText(this, "Something went wrong :(", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.i("DonateActivity","onRewardedVideoCompleted");
    }

    private void loadVideoAd() {
        // The ad unit id comes from a string resource, and the request carries no custom
        // targeting.
        rewardedVideoAd.loadAd(getString(R.string.donate_video_0),
                new AdRequest.Builder().build());
    }

    private void showVideoAd() {
        // Taps made before an ad has finished loading do nothing.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }
}
