/*
 * Sets up the single activity and puts HomeFragment into main_fragment on a fresh start; after
 * that, screens replace one another in that same container.
 */
package com.android.apidemoi;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.android.apidemoi.fragment.BaseFragment;
import com.android.apidemoi.fragment.HomeFragment;

/**
 * The one screen: hosts the fragments in main_fragment, starting with HomeFragment.
 */
public class MainActivity extends FragmentActivity implements BaseFragment.CurrentFragmentInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after recreation the fragment manager restores the fragment that
        // was shown, and adding here would stack a second HomeFragment on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, new HomeFragment()).commit();
        }
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        // Nothing here reads the selection: each fragment handles its own keys and Back.
    }
}
