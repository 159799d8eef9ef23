/*
 * Callback data holder whose public mutable fields are read and assigned directly; every String
 * starts null and open starts at 0.
 */
package pp.elvodex.credit.h5.model;

import java.io.Serializable;

public class WebCallBackParams implements Serializable {
    /**
     * A fixed value keeps serialized instances readable across builds.
     */
    private static final long serialVersionUID = 8924885886059473820L;

    public int open = 0;
    public String id;
    public String key;
    public String url;
    public String name;
    public String phone;
    public String bankCard;
    public String city;
    public String province;
    public String district;
    public String bankName;
    public String creditOrderId;
    public String handleType;
    public String idCard;
    public String permissionType;

}
