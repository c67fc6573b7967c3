/*
 * Holds one premium-purchase option: a package id, a total price kept as a string, and a length in
 * months kept as a double. The constructor sets these to an empty string, an empty string and 0.0.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class PurchasePremiumModel extends Response implements Serializable
{
    private static final long serialVersionUID = -8855506701630595038L;

    public String packageId;
    
    public String totalPrice;
    
    public double validMonth;
    

    public PurchasePremiumModel()
    {
        this.packageId = "";
        this.totalPrice = "";
        this.validMonth = 0.0;
    }
    
}
