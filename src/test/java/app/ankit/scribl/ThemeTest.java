/*
 * Tests the theme settings: AccentColorActivity writes the chosen accent ("accent", an int) and
 * the dark switch ("theme", a boolean) to the "themepref" preferences. Every screen built
 * afterwards reads those values. art() reports which drawable resource an ImageView was inflated
 * from, so the dark artwork of each screen can be checked. A note row's title colour is also
 * checked under the dark theme.
 */
package app.ankit.scribl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ThemeTest extends Base {

    /**
     * The shadow records the resource id a drawable was created from, so this works only for
     * images set from a resource.
     */
    private static int art(BasicActivity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void purpleAndTheDarkSwitchAreStoredAndTheNextScreenTakesThem() {
        AccentColorActivity colours = Robolectric.buildActivity(AccentColorActivity.class).setup().get();
        // Teal reaches the next screen without a restart prompt being checked.
        colours.findViewById(R.id.teal).performClick();
        assertEquals(ContextCompat.getColor(colours, R.color.accent_teal),
                Robolectric.buildActivity(AlarmActivity.class).setup().get().fetchAccentColor());

        colours.findViewById(R.id.purple).performClick();
        // Purple is stored as 3 and brings up a "Restart app?" prompt.
        assertEquals(3, colours.getSharedPreferences("themepref", Context.MODE_PRIVATE).getInt("accent", -1));
        assertTrue(texts(colours.findViewById(R.id.root)).contains("Restart app?"));
        ((Switch) colours.findViewById(R.id.darktheme)).setChecked(true);
        assertTrue(colours.getSharedPreferences("themepref", Context.MODE_PRIVATE).getBoolean("theme", false));
        AlarmActivity next = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        // With both purple and dark set, the next screen takes the dark purple variant.
        assertEquals(ContextCompat.getColor(next, R.color.accent_purple_dark), next.fetchAccentColor());
    }

    @Test
    public void proColoursSendOthersToBuyPro() {
        AccentColorActivity colours = Robolectric.buildActivity(AccentColorActivity.class).setup().get();
        colours.findViewById(R.id.blue).performClick();
        follow(colours, BuyProActivity.class);
        // The default of 3 makes this pass whether the key is absent or still 3. It fails only if
        // the tap on blue stored a value.
        assertEquals(3, colours.getSharedPreferences("themepref", Context.MODE_PRIVATE).getInt("accent", 3));
    }

    @Test
    public void screensOpenWithTheirDarkArt() {
        // commit() writes synchronously, so every screen built after this line reads the dark
        // theme.
        RuntimeEnvironment.getApplication().getSharedPreferences("themepref", Context.MODE_PRIVATE)
                .edit().putBoolean("theme", true).commit();
        String uid = signIn("Ada Lovelace");
        assertEquals(R.drawable.theme_dark, art(Robolectric.buildActivity(AccentColorActivity.class).setup().get(), R.id.image));
        assertEquals(R.drawable.calendar_dark, art(Robolectric.buildActivity(AlarmActivity.class).setup().get(), R.id.image));
        assertEquals(R.drawable.donate_dark, art(Robolectric.buildActivity(DonateActivity.class).setup().get(), R.id.image));
        // The home screen has no notes yet, so it shows its empty-state art.
        assertEquals(R.drawable.empty_dark, art(home(), R.id.image));
        newNote(openMenu(), "in the dark");
        NotesListTest.addNote(uid, "in the dark");
        RecyclerView list = home().findViewById(R.id.main_list);
        waitFor(() -> list.getChildCount() == 1);
        // Under the dark theme, a note's title text takes the dark card colour.
        assertEquals(ContextCompat.getColor(list.getContext(), R.color.dark_card_title),
                ((TextView) list.getChildAt(0).findViewById(R.id.item_content)).getCurrentTextColor());
    }
}
