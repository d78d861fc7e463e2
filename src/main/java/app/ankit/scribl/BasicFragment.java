/*
 * Lets fragments read the theme settings of their host activity, which must be a BasicActivity or
 * the casts throw.
 */
package app.ankit.scribl;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;

public class BasicFragment extends Fragment{

    public boolean isDarkTheme (){
        return ((BasicActivity)getActivity()).isDarkTheme();
    }

    public Resources.Theme getTheme(){
       return ((BasicActivity)getActivity()).getTheme();
    }
}
