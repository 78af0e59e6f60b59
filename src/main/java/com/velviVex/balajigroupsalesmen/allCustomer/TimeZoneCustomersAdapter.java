/*
 * Shows customer cards from a fetched list and lets the user call, message, open or delete a
 * customer. The constructor walks the list once: entries of type "old" are numbered 1, 2, 3 in
 * order and, when TimeZoneCustomer.minuteData is nonzero, flagged by whether their time is at
 * least that many minutes from the previous old entry, using diffTime. onBindViewHolder turns
 * those flags into the card colour and serial text. Taps hand data to other screens through static
 * fields before starting them, and a confirmed delete calls the server and then the
 * RefreshPerticularCustomer callback.
 */
package com.velviVex.balajigroupsalesmen.allCustomer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomerNew;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeZoneCustomersAdapter extends RecyclerView.Adapter<TimeZoneCustomersAdapter.RingViewHolder> {
    Activity context;
    /**
     * Own list filled by the constructor and addData; the items are the caller's objects, so
     * setIsTime and setPos below change them for the caller too.
     */
    List<DataItem> models = new ArrayList<>();
    RefreshPerticularCustomer refreshPerticularCustomer;
    String entryFlag;
    /**
     * Time the first old entry is measured from; after that it holds the previous old entry's
     * time.
     */
    String latestDate = "10:00:00 AM";

    public TimeZoneCustomersAdapter(List<DataItem> models, Activity context, String entryFlag, RefreshPerticularCustomer refreshPerticularCustomer) {
        this.entryFlag = entryFlag;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
        int oldEntryNumber = 0;
        // Old entries are flagged when the gap from the previous old entry reaches the chosen minutes,
        // and numbered in order.
        for (int i = 0; i < models.size(); i++) {
            // Example with minuteData 30: a first old entry at 10:20:00 AM is 20 minutes from the
            // start value, so it gets "false"; a next old entry at 10:55:00 AM is 35 minutes from
            // 10:20, so it gets "true". Entries of other types neither get a flag nor move
            // latestDate. When minuteData is 0 the flag is left as the item had it.
            if (models.get(i).getData_type().equalsIgnoreCase("old") && TimeZoneCustomer.minuteData != 0) {
                // Math.abs lets an earlier time count by its distance, since diffTime returns a
                // negative number when the second time comes first.
                if (Math.abs(diffTime(latestDate, models.get(i).getTime().toString())) >= TimeZoneCustomer.minuteData) {
                    models.get(i).setIsTime("true");

                } else {
                    models.get(i).setIsTime("false");

                }
                latestDate = models.get(i).getTime().toString();
            }
            // Numbering counts only old entries and runs regardless of the minute gap, so the
            // serial on a card is its place among old entries; other entries get an empty serial.
            if (models.get(i).getData_type().equalsIgnoreCase("old")) {
                oldEntryNumber++;
                models.get(i).setPos("" + oldEntryNumber);
            } else {
                models.get(i).setPos("");
            }
            this.models.add(models.get(i));
        }
    }

    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView name, source, type, date, number, time, branch, address, numberwtsp, follow_count, not_reachable_count, mobile2;
        ImageView edit, delete, number_icon, whatsapp_icon;
        TextView sn;
        LinearLayout lineAddres;
        CardView cardColor;
        int dataPos = 1;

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
            not_reachable_count = itemView.findViewById(R.id.not_reachable);
            type = itemView.findViewById(R.id.type);
            time = itemView.findViewById(R.id.time);
            cardColor = itemView.findViewById(R.id.cardColor);
            lineAddres = itemView.findViewById(R.id.lineAddres);

        }
    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row uses the all_customers_layout card; the holder looks up its views once.
        View view = LayoutInflater.from(context).inflate(R.layout.all_customers_layout, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        if (models.get(position).getData_type().equalsIgnoreCase("old")) {
            holder.sn.setText(models.get(position).getPos());
        } else {
            holder.sn.setText("");
        }
        holder.follow_count.setVisibility(View.GONE);
        holder.not_reachable_count.setVisibility(View.GONE);


        holder.name.setText(models.get(position).getName());
        holder.date.setText(models.get(position).getModified_date());
        holder.branch.setText(models.get(position).getFirmName());
        holder.number.setText(models.get(position).getMobile_no1());
        // The second number and address line appear only for old entries, and the second number is
        // hidden when it repeats the first number or the WhatsApp number.
        if (models.get(position).getData_type().equalsIgnoreCase("old")) {
            holder.mobile2.setText(models.get(position).getMobile_no2());
            holder.lineAddres.setVisibility(View.VISIBLE);
            if (models.get(position).getMobile_no1().equalsIgnoreCase(models.get(position).getMobile_no2())) {
                holder.mobile2.setVisibility(View.GONE);
            } else if (models.get(position).getMobile_no2().equalsIgnoreCase(models.get(position).getWhatsapp())) {
                holder.mobile2.setVisibility(View.GONE);
            } else {
                holder.mobile2.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mobile2.setVisibility(View.GONE);
            holder.lineAddres.setVisibility(View.GONE);
        }

        holder.numberwtsp.setText(models.get(position).getWhatsapp());
        holder.type.setText(models.get(position).getType());
        holder.source.setText(models.get(position).getSource());
        // The time shown is the raw string from the server, the same one the activity parsed for
        // sorting.
        holder.time.setText("Submitted On : " + models.get(position).getTime());

        holder.address.setText(models.get(position).getDistrict() + " , " + models.get(position).getState() + " , " + models.get(position).getPincode());
        // Tapping a card hands the item's id to EditHistoryActivity and sets
        // DetailedFollowUp.status through static fields, then starts that screen as a new task.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailedFollowUp.status = 1;
                EditHistoryActivity.user_id = models.get(position).getId();
                Intent editCustomer = new Intent(context, EditHistoryActivity.class);
                editCustomer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(editCustomer);
            }
        });


        // Edit and delete are hidden on every card, so their listeners below run only if the
        // layout or later code shows them again.
        holder.delete.setVisibility(View.GONE);
        holder.edit.setVisibility(View.GONE);


        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen receives the item, the "edit" action and entryFlag through
                // static fields of AddCustomerNew rather than through the intent.
                if (models.size() > 0) {
                    AddCustomerNew.dataItem = models.get(position);
                    AddCustomerNew.act_status = "edit";
                    AddCustomerNew.entry_type = entryFlag;
                    Intent addCustomerNew = new Intent(context, AddCustomerNew.class);
                    addCustomerNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(addCustomerNew);
                }
            }
        });

        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE granted this only asks for it and returns false, so the user
                // has to tap the icon again after granting.
                if (requestPermission()) {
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
                deleteAlert(models.get(position).getId());
            }
        });

        // Card colour: old entries at or past the gap get one colour, other old entries a second,
        // and all other types a third; the isTime flag comes from the constructor.
        if (models.get(position).getData_type().equalsIgnoreCase("old")) {
            if (models.get(position).getIsTime().equalsIgnoreCase("true")) {
                holder.cardColor.setCardBackgroundColor(Color.parseColor("#F59B18"));
            } else {
                holder.cardColor.setCardBackgroundColor(Color.parseColor("#da251c"));
            }
        } else {
            holder.cardColor.setCardBackgroundColor(Color.parseColor("#FF5E56"));
        }

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    private void whatsapp(String whatsapp) {
        try {
            // The stored number gets 91 prefixed and is opened as a WhatsApp send link with a
            // fixed message; any failure to start it shows a toast.
            String toNumber = "91" + whatsapp;
            String text = "Its Working";

            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + text)));

        } catch (Exception e) {
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }
    }

    private void callCode(String mobile_no1) {
        try {
            String dial = "tel:" + mobile_no1;
            // ACTION_CALL dials straight away, which is why the caller checks CALL_PHONE first; a
            // device with no dialer reaches the toast and log below.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(dial));
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context, "not working call", Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

    // call-----------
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
     * Confirms before deleting; only Yes reaches deleteUser, No just closes the dialog.
     */
    private void deleteAlert(final String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("Detele");

        // Setting Dialog Message
        alertDialog.setMessage("Do You Want Delete This Customer");

        // Setting Icon to Dialog
        alertDialog.setIcon(R.mipmap.ic_launcher);

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                deleteUser(id);

            }
        });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Sends the id with the "DeleteUser" action; on a success reply the screen's getId callback
     * runs, and the server message is shown either way. The list in this adapter is not changed
     * here.
     */
    private void deleteUser(String id) {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseDeleteCustomer> call = getData.deleteCustomer("DeleteUser", id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                if (response.body().getRes().equals("success")) {
                    refreshPerticularCustomer.getId();
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends to the current items and redraws all rows; unlike the constructor it does not number
     * or flag the new items.
     */
    public void addData(List<DataItem> models, int customerListSize) {
        for (int i = 0; i < models.size(); i++) {
            this.models.add(models.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws, leaving no rows.
     */
    public void addClearData() {
        models.clear();
        notifyDataSetChanged();
    }

    // Minutes between two "hh:mm:ss aa" times; 0 if either cannot be parsed.
    public long diffTime(String time1, String time2) {
        long min = 0;

        try {
            // Locale.US reads the English AM/PM markers the server sends, whatever the device
            // locale. Both times land on the same base day, so only the time of day counts.
            SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
            Date date1 = format.parse(time1);
            Date date2 = format.parse(time2);
            // Seconds between the two times, split into hours and leftover minutes and summed
            // back. Example: 10:00:00 AM to 10:45:00 AM gives 2700 s, 0 hours and 45 minutes, so
            // 45. Reversed, 11:30:00 AM to 10:00:00 AM gives -5400 s; Java's % keeps the sign, so
            // hours is -1 and minutes -30, giving -90.
            long difference = (date2.getTime() - date1.getTime()) / 1000;
            long hours = difference % 86400 / 3600;
            min = difference % 3600 / 60;
            min = min + (60 * hours);

        } catch (Throwable e) {
            // On a parse failure the message is toasted and min stays 0, which in the constructor
            // counts as a gap below any positive minute setting.
            Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }


        return min;
    }

}
