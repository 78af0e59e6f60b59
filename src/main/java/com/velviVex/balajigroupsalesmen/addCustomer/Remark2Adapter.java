package com.velviVex.balajigroupsalesmen.addCustomer;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.DataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every remark the server offers. A tap picks the remark through addList.multiselection, and
 * a tap on a picked one unpicks it through addList.multiDelete. Picked rows are shown with a green
 * background.
 */
public class Remark2Adapter extends RecyclerView.Adapter<Remark2Adapter.RingViewHolder> {
    List<DataItem> models;

    Activity context;
    AddList addList;

    // Names picked in this list. A removal made from the selected list is not reported back
    // here, so such a row stays marked until it is tapped again.
    List<String> picked = new ArrayList<>();

    public Remark2Adapter(List<DataItem> models, Activity context, AddList addList) {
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

        if (picked.contains(name)) {
            holder.itemView.setBackgroundColor(Color.parseColor("#C8E6C9"));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picked.contains(name)) {
                    picked.remove(name);
                    addList.multiDelete(name);
                } else {
                    picked.add(name);
                    addList.multiselection(name);
                }
                notifyItemChanged(holder.getAdapterPosition());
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
