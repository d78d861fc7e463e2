/*
 * Builds the account menu once its view exists. It shows or hides the pro offer and banner ad,
 * tints the root with the accent colour, greets the user by first name, links each entry to its
 * screen and attaches a live listener on the user's database node for note and word totals. The
 * reminder label is refreshed again on each resume. The database reference and listener are held
 * in fields so onDestroyView can detach them, and sign-out returns to the splash screen.
 */
package app.ankit.scribl.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import app.ankit.scribl.AccentColorActivity
import app.ankit.scribl.AlarmActivity
import app.ankit.scribl.AlarmUtils
import app.ankit.scribl.App
import app.ankit.scribl.BasicActivity
import app.ankit.scribl.BasicFragment
import app.ankit.scribl.BuyProActivity
import app.ankit.scribl.DonateActivity
import app.ankit.scribl.NetworkStateReceiver
import app.ankit.scribl.R
import app.ankit.scribl.SplashScreen

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class MenuFragment : BasicFragment() {

    private var networkStateReceiver: NetworkStateReceiver? = null
    private var fAuth: FirebaseAuth? = null
    var name: String? = "User"
    /**
     * Kept with the listener below so onDestroyView can detach the same listener that notesCount
     * added.
     */
    private var totalRef: DatabaseReference? = null
    private var totalListener: ValueEventListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }


    /**
     * Re-reads the reminder time on each resume, so a time changed in the alarm screen shows on
     * return.
     */
    override fun onResume() {
        super.onResume()
        updateTimeText()
    }

    /**
     * Reads the saved reminder time and rewrites it in 12-hour form, so a stored 19:05 shows as
     * "Daily reminder 07:05 PM" in an English locale; a string that does not match the input
     * pattern only logs the ParseException and leaves the label unchanged.
     */
    private fun updateTimeText() {
        val alarmUtils = AlarmUtils()
        val startDate = alarmUtils.getTimeFromPref(activity)
        var date: Date? = null
        try {
            // The input pattern matches the text of Date.toString(): weekday, month, day, time,
            // zone and year, with English names.
            val format = SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH)
            date = format.parse(startDate)
            // No locale is given here, so the AM/PM marker follows the device's default locale.
            val fmtOut = SimpleDateFormat("hh:mm aa")
            val time: String = fmtOut.format(date)
            requireView().findViewById<TextView>(R.id.menu_reminder).text =
                String.format("Daily reminder %s", time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Latest totals read from the database; both stay null until the first snapshot parses.
     */
    var words: Int? = null
    var count: Int? = null

    private fun init() {
        // Any failure in the pro lookup or in these view lookups is logged, and setup continues
        // below.
        try {
            val app = App.getInstance()
            if (app.isProVersion) {
                requireView().findViewById<TextView>(R.id.menu_buy_pro).visibility = View.GONE
                requireView().findViewById<AdView>(R.id.menuAdView).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.menu_buy_pro).visibility = View.VISIBLE
                requireView().findViewById<AdView>(R.id.menuAdView).visibility = View.VISIBLE
                loadAd()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Requires the host activity to be a BasicActivity, otherwise this cast throws.
        requireView().findViewById<LinearLayout>(R.id.root).setBackgroundColor((activity as BasicActivity).fetchAccentColor())
        updateTimeText()
        fAuth = FirebaseAuth.getInstance()
        val firebaseDatabase = FirebaseDatabase.getInstance()
        // Totals are read from users/ plus the signed-in user's uid; this line requires a
        // signed-in user.
        totalRef =
            firebaseDatabase.getReference("users/" + fAuth!!.currentUser!!.uid)
        if (fAuth!!.currentUser != null) name = fAuth!!.currentUser!!.displayName ?: name

        // Keep only the first name
        if (name!!.contains(" ")) name = name!!.substring(0, name!!.indexOf(" "))

        requireView().findViewById<TextView>(R.id.menu_title).text =
            String.format("Hi! %s", name)
        // Signing out before opening the splash screen lets it find no current user and route to
        // login; finishing the activity removes it from the back stack.
        requireView().findViewById<TextView>(R.id.menu_log_out).setOnClickListener {
            fAuth!!.signOut()
            val intent = Intent(activity, SplashScreen::class.java)
            startActivity(intent)
            activity!!.finish()
        }
        requireView().findViewById<TextView>(R.id.menu_reminder).setOnClickListener {
            // The reminder, pro, colour and donate screens each slide in from below while the
            // current screen stays still.
            startActivity(Intent(activity, AlarmActivity::class.java))
            activity!!.overridePendingTransition(R.anim.slide_in_up, R.anim.still)
        }
        requireView().findViewById<TextView>(R.id.menu_buy_pro).setOnClickListener {
            val intent = Intent(activity, BuyProActivity::class.java)
            startActivity(intent)
            activity!!.overridePendingTransition(R.anim.slide_in_up, R.anim.still)
        }
        requireView().findViewById<TextView>(R.id.menu_color).setOnClickListener {
            val intent = Intent(activity, AccentColorActivity::class.java)
            startActivity(intent)
            activity!!.overridePendingTransition(R.anim.slide_in_up, R.anim.still)
        }
        requireView().findViewById<FloatingActionButton>(R.id.menu_donate).setOnClickListener {
            val intent = Intent(activity, DonateActivity::class.java)
            startActivity(intent)
            activity!!.overridePendingTransition(R.anim.slide_in_up, R.anim.still)
        }
        requireView().findViewById<FloatingActionButton>(R.id.menu_share)
            .setOnClickListener { App.shareApp(activity) }

        notesCount()
    }

    private fun notesCount() {
        try {
            // A value listener fires once with the current data and again on every change, so the
            // counters stay live until it is removed.
            totalListener = totalRef!!.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    try {
                        // A missing child turns into the text "null", whose toInt throws; the
                        // catch below then leaves both labels unchanged.
                        count = snapshot.child("total_notes").value.toString().toInt()
                        words = snapshot.child("total_words").value.toString().toInt()
                        // Negative totals display as zero: a count of -2 shows "0 Notes", while 7
                        // shows "7 Notes".
                        if (count!! >= 0) requireView().findViewById<TextView>(R.id.menu_wrote_notes).text =
                            String.format(
                                "%s Notes", count
                            ) else requireView().findViewById<TextView>(R.id.menu_wrote_notes).text =
                            "0 Notes"
                        if (words!! >= 0) requireView().findViewById<TextView>(R.id.menu_wrote_words).text =
                            String.format(
                                "%s Words", words
                            ) else requireView().findViewById<TextView>(R.id.menu_wrote_words).text =
                            "0 Words"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Called when the read is refused, for example by database rules; only the message
                // is logged.
                override fun onCancelled(error: DatabaseError) {
                    Log.e("MenuFragment", error.message.toString())
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("MenuFragment", e.toString())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here stops onDataChange from running after the view is gone, when requireView
        // would throw.
        totalListener?.let { totalRef?.removeEventListener(it) }
    }

    /**
     * Marks the listed devices as test devices, then requests a banner; its listener callbacks
     * only log events.
     */
    private fun loadAd() {
        val testDeviceIds: MutableList<String> = ArrayList()
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB")
        testDeviceIds.add("8180059051C7E1B90CEBDF39C36E3191")
        val configuration =
            RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        MobileAds.setRequestConfiguration(configuration)
        val mAdView = requireView().findViewById<AdView>(R.id.menuAdView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // No callback hides the banner, so a failed load leaves the view visible.
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                Log.i("MenuFragment", "adLoaded")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Log.i("MenuFragment", "Ad Failed ")
            }

            override fun onAdOpened() {
                Log.i("MenuFragment", "ad Opened")
            }

            override fun onAdClicked() {
                Log.i("MenuFragment", "ad clicked")
            }

            override fun onAdLeftApplication() {
                Log.i("MenuFragment", "ad left")
            }

            override fun onAdClosed() {
                Log.i("MenuFragment", "ad closed")
            }
        }
    }

    private fun checkUpdate() {
        val firebaseDatabase = FirebaseDatabase.getInstance()
        val reference = firebaseDatabase.getReference("versions")
    }
}
