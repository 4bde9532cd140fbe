/*
 * Configures a PieChartDown chart in two stages. PieChartBuilder stores display options such as
 * the hole, centre text, offsets, legend and rotation, and copies them onto its chart only when
 * build is called. setDatas wraps PieEntry values in a PieDataSet styled from a PieDataSetBuilder,
 * applies a five-colour palette and percent formatting, and hands the data to the chart the
 * manager holds. Neither builder touches the chart until build or setDatas reads it. Palette
 * colours are resolved through the application context held in MyApplication.AppContext.
 */
package com.example.boleme.ui.widget.charts;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.example.boleme.R;
import com.example.boleme.base.MyApplication;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;

public class PieChartManager {
    /**
     * The chart that every setDatas call fills; it is fixed at construction.
     */
    private PieChartDown target;

    public PieChartManager(PieChartDown pieChartDown){
        this.target = pieChartDown;
    }


    /**
     * Builds a new data set on every call and replaces the chart's data, then clears any highlight
     * and redraws.
     */
    public void setDatas(ArrayList<PieEntry> pieEntries,PieDataSetBuilder builder) {
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        // Slice space and selection shift come from the builder as ints. If they are left unset,
        // both are 0, so slices touch and a highlighted slice does not move out.
        dataSet.setSliceSpace(builder.getSliceSpace());
        dataSet.setSelectionShift(builder.getSelectSliceSpace());

        // MPAndroidChart cycles this list over the entries, so a sixth entry reuses the first
        // colour.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(MyApplication.AppContext, R.color.below30));
        colors.add(ContextCompat.getColor(MyApplication.AppContext, R.color.between_30_39));
        colors.add(ContextCompat.getColor(MyApplication.AppContext, R.color.between_40_49));
        colors.add(ContextCompat.getColor(MyApplication.AppContext, R.color.between_50_59));
        colors.add(ContextCompat.getColor(MyApplication.AppContext, R.color.above_60));

        dataSet.setColors(colors);
        // These settings shape the connector lines drawn when labels or values are placed outside
        // the slices.
        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLinePart1Length(0.7f);
        dataSet.setValueLinePart2Length(0.5f);
        dataSet.setHighlightEnabled(true);

        // In MPAndroidChart the Y position places the numeric values and the X position places the
        // entry labels.
        dataSet.setYValuePosition(builder.getSetYValuePosition());
        dataSet.setXValuePosition(builder.getSetXvaluePosition());
        dataSet.setSelectionShift(builder.getSelectSliceSpace());
        dataSet.setValueLineColor(Color.BLACK);

        PieData pieData = new PieData(dataSet);
        // PercentFormatter appends a percent sign to each value. The numbers are true percentages
        // only when usePercentValues is on, which PieChartBuilder can set.
        pieData.setValueFormatter(new PercentFormatter());
        // A size of 0 or less, the builder default, falls back to 12.
        pieData.setValueTextSize(builder.getmTextValueSize() > 0 ? builder.getmTextValueSize() : 12f);
        pieData.setHighlightEnabled(true);
        target.setData(pieData);
        // undo all highlights
        target.highlightValues(null);
        target.invalidate();
    }



    /**
     * Collects chart options through chained setters. build applies them to the chart passed in
     * and returns that same chart, so each builder configures one chart instance.
     */
    public static class  PieChartBuilder{
        private  boolean mHoricenterAndvalue = false;
        private boolean mRotationEnabled;
        private boolean mUsePercentValues;
        /**
         * Hole drawing, entry labels and the legend default to on, and the other flags default to
         * off.
         */
        private boolean isDrawHolleenable = true;
        private boolean isDrawSlienceUnHole;
        private boolean drawEntryLabels = true;
        private String centerText;
        private boolean mlegendEnable = true;
        private boolean isdrawCenterText;
        private Description description;
        private float holeRadius;
        private float transparentCircleRadius;
        private int transparentCircleAlpha;      //透明度
        private int holderCenterColor;
        private int transparentCircleColor;
        private float left;
        private float right;
        private float bottom;
        private float top;
        /**
         * Defaults to EMPTY, so legend entries show no form unless another one is chosen.
         */
        private Legend.LegendForm legendForm = Legend.LegendForm.EMPTY;  //设置标签的形状
        private Legend.LegendPosition position;
        private PieChartDown ta ;
        public PieChartBuilder(PieChartDown pieChart){
             this.ta = pieChart;
        }
        public PieChartBuilder setLegendForm(Legend.LegendForm legendForm){
            this.legendForm = legendForm;
            return this;
        }



        public  PieChartBuilder setmHoricenterAndvalue(boolean horicenterandvalue){
            mHoricenterAndvalue = horicenterandvalue;
            return this;
        }


        public PieChartBuilder setPosition(Legend.LegendPosition position){
            this.position = position;
            return this;
        }


        public PieChartBuilder setMlegendEnable(boolean mlegendEnable){
            this.mlegendEnable = mlegendEnable;
            return this;
        }

        public PieChartBuilder setmRotationEnabled(boolean mRotationEnabled) {
            this.mRotationEnabled = mRotationEnabled;
            return this;
        }

        public PieChartBuilder setmUsePercentValues(boolean mUsePercentValues) {
            this.mUsePercentValues = mUsePercentValues;
            return this;
        }



        public PieChartBuilder setDrawSlienceUnHole(boolean drawSlienceUnHole) {
            this.isDrawSlienceUnHole = drawSlienceUnHole;
            return this;
        }

        public PieChartBuilder setDrawEntryLabels(boolean drawEntryLabels) {
            this.drawEntryLabels = drawEntryLabels;
            return this;
        }


        public PieChartBuilder setDescription(Description descriptions){
            this.description = descriptions;
            return this;
        }

        public PieChartBuilder setCenterText(String centerText) {
            this.centerText = centerText;
            return this;
        }

        public PieChartBuilder setExtraOffsets(float left,float right,float bottom,float top){
            this.left = left;
            this.right = right;
            this.bottom = bottom;
            this.top = top;
            return this;
        }

        /**
         * Turns the centre hole on or off; it is on by default.
         */
        public PieChartBuilder setShowCneterCircle(boolean showCneterCircle){
            this.isDrawHolleenable = showCneterCircle;
            return this;
        }


        public PieChartBuilder setHolderCenter(int holderCenter){
            this.holderCenterColor = holderCenter;
            return this;
        }

        public PieChartBuilder setTransparentCircleColor(int transparentCircleColor) {
            this.transparentCircleColor = transparentCircleColor;
            return this;
        }

        public PieChartBuilder setTransparentCircleAlpha(int transparentCircleAlpha) {
            this.transparentCircleAlpha = transparentCircleAlpha;
            return this;
        }

        public PieChartBuilder setTransparentCircleRadius(float transparentCircleRadius) {
            this.transparentCircleRadius = transparentCircleRadius;
            return this;
        }

        public PieChartBuilder setHoleRadius(float hleRadius){
            this.holeRadius = hleRadius;
            return this;
        }

        public PieChartBuilder setIsdrawCenterText(boolean isdrawCenterText){
            this.isdrawCenterText = isdrawCenterText;
            return this;
        }


        /**
         * Numeric, text and description options are applied only when set (positive, non-zero,
         * non-empty or non-null), so unset ones keep the chart's own defaults; e.g. a holeRadius
         * left at 0 keeps the chart's hole size. A colour of 0 counts as unset and cannot be
         * applied here.
         */
        public PieChartDown build(){
            if (description != null) ta.setDescription(description);
            if (holeRadius > 0) ta.setHoleRadius(holeRadius);
            if (!TextUtils.isEmpty(centerText)) ta.setCenterText(centerText);
            if (transparentCircleRadius > 0) ta.setTransparentCircleRadius(transparentCircleRadius);
            if (transparentCircleAlpha > 0) ta.setTransparentCircleAlpha(transparentCircleAlpha);
            if (transparentCircleColor != 0) ta.setTransparentCircleColor(transparentCircleColor);
            if (holderCenterColor != 0) ta.setHoleColor(holderCenterColor);
             // From here on, each flag and the offsets are written on every build, so an unset one
             // overwrites the chart's value with the builder default.
             ta.setHorizontalAndValue(mHoricenterAndvalue);

            ta.setExtraOffsets(left,top,right,bottom);
            ta.setDrawEntryLabels(drawEntryLabels);
            ta.setDrawCenterText(isdrawCenterText);
            ta.setDrawHoleEnabled(isDrawHolleenable);
            ta.setDrawSlicesUnderHole(isDrawSlienceUnHole);
            ta.setUsePercentValues(mUsePercentValues);
            ta.setRotationEnabled(mRotationEnabled);
            // 图例的位置和间距
            if (position !=null){
                Legend legend = ta.getLegend();
                legend.setYEntrySpace(2f);
                legend.setXEntrySpace(0);
                legend.setYOffset(-20f);
                legend.setPosition(position);

                legend.setTextSize(10f);
            }
            // Enable state and form are applied whether or not a position was set.
            ta.getLegend().setEnabled(mlegendEnable);
            ta.getLegend().setForm(legendForm);
            return ta;
        }
    }


    /**
     * Holds data-set styling for setDatas. It only stores values, and setDatas reads them through
     * the getters.
     */
    public static class PieDataSetBuilder{
        private  boolean setDrawVlaues;
        private PieDataSet.ValuePosition setYValuePosition;
        private PieDataSet.ValuePosition setXvaluePosition;
        private int SelectionShift;
        private int SliceSpace;
        /**
         * Zero by default, which setDatas replaces with 12.
         */
        private float mTextValueSize;

        public PieDataSetBuilder setmTextValueSize(float mTextValueSize) {
            this.mTextValueSize = mTextValueSize;
            return this;
        }

        /**
         * Sets the selection shift that getSelectSliceSpace returns, the distance a highlighted
         * slice moves outward.
         */
        public PieDataSetBuilder setSelectSliceSpace(int SelectionShift){
            this.SelectionShift = SelectionShift;
            return this;
        }

        public PieDataSetBuilder setSliceSpace(int sliceSpace){
            this.SliceSpace = sliceSpace;
            return this;
        }

        public PieDataSetBuilder setSetDrawVlaues(boolean setDrawVlaues) {
            this.setDrawVlaues = setDrawVlaues;
            return this;
        }

        public boolean isSetDrawVlaues() {
            return setDrawVlaues;
        }

        public int getSliceSpace(){
            return SliceSpace;
        }
        public int getSelectSliceSpace(){
            return SelectionShift;
        }
        public PieDataSet.ValuePosition getSetYValuePosition() {
            return setYValuePosition;
        }

        public PieDataSetBuilder setSetYValuePosition(PieDataSet.ValuePosition setYValuePosition) {
            this.setYValuePosition = setYValuePosition;
            return this;
        }

        public PieDataSetBuilder setSetXvaluePosition(PieDataSet.ValuePosition setXvaluePosition) {
            this.setXvaluePosition = setXvaluePosition;
            return this;

        }

        public float getmTextValueSize() {
            return mTextValueSize;
        }

        public PieDataSet.ValuePosition getSetXvaluePosition() {
            return setXvaluePosition;
        }
    }
}
