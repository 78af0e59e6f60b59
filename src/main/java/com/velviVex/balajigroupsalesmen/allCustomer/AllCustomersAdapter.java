/*
 * Turns a list of customer records into rows, each with a serial number, contact details, address
 * and action icons. onBindViewHolder fills each row and wires its listeners. Tapping a row opens
 * EditHistoryActivity for that customer. The edit icon opens AddCustomerNew. The phone and
 * WhatsApp icons start outside apps. The delete icon asks for confirmation and then sends a
 * DeleteUser request. The adapter passes data to the screens it opens through their static fields,
 * which must be set before startActivity. The host refills or empties the list through addData and
 * addClearData.
 */
package com.velviVex.balajigroupsalesmen.allCustomer;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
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
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.RepeatEntry.RepeatCustomer;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomerNew;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AllCustomersAdapter extends RecyclerView.Adapter<AllCustomersAdapter.RingViewHolder> {
    /**
     * Holds the caller's list by reference, not a copy, so addData and addClearData change the
     * caller's list in place.
     */
    List<DataItem> models;
    /**
     * Passed on as AddCustomerNew.entry_type when a row's edit icon is tapped.
     */
    String entryFlag;
    Activity context;
    RefreshPerticularCustomer refreshPerticularCustomer;
    /**
     * Only the value 0 makes rows show the repeat-entry label.
     */
    int isRepeat;

    public AllCustomersAdapter(int isRepeat, List<DataItem> models, Activity context,String entryFlag, RefreshPerticularCustomer refreshPerticularCustomer) {
        this.isRepeat = isRepeat;
        this.models = models;
        this.entryFlag = entryFlag;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;

    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.all_customers_layout, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Serial numbers are 1-based, so position 0 shows "1" and position 4 shows "5".
        holder.sn.setText(""+(position+1));

        // Both count views are always hidden in this list, whatever the item holds.
        holder.follow_count.setVisibility(View.GONE);
        holder.not_reachable_count.setVisibility(View.GONE);

        holder.name.setText(models.get(position).getName());
        holder.date.setText(models.get(position).getModified_date());

        holder.branch.setText(models.get(position).getFirmName());
        holder.number.setText(models.get(position).getMobile_no1());
        holder.mobile2.setText(models.get(position).getMobile_no2());

        // The second number is hidden when it repeats another shown number, ignoring case. With
        // mobile1 = A and mobile2 = A, the first test hides it. With mobile1 = A, mobile2 = B and
        // whatsapp = B, the second test hides it. With mobile1 = A, mobile2 = B and whatsapp = C,
        // it is shown. A null mobile1 or mobile2 throws here.
        if (models.get(position).getMobile_no1().equalsIgnoreCase(models.get(position).getMobile_no2())) {
            holder.mobile2.setVisibility(View.GONE);
        } else if (models.get(position).getMobile_no2().equalsIgnoreCase(models.get(position).getWhatsapp())) {
            holder.mobile2.setVisibility(View.GONE);
        } else {
            holder.mobile2.setVisibility(View.VISIBLE);
        }



        holder.numberwtsp.setText(models.get(position).getWhatsapp());
        holder.type.setText(models.get(position).getType());

        holder.source.setText(models.get(position).getSource());

        holder.time.setText("Submitted On : "+models.get(position).getTime());
        // Produces text such as "district , state , pincode" from the three item fields.
        holder.address.setText(models.get(position).getDistrict() +" , "+models.get(position).getState() +" , "+models.get(position).getPincode());

        // Each listener captures the bound position and reads models at that index when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // EditHistoryActivity reads user_id in onCreate to request the history, so the id
                // must be stored before the activity starts.
                DetailedFollowUp.status=1;

                EditHistoryActivity.user_id = models.get(position).getId();

                Intent intent = new Intent(context, EditHistoryActivity.class);
                // The NEW_TASK flag starts the activity in a new task rather than on the current
                // activity's back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // RepeatCustomer.repeateStatus is a static value read on every bind. A value of 1 hides
        // delete and any other value shows it.
        if(RepeatCustomer.repeateStatus==1){

            holder.delete.setVisibility(View.GONE);
        }else {

            holder.delete.setVisibility(View.VISIBLE);
        }

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guards against an empty list before reading the item at position.
                if(models.size() > 0)
                {

                    // AddCustomerNew takes the record, the "edit" mode and the entry type from
                    // static fields. All three are set before startActivity so the new screen sees
                    // them.
                    AddCustomerNew.dataItem = models.get(position);
                    AddCustomerNew.act_status = "edit";
                    AddCustomerNew.entry_type = entryFlag;


                    Intent intent = new Intent(context, AddCustomerNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            }
        });

        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE granted, this tap only raises the permission request. The
                // user has to tap again after granting it to place the call.
                if(requestPermission()){
                    callCode(models.get(position).getMobile_no1());
                }
            }
        });
        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                whatsapp(models.get(position).getWhatsapp());
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through a confirmation dialog first; the request is sent only on
                // "Yes".
                deleteAlert(models.get(position).getId());
            }
        });

        // The label is shown and filled only when the adapter was built with isRepeat 0.
        if(isRepeat==0){
            holder.isRepeat.setVisibility(View.VISIBLE);
            holder.isRepeat.setText(models.get(position).getRepeat_entry());
        }

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class RingViewHolder extends RecyclerView.ViewHolder {

        TextView name,isRepeat;
        TextView source;
        TextView date;
        TextView number,mobile2;
        ImageView number_icon;
        TextView numberwtsp;
        ImageView whatsapp_icon;
        TextView type;
        TextView branch;
        TextView address;
        ImageView edit;
        ImageView delete;
        TextView sn;
        TextView follow_count;
        TextView not_reachable_count;
        TextView time;
        CardView cardColor;

        public RingViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.nameall);
            source = itemView.findViewById(R.id.source);
            date = itemView.findViewById(R.id.date);
            number = itemView.findViewById(R.id.numberall);
            mobile2 = itemView.findViewById(R.id.mobile2);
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
            cardColor = itemView.findViewById(R.id.cardColor);
            isRepeat = itemView.findViewById(R.id.isRepeat);
        }
    }


    /*--------------------  TELEPHONIC  -------------------*/


    private void whatsapp(String number){

        // Prepends "91" to the stored number and adds fixed message text. The URL is opened with
        // ACTION_VIEW, and any exception, including no app to handle it, becomes a short toast.
        try {
            String url = "https://api.whatsapp.com/send?phone="+"91"+number+"&text="+"Its Working";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        }catch (Exception e){
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * ACTION_CALL dials at once instead of opening the dialer, which is why CALL_PHONE is checked
     * before this is called. Only ActivityNotFoundException is caught.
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
     * and returns false at once, without waiting for the answer.
     */
    private boolean requestPermission() {
        int permissionStatus = ContextCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE);

        if (permissionStatus == PERMISSION_GRANTED) {
            return true;
        }
        else {

            // The user's answer is delivered to the host activity's permission callback under
            // request code 101, not back to this adapter.
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.CALL_PHONE},
                    101);
            return false;
        }

    }

    /*--------------------  TELEPHONIC   -------------------*/


    private void deleteAlert(String id){

        // Builds a Yes/No confirmation for the given customer id. "No" just cancels the dialog,
        // and nothing is sent.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle("Detele");

        alertDialog.setMessage("Do You Want Delete This Customer");

        alertDialog.setIcon(R.mipmap.ic_launcher);

        alertDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {

             deleteUser(id);
            }
        });

        alertDialog.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();

    }

    /**
     * Sends the DeleteUser request asynchronously. Retrofit runs the callback on the main thread
     * on Android, so the toasts can be shown directly.
     */
    private void deleteUser(String id){


        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseDeleteCustomer> call = getData.deleteCustomer("DeleteUser",id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                // A null body, as for a non-2xx reply, is passed to onFailure as an HttpException.
                // All errors then end in the same "Error" toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // The match on "success" is case-sensitive. On success the refresh listener's
                // getId() is called before the server message is toasted. Any other res value
                // shows the message in a long toast.
                if (response.body().getRes().equals("success")) {
                    refreshPerticularCustomer.getId();
                    Toast.makeText(context, ""+response.body().getMsg(), Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(context, ""+response.body().getMsg(), Toast.LENGTH_LONG).show();

                }

            }
            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Appends every item in order after the existing rows; the page argument is not read.
     */
    public void addData(List<DataItem> arrayList, int page) {
        for(int i = 0; i< arrayList.size(); i++)
        {
            models.add(arrayList.get(i));
        }
        // Rebinds every row, not just the appended ones.
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list, so the caller's list becomes empty as well.
     */
    public void addClearData() {

        models.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns end minus start in whole minutes, dropping seconds. Both times are parsed as
     * "hh:mm:ss aa" in the US locale, for example "09:15:00 AM".
     */
    public long diffTime(String sTime,String eTime) {

        long differenceInHours=0;
        long differenceInMinute=0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
            Date d1 = null;
            Date d2 = null;
            d1 = format.parse(sTime);
            d2 = format.parse(eTime);
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            // From 09:15:00 AM to 11:45:30 AM, diff is 9030 seconds, so hours = 9030 % 86400 /
            // 3600 = 2 and minutes = 9030 % 3600 / 60 = 30, giving 150. From 11:00 PM to 01:00 AM
            // the diff is -79200 seconds, giving -22 hours and a result of -1320.
            differenceInHours = (diff / 1000) % 86400 / 3600;
            differenceInMinute = (diff / 1000) % 3600 / 60;


        } catch (Throwable e) {

            Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }
        // If either parse fails, a toast is shown and both parts stay 0, so the result is 0.
        return differenceInHours*60 + differenceInMinute;
    }
}
