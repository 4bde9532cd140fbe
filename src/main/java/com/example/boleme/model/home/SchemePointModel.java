/*
 * Serializable list of per-building point entries with overall building and point totals; each
 * entry tracks its own selection count and chosen flag through plain accessors.
 */
package com.example.boleme.model.home;

import java.io.Serializable;
import java.util.List;

public class SchemePointModel implements Serializable {

    private int totalPremisesNum;
    private int totalPointNum;
    /**
     * Null until setValues is called, and the list is stored by reference, so changes made to it
     * after the call show up through getValues.
     */
    private List<ValuesBean> values;

    public int getTotalPremisesNum() {
        return totalPremisesNum;
    }

    public void setTotalPremisesNum(int totalPremisesNum) {
        this.totalPremisesNum = totalPremisesNum;
    }

    public int getTotalPointNum() {
        return totalPointNum;
    }

    public void setTotalPointNum(int totalPointNum) {
        this.totalPointNum = totalPointNum;
    }

    public List<ValuesBean> getValues() {
        return values;
    }

    public void setValues(List<ValuesBean> values) {
        this.values = values;
    }

    /**
     * Non-static inner class, so each entry is created through an enclosing SchemePointModel
     * instance, and serializing an entry also writes that instance.
     */
    public class ValuesBean implements Serializable {

        private String pid;
        private String pname;
        private int salePointNum;
        private int choosePointNum;//已选择点位数量
        /**
         * The explicit 0 and false initializers match Java's defaults and run on normal
         * construction. The boolean's getter is isIschoose, which follows the is-prefix bean
         * convention for the field name ischoose.
         */
        private int chooseNowNum = 0;
        private boolean ischoose = false;//是否被选择,默认没有


        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public int getSalePointNum() {
            return salePointNum;
        }

        public void setSalePointNum(int salePointNum) {
            this.salePointNum = salePointNum;
        }

        public int getChoosePointNum() {
            return choosePointNum;
        }

        public void setChoosePointNum(int choosePointNum) {
            this.choosePointNum = choosePointNum;
        }

        public boolean isIschoose() {
            return ischoose;
        }

        public void setIschoose(boolean ischoose) {
            this.ischoose = ischoose;
        }

        public int getChooseNowNum() {
            return chooseNowNum;
        }

        public void setChooseNowNum(int chooseNowNum) {
            this.chooseNowNum = chooseNowNum;
        }
    }
}
