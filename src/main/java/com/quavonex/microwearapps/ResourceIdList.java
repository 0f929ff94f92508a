/*
 * Holds iconIds, a fixed public array of seven integer values shared as a static constant.
 */
package com.quavonex.microwearapps;

public class ResourceIdList {

    public static final int[] iconIds = new int[]{
            2131427441,
            2131427433,
            2131427434,
            2131427435,
            2131427436,
            2131427440,
            2131427441
    };

}
