/*
 * Holds the calendar's display settings: lunar labels, colours as strings for Color.parseColor,
 * the month title pattern, single or range mode, month count and which end a single pick is for.
 * Only the Builder creates instances, writing into one object that build hands back. startTime is
 * the one setting with a public setter, so it can change after build.
 */
package com.example.boleme.ui.widget.timeselect;

/**
 * 竖向日历的显示配置：颜色用"#RRGGBB"字符串，由Builder设置
 */
public class MNCalendarVerticalConfig {

    /**
     * Off by default; when on, cells grow taller and show a lunar day under the number.
     */
    private boolean mnCalendar_showLunar = false;
    /**
     * Colour of the weekday names above the grid.
     */
    private String mnCalendar_colorWeek = "#333333";
    /**
     * SimpleDateFormat pattern for each month's title.
     */
    private String mnCalendar_titleFormat = "yyyy-MM";
    private String mnCalendar_colorTitle = "#333333";
    /**
     * Colour of day numbers from today on.
     */
    private String mnCalendar_colorSolar = "#333333";
    /**
     * Fill of the chosen day's circle and, at low alpha, of the band between range ends.
     */
    private String mnCalendar_colorStartAndEndBg = "#fc7f1a";
    /**
     * Colour of day numbers before today; those days can't be tapped.
     */
    private String mnCalendar_colorBeforeToday = "#BBBBBB";
    private boolean mnCalendar_issingine = false;
    /**
     * Six months are shown unless the Builder sets another count; a negative count shows none.
     */
    private int mnCalendar_countMonth = 6;
    /**
     * Which end of a range the single pick is for: true for the start, false for the end. It
     * only changes the label under the chosen day.
     */
    private boolean startTime = true;

    /**
     * Private, so instances come only from the Builder.
     */
    private MNCalendarVerticalConfig() {
    }

    public boolean isMnCalendar_showLunar() {
        return mnCalendar_showLunar;
    }

    public String getMnCalendar_colorWeek() {
        return mnCalendar_colorWeek;
    }

    public String getMnCalendar_titleFormat() {
        return mnCalendar_titleFormat;
    }

    public String getMnCalendar_colorTitle() {
        return mnCalendar_colorTitle;
    }

    public String getMnCalendar_colorSolar() {
        return mnCalendar_colorSolar;
    }

    public String getMnCalendar_colorStartAndEndBg() {
        return mnCalendar_colorStartAndEndBg;
    }

    public String getMnCalendar_colorBeforeToday() {
        return mnCalendar_colorBeforeToday;
    }

    public boolean isMnCalendar_issingine() {
        return mnCalendar_issingine;
    }

    public int getMnCalendar_countMonth() {
        return mnCalendar_countMonth;
    }

    public boolean isStartTime() {
        return startTime;
    }

    /**
     * The calendar reads this at draw time, so a change shows at its next redraw.
     */
    public void setStartTime(boolean startTime) {
        this.startTime = startTime;
    }

    public static class Builder {

        /**
         * Every setter writes into this single instance.
         */
        private final MNCalendarVerticalConfig config = new MNCalendarVerticalConfig();

        public Builder setMnCalendar_showLunar(boolean showLunar) {
            config.mnCalendar_showLunar = showLunar;
            return this;
        }

        public Builder setMnCalendar_colorWeek(String colorWeek) {
            config.mnCalendar_colorWeek = colorWeek;
            return this;
        }

        public Builder setMnCalendar_titleFormat(String titleFormat) {
            config.mnCalendar_titleFormat = titleFormat;
            return this;
        }

        public Builder setMnCalendar_colorTitle(String colorTitle) {
            config.mnCalendar_colorTitle = colorTitle;
            return this;
        }

        public Builder setMnCalendar_colorSolar(String colorSolar) {
            config.mnCalendar_colorSolar = colorSolar;
            return this;
        }

        public Builder setMnCalendar_colorStartAndEndBg(String colorStartAndEndBg) {
            config.mnCalendar_colorStartAndEndBg = colorStartAndEndBg;
            return this;
        }

        public Builder setMnCalendar_colorBeforeToday(String colorBeforeToday) {
            config.mnCalendar_colorBeforeToday = colorBeforeToday;
            return this;
        }

        /**
         * true picks one day; false picks a start day and then an end day.
         */
        public Builder setMnCalendar_issingine(boolean issingine) {
            config.mnCalendar_issingine = issingine;
            return this;
        }

        /**
         * Number of months shown, starting with the current one.
         */
        public Builder setMnCalendar_countMonth(int countMonth) {
            config.mnCalendar_countMonth = countMonth;
            return this;
        }

        /**
         * Returns the same instance each time, so setters called after build still change it.
         */
        public MNCalendarVerticalConfig build() {
            return config;
        }
    }
}
