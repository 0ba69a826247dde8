package com.elvano.sdk.gtarcade.common.view.picker;

import java.util.List;

/**
 * The region list of the asset region_country_new.json: {"allCountry":[{country_en, location_en}]}.
 */
public class CountryJsonModel {

    /**
     * Named as the JSON key "allCountry".
     */
    private List<CountryRegionInfo> allCountry;

    public List<CountryRegionInfo> getAllCountry() {
        return allCountry;
    }
}
