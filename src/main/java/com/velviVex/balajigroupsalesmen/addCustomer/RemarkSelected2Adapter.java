package com.velviVex.balajigroupsalesmen.addCustomer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.DataItem;

import java.util.List;

/**
 * Shows the picked remarks. A tap removes that remark through addList.multiDelete; the host then
 * builds a new adapter over its list.
 */
public class RemarkSelected2Adapter extends RecyclerView.Adapter<RemarkSelected2Adapter.RingViewHolder> {
    List<DataItem> models;

    Activity context;
    AddList addList;

    public RemarkSelected2Adapter(List<DataItem> models, Activity context, AddList addList) {
        this.models = models;
        this.context = context;
        this.addList = addList;
    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.remark_item_layout, parent, false);
        return new RingViewHolder(view);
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

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView remarkName;

        public RingViewHolder(@NonNull View itemView) {
            super(itemView);
            remarkName = itemView.findViewById(R.id.remarkName);
        }
    }
}
