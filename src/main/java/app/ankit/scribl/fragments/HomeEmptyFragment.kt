/*
 * Shows the greeting for an empty home screen. After the layout is inflated, it picks the
 * illustration that matches the dark or light theme and greets the signed-in user by first name,
 * falling back to "user" when no display name is set.
 */
package app.ankit.scribl.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.ankit.scribl.BasicFragment
import app.ankit.scribl.R

import com.google.firebase.auth.FirebaseAuth

class HomeEmptyFragment : BasicFragment() {
    var fAuth: FirebaseAuth = FirebaseAuth.getInstance()
    var name: String = "user"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_empty, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        if (isDarkTheme)
            requireView().findViewById<ImageView>(R.id.image)
                .setImageDrawable(resources.getDrawable(R.drawable.empty_dark, theme))
        else
            requireView().findViewById<ImageView>(R.id.image)
                .setImageDrawable(resources.getDrawable(R.drawable.empty, theme))
        // Requires a signed-in user; a null display name keeps the current value.
        name = fAuth.currentUser!!.displayName ?: name
        // Keep only the first name
        if (name.contains(" ")) {
            // Only text before the first space is kept, so "Jane Doe" becomes "Jane"; a name
            // without a space stays whole.
            name = name.substring(0, name.indexOf(" "))
        }
        requireView().findViewById<TextView>(R.id.empty_title).text =
            String.format("Hi! %s", name)
    }
}
