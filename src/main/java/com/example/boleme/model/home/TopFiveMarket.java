/*
 * Plain holder for one ranked market entry: a name, a Drawable, a percent value and a rank, all
 * set by the constructor and changeable through setters.
 */
package com.example.boleme.model.home;

import android.graphics.drawable.Drawable;

/**
 * Unlike the other models in this package, it does not implement Serializable.
 */
public class TopFiveMarket {

    private String marketName;
    private Drawable marketColor;
    private float markerPercentValue;
    private int marketRank;

    public TopFiveMarket(String marketName,Drawable marketColor, float markerPercentValue,
                         int marketRank) {
        this.marketName = marketName;

        this.marketColor = marketColor;
        this.markerPercentValue = markerPercentValue;
        this.marketRank = marketRank;
    }




    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    /**
     * Returns the marketColor field, the same one setMarketColor replaces, so the getter and
     * setter for the drawable carry different names.
     */
    public Drawable getMarketDrawable() {
        return marketColor;
    }

    public void setMarketColor(Drawable marketColor) {
        this.marketColor = marketColor;
    }

    public float getMarkerPercentValue() {
        return markerPercentValue;
    }

    public void setMarkerPercentValue(float markerPercentValue) {
        this.markerPercentValue = markerPercentValue;
    }

    public int getMarketRank() {
        return marketRank;
    }

    public void setMarketRank(int marketRank) {
        this.marketRank = marketRank;
    }
}
