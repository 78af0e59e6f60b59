/*
 * Binds call-log entries to rows and turns each row's status string into what is shown and where a
 * tap leads. A status of "true" marks a known customer, "false" and "newLead" mark numbers that
 * can be added, and any other value is read as an owner name and owner id joined by "BALAJI". A
 * tap sets static fields on the target screen class before starting it. The phone icon dials only
 * when CALL_PHONE is already granted, and the WhatsApp icon opens a send link for the row's
 * number.
 */
package com.velviVex.balajigroupsalesmen.CallLogs;

import static android.Manifest.permission.CALL_PHONE;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.CallLogs.CallModelDetails.DataItem;
import com.velviVex.balajigroupsalesmen.GlobleVariables.globleVariables;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomerNew;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;

import java.util.List;

public class CallLogCustomer extends RecyclerView.Adapter<CallLogCustomer.RingViewHolder> {
    Activity context;
    List<DataItem> models;
    MeraSharedPreferance meraSharedPreferance;
    /**
     * Logged-in user id, compared with the owner id in a status string to decide whether a tap
     * opens the detailed follow-up.
     */
    String user;
    private CallLogCustomer.RingViewHolder holder;

    public CallLogCustomer(List<DataItem> models, Activity context) {
        this.models = models;
        this.context = context;
        // The Activity is stored rather than a plain Context because the permission request below
        // needs an Activity.
        meraSharedPreferance = MeraSharedPreferance.getInstance(context);
        user = meraSharedPreferance.getData("userid");
    }

    @Override
    public CallLogCustomer.RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.call_layout, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RingViewHolder holder, int position) {
        holder.number.setText(models.get(position).getNumber());
        holder.numberwtsp.setText(models.get(position).getNumber());
        // Statuses are checked in this order, so the literal values win over the owner-split case;
        // e.g. "ABCBALAJI42" shows "Used By ABC" with the firm name and the address row.
        if (models.get(position).getStatus().equalsIgnoreCase("true")) {
            holder.name.setText(models.get(position).getName());
            holder.branch.setText(models.get(position).getFirm_name());
            holder.line_address.setVisibility(View.VISIBLE);
        }else if(models.get(position).getStatus().equalsIgnoreCase("false")) {
            holder.name.setText(models.get(position).getName());
            holder.branch.setText("Not Exist");
            holder.line_address.setVisibility(View.GONE);
        }else if(models.get(position).getStatus().equalsIgnoreCase("newLead")) {
            holder.name.setText(models.get(position).getName());
            holder.branch.setText("New Lead");
            holder.line_address.setVisibility(View.GONE);
        }else if (models.get(position).getStatus().split("BALAJI").length>0){
            holder.name.setText("Used By "+models.get(position).getStatus().split("BALAJI")[0]);
            holder.branch.setText(models.get(position).getFirm_name());
            holder.line_address.setVisibility(View.VISIBLE);
        }

        holder.address.setText(models.get(position).getAddress());
        // Adapter positions start at 0, so the first row shows serial 1.
        holder.sn.setText(position + 1 + "");


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (models.get(position).getStatus().equalsIgnoreCase("true")) {
                    // The identity flag is written before startActivity so it is already set when
                    // the follow-up screen starts.
                    globleVariables.addFollowUpIdentity = "oldCustomer";
                    Intent intent = new Intent(context, AddFollowDetails.class);
                    intent.putExtra("id", models.get(position).getId());
                    context.startActivity(intent);
                } else if (models.get(position).getStatus().equalsIgnoreCase("false")) {

                    // Both "false" and "newLead" prefill the add-customer screen with only number
                    // and name, the source left empty, and start it in add mode.
                    AddCustomerNew.act_status = "add";
                    AddCustomerNew.newLeadsData = new com.velviVex.balajigroupsalesmen.NewLeads.DataItem();
                    AddCustomerNew.newLeadsData.setSource("");
                    AddCustomerNew.newLeadsData.setNumber(models.get(position).getNumber());
                    AddCustomerNew.newLeadsData.setName(models.get(position).getName());
                    Intent intent = new Intent(context, AddCustomerNew.class);
                    // The new-task flag is set for these launches, though the context is an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }else if (models.get(position).getStatus().equalsIgnoreCase("newLead")) {
                    AddCustomerNew.act_status = "add";
                    AddCustomerNew.newLeadsData = new com.velviVex.balajigroupsalesmen.NewLeads.DataItem();
                    AddCustomerNew.newLeadsData.setSource("");
                    AddCustomerNew.newLeadsData.setNumber(models.get(position).getNumber());
                    AddCustomerNew.newLeadsData.setName(models.get(position).getName());
                    Intent intent = new Intent(context, AddCustomerNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }else {
                    // A tap acts only when the status splits into at least two parts; e.g.
                    // "ABCBALAJI42" opens the detail only if the user id equals "42" (ignoring
                    // case), otherwise a toast names "ABC" as the owner.
                    if (models.get(position).getStatus().split("BALAJI").length>1) {
                        if (user.equalsIgnoreCase(models.get(position).getStatus().split("BALAJI")[1])) {
                            // DetailedFollowUp.status is set to 0 on the class before launching
                            // it.
                            DetailedFollowUp.status = 0;
                            Intent pro = new Intent(context, DetailedFollowUp.class);
                            pro.putExtra("id", models.get(position).getId());
                            pro.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(pro);
                        } else {
                            Toast.makeText(context, "This is managed by " + models.get(position).getStatus().split("BALAJI")[0], Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first tap without permission this only asks for it and returns; the call
                // happens on a later tap once granted.
                if (requestPermission()) {
                    callCode(models.get(position).getNumber());
                }

            }
        });

        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatsapp(models.get(position).getNumber());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Holds the row's views; the edit, delete and card views are looked up but not used in this
     * adapter.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView sn;
        TextView name, number, branch, address,numberwtsp;
        ImageView edit, delete, number_icon,whatsapp_icon;
        LinearLayout card,line_address;

        public RingViewHolder(View itemView) {

            super(itemView);

            name = itemView.findViewById(R.id.nameall);
            line_address = itemView.findViewById(R.id.line_address);
            number = itemView.findViewById(R.id.numberall);
            number_icon = itemView.findViewById(R.id.numberall_icon);
            numberwtsp = itemView.findViewById(R.id.mobilewtsp);
            whatsapp_icon = itemView.findViewById(R.id.mobilewtsp_icon);
            branch = itemView.findViewById(R.id.branchall);
            address = itemView.findViewById(R.id.addressall);
            edit = itemView.findViewById(R.id.edit);
            delete = itemView.findViewById(R.id.delete);
            sn = itemView.findViewById(R.id.sn);
            card = itemView.findViewById(R.id.card);
        }
    }


    /**
     * Opens the WhatsApp send link with the browser or app that handles it.
     */
    private void whatsapp(String mobileNo) {


        try {
            // "91" is prepended to the stored number, so "9876543210" becomes phone=919876543210
            // with the text "/".
            String mobile = "91"+mobileNo;
            String msg="/";

            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(
                            "https://api.whatsapp.com/send?phone="+ mobile + "&text=" + msg)));
        }catch (Exception e) {
            Toast.makeText(context,"not working wtsp",Toast.LENGTH_SHORT).show();
        }


    }


    private void callCode(String mobileNo) {

        try {
            // ACTION_CALL places the call at once without a dialer step, which is why CALL_PHONE
            // must be granted first.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + mobileNo));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context,"not working call",Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

    private boolean requestPermission() {
        int result = ContextCompat.checkSelfPermission(context, CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // The result arrives at the Activity's permission callback under request code 101;
            // this method returns false without waiting for it.
            ActivityCompat.requestPermissions(context, new String[]{CALL_PHONE}, 101);
            return false;
        }
    }
}
