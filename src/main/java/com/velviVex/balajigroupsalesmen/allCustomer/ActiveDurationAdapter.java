/*
 * Binds each active-duration entry to a row showing a one-based serial number, check-in, check-out
 * and duration. A null check-out or null duration is shown as "--". The duration string is parsed
 * as minutes and split into days, hours, minutes and seconds with the same arithmetic and format
 * as the total in ActiveDuration. The adapter keeps the list reference passed to its constructor
 * and reads it directly on every bind and count.
 */
package com.velviVex.balajigroupsalesmen.allCustomer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ActiveDuration.DataItem;

import java.util.ArrayList;
import java.util.List;

public class ActiveDurationAdapter extends RecyclerView.Adapter<ActiveDurationAdapter.RingViewHolder> {

    Activity context;

    RefreshPerticularCustomer refreshPerticularCustomer;
    /**
     * The initial empty list is replaced by the constructor argument; a null argument would make
     * getItemCount throw.
     */
    List<DataItem> models = new ArrayList<>();
    public ActiveDurationAdapter(List<DataItem> model, Activity context, RefreshPerticularCustomer refreshPerticularCustomer) {
        this.models = model;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
    }


    @Override
    public ActiveDurationAdapter.RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.active_duration, parent, false);
        return new ActiveDurationAdapter.RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RingViewHolder holder, final int i) {
       // Position 0 is shown as "1".
       holder.sn.setText(""+(i+1));
        holder.checkin.setText(models.get(i).getCheckIn());
        holder.checkout.setText(models.get(i).getCheckOut());
        if(models.get(i).getCheckOut()==null)
            holder.checkout.setText("--");
        if(models.get(i).getDuration()!=null) {
            // A non-numeric duration throws NumberFormatException, which is not caught in this
            // method.
            double x=Double.parseDouble(models.get(i).getDuration());
            int hours, minutes, seconds;
            String s = "";


            // duration is in minutes; convert to seconds before splitting
            int ss = (int) (x * 60);


            // Example: "90" gives ss = 5400, so seconds = 0, minutes = 1800 / 60 = 30, hours = 1
            // and days = 0, and the row shows "1H : 30M : 0S".
            seconds = ss % 60;
            minutes = (ss % 3600) / 60;
            hours = (ss % 86400) / 3600;
            int days = (ss % 2592000) / 86400;
            if (days > 0)
                s = days + "D : ";
            if (hours > 0)
                s += hours + "H : ";
            if (minutes > 0)
                s += minutes + "M : ";
            s += seconds + "S";
            holder.duration.setText(""+s);
        }
        else
            holder.duration.setText("--");
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Looks up the four TextViews once per row view so rebinding does not repeat findViewById.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView checkin;
        TextView checkout;
        TextView duration;

        TextView sn;

        public RingViewHolder(View itemView) {
            super(itemView);
           checkin=itemView.findViewById(R.id.checkin);
           checkout=itemView.findViewById(R.id.checkout);
           duration=itemView.findViewById(R.id.duration);
           sn=itemView.findViewById(R.id.sn);
        }
    }
}
