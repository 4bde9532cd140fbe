/*
 * Receives the chosen calendar range as two dates, start first, then end.
 */
package com.example.boleme.ui.widget.timeselect;

import java.util.Date;

/**
 * 日历选好日期后的回调。单选时开始和结束是同一天；区间选择时在选中结束日后回调
 */
public interface OnCalendarRangeChooseListener {

    void onRangeDate(Date startDate, Date endDate);
}
