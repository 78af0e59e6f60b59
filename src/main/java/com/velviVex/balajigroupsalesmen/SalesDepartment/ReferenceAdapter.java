/*
 * Renders one card per DataItem in a RecyclerView, showing contact, branch, department and address
 * fields, with a call icon and a WhatsApp icon on each card. Tapping the call icon first checks
 * CALL_PHONE through requestPermission and then dials through callCode. Tapping the WhatsApp icon
 * builds a contact message from the whole list and opens it as a link. The list is shared by
 * reference with the caller, and addData and addClearData change it in place and then redraw. A
 * confirm-then-delete path calls back into RefreshPerticularCustomer and sends a delete request
 * through Retrofit.
 */
package com.velviVex.balajigroupsalesmen.SalesDepartment;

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
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.SalesDepartmentData.DataItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ReferenceAdapter extends RecyclerView.Adapter<ReferenceAdapter.RingViewHolder> {

    /**
     * Backing list, not copied, so changes made here and by the caller are seen by both;
     * getItemCount reads its size, so it must not be null.
     */
    List<DataItem>models;
    /**
     * Typed as Activity because ActivityCompat.requestPermissions needs one, and startActivity
     * from an Activity needs no new-task flag.
     */
    Activity context;
    /**
     * Its getId is called from the delete dialog's Yes button just before the delete request is
     * sent.
     */
    RefreshPerticularCustomer refreshPerticularCustomer;
    int status;
    public ReferenceAdapter(List<DataItem>models, Activity context, RefreshPerticularCustomer refreshPerticularCustomer, int status) {
        this.models=models;
        this.context=context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
        this.status = status;
    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; passing
        // parent still lets the row's layout params resolve against it.
        View view= LayoutInflater.from(context).inflate(R.layout.reference_layout,parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder,  final int position) {

        // Every field is set on each bind because holders are recycled; a field left unset would
        // keep the previous row's value.
        holder.name.setText(models.get(position).getName());
        holder.number.setText(models.get(position).getMobileNo2());
        holder.numberwtsp.setText(models.get(position).getWhatsappNo());
        holder.department.setText(models.get(position).getDepartment());
        holder.salsname.setText(models.get(position).getSalesName());
        // The serial number is 1-based, so position 0 shows 1; concatenating with a string avoids
        // setText(int), which would treat the number as a resource id.
        holder.sn.setText(""+(position + 1));
        holder.leadType.setText(models.get(position).getLead_type());
        holder.branch.setText(models.get(position).getFirmName());
        // Joins district, state and pincode with " , "; a null part shows as the text null.
        holder.address.setText(models.get(position).getDistrict() +
                " , " + models.get(position).getState() +
                " , " + models.get(position).getPincode()
        );

        // Forces both action rows visible, so a recycled holder never keeps a hidden state.
        holder.line_whatsapp.setVisibility(View.VISIBLE);
        holder.line_call.setVisibility(View.VISIBLE);

        // position is captured when the row is bound, and the click reads models at that index
        // when tapped.
        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, the first tap only shows the system prompt and returns
                // false, so the user must tap again after granting.
                if (requestPermission()) {
                    callCode(models.get(position).getMobileNo2());
                }
            }
        });

        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped row, whose WhatsApp number becomes the recipient, while the
                // message body is built from every row in the list.
                whatsapp(models.get(position));

            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Builds one message with four sections, one for each department code Ring, BSC1, BSC2 and
     * BSC3, each matched case-insensitively. In each section the last row with that department
     * wins. A row whose salesman is "unknown" gives the fixed fallback contact, and a section with
     * no matching row falls back too. Example: rows with departments Ring and BSC2 give salesman
     * lines for those two sections and fallbacks for BSC1 and BSC3. Any exception, such as a null
     * department, ends in the toast.
     */
    private void whatsapp(DataItem dataItem) {
        try {
            // Prefixes 91, India's dialling code, to the stored number for the phone parameter.
            String mobile = "91"+dataItem.getWhatsappNo();

            String msg="अधिक जानकारी के लिए *नीचे दिए गए नंबर* पर संपर्क करें...\n\n\n";
            String ring="";
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getDepartment().equalsIgnoreCase("Ring")) {
                    if (models.get(i).getSalesName().equalsIgnoreCase("unknown")) {
                        ring = "*रिंग* के लिए *Rohan Verma* से संपर्क करें\n*CALL*-> 9000000000\n*WhatsApp*-> wa.me/919000000000\n\n";
                    } else {
                        ring = "*रिंग* के लिए *" + models.get(i).getSalesName() + "* से संपर्क करें\n*CALL*-> " + models.get(i).getSales_mobile() + "\n*WhatsApp*-> wa.me/91" + models.get(i).getSales_mobile() + "\n\n";
                    }
                }
                // This check runs on every pass, so after the first non-matching row the fallback
                // fills in, and a later matching row still overwrites it. With an empty list the
                // loop never runs and the section stays empty.
                if (ring.equalsIgnoreCase("")) {
                    ring = "*रिंग* के लिए *Rohan Verma* से संपर्क करें\n*CALL*-> 9000000000\n*WhatsApp*-> wa.me/919000000000\n\n";
                }
            }

            String bsc1="";
            for (int i = 0; i<models.size();i++){
                if (models.get(i).getDepartment().equalsIgnoreCase("BSC1")){
                    if (models.get(i).getSalesName().equalsIgnoreCase("unknown")) {
                        bsc1 = "*प्लंबिंग पाइप फिटिंग, सेनेटरी वेयर और टाइल्स* के लिए *Rohan Verma* से संपर्क करें\n*CALL*-> 9000000000\n*WhatsApp*-> wa.me/919000000000\n\n";
                    }else {
                        bsc1 = "*प्लंबिंग पाइप फिटिंग, सेनेटरी वेयर और टाइल्स* के लिए *" + models.get(i).getSalesName() + "* से संपर्क करें\n*CALL*-> " + models.get(i).getSales_mobile() + "\n*WhatsApp*-> wa.me/91" + models.get(i).getSales_mobile() + "\n\n";
                    }
                }
                if (bsc1.equalsIgnoreCase("")){
                    bsc1="*प्लंबिंग पाइप फिटिंग, सेनेटरी वेयर और टाइल्स* के लिए *Rohan Verma* से संपर्क करें\n*CALL*-> 9000000000\n*WhatsApp*-> wa.me/919000000000\n\n";
                }
            }

            String bsc2="";
            for (int i = 0; i<models.size();i++){
                if (models.get(i).getDepartment().equalsIgnoreCase("BSC2")){
                    if (models.get(i).getSalesName().equalsIgnoreCase("unknown")) {
                        bsc2 = "*लोहे की पाइप, सीमेंट चादर और लोहे की चादर* के लिए *Rohan Verma* से संपर्क करें\n*CALL*-> 9000000000\n*WhatsApp*-> wa.me/919000000000\n\n";
                    }else {
                        bsc2 = "*लोहे की पाइप, सीमेंट चादर और लोहे की चादर* के लिए *" + models.get(i).getSalesName() + "* से संपर्क करें\n*CALL*-> " + models.get(i).getSales_mobile() + "\n*WhatsApp*-> wa.me/91" + models.get(i).getSales_mobile() + "\n\n";
                    }
                }

                if (bsc2.equalsIgnoreCase("")){
                    bsc2="*लोहे की पाइप, सीमेंट चादर और लोहे की चादर* के लिए *Rohan Verma* से संपर्क करें\n*CALL*-> 9000000000\n*WhatsApp*-> wa.me/919000000000\n\n";
                }
            }

            String bsc3="";
            for (int i = 0; i<models.size();i++){
                if (models.get(i).getDepartment().equalsIgnoreCase("BSC3")){
                    if (models.get(i).getSalesName().equalsIgnoreCase("unknown")) {
                        bsc3 = "*सीमेंट* के लिए *Rohan Verma* से संपर्क करें\n*CALL*-> 9000000000\n*WhatsApp*-> wa.me/919000000000\n\n";
                    }else {
                        bsc3 = "*सीमेंट* के लिए *" + models.get(i).getSalesName() + "* से संपर्क करें\n*CALL*-> " + models.get(i).getSales_mobile() + "\n*WhatsApp*-> wa.me/91" + models.get(i).getSales_mobile() + "\n\n";
                    }
                }
                if (bsc3.equalsIgnoreCase("")){
                    bsc3="*सीमेंट* के लिए *Rohan Verma* से संपर्क करें\n*CALL*-> 9000000000\n*WhatsApp*-> wa.me/919000000000\n\n";
                }
            }

            // Section order in the message is fixed: Ring, then BSC1, BSC2 and BSC3.
            msg=msg+ring+bsc1+bsc2+bsc3;


            // Uri.encode escapes the newlines, asterisks and Devanagari text, so the whole message
            // stays one query value; the view intent opens in whatever app or browser handles the
            // link.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + mobile + "&text=" + Uri.encode(msg))));
        } catch (Exception e) {
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_CALL dials at once without showing the dialer and needs CALL_PHONE, which is why the
     * click handler checks requestPermission first.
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

    private boolean requestPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Request code 101 comes back in the activity's onRequestPermissionsResult; the call
            // the user asked for is not retried from here.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 101);
            return false;
        }
    }


    /**
     * Looks up the row's views once per holder, so binding only sets values and listeners.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {

        TextView name, number,numberwtsp,branch,address,sn,department,salsname,leadType;
        ImageView number_icon,whatsapp_icon;
        LinearLayout card,line_whatsapp,line_call;
        public RingViewHolder(@NonNull View itemView) {
            super(itemView);

            name=itemView.findViewById(R.id.nameall);
            number=itemView.findViewById(R.id.numberall);
            number_icon=itemView.findViewById(R.id.numberall_icon);
            numberwtsp=itemView.findViewById(R.id.mobilewtsp);
            whatsapp_icon=itemView.findViewById(R.id.mobilewtsp_icon);
            branch=itemView.findViewById(R.id.branchall);
            address=itemView.findViewById(R.id.addressall);
            sn=itemView.findViewById(R.id.sn);
            card=itemView.findViewById(R.id.card);
            department=itemView.findViewById(R.id.department);
            salsname=itemView.findViewById(R.id.salsname);
            line_whatsapp=itemView.findViewById(R.id.line_whatsapp);
            line_call=itemView.findViewById(R.id.line_call);
            leadType=itemView.findViewById(R.id.leadType);

        }
    }

    /**
     * Asks for confirmation. Yes first calls getId on the refresh callback and then starts
     * deleteUser, so the caller's reload is started before the delete request is queued. No only
     * cancels the dialog.
     */
    private void deleteAlert(String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Detele");
        alertDialog.setMessage("Do You Want Delete This Customer");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                refreshPerticularCustomer.getId();
                deleteUser(id);
            }
        });

        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends the action name DeleteUser with the id asynchronously; on Android, Retrofit runs these
     * callbacks on the main thread, so the toasts are shown directly.
     */
    private void deleteUser(String id) {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseDeleteCustomer> call = getData.deleteCustomer("DeleteUser", id);

        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                // An empty body, as with a non-2xx reply, is passed to onFailure wrapped in an
                // HttpException, so both error paths show the same kind of toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only an exact, case-sensitive "success" counts as success; in both cases the
                // server's message is shown, and the toast stays longer when it is not success.
                if (response.body().getRes().equals("success")) {
                    Toast.makeText(context, ""+response.body().getMsg(), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, ""+response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });    }

    /**
     * Appends to the shared list and calls notifyDataSetChanged, which rebinds every row rather
     * than only the new ones.
     */
    public void addData(List<DataItem> arrayList,int page) {
        models.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list itself, so the caller's list is emptied too.
     */
    public void addClearData() {
        models.clear();
        notifyDataSetChanged();
    }
}
