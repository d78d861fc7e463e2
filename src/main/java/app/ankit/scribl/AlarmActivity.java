/*
 * Screen for choosing the time of the daily reminder notification. onCreate binds the views, tints
 * them with the accent color and calls init. init picks light or dark artwork, wires the two
 * buttons, shows an ad only to non-pro users and fills the time label. The time button opens a
 * 12-hour picker, and the chosen hour and minute go to AlarmUtils.addAlarm, which schedules
 * AlarmReceiver and stores the time. updateTimeText then reads that stored string back to refresh
 * the label.
 */
package app.ankit.scribl;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmActivity extends BasicActivity{

    @BindView(R.id.remind_close_fab)FloatingActionButton closeFab;
    @BindView(R.id.remind_time_fab)FloatingActionButton timeFab;
    @BindView(R.id.remind_time)TextView timeText;
    @BindView(com.firebase.ui.auth.R.id.image)ImageView image;
    @BindView(R.id.remindAdView)AdView adView;

    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Shared with AlarmReceiver, which creates the notification channel with this id and posts to
     * it.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001" ;
    private final static String default_notification_channel_id = "default" ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        // Must run after setContentView and before any bound field is used, since it fills the
        // fields from the inflated layout.
        ButterKnife.bind(this);
        closeFab.setBackgroundColor(fetchAccentColor());
        timeFab.setColorFilter(fetchAccentColor());
        init();
    }
    private void init(){
        if (isDarkTheme()){
            image.setImageDrawable(getResources().getDrawable(R.drawable.calendar_dark, getTheme()));
        }
        else {
            image.setImageDrawable(getResources().getDrawable(R.drawable.calendar, getTheme()));
        }
        timeText.setBackgroundTintList(ColorStateList.valueOf(isDarkTheme() ? getResources().getColor(R.color.dark_card) : getResources().getColor(R.color.light_card)));
        closeFab.setBackgroundTintList(ColorStateList.valueOf(fetchAccentColor()));

        closeFab.setOnClickListener(v -> onBackPressed());
        timeFab.setOnClickListener(v -> setTime());

        // Pro status comes from App and can turn true later, when the free-pro flag arrives from
        // the database, but this screen checks it only once, at creation.
        if (App.getInstance().isProVersion()) {
            adView.setVisibility(View.GONE);
        }
        else{
            adView.setVisibility(View.VISIBLE);
            loadAd();
        }
        updateTimeText();
    }
    private void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener only logs, so the ad view stays visible even when loading fails.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("AlarmActivity", "adLoaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.i("AlarmActivity", "Ad Failed ");
            }

            @Override
            public void onAdOpened() {
                Log.i("AlarmActivity", "ad Opened");

            }

            @Override
            public void onAdClicked() {
                Log.i("AlarmActivity", "ad clicked");

            }

            @Override
            public void onAdLeftApplication() {
                Log.i("AlarmActivity", "ad left");

            }

            @Override
            public void onAdClosed() {
                Log.i("AlarmActivity", "ad closed");

            }
        });
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // No enter animation for the screen below, and this one leaves by sliding up.
        overridePendingTransition(0,R.anim.slide_out_up);
    }

    private void updateTimeText(){
        AlarmUtils alarmUtils = new AlarmUtils();
        // Holds the Date.toString() text written by addAlarm, or "21:00" if nothing has been
        // stored yet.
        String currentTime = alarmUtils.getTimeFromPref(this);
        try {
            // The pattern matches Date.toString() output, and Locale.ENGLISH keeps day and month
            // names parseable on devices set to other languages. The "21:00" default doesn't
            // match, so parse throws and the label keeps its previous text.
            Date currentDate = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH).parse(currentTime);
            // 12-hour form, so a stored 21:00:00 shows as 09:00 PM.
            SimpleDateFormat timeFormat =  new SimpleDateFormat("hh:mm aa");
            timeText.setText(timeFormat.format(currentDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setTime(){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog;
        // The picker opens at the current time, and the final false asks for 12-hour mode. For
        // example, picking 08:30 at 10:00 gives a time already past today, so addAlarm schedules
        // it for tomorrow.
        dialog = new TimePickerDialog(new ContextThemeWrapper(this, isDarkTheme() ? R.style.DarkTimePicker : R.style.LightTimePicker) , new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int min) {
                Log.i("NoteAlarm","setting");
                // Keeps today's date, which addAlarm moves to tomorrow for a past time, and takes
                // only hour and minute from the picker. Seconds are zeroed so the alarm fires on
                // the minute.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, min);
                calendar.set(Calendar.SECOND, 0);
                Intent myIntent = new Intent(AlarmActivity.this, AlarmReceiver.class);
                AlarmUtils alarmUtils = new AlarmUtils();
                alarmUtils.addAlarm(AlarmActivity.this,myIntent,1, calendar);
                // Marks the reminder as set so App.onCreate doesn't reset it to 21:00 on the next
                // launch.
                App.setIsAlarmAlreadySet(AlarmActivity.this, true);
                updateTimeText();
            }
        }, hour, minute, false);
        dialog.setTitle("Select time");
        dialog.show();
    }
}
