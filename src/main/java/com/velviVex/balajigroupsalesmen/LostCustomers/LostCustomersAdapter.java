/*
 * Lists lost customers in a RecyclerView list. Each row shows contact and location fields and
 * offers call, message, edit, delete and open-detail actions. A row tap or the edit icon copies
 * the record's fields into intent extras for another screen. Delete asks for confirmation, sends
 * the delete action, and on success calls back through the RefreshPerticularCustomer given at
 * construction. The adapter draws the list it was built with, and addData and addClearData change
 * that same list.
 */
package com.velviVex.balajigroupsalesmen.LostCustomers;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.LostCustomers.LostModel.DataItem;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.editDetails.EditCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LostCustomersAdapter extends RecyclerView.Adapter<LostCustomersAdapter.RingViewHolder> {

    /**
     * An Activity is needed for the permission request and the AlertDialog, and it also shows
     * toasts and starts screens.
     */
    Activity context;
    /**
     * Supplied by the owner; deleteUser calls its getId after a delete that succeeds.
     */
    RefreshPerticularCustomer refreshPerticularCustomer;
    /**
     * The caller's own list, not a copy: changes made through addData and addClearData are visible
     * to the caller.
     */
    List<DataItem> models;

    public LostCustomersAdapter(List<DataItem> models, Activity context, RefreshPerticularCustomer refreshPerticularCustomer) {
        this.models = models;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
    }

    @NonNull
    @Override
    public LostCustomersAdapter.RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the all-customers row layout; bind hides the parts that have no data here.
        View view = LayoutInflater.from(context).inflate(R.layout.all_customers_layout, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RingViewHolder holder, int position) {
        // Serial numbers are 1-based: position 0 shows "1".
        holder.sn.setText("" + (position + 1));
        // Both counters in the shared layout have nothing to show for lost customers, so they are
        // hidden on every bind.
        holder.follow_count.setVisibility(View.GONE);
        holder.not_reachable_count.setVisibility(View.GONE);

        holder.name.setText(models.get(position).getName());
        holder.date.setText(models.get(position).getDate());
        // The second mobile fills the call label and is the one the call icon dials; the first
        // mobile is used for WhatsApp.
        holder.number.setText(models.get(position).getMobileNo2());
        holder.numberwtsp.setText(models.get(position).getMobileNo1());
        holder.branch.setText(models.get(position).getFirmName());
        holder.type.setText(models.get(position).getType());
        holder.time.setText("Submitted On : " + models.get(position).getTime());
        // Joins district, state and pincode with " , ". Empty parts still leave their separators.
        holder.address.setText(models.get(position).getDistrict() + " , " + models.get(position).getState() + " , " + models.get(position).getPincode());

        // A row tap resets the static status on DetailedFollowUp and passes the record's fields as
        // extras, id first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailedFollowUp.status = 0;
                Intent intent = new Intent(context, DetailedFollowUp.class);
                intent.putExtra("id", models.get(position).getId());
                intent.putExtra("name", models.get(position).getName());
                intent.putExtra("date", models.get(position).getDate());
                intent.putExtra("firmname", models.get(position).getFirmName());
                intent.putExtra("state", models.get(position).getState());
                intent.putExtra("district", models.get(position).getDistrict());
                intent.putExtra("pincode", models.get(position).getPincode());
                intent.putExtra("mobile1", models.get(position).getMobileNo1());
                intent.putExtra("mobile2", models.get(position).getMobileNo2());
                intent.putExtra("source", models.get(position).getSource());
                intent.putExtra("type", models.get(position).getType());
                intent.putExtra("distance", models.get(position).getDistance());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starts from the application context, which is not an Activity. That is why
                // FLAG_ACTIVITY_NEW_TASK is set just above; without it Android refuses the start.
                context.getApplicationContext().startActivity(intent);
            }
        });

        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls only if CALL_PHONE is already granted. Otherwise the prompt opens, and the
                // icon must be tapped again.
                if (requestPermission()) {
                    callCode(models.get(position).getMobileNo2());
                }
            }
        });
        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatsapp(models.get(position).getMobileNo1());
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor only while the list holds rows. The record's date goes out as
                // next_fup_date, and both remarks go out as empty strings.
                if (models.size() > 0) {
                    Intent intent = new Intent(context, EditCustomer.class);
                    intent.putExtra("id", models.get(position).getId());
                    intent.putExtra("name", models.get(position).getName());
                    intent.putExtra("firmname", models.get(position).getFirmName());
                    intent.putExtra("state", models.get(position).getState());
                    intent.putExtra("district", models.get(position).getDistrict());
                    intent.putExtra("pincode", models.get(position).getPincode());
                    intent.putExtra("mobile1", models.get(position).getMobileNo1());
                    intent.putExtra("mobile2", models.get(position).getMobileNo2());
                    intent.putExtra("whatsappNo", models.get(position).getWhatsappNo());
                    intent.putExtra("source", models.get(position).getSource());
                    intent.putExtra("type", models.get(position).getType());
                    intent.putExtra("next_fup_date", models.get(position).getDate());
                    intent.putExtra("distance", models.get(position).getDistance());
                    intent.putExtra("remark1", "");
                    intent.putExtra("remark2", "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is never immediate: the id passes through the confirm dialog first.
                deleteAlert(models.get(position).getId());
            }
        });


    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Finds each view by id once, when the row is created, so binding only sets text, visibility
     * and listeners.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {

        TextView name, not_reachable_count, date, number, numberwtsp, branch, address, sn, time, follow_count, type;
        ImageView number_icon, whatsapp_icon, edit, delete;

        public RingViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nameall);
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
            not_reachable_count = itemView.findViewById(R.id.not_reachable);
            type = itemView.findViewById(R.id.type);
            time = itemView.findViewById(R.id.time);

        }
    }

    /**
     * Puts "91" in front, so the number must come without a country code. Opens the message send
     * page with a fixed text, and shows a toast if no app takes the intent.
     */
    private void whatsapp(String mobileNo1) {

        try {
            String phoneno = "91" + mobileNo1;
            String message = "Its Working";

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + phoneno + "&text=" + message));
            context.startActivity(intent);


        } catch (Exception e) {
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * ACTION_CALL dials without the dialer's confirm step, which is why callers check CALL_PHONE
     * first. The toast and log appear when no app handles tel:.
     */
    private void callCode(String mobileNo2) {

        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + mobileNo2));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context, "not working call", Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }

    }

    /**
     * Returns true only when already granted. Otherwise it starts the system request with code
     * 101, answered later in the Activity's onRequestPermissionsResult, and returns false now.
     */
    private boolean requestPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 101);
            return false;
        }
    }

    /**
     * "Yes" sends the delete for this id and "No" only closes the dialog. The local list is never
     * changed here; rows change only if the owner reloads after the callback.
     */
    private void deleteAlert(String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Detele");
        alertDialog.setMessage("Do You Want Delete This Customer");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteUser(id);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    private void deleteUser(String id) {
        // Sends action "DeleteUser" with the record id, on a service proxy built anew from the
        // Retrofit instance.
        final Call<ResponseDeleteCustomer> call =
                RetrofitInstance.getRetrofitInstance().create(GetData.class)
                        .deleteCustomer("DeleteUser", id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                // A null body, as with an error status, is sent on to onFailure with an
                // HttpException built from the response.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Success needs "res" to equal "success" exactly, including case. The server's msg
                // is shown in both cases, and only success triggers the owner's refresh through
                // getId.
                if (response.body().getRes().equals("success")) {
                    refreshPerticularCustomer.getId();
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                // Network errors and null bodies both end here with a short toast, and the list
                // stays as it was.
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends every incoming item in order to the end of the shared list, then redraws the whole
     * list.
     */
    public void addData(List<DataItem> arrayList, int page) {
        for (int i = 0; i < arrayList.size(); i++) {
            models.add(arrayList.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list, which the caller also holds, then redraws to zero rows.
     */
    public void addClearData() {
        models.clear();
        notifyDataSetChanged();
    }


}
