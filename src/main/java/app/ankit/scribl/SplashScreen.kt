/*
 * Sends the launch to the right screen. It picks a dark or light splash style, then opens the main
 * screen when a signed-in user exists and the login screen otherwise, and finishes itself so Back
 * does not return here.
 */
package app.ankit.scribl

import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.google.firebase.auth.FirebaseAuth

class SplashScreen : BasicActivity() {
    override fun onStart() {
        super.onStart()
        if(isDarkTheme())
            setTheme(R.style.DarkSplashTheme)
        else
            setTheme(R.style.LightSplashTheme)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(isDarkTheme())
            setTheme(R.style.DarkSplashTheme)
        else
            setTheme(R.style.LightSplashTheme)
        val firebaseAuth = FirebaseAuth.getInstance()
        // A non-null current user counts as logged in.
        if (firebaseAuth.currentUser != null) {
            Log.i("SplashScreen", "Logged")
            startActivity(Intent(this@SplashScreen, MainActivity::class.java))
            finish()
        } else {
            Log.i("SplashScreen", "Not Logged")
            startActivity(Intent(this@SplashScreen, LoginActivity::class.java))
            finish()
        }
    }
}
