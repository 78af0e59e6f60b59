package com.velviVex.balajigroupsalesmen.addCustomer;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem;

/**
 * District spinner adapter. Each row shows DataItem.toString(), which is the district name, so the
 * placeholder "--Select District--" shows as well. getItem returns the DataItem itself.
 */
public class DistSpinAdapter extends ArrayAdapter<DataItem> {

    public DistSpinAdapter(Context context, int resource, DataItem[] items) {
        super(context, resource, items);
    }
}
