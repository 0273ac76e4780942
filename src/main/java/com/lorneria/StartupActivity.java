/*
 * Entry screen that sets the server app name and routes the first launch. The name comes from the
 * appNameInServer string resource when it is non-empty, otherwise from a text field the user
 * submits. Either way it is saved in PreferenceManager and AppConstants.APP_NAME before
 * initialize() runs. initialize() opens HomeActivity for a registered install, or else shows the
 * language selection fragment or the welcome fragment. Those fragments report back through
 * onLanguageChoosen and setupComplete, and permission results are forwarded to the welcome
 * fragment.
 */
package com.lorneria;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.lorneria.fragments.LanguageSelectionFragment;
import com.lorneria.fragments.WelcomeFragment;
import com.valrorex.app.PreferenceManager;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.AppUtil;

import org.apache.commons.lang3.StringUtils;

public class StartupActivity extends AppCompatActivity implements WelcomeFragment.OnFragmentInteractionListener,
        LanguageSelectionFragment.LanguageSelectionListener {

    /**
     * Held so that permission results can be forwarded. It stays null until startWelcomeFragment
     * runs, so results that arrive while the language fragment is showing go nowhere.
     */
    private WelcomeFragment welcomeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        // Remote WebView debugging is turned on only for debuggable builds on KitKat or later,
        // where the API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        final EditText editText = (EditText)findViewById(R.id.appNameSelect);
        Button button = (Button)findViewById(R.id.appNameSubmit);
        String appName = getResources().getString(R.string.appNameInServer);
        final PreferenceManager preferenceManager = new PreferenceManager(this);
        if(StringUtils.isNotEmpty(appName)) {
            preferenceManager.setAppName(appName);
            AppConstants.APP_NAME = appName;
            initialize();
            button.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
        }else{
            // The field is prefilled with the stored name. Each press saves whatever is typed,
            // even empty, and runs initialize() again.
            editText.setText(preferenceManager.getAppName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String appName = editText.getText().toString();
                    preferenceManager.setAppName(appName);
                    AppConstants.APP_NAME = appName;
                    initialize();
                }
            });
        }

    }

    public void initialize(){
        PreferenceManager preferenceManager = new PreferenceManager(this);
        if(preferenceManager.isRegistered()) {
            // A registered install passes an empty language string. The task flags clear the back
            // stack, so Back from home does not return here.
            AppUtil.setAppLanguage(this,"");
            Intent intent = new Intent(this,HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else{
            // The multipleLanguages bool resource decides whether language choice comes before the
            // welcome fragment.
            boolean multipleLanguageSupported = getResources().getBoolean(R.bool.multipleLanguages);
            if(multipleLanguageSupported) {
                this.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.welcomeFragmentHolder, LanguageSelectionFragment.newInstance())
                        .commitAllowingStateLoss();
            }else{
                startWelcomeFragment();
            }
        }
    }

    private void startWelcomeFragment(){
        welcomeFragment = WelcomeFragment.newInstance();
        this.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.welcomeFragmentHolder, welcomeFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void setupComplete() {
        PreferenceManager preferenceManager = new PreferenceManager(this);
        // Setup is marked done first, so calling initialize() again takes the HomeActivity branch.
        // The first-load flag stays set until AppDataLoadTask has stored the data.
        preferenceManager.setRegistered(true);
        initialize();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(welcomeFragment != null){
            welcomeFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onLanguageChoosen(String appLanguage) {
        // The welcome fragment replaces the language fragment in the same holder before the chosen
        // language is applied.
        startWelcomeFragment();
        AppUtil.setAppLanguage(this,appLanguage);
    }
}
