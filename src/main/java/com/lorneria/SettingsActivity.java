/*
 * Lets the user pick the app language from the languages string array, whose entries hold a code
 * and a display name separated by "/". The spinner shows the display names and starts on the entry
 * whose code equals the stored language. The save button maps the chosen position back to its
 * code, applies it through AppUtil.setAppLanguage and starts HomeActivity.
 */
package com.lorneria;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.valrorex.app.PreferenceManager;
import com.valrorex.app.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final Spinner sp = (Spinner) findViewById(R.id.languageDropdown);
        PreferenceManager preferenceManager = new PreferenceManager(this);
        String[] languages = getResources().getStringArray(R.array.languages);
        final List<String> languageDisplayList = new ArrayList<String>();
        final List<String> languageList = Arrays.asList(languages);
        // Stays -1 when no code matches the stored language, compared ignoring case. If several
        // match, the last one wins.
        int index = -1;
        for(String language : languageList){
            // Every entry needs a "/". One without it makes split(...)[1] throw
            // ArrayIndexOutOfBoundsException.
            String languageName = language.split("/")[1];
            languageDisplayList.add(languageName);
            if(preferenceManager.getLanguage().equalsIgnoreCase(language.split("/")[0])){
                index = languageDisplayList.indexOf(languageName);
            }
        }
        ArrayAdapter<String> adp =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, languageDisplayList);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adp);
        sp.setSelection(index);
        FloatingActionButton saveButton = (FloatingActionButton) findViewById(R.id.saveSettings);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = sp.getSelectedItemPosition();
                // languageDisplayList was built in the same order as languageList, so the spinner
                // position picks the matching code directly.
                String appLanguage = languageList.get(position).split("/")[0];
                AppUtil.setAppLanguage(SettingsActivity.this,appLanguage);
                Intent intent = new Intent(SettingsActivity.this,HomeActivity.class);
                startActivity(intent);
            }
        });
    }
}
