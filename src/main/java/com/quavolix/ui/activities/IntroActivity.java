/*
 * Three-slide onboarding screen with a done button and no skip button. Pressing done records
 * through ActivityUtils.setFirstTime that the intro was seen, opens LoginActivity, and finishes
 * itself so back does not return here.
 */
package com.quavolix.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.quavolix.main.R;
import com.quavolix.utils.ActivityUtils;

public class IntroActivity extends AppIntro {

    @Override
    public void init(Bundle savedInstanceState) {
        addSlide(AppIntroFragment.newInstance("Notifiche Ultimi Episodi", "Rimani sempre aggiornato sugli ultimi episodi pubblicati", R.drawable.notify, Color.parseColor("#f44336")));
        addSlide(AppIntroFragment.newInstance("Discuti i tuoi anime preferiti", "Chat in arrivo!", R.drawable.social, Color.parseColor("#ff9800")));
        addSlide(AppIntroFragment.newInstance("Sempre aggiornato", "Sincronizza automaticamente tutti i tuoi dispositivi", R.drawable.cloud, Color.parseColor("#3f51b5")));
        setDoneText("FINE");
        setSkipText("SALTA");
        setSeparatorColor(Color.TRANSPARENT);
        showSkipButton(false);
        showDoneButton(true);
    }

    /**
     * Left empty because the skip button is hidden.
     */
    @Override
    public void onSkipPressed() {

    }

    @Override
    public void onDonePressed() {
        ActivityUtils.setFirstTime();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
