/*
 * Binds each lead in the list to a row and wires the row's actions: calling the number, opening
 * WhatsApp, starting AddCustomerNew with the lead, marking the lead not reachable and deleting it.
 * The two server actions go through the Retrofit GetData service asynchronously, and each treats a
 * response as successful only when its "res" value is "success". Marking not reachable confirms in
 * a dialog, then on success updates the row and model in place and opens WhatsApp. Deleting also
 * confirms first, then relies on the Refresh callback to reload. Listeners capture the bind-time
 * position to look up their lead.
 */
package com.velviVex.balajigroupsalesmen.NewLeads;

import android.Manifest;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomerNew;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewLeadAdapter extends RecyclerView.Adapter<NewLeadAdapter.RingViewHolder> {
    /**
     * The caller's list, used directly: setReach changes an item's counting in place, and
     * getItemCount reads its current size.
     */
    List<DataItem> models;
    Activity context;
    /**
     * Called after a successful delete so the owner can reload the list; the adapter does not
     * remove the row itself.
     */
    Refresh refreshPerticularCustomer;
    /**
     * Sent with each not-reachable update as the user value of the SetCount request.
     */
    String usr;

    public NewLeadAdapter(List<DataItem> models, Activity context, Refresh refreshPerticularCustomer, String usr) {
        this.models = models;
        this.context = context;
        this.usr = usr;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
    }

    @Override
    public NewLeadAdapter.RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_lead_layout, parent, false);
        return new NewLeadAdapter.RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewLeadAdapter.RingViewHolder holder, final int position) {

        // Colors the number from the WhatsApp check: "valid" in any case gives green, "invalid"
        // gives red, and null, empty or any other value gives black.
        if(models.get(position).getCheckWhats() != null) {
            if (models.get(position).getCheckWhats() != "") {
                if (models.get(position).getCheckWhats().equalsIgnoreCase("valid")) {
                    holder.name.setTextColor(Color.parseColor("#038408"));
                } else if (models.get(position).getCheckWhats().equalsIgnoreCase("invalid")) {
                    holder.name.setTextColor(Color.parseColor("#da251c"));
                } else {
                    holder.name.setTextColor(Color.parseColor("#000000"));
                }
            }else {
                holder.name.setTextColor(Color.parseColor("#000000"));
            }
        }else {
            holder.name.setTextColor(Color.parseColor("#000000"));
        }

        holder.name.setText(models.get(position).getNumber());
        holder.nameall.setText(models.get(position).getName());
        holder.source.setText(models.get(position).getSource());
        holder.nameall1.setText(models.get(position).getNumber());

        // Shows a 1-based serial number, so the first row reads 1.
        holder.count.setText("" + (position + 1));

        holder.date.setText(models.get(position).getCreationDate() + " " + models.get(position).getTime());

        holder.address.setText(models.get(position).getDetails());

        // The nr click handler strips this exact "NR : " prefix before parsing the count, so
        // changing the text format breaks that handler.
        holder.nr.setText("NR : " + models.get(position).getCounting());

        holder.delete.setVisibility(View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting needs both at least 5 not-reachable marks and a lead at least 5 whole
                // days old. A count of 4 shows the first message. A count of 6 on a lead 4 days
                // and 20 hours old truncates to 4 days and shows the second message.
                if (Integer.parseInt(models.get(position).getCounting()) >= 5) {
                    try {
                        // The creation date must match "MMM dd,yyyy" in the default locale; if the
                        // parse fails, the catch below shows the exception message.
                        Date creation_date = new SimpleDateFormat("MMM dd,yyyy").parse(models.get(position).getCreationDate());
                        Date current_date = new Date();
                        if (getDaysDifference(creation_date, current_date) >= 5) {
                            deleteAlert(models.get(position).getId(), models.get(position).getNumber(), models.get(position).getSalespersonNumber(), models.get(position).getCreationDate(), models.get(position).getDetails(), models.get(position).getCounting());
                        } else {
                            Toast.makeText(context, "5 दिन पुरानी lead को ही delete किया जा सकता है", Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "Not Reachable 5 बार होने पर ही delete किया जा सकता है ।", Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.add_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These static fields on AddCustomerNew carry the lead to the new screen and must
                // be set before startActivity, since the Intent itself carries no extras.
                AddCustomerNew.act_status = "add";
                AddCustomerNew.entry_type = "New";
                AddCustomerNew.newLeadsData = models.get(position);
                Intent intentweb = new Intent(context, AddCustomerNew.class);
                intentweb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentweb);
            }
        });


        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If permission is missing, the request is made and this tap places no call; the
                // user has to tap again once it is granted.
                if (requestPermission()) {
                    callCode(models.get(position).getNumber());
                }
            }
        });


        holder.nr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current count back from the button text rather than from the model, so
                // "NR : 2" yields "2".
                reachAlert(models.get(position).getId(), holder.nr.getText().toString().replace("NR : ", ""), holder, position);
            }
        });

        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatsapp(models.get(position).getNumber());
            }
        });

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requestPermission()) {
                    callCode(models.get(position).getNumber());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Caches the row's views. The field name holds the view with id nameall and shows the number,
     * while the field nameall holds id name and shows the lead's name.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView date;
        TextView nameall1;
        TextView nameall;
        TextView address;
        TextView source;
        ImageView add_user;
        ImageView delete;
        Button nr;
        TextView count;
        ImageView whatsapp_icon;
        ImageView number_icon;

        public RingViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nameall);
            date = itemView.findViewById(R.id.date);
            address = itemView.findViewById(R.id.addressall);
            add_user = itemView.findViewById(R.id.add_user);
            delete = itemView.findViewById(R.id.delete);
            nameall1 = itemView.findViewById(R.id.nameall1);
            nr = itemView.findViewById(R.id.nr);
            nameall = itemView.findViewById(R.id.name);
            source = itemView.findViewById(R.id.source);
            number_icon = itemView.findViewById(R.id.numberall_icon);
            whatsapp_icon = itemView.findViewById(R.id.mobilewtsp_icon);
            count = itemView.findViewById(R.id.count);
        }
    }


    /**
     * Opens a WhatsApp send link in whichever app handles the URL, with the country code 91 placed
     * before the number and "/" as the message, so a 10-digit number becomes a 12-digit phone
     * value. Any failure to start the activity shows a short toast.
     */
    private void whatsapp(String mobileNo1) {
        try {
            String mobile = "91" + mobileNo1;
            String msg = "/";
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://api.whatsapp.com/send?phone=" + mobile + "&text=" + msg)));
        } catch (Exception e) {
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dials at once with ACTION_CALL, which needs CALL_PHONE, so callers check requestPermission
     * first. Only a missing handler is caught here.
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
     * with code 101 and returns false, leaving any result handling to the activity.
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
     * Asks for confirmation; Yes passes all six values unchanged to deleteUser, and No just closes
     * the dialog.
     */
    private void deleteAlert(String id, String number, String sale_no, String creation, String details, String count) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Detele");
        alertDialog.setMessage("Do You Want Delete This Customer");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteUser(id, number, sale_no, creation, details, count);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    private void reachAlert(String id, final String number, final NewLeadAdapter.RingViewHolder holder, final int pos) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Confirmation");
        alertDialog.setMessage("क्या ग्राहक का फ़ोन Not Reachable था ?");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Adds one to the shown count, so "2" becomes 3, and sends the new total; the row
                // changes only after the server agrees.
                int num = Integer.parseInt(number) + 1;
                setReach(id, "" + num, holder, pos);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Posts the "Delete" action with the lead's details. A "res" of "success" triggers the owner's
     * refresh; any other result or error becomes a toast.
     */
    private void deleteUser(String id, String number, String sale_no, String creation, String details, String count) {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<JsonObject> call = getData.deleteLead("Delete", id, number, sale_no, creation, details, count);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The body is turned back into JSON text so org.json can look up keys. A
                    // missing body or a missing "res" key throws here, and the catch shows the
                    // error.
                    JSONObject obj = new JSONObject(new Gson().toJson(response.body()));
                    if (obj.getString("res").equals("success")) {
                        refreshPerticularCustomer.onRefresh();
                        Toast.makeText(context, "Data Deleted !", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(context, "Error  " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Posts the "SetCount" action with the new total. On success it updates both the button and
     * the model so a rebind shows the same count, then opens WhatsApp for that lead. Otherwise it
     * shows the server's "msg".
     */
    private void setReach(String id, final String number, final NewLeadAdapter.RingViewHolder holder, final int pos) {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<JsonObject> call = getData.setReach("SetCount", id, usr, number);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Same conversion as in deleteUser: a missing body or key throws into the
                    // catch below.
                    JSONObject obj = new JSONObject(new Gson().toJson(response.body()));
                    if (obj.getString("res").equals("success")) {

                        holder.nr.setText("NR : " + number);
                        models.get(pos).setCounting(number);
                        whatsapp(models.get(pos).getNumber());
                    } else {
                        Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(context, "Error  " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });
    }


    /**
     * Counts whole days from fromDate to toDate from the millisecond difference, truncated toward
     * zero. For example, 5 days 23 hours gives 5, and a toDate earlier than fromDate gives a
     * negative count. If either date is null it returns 0.
     */
    public static int getDaysDifference(Date fromDate, Date toDate) {
        if (fromDate == null || toDate == null)
            return 0;

        return (int) ((toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24));
    }

}
