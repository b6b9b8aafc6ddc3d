/*
 * Holds one caption string and a selection flag; the constructor resets both to empty and false.
 */
package com.eltevel.han_driver.startec.entity;

public class EntitySelect {
    public String Caption = "";
    public boolean isChecked = false;


    public EntitySelect(){
        Caption = "";
        isChecked = false;
    }
}
