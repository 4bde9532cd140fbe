/*
 * Shows a vertically scrolling calendar. A fixed row of weekday names sits above a RecyclerView
 * whose item at position p is the month p months after the current one, each drawn as a grid by
 * MonthView. A tap on a day from today on goes to onDayClick, which updates the shared startDate
 * and endDate and notifies the adapter so every month redraws its marks. The listener gets the
 * chosen day, or the start and end once a range is complete. Colours, title format, month count,
 * lunar labels and mode are read from the config at bind and draw time, so setConfig and init take
 * effect through applyConfig's notifyDataSetChanged.
 */
package com.example.boleme.ui.widget.timeselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.util.ChineseCalendar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 竖向滚动的月历：顶部是星期栏，下面从本月起按配置显示若干个月。今天之前的日子不能选。
 * 单选模式点一天即选中并回调；区间模式先点开始日再点结束日后回调
 */
public class MNCalendarVertical extends LinearLayout {

    /**
     * Ordered Sunday first, to match MonthView's columns.
     */
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Indexed by ChineseCalendar.MONTH, which counts from 0.
     */
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * Builder defaults apply until setConfig replaces them.
     */
    private MNCalendarVerticalConfig mnCalendarVerticalConfig = new MNCalendarVerticalConfig.Builder().build();
    private OnCalendarRangeChooseListener onCalendarRangeChooseListener;
    private final LinearLayout weekBar;
    private final RecyclerView recyclerView;
    private final MonthAdapter monthAdapter = new MonthAdapter();
    /**
     * Both ends are kept at 00:00, so the equals checks in MonthView.onDraw can match the cell
     * dates, which dayAt builds from the first of the month at the same time of day.
     */
    private Date startDate;
    /**
     * Null while no range is complete; in single mode it always stays null.
     */
    private Date endDate;

    public MNCalendarVertical(Context context) {
        this(context, null);
    }

    public MNCalendarVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        for (String week : WEEKS) {
            TextView textView = new TextView(context);
            textView.setText(week);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Width 0 with weight 1 gives seven equal columns, matching MonthView's width / 7
            // cells.
            weekBar.addView(textView, new LayoutParams(0, dp(36), 1));
        }
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(monthAdapter);
        // Height 0 with weight 1 lets the list fill whatever space the week bar leaves.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        applyConfig();
    }

    public void setConfig(MNCalendarVerticalConfig config) {
        this.mnCalendarVerticalConfig = config;
        applyConfig();
    }

    /**
     * Returns the live config, so setStartTime on it changes the labels at the next redraw without
     * calling setConfig.
     */
    public MNCalendarVerticalConfig getMnCalendarVerticalConfig() {
        return mnCalendarVerticalConfig;
    }

    public void setOnCalendarRangeChooseListener(OnCalendarRangeChooseListener onCalendarRangeChooseListener) {
        this.onCalendarRangeChooseListener = onCalendarRangeChooseListener;
    }

    /**
     * Marks the day as chosen, clears any end day, and scrolls to its month when shown.
     */
    public void setStartDate(Date date) {
        // A null date clears the choice.
        startDate = date == null ? null : TimeUtils.dayStart(date);
        endDate = null;
        monthAdapter.notifyDataSetChanged();
        scrollToChosen();
    }

    /**
     * Builds the months again from today's month, keeping the chosen days, and scrolls to the
     * chosen day's month. Useful when the screen comes back, possibly on a later day.
     */
    public void init() {
        // notifyDataSetChanged makes every month rebind, and each bind recomputes firstMonth from
        // the current date.
        applyConfig();
        scrollToChosen();
    }

    private void scrollToChosen() {
        if (startDate != null) {
            Calendar first = firstMonth();
            Calendar target = Calendar.getInstance();
            target.setTime(startDate);
            // Months apart, counting from 0: with the first month in November and the start in
            // February of the next year, 12 + 1 - 10 = 3.
            int index = (target.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12
                    + target.get(Calendar.MONTH) - first.get(Calendar.MONTH);
            // A day outside the listed months causes no scroll.
            if (index >= 0 && index < monthAdapter.getItemCount()) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, 0);
            }
        }
    }

    /**
     * The chosen day at 00:00, or null before any choice.
     */
    public Date getStartDate() {
        return startDate;
    }

    private void applyConfig() {
        // Colour strings go through Color.parseColor, so each must be in a form it accepts, such
        // as "#333333".
        int weekColor = Color.parseColor(mnCalendarVerticalConfig.getMnCalendar_colorWeek());
        for (int i = 0; i < weekBar.getChildCount(); i++) {
            ((TextView) weekBar.getChildAt(i)).setTextColor(weekColor);
        }
        // Rebinding every month makes them reread the config.
        monthAdapter.notifyDataSetChanged();
    }

    private void onDayClick(Date day) {
        if (mnCalendarVerticalConfig.isMnCalendar_issingine()) {
            // Single mode reports the day as both ends and keeps no end date.
            startDate = day;
            endDate = null;
            monthAdapter.notifyDataSetChanged();
            if (onCalendarRangeChooseListener != null) {
                onCalendarRangeChooseListener.onRangeDate(day, day);
            }
            return;
        }
        // A first tap, or a tap after a finished range or before the start, begins a new range.
        if (startDate == null || endDate != null || day.before(startDate)) {
            startDate = day;
            endDate = null;
            monthAdapter.notifyDataSetChanged();
            return;
        }
        // A tap on the start day itself is not before it, so it ends a one-day range with start
        // equal to end.
        endDate = day;
        monthAdapter.notifyDataSetChanged();
        if (onCalendarRangeChooseListener != null) {
            onCalendarRangeChooseListener.onRangeDate(startDate, endDate);
        }
    }

    private Calendar firstMonth() {
        // Each call builds a new Calendar for the first of the current month, so callers may
        // change it freely.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtils.dayStart(new Date()));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    /**
     * For example, the 1st of the fifth lunar month gives "五月", the 15th "十五" and the 21st "廿一".
     */
    private static String lunarText(Date date) {
        ChineseCalendar lunar = new ChineseCalendar(date);
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (day == 1) {
            String month = LUNAR_MONTHS[lunar.get(ChineseCalendar.MONTH)];
            // Leap months get 闰 in front of the month name.
            return lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + month : month;
        }
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // Days 10, 20 and 30 are handled above because day % 10 - 1 would be -1 for them; day 7
        // gives 初七 and day 14 gives 十四.
        return LUNAR_TENS[day / 10] + LUNAR_DIGITS[day % 10 - 1];
    }

    private int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthHolder> {

        @Override
        public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(VERTICAL);
            // The item root needs RecyclerView.LayoutParams.
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(parent.getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setPadding(0, dp(10), 0, dp(10));
            item.addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            MonthView monthView = new MonthView(parent.getContext());
            item.addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MonthHolder(item, title, monthView);
        }

        @Override
        public void onBindViewHolder(MonthHolder holder, int position) {
            // Position 0 is the current month, position 1 the next one, and so on.
            Calendar month = firstMonth();
            month.add(Calendar.MONTH, position);
            // The config pattern, "yyyy-MM" by default, formats the month title.
            holder.title.setText(new SimpleDateFormat(mnCalendarVerticalConfig.getMnCalendar_titleFormat(), Locale.CHINA).format(month.getTime()));
            holder.title.setTextColor(Color.parseColor(mnCalendarVerticalConfig.getMnCalendar_colorTitle()));
            holder.monthView.setMonth(month);
        }

        @Override
        public int getItemCount() {
            // A negative month count shows no months.
            return Math.max(mnCalendarVerticalConfig.getMnCalendar_countMonth(), 0);
        }

        class MonthHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final MonthView monthView;

            MonthHolder(View itemView, TextView title, MonthView monthView) {
                super(itemView);
                this.title = title;
                this.monthView = monthView;
            }
        }
    }

    /**
     * One month's days in a 7-column grid, Sunday first.
     */
    private class MonthView extends View {

        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector gestureDetector;
        /**
         * First day of the shown month, copied in setMonth; null until bound, which the measure,
         * tap and draw code check.
         */
        private Calendar month;

        MonthView(Context context) {
            super(context);
            textPaint.setTextAlign(Paint.Align.CENTER);
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Claiming the down event is needed for the detector to report the tap that
                    // follows.
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    Date day = dayAt(e.getX(), e.getY());
                    // Days before today and empty cells are not selectable.
                    if (day != null && !day.before(TimeUtils.dayStart(new Date()))) {
                        onDayClick(day);
                    }
                    return true;
                }
            });
        }

        void setMonth(Calendar month) {
            // A copy, so later changes to the adapter's Calendar don't move this view.
            this.month = (Calendar) month.clone();
            // A new month can need a different number of rows, so the height is measured again.
            requestLayout();
            invalidate();
        }

        private int offset() {
            // Blank cells before day 1: 0 when the month starts on Sunday, 6 when it starts on
            // Saturday.
            return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        }

        private int days() {
            return month.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        private int cellHeight() {
            // Cells are taller when a lunar label sits under the number.
            return dp(mnCalendarVerticalConfig.isMnCalendar_showLunar() ? 56 : 48);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Rounds the filled cells up to whole weeks: offset 5 with 31 days gives (5 + 31 + 6)
            // / 7 = 6 rows.
            int rows = month == null ? 0 : (offset() + days() + 6) / 7;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * cellHeight());
        }

        private Date dayAt(float x, float y) {
            if (month == null || getWidth() == 0) {
                return null;
            }
            // A tap on the right edge would give column 7, so it is clamped to the last column.
            int column = Math.min(6, (int) (x / (getWidth() / 7f)));
            int row = (int) (y / cellHeight());
            // Example: with offset 3, a tap in row 1, column 2 gives 7 + 2 - 3 + 1 = day 7; blank
            // cells fall outside 1 to days() and give null.
            int day = row * 7 + column - offset() + 1;
            if (day < 1 || day > days()) {
                return null;
            }
            Calendar calendar = (Calendar) month.clone();
            calendar.set(Calendar.DAY_OF_MONTH, day);
            return calendar.getTime();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returns the detector's answer, which is true for the down thanks to onDown.
            return gestureDetector.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (month == null) {
                return;
            }
            MNCalendarVerticalConfig config = mnCalendarVerticalConfig;
            int selectColor = Color.parseColor(config.getMnCalendar_colorStartAndEndBg());
            int solarColor = Color.parseColor(config.getMnCalendar_colorSolar());
            int beforeColor = Color.parseColor(config.getMnCalendar_colorBeforeToday());
            Date today = TimeUtils.dayStart(new Date());
            float cellWidth = getWidth() / 7f;
            int cellHeight = cellHeight();
            // The highlight circle is 3dp smaller than half the shorter side of a cell.
            float radius = Math.min(cellWidth, cellHeight) / 2 - dp(3);
            Calendar calendar = (Calendar) month.clone();
            for (int day = 1; day <= days(); day++) {
                calendar.set(Calendar.DAY_OF_MONTH, day);
                Date date = calendar.getTime();
                // Counts cells from the grid's start: with offset 3, day 1 is column 3 of row 0
                // and day 5 is column 0 of row 1.
                int index = offset() + day - 1;
                float cx = (index % 7) * cellWidth + cellWidth / 2;
                float top = (index / 7) * cellHeight;
                float cy = top + cellHeight / 2f;
                // In single mode endDate is null, so only the chosen day matches.
                boolean isEnd = date.equals(startDate) || date.equals(endDate);
                // Strictly between the two ends; the ends themselves get circles instead.
                boolean inRange = startDate != null && endDate != null && date.after(startDate) && date.before(endDate);
                // Days before today use the greyed colour, but a chosen end overrides it with
                // white.
                int textColor = date.before(today) ? beforeColor : solarColor;
                if (isEnd) {
                    bgPaint.setColor(selectColor);
                    canvas.drawCircle(cx, cy, radius, bgPaint);
                    textColor = Color.WHITE;
                } else if (inRange) {
                    bgPaint.setColor(selectColor);
                    // The band uses the selection colour at alpha 50 of 255; alpha is set after
                    // setColor, and full alpha is restored for the next circle.
                    bgPaint.setAlpha(50);
                    canvas.drawRect(cx - cellWidth / 2, cy - radius, cx + cellWidth / 2, cy + radius, bgPaint);
                    bgPaint.setAlpha(255);
                }
                textPaint.setColor(textColor);
                String label = null;
                if (isEnd) {
                    // A single pick is labelled by which end it is for; a range labels both ends.
                    if (config.isMnCalendar_issingine()) {
                        label = config.isStartTime() ? "开始" : "结束";
                    } else {
                        label = date.equals(startDate) ? "开始" : "结束";
                    }
                } else if (config.isMnCalendar_showLunar()) {
                    label = lunarText(date);
                }
                textPaint.setTextSize(sp(15));
                // Without a label, the number's baseline sits a third of its size below the
                // centre, which roughly centres it; with a label, the number moves up to make room
                // below.
                float dayY = label == null ? cy + sp(15) / 3 : cy - dp(2);
                canvas.drawText(String.valueOf(day), cx, dayY, textPaint);
                if (label != null) {
                    textPaint.setTextSize(sp(10));
                    // The label's baseline sits about one label height below the centre.
                    canvas.drawText(label, cx, cy + sp(10) + dp(1), textPaint);
                }
            }
        }

        private float sp(float value) {
            // Converts sp to pixels so text follows the user's font scale.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
        }
    }
}
