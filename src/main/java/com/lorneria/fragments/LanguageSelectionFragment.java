/*
 * Lets the user pick an app language from a radio list built from the languages string array, and
 * reports the chosen code to the host. onAttach requires the host context to implement
 * LanguageSelectionListener, and onCreateView preselects the device's language. The button's click
 * hands the code of the checked entry to that listener, and onDetach drops the reference.
 */
package com.lorneria.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorneria.R;

public class LanguageSelectionFragment extends Fragment {
    private LanguageSelectionListener mListener;
    Button letsGo;

    /**
     * Implemented by the hosting context, which receives only the code part of the chosen entry.
     */
    public interface LanguageSelectionListener {
        void onLanguageChoosen(String languageCode);
    }

    public static LanguageSelectionFragment newInstance() {
        LanguageSelectionFragment fragment = new LanguageSelectionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_language_selection, container, false);
        // Entries have the form "code/name"
        final String[] languages = getContext().getResources().getStringArray(
                R.array.languages);
        final RadioGroup languageList = view.findViewById(R.id.languageList);
        String deviceLanguage = getResources().getConfiguration().locale.getLanguage();
        int selectedId = -1;

        // Each button's ID is its array index, so the checked ID maps straight back to an entry.
        // For an entry "en/English" the button reads "English".
        for (int i = 0; i < languages.length; i++) {
            RadioButton rbn = new RadioButton(getContext());
            rbn.setId(i);
            String languageName = languages[i].split("/")[1];
            rbn.setText(languageName);
            // The entry whose code is the device locale language
            if (languages[i].startsWith(deviceLanguage + "/")) {
                // If several entries share the device's code, the last one stays selected.
                selectedId = i;
            }
            languageList.addView(rbn);
        }
        // With no match, such as device language "fr" and no "fr/" entry, the first language is
        // checked.
        if (selectedId > -1) {
            languageList.check(selectedId);
        } else {
            languageList.check(0);
        }
        letsGo = view.findViewById(R.id.languageButton);
        letsGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = languageList.getCheckedRadioButtonId();
                // If nothing is checked (-1) or the ID lies outside the array, the first entry is
                // used instead.
                if (selectedId < 0 || selectedId >= languages.length) {
                    selectedId = 0;
                }
                // The part before the slash, e.g. "en", is what the listener receives.
                String selectedLanguageCode = languages[selectedId].split("/")[0];
                mListener.onLanguageChoosen(selectedLanguageCode);
            }
        });
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing at attach time ensures that mListener is set before any click can reach it.
        if (context instanceof LanguageSelectionListener) {
            mListener = (LanguageSelectionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
