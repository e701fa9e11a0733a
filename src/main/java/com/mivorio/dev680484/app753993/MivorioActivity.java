package com.mivorio.dev680484.app753993;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the theme, sets the layout and title, shows the up button on
 * detail screens, and refreshes the ads on every resume.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Allows a screen by its requirement. Only screens that require "none" are allowed.
     */
    public static class AccessChecker {
        public boolean check(Context context, String requirement) {
            return "none".equals(requirement);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAds();
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void initActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (isDetailScreen() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (!isAccessAllowed()) {
            finish();
        }
    }

    /**
     * Screens with banners load them here; the base has none.
     */
    public void refreshAds() {
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected abstract boolean isDetailScreen();

    protected abstract boolean isAccessAllowed();
}
