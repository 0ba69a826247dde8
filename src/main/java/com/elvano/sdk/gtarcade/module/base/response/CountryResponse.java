package com.elvano.sdk.gtarcade.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;

import java.io.Serializable;

/**
 * The country the server places the player in, and whether the EU pages must show.
 */
public class CountryResponse extends BaseResponse {

    private static final long serialVersionUID = 1190283573320546193L;

    /**
     * The reply's "data" object fills this field. Renaming the field does not change the JSON key.
     */
    @JSONField(name = "data")
    private InitCountry country;

    public InitCountry getCountry() {
        return country;
    }

    public static class InitCountry implements Serializable {

        private static final long serialVersionUID = -5206640707733536032L;

        /**
         * 1 places the player in the EU, which is when the EU pages show.
         */
        private int is_show;

        /**
         * The server's clock, in seconds.
         */
        private long service_time;

        public int getIs_show() {
            return is_show;
        }

        /**
         * The value is in seconds, so multiply it by 1000 before comparing it with millisecond
         * clocks such as System.currentTimeMillis(). For example, 1,700 s is 1,700,000 ms.
         */
        public long getService_time() {
            return service_time;
        }

        @Override
        public String toString() {
            return "InitCountry{is_show=" + is_show + ", service_time=" + service_time + "}";
        }
    }
}
