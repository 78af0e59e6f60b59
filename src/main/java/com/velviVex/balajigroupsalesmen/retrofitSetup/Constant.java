/*
 * Shared static endpoints and the lead source list; the fields are public and non-final, so any
 * code can reassign them at runtime.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup;

public class Constant {
    public static String BASE_URL = "https://enquiry-host.example/EnquiryApp/API/";
    public static String BASE_URL1 = "https://enquiry-host.example/";
    public static String WebhookURL ="https://connect.pabbly.com/workflow/sendwebhookdata/";

    /**
     * Index 0 is the select prompt, so real sources start at index 1.
     */
    public static String[] source = new String[]{"--Select Source--", "Facebook", "Customer", "Indiamart", "Old Customer", "Justdial", "Google Map",
            "Bulk Data", "JD scrapper", "IM scrapper", "TI scrapper", "fb group", "Other Department"};

}
