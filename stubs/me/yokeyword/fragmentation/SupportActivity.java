// Stand-in for the Fragmentation library's SupportActivity (not served), on androidx fragments:
// a root fragment in a container, back handled by the top fragment first.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, toFragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().getPrimaryNavigationFragment();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                top = f;
            }
        }
        if (top instanceof SupportFragment && ((SupportFragment) top).onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
