/*
 * Shows a day picker covering the previous, current and next year, and in single-select mode sends
 * the tapped day back to the calling activity. startActivity puts an optional list of
 * "year-month-day" strings and a single-select flag into the intent. onBindView reads them back,
 * then registers this activity as the DayPickerView's controller. The picker's callbacks for year
 * bounds, selectable days and taps therefore all see those values.
 */
package com.zennomex.baselibrary.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarActivity extends BaseActivity implements DatePickerController {
    private static String EXTRA_ABLE_LIST = "extra_able_list";
    private static String EXTRA_SINGLE_SELECT = "extra_single_select";
    @BindView(R.id.dayPickerView)
    DayPickerView dayPickerView;

    private ArrayList<String> ableList;
    private boolean singleSelect;

    /**
     * The caller gets the chosen day in onActivityResult under this requestCode, as a string
     * stored under Intent.EXTRA_RETURN_RESULT.
     */
    public static void startActivity(Activity ctx, ArrayList<String> ableList, boolean singleSelect, int requestCode) {
        Intent intent = new Intent(ctx, CalendarActivity.class);
        intent.putExtra(EXTRA_ABLE_LIST, ableList);
        intent.putExtra(EXTRA_SINGLE_SELECT, singleSelect);
        ctx.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_calendar;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run before setController, because the picker may call isEnableSelect,
        // which reads ableList.
        readIntent(getIntent());
        dayPickerView.setController(this);
    }


    private void readIntent(Intent intent) {
        ableList = intent.getStringArrayListExtra(EXTRA_ABLE_LIST);
        singleSelect = intent.getBooleanExtra(EXTRA_SINGLE_SELECT, false);
    }

    @Override
    public int getMinYear() {
        return Calendar.getInstance().get(Calendar.YEAR) - 1;
    }

    @Override
    public int getMaxYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // In multi-select mode a tap does nothing here, and the activity stays open.
        if (singleSelect) {
            Intent intent = new Intent();
            // The month arrives zero-based, so it is shifted by one, and no parts are zero-padded:
            // month index 0 and day 5 in year Y give "Y-1-5".
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, year + "-" + (month + 1) + "-" + day);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
    }

    @Override
    public boolean isEnableSelect(int year, int month, int day) {
        // Makes the month one-based so it matches the month part of the ableList strings.
        month += 1;
        // When the caller passed no list, every day is selectable.
        if (ableList == null) {
            return true;
        }
        for (String ableDay : ableList) {
            String[] splits = ableDay.split("-");
            // Each part goes through Integer.valueOf, so leading zeros drop out and "07" matches
            // 7. An entry without three numeric parts makes this throw.
            if (year == Integer.valueOf(splits[0]) && month == Integer.valueOf(splits[1]) && day == Integer.valueOf(splits[2])) {
                return true;
            }
        }
        // A non-null but empty list disables every day.
        return false;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
