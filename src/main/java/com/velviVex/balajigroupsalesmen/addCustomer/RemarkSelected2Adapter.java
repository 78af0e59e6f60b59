package com.velviVex.balajigroupsalesmen.addCustomer;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.DataItem;

import java.util.List;

/**
 * Shows the picked remarks, in Remark2Adapter's rows. A tap removes that remark through
 * addList.multiDelete; the host then builds a new adapter over its list.
 */
public class RemarkSelected2Adapter extends Remark2Adapter {

    public RemarkSelected2Adapter(List<DataItem> models, Activity context, AddList addList) {
        super(models, context, addList);
    }

    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder, int position) {
        String name = models.get(position).getName();
        holder.remarkName.setText(name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addList.multiDelete(name);
            }
        });
    }
}
