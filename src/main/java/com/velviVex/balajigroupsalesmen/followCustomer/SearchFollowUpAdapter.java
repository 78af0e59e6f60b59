/*
 * Shows full customer rows for search results: name, date, both numbers, type, source, submission
 * time, serial, firm, and an address built from district, state and pincode. The phone icon calls
 * once CALL_PHONE is granted, the WhatsApp icon opens a chat link, and a row tap opens
 * EditHistoryActivity. The edit icon opens AddCustomerNew in edit mode, and the delete icon asks
 * for confirmation before a server delete. The next screen gets its data through static fields set
 * just before startActivity rather than through extras. After a confirmed delete the host is told
 * through RefreshPerticularCustomer.getId, and the list itself is the caller's own, appended to by
 * addData.
 */
package com.velviVex.balajigroupsalesmen.followCustomer;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomerNew;
import com.velviVex.balajigroupsalesmen.allCustomer.EditHistoryActivity;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SearchFollowUpAdapter extends RecyclerView.Adapter<SearchFollowUpAdapter.RingViewHolder> {
    /**
     * The caller's list, held by reference, so addData changes it for the caller too.
     */
    List<DataItem> models;
    /**
     * Must be an Activity for the permission request and the confirmation dialog.
     */
    Activity context;
    /**
     * Called only after the server confirms a delete.
     */
    RefreshPerticularCustomer refreshPerticularCustomer;

    public SearchFollowUpAdapter(List<DataItem> models, Activity context, RefreshPerticularCustomer refreshPerticularCustomer) {
        this.models = models;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
    }

    @NonNull
    @Override
    public SearchFollowUpAdapter.RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_user_layout, parent, false);
        return new SearchFollowUpAdapter.RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchFollowUpAdapter.RingViewHolder holder, final int position) {
        holder.name.setText(models.get(position).getName());
        holder.date.setText(models.get(position).getDate());
        holder.number.setText(models.get(position).getMobile_no1());
        holder.numberwtsp.setText(models.get(position).getMobile_no2());
        holder.type.setText(models.get(position).getType());
        holder.source.setText(models.get(position).getSource());
        // The time gets a fixed label, so a time "10:30" shows as "Submitted On :10:30".
        holder.time.setText("Submitted On :" + models.get(position).getTime());
        // The ints are added before the string join, so position 0 shows "1".
        holder.sn.setText(position + 1 + "");
        holder.branch.setText(models.get(position).getFirmName());
        // Joined as district, state and pincode with " , " between, giving for example "D , S ,
        // 123".
        holder.address.setText(models.get(position).getDistrict() + " , " + models.get(position).getState() + " , "
                + models.get(position).getPincode());
        // Set visible on every bind, so the layout's default visibility does not matter here.
        holder.edit.setVisibility(View.VISIBLE);
        holder.delete.setVisibility(View.VISIBLE);

        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (requestPermission()) {
                    callCode(models.get(position).getMobile_no1());
                }
            }
        });

        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the item's WhatsApp number field, which the whatsapp method prefixes before
                // building the link.
                whatsapp(models.get(position).getWhatsapp());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets DetailedFollowUp.status to 1 (FollowUpAdapter sets 0) and passes the
                // customer id through the static EditHistoryActivity.user_id, both before the new
                // screen starts.
                DetailedFollowUp.status = 1;
                EditHistoryActivity.user_id = models.get(position).getId();
                Intent intent = new Intent(context, EditHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against an empty list, where models.get(position) would throw. A
                // non-empty list still relies on the bind-time position being in range.
                if (models.size() > 0) {
                    // Hand the selected customer over to the add screen in edit mode
                    AddCustomerNew.act_status = "edit";
                    // The DataItem itself is stored, not a copy, so this list and the edit screen
                    // share the same object.
                    AddCustomerNew.dataItem = models.get(position);
                    Intent intent = new Intent(context, AddCustomerNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at tap time and captured by the dialog's Yes handler.
                deleteAlert(models.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView name, source, date, number, numberwtsp, branch, address, sn, follow_count, not_reachable_count, type, time;
        ImageView number_icon, whatsapp_icon, edit, delete;
        LinearLayout card;

        public RingViewHolder(View itemView) {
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
            not_reachable_count = itemView.findViewById(R.id.not_reachable);
            card = itemView.findViewById(R.id.card);
            type = itemView.findViewById(R.id.type);
            time = itemView.findViewById(R.id.time);
        }
    }

    /**
     * Builds a send link with phone set to "91" followed by the given number and text "/", then
     * opens it with ACTION_VIEW. Any exception, such as having no app for the link, is turned into
     * a short toast.
     */
    private void whatsapp(String mobileNo1) {
        try {
            String mobile = "91" + mobileNo1;
            String msg = "/";
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + mobile + "&text=" + msg)));
        } catch (Exception e) {
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Places the call directly through ACTION_CALL, so it is only reached after requestPermission
     * returns true. A missing handler is caught, toasted and logged.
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
     * True only when CALL_PHONE is already granted. Otherwise it asks for it with request code 101
     * and returns false, so that tap dials nothing and the user must tap again once it is granted.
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
     * Yes sends the delete for this id and No cancels. Unlike FollowUpAdapter, the host is only
     * told after success, inside deleteUser.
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

        GetData retrofitApiInterface = RetrofitInstance.getRetrofitInstance().create(GetData.class);

        Call<ResponseDeleteCustomer> call = retrofitApiInterface.deleteCustomer("DeleteUser", id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(@NonNull Call<ResponseDeleteCustomer> call, @NonNull Response<ResponseDeleteCustomer> response) {
                // A null body is wrapped in an HttpException and sent to onFailure, so it shows
                // the same error toast as a network failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On an exact "success" the host's getId runs before the short toast. This adapter
                // removes no row itself, so the displayed list changes only if the host acts.
                if (response.body().getRes().equals("success")) {
                    refreshPerticularCustomer.getId();
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseDeleteCustomer> call, @NonNull Throwable t) {
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends after the existing rows and redraws every row. There is no clear method here, so
     * replacing results means clearing the caller's list first.
     */
    public void addData(List<DataItem> arrayList, int page) {
        models.addAll(arrayList);
        notifyDataSetChanged();
    }

}
