package com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer;

/**
 * Callback that asks a customer screen to reload after a change to one of its rows.
 */
public interface RefreshPerticularCustomer {
    void getId();
}
