package com.velviVex.balajigroupsalesmen.NewLeads;

/**
 * Callback that asks a screen to reload its data.
 */
public interface Refresh {
    void onRefresh();
}
