/*
 * Builds the home activity under Robolectric against the shared stub server and waits for a
 * tourist token. It then walks the decor view and prints every visible non-empty text, once on the
 * first tab and again after clicking the other tab.
 */
package com.zennomex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennomex.app.MainActivity;
import com.zennomex.app.R;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app's launcher against the stub server and prints what the screen shows (the README's
 * start command; not part of the test run).
 */
public class AppStart extends ServerTest {

    @Test
    public void start() {
        System.out.println("stub server at " + SERVER.url());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first dump waits until a tourist token has been stored.
        waitFor(() -> !StringUtils.isEmpty(Hippius.getTouristToken()));
        print("home, messages tab", home.getWindow().getDecorView());
        home.findViewById(R.id.tv_tab_mine).performClick();
        waitFor(() -> true);
        print("home, me tab", home.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        System.out.println("==== " + title + " ====");
        print(root, "");
    }

    private static void print(View view, String indent) {
        // A hidden view cuts off its whole subtree, since its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Only children of views with an id are indented one more space, so unnamed
                // wrappers add no depth.
                print(((ViewGroup) view).getChildAt(i), indent + (view.getId() == View.NO_ID ? "" : " "));
            }
        }
    }
}
