/*
 * Binds follow-up rows from a host-supplied list into cards, reading each field by adapter
 * position. The edit path copies the row into Intent extras and starts EditFollowUp from the host
 * Activity. The delete path runs from the delete icon to deleteAlert, then to deleteFollowUp and
 * its async reply, and on success the refreshPerticularCustomer callback is invoked. The adapter
 * never changes models itself, so what is shown changes only when the host rebuilds the list after
 * that callback.
 */
package com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.NewLeads.Refresh;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.editDetails.EditFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.DeteleFollowUp.ResponseDeleteFollowUp;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One card per earlier follow-up of a customer, shown in a horizontal list. Edit opens
 * EditFollowUp with the card's values; delete asks first, and after a successful delete
 * refreshPerticularCustomer.getId() has the host reload the list.
 */
public class PerticularAdapter extends RecyclerView.Adapter<PerticularAdapter.RingViewHolder> {
    /**
     * This list is owned by the host and only read here, by position, for every card field and for
     * the edit and delete actions.
     */
    List<DataItem> models;

    /**
     * An Activity is needed here because it inflates cards, starts EditFollowUp, and hosts the
     * AlertDialog and toasts.
     */
    Activity context;
    /**
     * Called once after each delete the server reports as a success.
     */
    RefreshPerticularCustomer refreshPerticularCustomer;
    Refresh refresh;

    public PerticularAdapter(List<DataItem> models, Activity context, RefreshPerticularCustomer refreshPerticularCustomer, Refresh refresh) {
        this.models = models;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
        this.refresh = refresh;
    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View view = LayoutInflater.from(context).inflate(R.layout.perticular_layout, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder, int position) {

        // Every field is copied straight from the DataItem strings, with no formatting.
        holder.date.setText(models.get(position).getDate());
        holder.reachable.setText(models.get(position).getReachable());
        holder.type.setText(models.get(position).getType());
        // The next follow-up date is shown alongside the date of this follow-up.
        holder.nextDate.setText(models.get(position).getNextFollowUpDate());
        holder.remark1.setText(models.get(position).getRemark1());
        holder.remark2.setText(models.get(position).getRemark2());
        holder.reachCount.setText(models.get(position).getReach_count());

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EditFollowUp prefills its date field from "date", so it gets the next
                // follow-up date; "id" is the follow-up's own id.
                Intent intent = new Intent(context, EditFollowUp.class);
                // These extra keys are the names EditFollowUp receives the card's values under.
                intent.putExtra("reachable", models.get(position).getReachable());
                intent.putExtra("reach_count", models.get(position).getReach_count());
                intent.putExtra("remark1", models.get(position).getRemark1());
                intent.putExtra("remark2", models.get(position).getRemark2());
                intent.putExtra("id", models.get(position).getId());
                intent.putExtra("date", models.get(position).getNextFollowUpDate());
                // Starting from the Activity context keeps EditFollowUp in the same task as the
                // host.
                context.startActivity(intent);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion only happens after the user confirms in the dialog.
                deleteAlert(models.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the host's list, which is replaced on reload rather than edited here.
        return models.size();
    }

    public class RingViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each view is looked up once per holder and then reused each time the holder is bound
         * again.
         */
        TextView date, reachable, type, nextDate, remark1, remark2, reachCount;
        ImageView edit, delete;

        public RingViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            reachable = itemView.findViewById(R.id.reachable);
            type = itemView.findViewById(R.id.type);
            nextDate = itemView.findViewById(R.id.nextDate);
            remark1 = itemView.findViewById(R.id.remark1);
            remark2 = itemView.findViewById(R.id.remark2);
            reachCount = itemView.findViewById(R.id.reachCount);
            edit = itemView.findViewById(R.id.edit);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * "Yes" sends the delete request. "No" just closes the dialog, and nothing is sent.
     */
    private void deleteAlert(String id) {
        // The builder takes the Activity context, which the dialog needs for its window.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Delete");
        alertDialog.setMessage("Do You Want Delete This Follow Up");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Sends the id that was captured when the delete icon was tapped.
                deleteFollowUp(id);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel only dismisses the dialog; no request is made.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends action "DeleteFollowUp" with the follow-up id.
     */
    private void deleteFollowUp(String id) {
        // A service proxy is built for this one call from the shared Retrofit instance.
        Call<ResponseDeleteFollowUp> call = RetrofitInstance.getRetrofitInstance().create(GetData.class)
                .deleteFollowUp("DeleteFollowUp", id);
        call.enqueue(new Callback<ResponseDeleteFollowUp>() {
            @Override
            public void onResponse(Call<ResponseDeleteFollowUp> call, Response<ResponseDeleteFollowUp> response) {
                // This comparison is case-sensitive; only exactly "success" triggers the reload.
                if (response.body().getRes().equals("success")) {
                    // The host's reload is itself asynchronous, so the toast appears before the
                    // list changes.
                    refreshPerticularCustomer.getId();
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // A refused delete keeps the card and shows the server's msg for longer.
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteFollowUp> call, Throwable t) {
                // On a network failure, the card stays and the error text is shown.
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
