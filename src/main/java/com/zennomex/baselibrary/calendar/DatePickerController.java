package com.zennomex.baselibrary.calendar;

/**
 * What a DayPickerView shows and where its picks go; months are 0-based.
 */
public interface DatePickerController {
    int getMinYear();

    int getMaxYear();

    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

    boolean isEnableSelect(int year, int month, int day);
}
