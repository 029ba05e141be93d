/*
 * Holds one order that the game fills in through setters. Only amount can be read back, so
 * toString is how the whole order leaves the object. Each call builds a fresh JSON object whose
 * keys are spelled like the fields.
 */
package com.sydedex.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order. toString gives its fields as JSON, which PayActivity hands to the pay page.
 */
public class PayParams {
    private int amount;
    private String extension;
    private String productID;
    private String productNAME;
    private String roleID;
    private String roleNAME;
    private int serverID;
    private String serverNAME;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductNAME(String productNAME) {
        this.productNAME = productNAME;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleNAME(String roleNAME) {
        this.roleNAME = roleNAME;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerNAME(String serverNAME) {
        this.serverNAME = serverNAME;
    }

    @Override
    public String toString() {
        try {
            // JSONObject.put removes the key when the value is null, so an unset String field is
            // left out of the JSON, while an unset int field goes out as 0.
            return new JSONObject()
                    .put("amount", amount)
                    .put("extension", extension)
                    .put("productID", productID)
                    .put("productNAME", productNAME)
                    .put("roleID", roleID)
                    .put("roleNAME", roleNAME)
                    .put("serverID", serverID)
                    .put("serverNAME", serverNAME)
                    .toString();
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, and neither can occur with
            // these fixed keys and int values, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
