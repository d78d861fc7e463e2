/*
 * Lets the user pick an accent color and toggle dark mode, storing both through the preference
 * helpers inherited from BasicActivity. init paints each chip with its color, checks the chip that
 * matches the stored accent, and wires click listeners. Teal and purple are always selectable,
 * while blue, pink, red and yellow open BuyProActivity unless the app reports a pro version. Every
 * change is saved at once, but it only shows after a restart, which the snackbar offers.
 */
package app.ankit.scribl

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.activity_accent_color.*

class AccentColorActivity : BasicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accent_color)
        init()
    }
    // The preview image, the switch state and the chip colors all read the dark flag, so they
    // match the theme the activity was created with.
    private fun init(){

        if (isDarkTheme()){
            image.setImageDrawable(resources.getDrawable(R.drawable.theme_dark,theme))
        } else {
            image.setImageDrawable(resources.getDrawable(R.drawable.theme,theme))
        }

        // The switch is set before its listener is attached, so this initial sync does not write
        // the preference or show the restart snackbar.
        darktheme.isChecked = isDarkTheme()
        close_fab.backgroundTintList = ColorStateList.valueOf(fetchAccentColor())

        // The indexes here are the same accent ids that setColor stores and setChecked reads back:
        // 0 teal, 1 blue, 2 pink, 3 purple, 4 red, 5 yellow.
        teal.setChipBackgroundColorResource(getColorFromId(0))
        blue.setChipBackgroundColorResource(getColorFromId(1))
        pink.setChipBackgroundColorResource(getColorFromId(2))
        purple.setChipBackgroundColorResource(getColorFromId(3))
        red.setChipBackgroundColorResource(getColorFromId(4))
        yellow.setChipBackgroundColorResource(getColorFromId(5))

        setChecked()

        teal.setOnClickListener{
            setColor(0)
        }
        purple.setOnClickListener{
            setColor(3)
        }
        darktheme.setOnCheckedChangeListener { _, b ->
            setDarkTheme(b)
            showRestartSnack()
        }
        // The pro flag is read once, so a purchase made while this screen is open only takes
        // effect when init runs again.
        val app = App.getInstance()
        val isPro = app.isProVersion()

        // Only pro users get the paid chips raised to full opacity.
        if (isPro){
            blue.alpha = 1f
            pink.alpha = 1f
            red.alpha = 1f
            yellow.alpha = 1f
        }

        blue.setOnClickListener {
            if (isPro){
                setColor(1)
            } else {
                startActivity(Intent(this,BuyProActivity::class.java))
            }

        }
        pink.setOnClickListener {
            if (isPro){
                setColor(2)
            } else {
                startActivity(Intent(this,BuyProActivity::class.java))
            }
        }
        red.setOnClickListener {
            if (isPro){
                setColor(4)
            } else {
                startActivity(Intent(this,BuyProActivity::class.java))
            }
        }
        yellow.setOnClickListener {
            if (isPro){
                setColor(5)
            } else {
                startActivity(Intent(this,BuyProActivity::class.java))
            }
        }

        close_fab.setOnClickListener {
            onBackPressed()
        }
    }

    // super finishes the activity, and the transition override then swaps in the slide-up exit
    // animation.
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0,R.anim.slide_out_up)
    }
    // This is a round trip from stored id to style to id. For example, a stored 2 in light mode
    // gives LightOverlayAccentColorPink, which maps back to 2 and checks pink. An unknown id falls
    // back to the teal style and checks teal.
    private fun setChecked(){
        // the stored theme is a style resource, map it back to its color id
        when (getColorStyleIdFromRes(getColorTheme())){
            0 -> teal.isChecked = true
            1 -> blue.isChecked = true
            2 -> pink.isChecked = true
            3 -> purple.isChecked = true
            4 -> red.isChecked = true
            5 -> yellow.isChecked = true
            else -> teal.isChecked = true
        }
    }

    // The restart action hands this activity to App.triggerRebirth so that the new theme overlay
    // is applied from a fresh start.
    private fun showRestartSnack(){

        Snackbar.make(root, "Restart app?", Snackbar.LENGTH_LONG).setAction(
                "RESTART"
        ) {
            App.triggerRebirth(this)
        }.show()
    }
    // The id is persisted right away, but the visible accent only changes after the restart
    // offered by the snackbar.
    private fun setColor(colorid : Int){
        setColorThemeFromId(colorid)
        showRestartSnack()
    }
}
