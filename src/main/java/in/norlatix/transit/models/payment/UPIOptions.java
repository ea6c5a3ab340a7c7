/*
 * Describes one payment app choice: a display name, a package name and an optional logo drawable.
 * All fields stay mutable through setters, and the class has no JSON mapping.
 */
package in.norlatix.transit.models.payment;

import android.graphics.drawable.Drawable;

public class UPIOptions {

    private String app_name,package_name;
    private Drawable app_logo;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public UPIOptions(){

    }

    /**
     * Leaves app_logo null, so code reading getApp_logo must handle a missing logo.
     */
    public UPIOptions( String app_name, String package_name) {
        this.app_name = app_name;
        this.package_name = package_name;
    }

    public UPIOptions(String app_name, String package_name, Drawable app_logo) {
        this.app_name = app_name;
        this.app_logo = app_logo;
        this.package_name = package_name;
    }

    public Drawable getApp_logo() {
        return app_logo;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setApp_logo(Drawable app_logo) {
        this.app_logo = app_logo;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
