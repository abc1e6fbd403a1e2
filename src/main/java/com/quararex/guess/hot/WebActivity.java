/*
 * Hosts one WebFragment for the address passed in the PARAM_URL extra and lets it consume back
 * presses while its WebView has history.
 */
package com.quararex.guess.hot;

import android.os.Bundle;
import android.widget.Toast;

import com.quararex.guess.BaseActivity;

public class WebActivity extends BaseActivity{
    public static String PARAM_URL="PARAM_URL";
    private WebFragment mFragment;

    @Override
    public void onBackPressed() {
        // mFragment stays null when the intent had no extras, so back then falls to the default
        // behavior.
        if(mFragment==null){ 
            super.onBackPressed();
        }else {
            if(!mFragment.onBackPressed()){
                super.onBackPressed();
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment, so it is looked up by its tag
        // instead of being added a second time.
        if(savedInstanceState==null){
            Bundle bundle=getIntent().getExtras();
            if(bundle==null){
                Toast.makeText(getApplicationContext(), "Can not open NULL web", Toast.LENGTH_SHORT).show();
                return;
            }
            String url=bundle.getString(PARAM_URL);
            mFragment=WebFragment.newWebFragment(url);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment, "WebFragment").commit();
        } else {
            mFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag("WebFragment");
        }
    }

}
