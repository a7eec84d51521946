/*
 * One brand row of a selector: the id, name, letter and logo are set once in the constructor, plus
 * a check flag that changes only through setCheck.
 */
package com.jaldevo.didirepaircarbusiness.model;

/**
 * A car brand of the brand selector; check marks it as chosen.
 */
public class RepairCarBrandBean {

    private String brand_id;
    private String brand_name;
    /**
     * Letter and logo have no getter or setter, so after construction only this class reads them.
     */
    private String brand_letter;
    private String brand_logo;
    /**
     * Starts false, as Java defaults it; the constructor never sets it.
     */
    private boolean check;

    public RepairCarBrandBean(String brand_id, String brand_name, String brand_letter, String brand_logo) {
        this.brand_id = brand_id;
        this.brand_name = brand_name;
        this.brand_letter = brand_letter;
        this.brand_logo = brand_logo;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
