/*
 * Shows one customer's history entries as rows with a serial number, details and the sales
 * person's name. onBindViewHolder fills each row and wires three actions. Tapping the row opens
 * DetailedFollowUp with the entry's fields as extras. The phone icon places a call once CALL_PHONE
 * is granted. The WhatsApp icon opens a chat link. EditHistoryActivity builds this adapter with
 * the list from its GetHistory reply, and the adapter only reads that list.
 */
package com.velviVex.balajigroupsalesmen.allCustomer;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.History.DataItem;

import java.util.List;

public class EditHistoryAdapter extends RecyclerView.Adapter<EditHistoryAdapter.RingViewHolder> {
    /**
     * The list is used as passed and never changed here, so the row count is fixed for this
     * adapter.
     */
    List<DataItem> models;

    Activity context;

    public EditHistoryAdapter(List<DataItem> models, Activity context) {
        this.models = models;
        this.context = context;
    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_edit_history, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Serial numbers are 1-based: position 0 shows "1".
        holder.sn.setText(""+(position+1));

        // Both count views are always hidden in history rows.
        holder.follow_count.setVisibility(View.GONE);
        holder.not_reachable_count.setVisibility(View.GONE);

        holder.name.setText(models.get(position).getName());
        holder.date.setText(models.get(position).getModifiedDate());

        holder.branch.setText(models.get(position).getFirmName());
        // Prefixes the sales person's name with a fixed label, such as "Sales Person Name : "
        // followed by the name.
        holder.s_name.setText("Sales Person Name : "+models.get(position).getSalsName());
        holder.number.setText(models.get(position).getMobileNo1());


        holder.numberwtsp.setText(models.get(position).getWhatsapp());
        holder.type.setText(models.get(position).getType());

        holder.source.setText(models.get(position).getSource());

        holder.address.setText(models.get(position).getDistrict() +" , "+models.get(position).getState() +" , "+models.get(position).getPincode());

        // Each listener captures the bound position and reads models at that index when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // DetailedFollowUp.status is set to 1 before the screen opens. The entry's details
                // travel as string extras under keys such as "id", "mobile1" and "type".
                DetailedFollowUp.status=1;
                Intent intent = new Intent(context, DetailedFollowUp.class);
                intent.putExtra("id", models.get(position).getId());
                intent.putExtra("name", models.get(position).getName());
                intent.putExtra("date", models.get(position).getModifiedDate());
                intent.putExtra("firmname", models.get(position).getFirmName());
                intent.putExtra("state", models.get(position).getState());
                intent.putExtra("district", models.get(position).getDistrict());
                intent.putExtra("mobile1", models.get(position).getMobileNo1());
                intent.putExtra("mobile2", models.get(position).getMobileNo2());
                intent.putExtra("source", models.get(position).getSource());
                intent.putExtra("type", models.get(position).getType());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The activity is started from the application context, not the activity. Outside
                // an activity context Android requires FLAG_ACTIVITY_NEW_TASK, which is set just
                // above.
                context.getApplicationContext().startActivity(intent);
            }
        });

        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE granted, this tap only asks for it. The call happens on a
                // later tap once the permission is held.
                if(requestPermission()){
                    callCode(models.get(position).getMobileNo1());
                }
            }
        });
        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the entry's whatsapp field, not mobile1.
                whatsapp(models.get(position).getWhatsapp());
            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created and reused on every bind.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView source;
        TextView date;
        TextView number;

        ImageView number_icon;
        TextView numberwtsp;
        ImageView whatsapp_icon;
        TextView type;
        TextView branch,s_name;
        TextView address;
        ImageView edit;
        ImageView delete;
        TextView sn;
        TextView follow_count;
        TextView not_reachable_count;
        TextView time;
        public RingViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.nameall);
            source = itemView.findViewById(R.id.source);
            date = itemView.findViewById(R.id.date);
            number = itemView.findViewById(R.id.numberall);

            number_icon = itemView.findViewById(R.id.numberall_icon);
            numberwtsp = itemView.findViewById(R.id.mobilewtsp);
            whatsapp_icon = itemView.findViewById(R.id.mobilewtsp_icon);
            branch = itemView.findViewById(R.id.branchall);
            address = itemView.findViewById(R.id.addressall);
            edit = itemView.findViewById(R.id.edit);
            delete = itemView.findViewById(R.id.delete);
            sn = itemView.findViewById(R.id.sn);
            follow_count = itemView.findViewById(R.id.follow_count);
            not_reachable_count= itemView.findViewById(R.id.not_reachable);
            type = itemView.findViewById(R.id.type);
            time = itemView.findViewById(R.id.time);
            s_name = itemView.findViewById(R.id.s_name);
        }
    }


    private void whatsapp(String number){

        try {
            // Prepends "91" to the number and adds fixed message text. Any exception while opening
            // the link becomes a short toast.
            String url = "https://api.whatsapp.com/send?phone="+"91"+number+"&text="+"Its Working";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        }catch (Exception e){
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * ACTION_CALL dials immediately and needs CALL_PHONE. Only a missing handler is caught; it is
     * logged and toasted.
     */
    private void callCode(String number){
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + number));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context, "not working call", Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it asks the system for it
     * and returns false without waiting for the answer.
     */
    private boolean requestPermission() {
        int permissionStatus = ContextCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE);

        if (permissionStatus == PERMISSION_GRANTED) {
            return true;
        }
        else {

            // The user's choice goes to the host activity's permission callback under request code
            // 101, not to this adapter.
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.CALL_PHONE},
                    101);
            return false;
        }

    }
}
