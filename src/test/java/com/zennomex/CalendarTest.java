/*
 * Opens the calendar activity from the intent its static starter launches, scrolls its day picker
 * to a month, finds a day cell by the CalendarDay in its tag and clicks it. Months count from 0 in
 * taps while the date strings count from 1, so YEAR-1-5 is tapped as month 0, day 5. The tests
 * check that single select returns only an enabled day, and that without it two taps mark a range
 * while the screen stays open.
 */
package com.zennomex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zennomex.app.MainActivity;
import com.zennomex.baselibrary.calendar.CalendarActivity;
import com.zennomex.baselibrary.calendar.DayPickerView;
import com.zennomex.baselibrary.calendar.SimpleMonthAdapter.CalendarDay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalendarTest extends ServerTest {
    /**
     * Read once, when the class loads.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    private CalendarActivity open(ArrayList<String> ableList, boolean singleSelect) {
        Activity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent started for a result is caught and replayed into a new calendar activity, so
        // it carries the same extras the starter built.
        CalendarActivity.startActivity(caller, ableList, singleSelect, 7);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
    }

    private void tap(CalendarActivity activity, int year, int month, int day) {
        DayPickerView picker = activity.findViewById(com.zennomex.baselibrary.R.id.dayPickerView);
        // The adapter position assumes the list begins with January of the previous year: February
        // of this year is (1) * 12 + 1 = 13.
        picker.scrollToPosition((year - (Calendar.getInstance().get(Calendar.YEAR) - 1)) * 12 + month);
        // Cells exist only after the scrolled list lays them out, so the search is retried until
        // it finds one.
        waitFor(() -> find(picker, year, month, day) != null);
        find(picker, year, month, day).performClick();
        waitFor(() -> true);
    }

    private static View find(View view, int year, int month, int day) {
        // Depth-first search over the tree: the first view whose tag matches year, month and day
        // wins, and null means none is laid out.
        if (view.getTag() instanceof CalendarDay) {
            CalendarDay d = (CalendarDay) view.getTag();
            if (d.year == year && d.month == month && d.day == day) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), year, month, day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void singleSelectReturnsTheEnabledDayOnly() {
        CalendarActivity calendar = open(new ArrayList<>(Collections.singletonList(YEAR + "-1-5")), true);
        // The 6th is not in the enabled list, so tapping it leaves the screen open; the 5th is,
        // and tapping it finishes the screen with RESULT_OK and the date string.
        tap(calendar, YEAR, 0, 6);
        assertFalse(calendar.isFinishing());
        tap(calendar, YEAR, 0, 5);
        assertTrue(calendar.isFinishing());
        ShadowActivity shadow = shadowOf(calendar);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(YEAR + "-1-5", shadow.getResultIntent().getStringExtra(Intent.EXTRA_RETURN_RESULT));
    }

    @Test
    public void withoutSingleSelectTwoDaysMakeARangeAndTheScreenStays() {
        // With a null list, taps still select days.
        CalendarActivity calendar = open(null, false);
        // Tapping the 3rd before the 1st still marks 1 to 3, and neither tap closes the screen.
        tap(calendar, YEAR, 1, 3);
        tap(calendar, YEAR, 1, 1);
        assertFalse(calendar.isFinishing());
        DayPickerView picker = calendar.findViewById(com.zennomex.baselibrary.R.id.dayPickerView);
        // ARGB colour of a selected cell's background.
        int selected = 0xFF1F8CEB;
        for (int day = 1; day <= 3; day++) {
            assertEquals(selected, ((android.graphics.drawable.ColorDrawable) find(picker, YEAR, 1, day).getBackground()).getColor());
        }
        // The 4th lies outside the range and has no plain colour background.
        assertFalse(find(picker, YEAR, 1, 4).getBackground() instanceof android.graphics.drawable.ColorDrawable);
    }
}
