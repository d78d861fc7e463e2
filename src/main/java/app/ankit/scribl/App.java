/*
 * Application object that sets up process-wide services once per process start and holds shared
 * state that other screens read through getInstance. onCreate turns on database disk persistence
 * and schedules the first 21:00 reminder if none was recorded. It then creates the billing
 * processor, starts the ad SDK only for non-pro users and, whenever a user signs in, reads that
 * user's free_pro_eligible flag from the database. isProVersion combines that flag with the
 * purchase record, and the static helpers cover the reminder flag, network checks, sharing and
 * restarting the app.
 */
package app.ankit.scribl;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class App extends Application{

    public static final String TAG = App.class.getSimpleName();
    /**
     * Set in onCreate and returned by getInstance, and null until the application has been
     * created.
     */
    private static App app;
    public static final String PRO_VERSION_PRODUCT_ID = "code_name_scribl_pro";
    public static final String GOOGLE_PLAY_LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    private BillingProcessor billingProcessor;
    private Encryption encryption;
    private String key = "null";
    private String salt = "Salt";
    /**
     * False until the asynchronous database read in the auth listener finishes, so isProVersion
     * can change from false to true after screens have already checked it.
     */
    public boolean IS_FREE_PRO_USER;

    public static String ALARM_PREF = "ALARM_P";
    public static SharedPreferences sharedpreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any other database call in the process, which is why it runs first.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        app = this;

        setRecurringAlarm();

        billingProcessor = new BillingProcessor(this, GOOGLE_PLAY_LICENSE_KEY, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String s, TransactionDetails transactionDetails) {

            }

            @Override
            public void onPurchaseHistoryRestored() {

            }

            @Override
            public void onBillingError(int i, Throwable throwable) {

            }

            @Override
            public void onBillingInitialized() {

            }
        });

        // Decided at startup, before the free-pro flag can have arrived from the database.
        if (!isProVersion()){
            List<String> testDeviceIds = new ArrayList<>();
            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
            testDeviceIds.add("8180059051C7E1B90CEBDF39C36E3191");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.i("SCRIBL APP", "init " + initializationStatus.toString());
                }
            });
        }

        FirebaseAuth.getInstance().addAuthStateListener(new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                if (firebaseAuth.getCurrentUser() != null){
                    FirebaseDatabase.getInstance().getReference("users/" + firebaseAuth.getCurrentUser().getUid()).child("free_pro_eligible")
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    try {
                                        // getValue returns null when the flag is absent. Unboxing
                                        // that null into the boolean field throws, the catch logs
                                        // it, and the field keeps its earlier value.
                                        IS_FREE_PRO_USER = dataSnapshot.getValue(Boolean.class);
                                        Log.i("AppPro", "Free pro = " + IS_FREE_PRO_USER);
                                    }
                                    catch (Exception e){
                                        Log.e("App", e.toString());
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                }
            }
        });
    }

    public boolean isProVersion(){
        // Pro if either the free-pro flag was read as true or the billing library records the
        // product as purchased.
        return IS_FREE_PRO_USER || app.billingProcessor.isPurchased(PRO_VERSION_PRODUCT_ID);
    }

    public String getEncryptionKey(){
        return this.key;
    }

    public String getEncryptionSalt(){
        return this.salt;
    }

    public static App getInstance(){
        return app;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        billingProcessor.release();
    }

    public String encryptString(String input){
        return input;
    }

    public String decryptString(String encrypted){
        return encrypted;
    }

    public static boolean isAlarmAlreadySet(Context context){
        sharedpreferences = context.getSharedPreferences(ALARM_PREF, Context.MODE_PRIVATE);
        // The file name and the key are both "ALARM_P". AlarmUtils stores its time in the same
        // file under a different key. Returns false when the flag has never been written.
        return sharedpreferences.getBoolean(ALARM_PREF, false);
    }

    public static void setIsAlarmAlreadySet(Context context, boolean isAlarmSet){
        sharedpreferences = context.getSharedPreferences(ALARM_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(ALARM_PREF, isAlarmSet);
        editor.apply();
    }

    private void setRecurringAlarm() {
        // The flag persists across launches and AlarmActivity also sets it, so a time the user
        // picked isn't replaced by 21:00 on the next start.
        if (isAlarmAlreadySet(this)){
            Log.i("NoteAlarm","already set");
        }
        else {
            Log.i("NoteAlarm","setting");

            Calendar calendar = Calendar.getInstance();
            // 21:00:00 local time, repeating daily through addAlarm, which moves a past time to
            // tomorrow.
            calendar.set(Calendar.HOUR_OF_DAY, 21);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            Intent myIntent = new Intent(this, AlarmReceiver.class);
            AlarmUtils alarmUtils = new AlarmUtils();
            alarmUtils.addAlarm(this,myIntent,1,calendar);
            // Recorded only after addAlarm returns, so if scheduling throws, the flag stays false
            // and the next start tries again.
            setIsAlarmAlreadySet(this, true);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which reads as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    public static void shareApp(Context context){
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SCRIBL");
            String app_url = "\nCheck out this beautifully designed note taking app :)\n\n";
            app_url = app_url + "https://play.google.com/store/apps/details?id=" + "app.ankit.scribl" +"\n\n";
            sendIntent.putExtra(Intent.EXTRA_TEXT, app_url);
            // The chooser asks the user which app to share with each time, and the catch discards
            // any failure to start it.
            context.startActivity(Intent.createChooser(sendIntent,"choose one"));
        }catch(Exception e){

        }
    }

    public static void triggerRebirth(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentName = intent.getComponent();
        // makeRestartActivityTask builds an intent that clears the task and starts the launcher
        // activity at its root. Exiting the process right after means that activity starts in a
        // fresh process with all static state reset.
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(mainIntent);
        Runtime.getRuntime().exit(0);
    }

}
