/*
 * Shows conflict records as rows in a RecyclerView list. Each row lets the user call or message
 * the conflicting number, copy the record's mobile number, open the record's follow-up detail, and
 * flip its resolved state. Labels come from the record's fields and from its conflict remark
 * string, cut on the "CONFLICTDATA" marker. A switch flip goes through changeCheck, which sends
 * the new state to the server and, on success, writes it into the shared DataItem. The list in
 * models is therefore both what is drawn and where confirmed state is kept, and addData and
 * addClearData change that same list.
 */
package com.velviVex.balajigroupsalesmen.CallLogs;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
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
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.suke.widget.SwitchButton;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ConflictAdapter extends RecyclerView.Adapter<ConflictAdapter.RingViewHolder> {

    /**
     * Held as an Activity rather than a plain Context because requestPermission needs an Activity
     * to ask for the call permission; toasts, dialogs and intents also start from it.
     */
    Activity context;
    /**
     * The caller's own list is kept, not a copy, so addData and addClearData change the caller's
     * list as well, and getItemCount reads its current size.
     */
    List<DataItem> models;

    public ConflictAdapter(List<DataItem> models, Activity context) {
        this.models = models;
        this.context = context;
    }

    @NonNull
    @Override
    public ConflictAdapter.RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.conflict_layout, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ConflictAdapter.RingViewHolder holder, final int position) {
        // Marking the holder not recyclable keeps it tied to this one row, so the position
        // captured by the listeners below and the holder passed to changeCheck keep pointing at
        // the same item.
        holder.setIsRecyclable(false);
        // Serial numbers are 1-based: position 0 shows "1".
        holder.sn.setText("" + (position + 1));
        // Conflict remark parts, separated by "CONFLICTDATA": number, name, Base64 remark, plain remark
        holder.sName.setText(models.get(position).getConflict_remark().split("CONFLICTDATA")[1]);
        try {


            // Part 2 is decoded as Base64. If the Base64 is bad or the remark has fewer than three
            // parts, this throws, and the catch hides remark1 instead of showing raw text.
            byte[] data = Base64.decode(models.get(position).getConflict_remark().split("CONFLICTDATA")[2], Base64.DEFAULT);



            // The checked UnsupportedEncodingException from naming the charset is also caught by
            // the same catch.
            String text = new String(data, "UTF-8");

            holder.remark1.setText(text);

        } catch (Exception e) {
            holder.remark1.setVisibility(View.GONE);
        }

        try {
            // The fourth part is optional. A remark cut into only three parts has no index 3, so
            // the lookup throws and the catch hides remark2.
            holder.remark2.setText(models.get(position).getConflict_remark().split("CONFLICTDATA")[3]);

        } catch (Exception e1) {
            holder.remark2.setVisibility(View.GONE);
        }

        holder.conflictdate.setText(models.get(position).getConflict_date());
        holder.date.setText(models.get(position).getDate());
        holder.userName.setText(models.get(position).getName());
        holder.firmName.setText(models.get(position).getFirmName());
        holder.mobileNumber.setText(models.get(position).getMobile_no1());
        // Part 0, the conflicting number, fills both the call label and the WhatsApp label. The
        // two icon listeners below read the same part again at click time.
        holder.number.setText(models.get(position).getConflict_remark().split("CONFLICTDATA")[0]);
        holder.numberwtsp.setText(models.get(position).getConflict_remark().split("CONFLICTDATA")[0]);
        holder.type.setText(models.get(position).getType());
        holder.source.setText(models.get(position).getSource());

        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call starts only if CALL_PHONE is already granted. Otherwise the system
                // prompt opens, and the user has to tap the icon again after granting.
                if (requestPermission()) {
                    callCode(models.get(position).getConflict_remark().split("CONFLICTDATA")[0]);
                }
            }
        });
        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatsapp(models.get(position).getConflict_remark().split("CONFLICTDATA")[0]);
            }
        });
        holder.mobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies getMobile_no1, the record's own number, not the conflicting number shown
                // beside the icons.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("MobileNumber", models.get(position).getMobile_no1());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied!", Toast.LENGTH_LONG).show();

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the static status on DetailedFollowUp before opening it; only the record
                // id travels in the intent.
                DetailedFollowUp.status = 0;
                Intent intent = new Intent(context, DetailedFollowUp.class);
                intent.putExtra("id", models.get(position).getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        // Any casing of "true" counts as resolved, and every other value shows unchecked. The
        // state is set before the listener below is attached, so this setChecked does not send a
        // request.
        if (models.get(position).getIsResolve().equalsIgnoreCase("true")) {
            holder.switchButton.setChecked(true);
        } else {
            holder.switchButton.setChecked(false);
        }
        holder.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                // Only a change from the stored state goes out. The model changes once the server
                // confirms it, and after each reply the switch shows the stored state again.
                if (models.get(position).getIsResolve().equalsIgnoreCase("true") != isChecked) {
                    // Example: the stored value is "false" and the user turns the switch on.
                    // isChecked is true and differs from the stored value, so "true" is sent. If
                    // the server accepts, the item becomes "true" and the reset to true changes
                    // nothing. If it refuses, the switch goes back to false, the listener fires
                    // again, finds no difference, and sends nothing.
                    changeCheck(models.get(position).getId(), "" + isChecked, holder, models.get(position));
                }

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

        TextView sName, source, date, conflictdate, number, numberwtsp, userName, firmName, mobileNumber, type, remark1, remark2,sn;
        ImageView number_icon, whatsapp_icon;
        SwitchButton switchButton;

        public RingViewHolder(View itemView) {
            super(itemView);
            sName = itemView.findViewById(R.id.sName);
            source = itemView.findViewById(R.id.source);
            date = itemView.findViewById(R.id.date);
            conflictdate = itemView.findViewById(R.id.conflictdate);
            number = itemView.findViewById(R.id.numberall);
            number_icon = itemView.findViewById(R.id.numberall_icon);
            numberwtsp = itemView.findViewById(R.id.mobilewtsp);
            whatsapp_icon = itemView.findViewById(R.id.mobilewtsp_icon);
            userName = itemView.findViewById(R.id.userName);
            firmName = itemView.findViewById(R.id.firmName);
            sn = itemView.findViewById(R.id.sn);
            mobileNumber = itemView.findViewById(R.id.mobileNumber);
            type = itemView.findViewById(R.id.type);
            remark1 = itemView.findViewById(R.id.remark1);
            remark2 = itemView.findViewById(R.id.remark2);
            switchButton = itemView.findViewById(R.id.switchButton);

        }
    }


    /**
     * Puts "91" in front of the number, so a ten-digit number d becomes 91 followed by d; the
     * number must therefore come without a country code. Opens the message send page with a fixed
     * text through ACTION_VIEW. If no app accepts it, the exception shows a toast.
     */
    private void whatsapp(String mobileNo) {

        try {
            String phoneno = "91" + mobileNo;
            String message = "Its Working";

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + phoneno + "&text=" + message));
            context.startActivity(intent);


        } catch (Exception e) {
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * ACTION_CALL dials right away without the dialer's confirm step, which is why the CALL_PHONE
     * check runs first. The toast and log appear when no app handles the tel: intent.
     */
    private void callCode(String mobileNo) {

        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + mobileNo));
            context.startActivity(callIntent);
        } catch (android.content.ActivityNotFoundException activityException) {
            Toast.makeText(context, "not working call", Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }

    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the system
     * request with code 101, whose answer goes to the Activity's onRequestPermissionsResult, and
     * returns false at once.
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

    /**
     * Sends action "ChangeResolveStatus" with the record id and "true" or "false". Only a
     * "success" reply stores the value in the item; the row's switch then shows the item's value.
     */
    private void changeCheck(String id,String isResolve, final ConflictAdapter.RingViewHolder holder, final DataItem item) {
        // Builds a new service proxy from the Retrofit instance on each flip. enqueue runs the
        // request in the background, and on Android Retrofit delivers the callbacks on the main
        // thread, where toasts and setChecked can touch views.
        final Call<JsonObject> call = RetrofitInstance.getRetrofitInstance().create(GetData.class)
                .changeCheck("ChangeResolveStatus",id,isResolve);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null body, as with an error status, goes to onFailure with an HttpException
                // built from the response, so the switch is reset there too.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    // A missing "res" ends in the catch, which shows the error.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));

                    if (jsonObject.getString("res").equals("success")) {
                        item.setIsResolve(isResolve);
                        Toast.makeText(context, "Data Submitted !" , Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Error  " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs after every parsed reply. If the item did not change, the switch goes back
                // to the stored state. This setChecked reaches the listener, but its guard finds
                // no difference and sends nothing.
                holder.switchButton.setChecked(item.getIsResolve().equalsIgnoreCase("true"));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors and null bodies both end here. Nothing is stored, and the switch
                // returns to the item's state.
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                holder.switchButton.setChecked(item.getIsResolve().equalsIgnoreCase("true"));
            }
        });

    }


}
