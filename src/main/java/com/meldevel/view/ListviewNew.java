/*
 * A ListView subclass that adds only the XML inflation constructor and no behaviour of its own.
 */
package com.meldevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListviewNew extends ListView {

    public ListviewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
