/*
 * Shows a numbered list of customers for follow-up in a RecyclerView, one row per DataItem, using
 * a list shared with the host activity rather than a copy. Binding fills name, serial and firm,
 * hides the edit and delete buttons, and shows or hides the follow-up counters according to the
 * status given to the constructor. A tap on the phone icon places a call once CALL_PHONE is
 * granted, and a tap on the row opens DetailedFollowUp with the customer's fields as extras. The
 * host fills and empties the list through addData and addClearData, and each of them redraws the
 * whole list.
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

public class FollowUpAdapter extends RecyclerView.Adapter<FollowUpAdapter.RingViewHolder> {
    /**
     * This is the same List object the caller passed in, so the caller's add or clear on it
     * changes what this adapter shows. SearchFollowCustomer relies on this.
     */
    List<DataItem> models;
    /**
     * Must be an Activity, not just a Context, because requestPermissions and the delete dialog
     * both need one.
     */
    Activity context;
    /**
     * Host callback whose getId is called from the delete dialog before the delete request is
     * sent.
     */
    RefreshPerticularCustomer refreshPerticularCustomer;
    /**
     * 0 hides the follow-up and not-reachable counters on every row; any other value shows them.
     */
    int status;

    public FollowUpAdapter(List<DataItem> models, Activity context, RefreshPerticularCustomer refreshPerticularCustomer, int status) {
        this.models = models;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
        this.status = status;
    }

    @NonNull
    @Override
    public FollowUpAdapter.RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.all_customers_layout, parent, false);
        return new FollowUpAdapter.RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowUpAdapter.RingViewHolder holder, final int position) {
        holder.name.setText(models.get(position).getName());
        // position + 1 is added as ints before the string join, so position 0 shows "1" and
        // position 9 shows "10".
        holder.sn.setText(position + 1 + "");
        holder.branch.setText(models.get(position).getFirmName());
        // Edit and delete are hidden on every bind, so a recycled view never keeps them visible.
        holder.edit.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);

        // Follow-up counters are only shown when a status is set
        if (status == 0) {
            holder.follow_count.setVisibility(View.GONE);
            holder.not_reachable_count.setVisibility(View.GONE);
        } else {
            holder.follow_count.setVisibility(View.VISIBLE);
            holder.not_reachable_count.setVisibility(View.VISIBLE);
        }

        // Without CALL_PHONE the tap only asks for it (request code 101), and the user must tap
        // again after granting it.
        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time, and the number is read from
                // models only when the icon is tapped.
                if (requestPermission()) {
                    callCode(models.get(position).getMobile_no1());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static flag on DetailedFollowUp, set before startActivity so the value is in
                // place when that screen starts. SearchFollowUpAdapter sets it to 1 instead.
                DetailedFollowUp.status = 0;
                Intent intent = new Intent(context, DetailedFollowUp.class);

                // Every extra is read from the item at the bound position at tap time. The keys
                // are plain strings, so any rename must match on the reading side.
                intent.putExtra("id", models.get(position).getId());
                intent.putExtra("name", models.get(position).getName());
                intent.putExtra("date", models.get(position).getDate());
                intent.putExtra("firmname", models.get(position).getFirmName());
                intent.putExtra("state", models.get(position).getState());
                intent.putExtra("district", models.get(position).getDistrict());
                intent.putExtra("source", models.get(position).getSource());
                intent.putExtra("type", models.get(position).getType());
                // NEW_TASK is needed because the next line starts the activity from the
                // application context, which is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView name, date, address, number, numberwtsp, branch,sn,follow_count,not_reachable_count;
        ImageView number_icon, whatsapp_icon,delete,edit;
        LinearLayout card;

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
            card = itemView.findViewById(R.id.card);
        }
    }

    /**
     * Opens a send link with ACTION_VIEW, with phone set to "91" followed by the number and text
     * set to "/". Any exception, including having no app to handle the link, ends in a short
     * toast.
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
     * Dials at once with ACTION_CALL on a tel: URI, so CALL_PHONE must already be granted, which
     * is why the caller checks requestPermission first. Only a missing handler is caught; it is
     * shown as a toast and logged.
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
     * Returns true only when CALL_PHONE is already granted. Otherwise it starts the system request
     * on the Activity, whose answer goes to that Activity's permission callback, not back here.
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
     * Asks for confirmation before deleting the customer with this id. Yes first calls the host's
     * getId and then sends the delete; No just cancels the dialog.
     */
    private void deleteAlert(String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Detele");
        alertDialog.setMessage("Do You Want Delete This Customer");
        alertDialog.setIcon(R.mipmap.ic_launcher);

        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                refreshPerticularCustomer.getId();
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

        // The action name and id go to GetData.deleteCustomer. Retrofit runs the request off the
        // main thread and delivers the callback on the main thread on Android, so the toasts can
        // be shown directly.
        Call<ResponseDeleteCustomer> call = retrofitApiInterface.deleteCustomer("DeleteUser", id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(@NonNull Call<ResponseDeleteCustomer> call, @NonNull Response<ResponseDeleteCustomer> response) {
                // A null body, as with a non-2xx status, is wrapped in an HttpException and passed
                // to onFailure, so both error paths end in the same toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only the exact lowercase "success" counts. The server message is shown either
                // way, short on success and long otherwise, and the list is not changed here.
                if (response.body().getRes().equals("success")) {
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
     * Appends after the rows already present and redraws every row, so a caller replacing results
     * must call addClearData first.
     */
    public void addData(List<DataItem> arrayList, int page) {
        models.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list in place, so the caller's reference sees it empty too.
     */
    public void addClearData() {
        models.clear();
        notifyDataSetChanged();
    }

}
