/*
 * Models the crowd filter groups (sex, age, property level, education, car and house ownership),
 * each as a list of CrowedDatasBase options. Every type involved implements Serializable,
 * including the option type, so the whole set can be cached in one write and the options keep
 * their checked flags.
 */
package com.example.boleme.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * 地图人群筛选条件，缓存在 ACache 的 cachecrowedanlayzedatas
 */
public class CrowedAnlyzModel implements Serializable {
    private ValuesBean values;

    public ValuesBean getValues() {
        return values;
    }

    public static class ValuesBean implements Serializable {
        /**
         * The field names use underscores, so the getters read getU_sex and so on. Each list is
         * null if its group is absent.
         */
        private List<CrowedDatasBase> u_sex;//性别
        private List<CrowedDatasBase> u_age;//年龄
        private List<CrowedDatasBase> property_level;//物业等级
        private List<CrowedDatasBase> u_education;//学历
        private List<CrowedDatasBase> property_has_car;//有车
        private List<CrowedDatasBase> property_has_house;//有房

        public List<CrowedDatasBase> getU_sex() {
            return u_sex;
        }

        public List<CrowedDatasBase> getU_age() {
            return u_age;
        }

        public List<CrowedDatasBase> getProperty_level() {
            return property_level;
        }

        public List<CrowedDatasBase> getU_education() {
            return u_education;
        }

        public List<CrowedDatasBase> getProperty_has_car() {
            return property_has_car;
        }

        public List<CrowedDatasBase> getProperty_has_house() {
            return property_has_house;
        }
    }
}
