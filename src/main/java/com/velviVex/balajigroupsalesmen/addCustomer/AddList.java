package com.velviVex.balajigroupsalesmen.addCustomer;

/**
 * Callback for remark picking: a remark name is added to or removed from the selection.
 */
public interface AddList {
    void multiselection(String name);

    void multiDelete(String name);
}
