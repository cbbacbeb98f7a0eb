/*
 * Base for a row of data kept as column values in map. When the column named by uniquekey has no
 * value, setUniqueKey fills it from getUniqueKeyFromData.
 */
package com.wellelia.pixelengine.Database;

import android.content.ContentValues;

public abstract class DataObject {
    public ContentValues map = new ContentValues();
    public String uniquekey;

    public abstract String getUniqueKeyFromData();

    public void setUniqueKey() {
        if (map.getAsString(uniquekey) == null) {
            map.put(uniquekey, getUniqueKeyFromData());
        }
    }
}
