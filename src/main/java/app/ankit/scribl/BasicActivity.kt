/*
 * Base activity that keeps the accent color id and the dark-mode flag in the "themepref"
 * SharedPreferences. It overlays the matching accent style on every theme it returns. Integer
 * accent ids (0 to 5) are mapped to color resources, to light or dark overlay styles, and back
 * again, with the dark flag choosing which set is used. Any id outside 1 to 5 is treated as teal
 * (0). Subclasses call these helpers to read and write the choices, and they call fetchAccentColor
 * to get the resolved color.
 */
package app.ankit.scribl

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity

open class BasicActivity : AppCompatActivity() {
    /**
     * The preference helpers below reassign this field on each call instead of caching it.
     */
    var sharedpreferences: SharedPreferences? = null
    var TAG = "BasicActivity"
    var THEME_PREFERENCES = "themepref"
    var ACCENT_PREF = "accent"
    var THEME_PREF = "theme"
    var useAlternativeTheme = true
    // color matrix that inverts the RGB channels
    var NEGATIVE = floatArrayOf(
            -1.0F, 0F, 0.0F, 0.0F, 255.0F,
            0.0F, -1.0F, 0F, 0.0F, 255.0F,
            0.0F, 0.0F, -1.0F, 0F, 255.0F,
            0.0F, 0.0F, 0.0F, 1.0F, 0.0F
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Resolves colorAccent through the theme, which getTheme has already overlaid with the chosen
     * accent style. It returns 0 if the attribute is not resolved, and it recycles the TypedArray
     * before returning.
     */
    fun fetchAccentColor() : Int{
        val typedValue = TypedValue()

        val a = obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.colorAccent))
        val color = a.getColor(0, 0)

        a.recycle()

        return color
    }
    /**
     * This runs whenever the theme is requested, so the stored accent and dark choice are applied
     * to whichever base theme the activity has. Passing true for force lets the overlay replace
     * attributes the base theme already defines.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()

        // we can get here either from the theme set in AndroidManifest or
        // the one that was set by setTheme()
        // apply the chosen accent color overlay on top of it

        theme.applyStyle(getColorTheme(), true)

        return theme
    }
    /**
     * With nothing stored, the default id 3 maps to the purple overlay. The light or dark variant
     * is picked by isDarkTheme at the time of the call.
     */
    fun getColorTheme(): Int {
        sharedpreferences = getSharedPreferences(THEME_PREFERENCES, Context.MODE_PRIVATE)
        val fromId = sharedpreferences!!.getInt(ACCENT_PREF, 3)
        Log.i(TAG, "getColorTheme " + fromId)
        return getColorStyleResFromId(fromId)
    }
    /**
     * apply() writes asynchronously, but a later getInt on the same preferences already sees the
     * new value.
     */
    fun setColorThemeFromId(id : Int) {
        sharedpreferences = getSharedPreferences(THEME_PREFERENCES, Context.MODE_PRIVATE)
        val editor = sharedpreferences!!.edit()
        editor.putInt(ACCENT_PREF,id)
        editor.apply()
    }

    /**
     * Dark mode is off until setDarkTheme has stored true.
     */
    fun isDarkTheme(): Boolean {
        sharedpreferences = getSharedPreferences(THEME_PREFERENCES, Context.MODE_PRIVATE)
        return sharedpreferences!!.getBoolean(THEME_PREF, false)
    }
    fun setDarkTheme(dark : Boolean) {
        sharedpreferences = getSharedPreferences(THEME_PREFERENCES, Context.MODE_PRIVATE)
        val editor = sharedpreferences!!.edit()
        editor.putBoolean(THEME_PREF,dark)
        editor.apply()
    }
    /**
     * Returns a color resource id, not a resolved color, so callers must pass it to
     * resource-taking APIs such as setChipBackgroundColorResource. For example, id 3 in dark mode
     * gives accent_purple_dark.
     */
    fun getColorFromId(id : Int) : Int{
        if (!isDarkTheme())
        return when(id){
            1 -> R.color.accent_blue
            2 -> R.color.accent_pink
            3 -> R.color.accent_purple
            4 -> R.color.accent_red
            5 -> R.color.accent_yellow
            else -> R.color.accent_teal
        }
        else return when(id){
            1 -> R.color.accent_blue_dark
            2 -> R.color.accent_pink_dark
            3 -> R.color.accent_purple_dark
            4 -> R.color.accent_red_dark
            5 -> R.color.accent_yellow_dark
            else -> R.color.accent_teal_dark
        }
    }
    /**
     * This is the inverse of getColorStyleResFromId, but only for styles of the current light or
     * dark set. A style from the other set, or any unknown value, maps to 0.
     */
    fun getColorStyleIdFromRes(res : Int) : Int{
        if (!isDarkTheme())
            return when(res){
                R.style.LightOverlayAccentColorBlue -> 1
                R.style.LightOverlayAccentColorPink -> 2
                R.style.LightOverlayAccentColorPurple -> 3
                R.style.LightOverlayAccentColorRed -> 4
                R.style.LightOverlayAccentColorYellow -> 5
                else -> 0
            }
        else return when(res){
            R.style.DarkOverlayAccentColorBlue -> 1
            R.style.DarkOverlayAccentColorPink -> 2
            R.style.DarkOverlayAccentColorPurple -> 3
            R.style.DarkOverlayAccentColorRed -> 4
            R.style.DarkOverlayAccentColorYellow -> 5
            else -> 0
        }
    }
    /**
     * The dark flag is read on every call, so toggling dark mode changes which style family a
     * stored id resolves to without touching the stored id.
     */
    fun getColorStyleResFromId(id : Int) : Int{
        if (!isDarkTheme())
            return when(id){
                1 -> {
                    Log.i("ColorAccent" ,"1 LIGHT")
                    R.style.LightOverlayAccentColorBlue
                }
                2 -> {
                    Log.i("ColorAccent" ,"2 LIGHT")
                    R.style.LightOverlayAccentColorPink
                }
                3 -> {
                    Log.i("ColorAccent" ,"3 LIGHT")
                    R.style.LightOverlayAccentColorPurple
                }
                4 -> {
                    Log.i("ColorAccent" ,"4 LIGHT")
                    R.style.LightOverlayAccentColorRed
                }
                5 -> {
                    Log.i("ColorAccent" ,"5 LIGHT")
                    R.style.LightOverlayAccentColorYellow
                }
                else -> {
                    Log.i("ColorAccent" ,"0 LIGHT")
                    R.style.LightOverlayAccentColorTeal
                }
            }
        else return when(id){
            1 -> {
                Log.i("ColorAccent" ,"1 DARK")
                R.style.DarkOverlayAccentColorBlue
            }
            2 -> {
                Log.i("ColorAccent" ,"2 DARK")
                R.style.DarkOverlayAccentColorPink
            }
            3 -> {
                Log.i("ColorAccent" ,"3 DARK")
                R.style.DarkOverlayAccentColorPurple
            }
            4 -> {
                Log.i("ColorAccent" ,"4 DARK")
                R.style.DarkOverlayAccentColorRed
            }
            5 -> {
                Log.i("ColorAccent" ,"5 DARK")
                R.style.DarkOverlayAccentColorYellow
            }
            else -> {
                Log.i("ColorAccent" ,"0 DARK")
                R.style.DarkOverlayAccentColorTeal
            }
        }
    }
    /**
     * Builds a new filter from the NEGATIVE matrix on every call.
     */
    fun getDarkColorFilter() : ColorMatrixColorFilter {
        return ColorMatrixColorFilter(NEGATIVE)
    }
}
