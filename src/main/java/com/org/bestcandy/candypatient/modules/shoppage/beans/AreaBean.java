/*
 * Three levels of nested lists mirror the area.json asset: each Province holds its City list, each
 * City its District list, and a District has only a name.
 */
package com.org.bestcandy.candypatient.modules.shoppage.beans;

import java.util.List;

/**
 * The region tree read from the asset area.json: provinces, their cities, their districts.
 */
public class AreaBean {
    private List<Province> province;

    public List<Province> getProvince() {
        return province;
    }

    public static class Province {
        private String name;
        private List<City> city;

        public String getName() {
            return name;
        }

        public List<City> getCity() {
            return city;
        }
    }

    public static class City {
        private String name;
        private List<District> district;

        public String getName() {
            return name;
        }

        public List<District> getDistrict() {
            return district;
        }
    }

    /**
     * The leaf level, with no further list.
     */
    public static class District {
        private String name;

        public String getName() {
            return name;
        }
    }
}
