package com.elvano.android.framework.json;

import java.util.ArrayList;

/**
 * A JSON array as a list; nested objects and arrays are JSONObject and JSONArray.
 */
public class JSONArray extends ArrayList<Object> {

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (Object value : this) {
            // A length above one means an element was written, so a comma goes first.
            if (builder.length() > 1) {
                builder.append(',');
            }
            // Written as object values are: strings escaped, nested values as JSON.
            JSONObject.appendValue(builder, value);
        }
        return builder.append(']').toString();
    }
}
