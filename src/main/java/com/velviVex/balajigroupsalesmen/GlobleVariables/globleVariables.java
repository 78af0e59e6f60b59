package com.velviVex.balajigroupsalesmen.GlobleVariables;

/**
 * App-wide values shared between screens.
 */
public class globleVariables {

    /**
     * Tells the follow-up screen where it was opened from: "newCustomer" or "oldCustomer".
     * Starts empty, never null, because it is read with equals.
     */
    public static String addFollowUpIdentity = "";
}
