/*
 * Serializable wrapper that carries one ValuesBean of building details under a single values
 * property. The inner bean keeps a mix of int counts and string attributes, each exposed by a
 * getter and setter that only read or store the field. Nothing is validated or derived here, so
 * callers get back exactly what was stored: null for unset strings and 0 for unset ints.
 */
package com.example.boleme.model.home;

import java.io.Serializable;

public class MapDetailModel implements Serializable{

    /**
     * Null until setValues is called, so callers need to check it before reaching into the bean.
     */
    private ValuesBean values;

    public ValuesBean getValues() {
        return values;
    }

    public void setValues(ValuesBean values) {
        this.values = values;
    }

    /**
     * Declared as a non-static inner class, so every ValuesBean belongs to an enclosing
     * MapDetailModel instance and needs one in order to be created with new. When the bean is
     * serialized, that enclosing object is written too, and this works because both classes
     * implement Serializable.
     */
    public class ValuesBean implements Serializable{

        private String totleOwner;
        private String pid;
        private String skupic;
        /**
         * buildNum, saleSignNum, salePointNum, signNum and unitNum are the only int fields. Every
         * other field is a String, including counts such as parkingNum and the floor fields, so
         * arithmetic on those needs parsing and must handle null or non-numeric text.
         */
        private int buildNum;
        private String weekforpeople;
        private String type;
        private String notrade;
        private String mainIndustry;
        private String address;
        private String parkingNum;
        private String pname;
        /**
         * Kept as raw text, so getOccupancyRate returns whatever string was stored, such as "85%",
         * without converting it to a number.
         */
        private String occupancyRate;
        private String lessfloorNum;
        /**
         * finishedTime is a String, not a date type, so this class does no parsing or time-zone
         * handling.
         */
        private String finishedTime;
        private String householdType;
        private String highfloorNum;
        private int saleSignNum;
        /**
         * priceText, avgsaleFee, propertyRent and avgRent are all held as strings, so comparing
         * two of them with compareTo orders them as text, not by value: "90" sorts after "100"
         * because '9' is greater than '1'.
         */
        private String priceText;
        private String taboo;
        /**
         * salePointNum is an int that reads as 0 when it was never set, unlike the string fields,
         * which read as null.
         */
        private int salePointNum;
        private int signNum;
        private String avgsaleFee;
        private String maintrade;
        private int unitNum;
        private String propertyRent;
        private String avgRent;

        /**
         * The accessors below are listed in a different order from the fields, but each one reads
         * or writes only the field of its own name.
         */
        public int getSaleSignNum() {
            return saleSignNum;
        }

        public void setSaleSignNum(int saleSignNum) {
            this.saleSignNum = saleSignNum;
        }

        public String getPriceText() {
            return priceText;
        }

        public void setPriceText(String priceText) {
            this.priceText = priceText;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getSkupic() {
            return skupic;
        }

        public void setSkupic(String skupic) {
            this.skupic = skupic;
        }

        public String getNotrade() {
            return notrade;
        }

        public void setNotrade(String notrade) {
            this.notrade = notrade;
        }

        public String getMaintrade() {
            return maintrade;
        }

        public void setMaintrade(String maintrade) {
            this.maintrade = maintrade;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getBuildNum() {
            return buildNum;
        }

        public void setBuildNum(int buildNum) {
            this.buildNum = buildNum;
        }

        public int getUnitNum() {
            return unitNum;
        }

        public void setUnitNum(int unitNum) {
            this.unitNum = unitNum;
        }

        public int getSignNum() {
            return signNum;
        }

        public void setSignNum(int signNum) {
            this.signNum = signNum;
        }

        public String getFinishedTime() {
            return finishedTime;
        }

        public void setFinishedTime(String finishedTime) {
            this.finishedTime = finishedTime;
        }

        public String getAvgsaleFee() {
            return avgsaleFee;
        }

        public void setAvgsaleFee(String avgsaleFee) {
            this.avgsaleFee = avgsaleFee;
        }

        public String getOccupancyRate() {
            return occupancyRate;
        }

        public void setOccupancyRate(String occupancyRate) {
            this.occupancyRate = occupancyRate;
        }

        public String getPropertyRent() {
            return propertyRent;
        }

        public void setPropertyRent(String propertyRent) {
            this.propertyRent = propertyRent;
        }

        public String getLessfloorNum() {
            return lessfloorNum;
        }

        public void setLessfloorNum(String lessfloorNum) {
            this.lessfloorNum = lessfloorNum;
        }

        public String getHighfloorNum() {
            return highfloorNum;
        }

        public void setHighfloorNum(String highfloorNum) {
            this.highfloorNum = highfloorNum;
        }

        public String getParkingNum() {
            return parkingNum;
        }

        public void setParkingNum(String parkingNum) {
            this.parkingNum = parkingNum;
        }

        public String getHouseholdType() {
            return householdType;
        }

        public void setHouseholdType(String householdType) {
            this.householdType = householdType;
        }

        public String getTotleOwner() {
            return totleOwner;
        }

        public void setTotleOwner(String totleOwner) {
            this.totleOwner = totleOwner;
        }

        public String getWeekforpeople() {
            return weekforpeople;
        }

        public void setWeekforpeople(String weekforpeople) {
            this.weekforpeople = weekforpeople;
        }

        public String getMainIndustry() {
            return mainIndustry;
        }

        public void setMainIndustry(String mainIndustry) {
            this.mainIndustry = mainIndustry;
        }

        public String getTaboo() {
            return taboo;
        }

        public void setTaboo(String taboo) {
            this.taboo = taboo;
        }

        public String getAvgRent() {
            return avgRent;
        }

        public void setAvgRent(String avgRent) {
            this.avgRent = avgRent;
        }

        public int getSalePointNum() {
            return salePointNum;
        }

        public void setSalePointNum(int salePointNum) {
            this.salePointNum = salePointNum;
        }
    }
}
