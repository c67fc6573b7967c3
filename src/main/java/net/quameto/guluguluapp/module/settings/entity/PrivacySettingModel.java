/*
 * Holds a user's privacy settings, which are a name, a blacklist count and three int flags. Its
 * constructor fills in defaults. setData overwrites every field of this object with the values
 * from another instance.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class PrivacySettingModel extends Response implements Serializable
{
    private static final long serialVersionUID = -8561989499149820120L;

    public String        userName;
    
    public int           blacklistCount;
    
    public int           isDisplayImpression;
    
    public int           canAutoAddMobileContact;
    
    public int           canAutoAddSinaContact;
    

    /**
     * The defaults are an empty name, a count of 0, and all three flags set to 1.
     */
    public PrivacySettingModel()
    {
        this.userName = "";
        
        this.blacklistCount = 0;
        
        this.isDisplayImpression = 1;
        
        this.canAutoAddMobileContact = 1;
        
        this.canAutoAddSinaContact = 1;
    }
    
    // 复制另一个实例的全部字段
    public void setData(PrivacySettingModel psminfo)
    {
    	// A null psminfo throws NullPointerException on this line, before any field is changed.
    	userName = psminfo.userName;
        
    	blacklistCount = psminfo.blacklistCount;
        
    	isDisplayImpression = psminfo.isDisplayImpression;
        
    	canAutoAddMobileContact = psminfo.canAutoAddMobileContact;
        
    	canAutoAddSinaContact = psminfo.canAutoAddSinaContact;
    }

}
