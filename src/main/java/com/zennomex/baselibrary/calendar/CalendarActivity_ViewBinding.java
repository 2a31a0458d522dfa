/*
 * Binds CalendarActivity's dayPickerView field to the view with id dayPickerView, and clears the
 * field again on unbind.
 */
package com.zennomex.baselibrary.calendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class CalendarActivity_ViewBinding implements Unbinder {
  private CalendarActivity target;

  public CalendarActivity_ViewBinding(CalendarActivity target) {
    // With no source view given, the search runs over the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CalendarActivity_ViewBinding(CalendarActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a DayPickerView.
    target.dayPickerView = Utils.findRequiredViewAsType(source, R.id.dayPickerView, "field 'dayPickerView'", DayPickerView.class);
  }

  @Override
  public void unbind() {
    CalendarActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayPickerView = null;
  }
}
