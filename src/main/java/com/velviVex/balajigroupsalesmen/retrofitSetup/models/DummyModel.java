/*
 * Mutable pair of a string and a purchaser DataItem from the addCustomer package, set by the
 * constructor and changed through setters; it has no Gson annotations.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models;

public class DummyModel {

    String i;

    com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.DataItem dataItem;

    /**
     * Stores both references as given, with no null check, so the caller's DataItem instance is
     * shared, not copied.
     */
    public DummyModel(String i, com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.DataItem dataItem) {
        this.i = i;
        this.dataItem = dataItem;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.DataItem getDataItem() {
        return dataItem;
    }

    public void setDataItem(com.velviVex.balajigroupsalesmen.addCustomer.PurchaserData.DataItem dataItem) {
        this.dataItem = dataItem;
    }
}
