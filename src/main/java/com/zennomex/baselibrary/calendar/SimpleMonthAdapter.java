/*
 * Builds each month's view in code from a Calendar and asks the controller whether each day is
 * enabled. The selection lives in one SelectedDays shared by all months, so a click rebinds every
 * item. Position maps to year minYear + position / 12 and to the 0-based month position % 12.
 */
package com.zennomex.baselibrary.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

import java.util.Calendar;

/**
 * One item a month: its title and its days in weeks. A tap picks a day the controller allows; two
 * picks make a range.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {
    private final Context context;
    private final DatePickerController controller;
    /**
     * This holds the current pick, shared by all months. A null first means nothing is picked, and
     * a null last means only one day is picked.
     */
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        this.context = context;
        this.controller = controller;
    }

    @Override
    public int getItemCount() {
        // Each year gives twelve items, with both end years included; for example, 2020 to 2021
        // gives 24.
        return (controller.getMaxYear() - controller.getMinYear() + 1) * 12;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item starts empty, because its rows are added in onBindViewHolder.
        LinearLayout month = new LinearLayout(context);
        month.setOrientation(LinearLayout.VERTICAL);
        month.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MonthHolder(month);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        // With min year 2020, position 13 gives year 2021 and month 1, which is February because
        // months are 0-based.
        int year = controller.getMinYear() + position / 12;
        int month = position % 12;
        LinearLayout root = (LinearLayout) holder.itemView;
        // A recycled item still holds the previous month's rows, so they are removed before
        // rebuilding.
        root.removeAllViews();
        TextView title = new TextView(context);
        title.setText(year + "-" + (month + 1));
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time, so only year, month and day are set.
        calendar.clear();
        calendar.set(year, month, 1);
        // This counts the blank cells before day 1, with weeks starting on Sunday; a month that
        // starts on a Wednesday gives 4 - 1 = 3.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        // Cells run through the blanks and then the days, and every 7th cell opens a new row. With
        // offset 3 and 31 days, the 34 cells make 5 rows, the last holding 6.
        for (int cell = 0; cell < offset + days; cell++) {
            if (cell % 7 == 0) {
                week = new LinearLayout(context);
                week.setWeightSum(7);
                root.addView(week);
            }
            TextView tvDay = new TextView(context);
            tvDay.setGravity(Gravity.CENTER);
            // A width of 0 with weight 1 out of a sum of 7 makes each cell one seventh of the row.
            week.addView(tvDay, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Cells before the offset stay blank and get no click listener.
            if (cell >= offset) {
                bindDay(tvDay, new CalendarDay(year, month, cell - offset + 1));
            }
        }
    }

    private void bindDay(TextView tvDay, CalendarDay day) {
        // The controller decides each day; disabled days are grey and their taps are ignored.
        boolean enabled = controller.isEnableSelect(day.year, day.month, day.day);
        tvDay.setText(String.valueOf(day.day));
        tvDay.setTag(day);
        tvDay.setEnabled(enabled);
        tvDay.setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
        // A selected day gets the system colour background and white text, whether it is enabled
        // or not.
        if (isSelected(day)) {
            tvDay.setBackgroundColor(Utils.getColor(R.color.global_system_color));
            tvDay.setTextColor(Color.WHITE);
        }
        tvDay.setOnClickListener(v -> {
            if (enabled) {
                onDayClick(day);
            }
        });
    }

    /**
     * With no pick, nothing is selected; with one pick, only that day is; with a finished range,
     * both ends and every day between them are.
     */
    private boolean isSelected(CalendarDay day) {
        CalendarDay first = selectedDays.getFirst();
        CalendarDay last = selectedDays.getLast();
        if (first == null) {
            return false;
        }
        if (last == null) {
            return first.compareTo(day) == 0;
        }
        return first.compareTo(day) <= 0 && day.compareTo(last) <= 0;
    }

    /**
     * The first pick starts a range, the second ends it (in date order); a third starts anew.
     */
    protected void onDayClick(CalendarDay day) {
        // Every enabled tap is first reported as a single day, even when it then closes a range.
        controller.onDayOfMonthSelected(day.year, day.month, day.day);
        // Only a pending single pick is completed; a finished range or an empty selection makes
        // this tap the new start.
        if (selectedDays.getFirst() != null && selectedDays.getLast() == null) {
            // A second pick earlier than the first swaps the two, so first stays the earlier;
            // picking the 10th and then the 3rd stores 3 to 10.
            if (day.compareTo(selectedDays.getFirst()) < 0) {
                selectedDays.setLast(selectedDays.getFirst());
                selectedDays.setFirst(day);
            } else {
                selectedDays.setLast(day);
            }
            // The controller receives the shared SelectedDays object itself, which the next tap
            // changes.
            controller.onDateRangeSelected(selectedDays);
        } else {
            selectedDays.setFirst(day);
            selectedDays.setLast(null);
        }
        // Every item rebinds, because a range can span several months.
        notifyDataSetChanged();
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(LinearLayout itemView) {
            super(itemView);
        }
    }

    /**
     * A mutable pair; each getter returns whatever was last set, which may be null.
     */
    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }

    /**
     * A day; month is 0-based.
     */
    public static class CalendarDay implements Comparable<CalendarDay> {
        public final int year;
        public final int month;
        public final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public int compareTo(CalendarDay other) {
            // Packs a date into one int: months step by 32 to clear any day, and years by 400 to
            // clear 11*32+31 = 383. So Feb 3 (32+3 = 35) sorts after Jan 31 (31).
            return Integer.compare(year * 400 + month * 32 + day, other.year * 400 + other.month * 32 + other.day);
        }
    }
}
