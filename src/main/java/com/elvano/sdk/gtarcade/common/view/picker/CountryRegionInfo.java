package com.elvano.sdk.gtarcade.common.view.picker;

import java.io.Serializable;

/**
 * A country or region of the region list (asset region_country_new.json) and where it lies:
 * "EU" for the member states of the EU and the EEA.
 */
public class CountryRegionInfo implements Serializable {

    /**
     * Fixed, so serialized regions stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 4418725349262019557L;

    /**
     * The field names match the JSON keys.
     */
    private String country_en;

    private String location_en;

    public String getCountry_en() {
        return country_en;
    }

    public String getLocation_en() {
        return location_en;
    }
}
