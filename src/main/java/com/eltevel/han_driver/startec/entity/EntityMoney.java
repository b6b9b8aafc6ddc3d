/*
 * Holds one money amount and a selection flag; the constructor resets both to zero and false.
 */
package com.eltevel.han_driver.startec.entity;

public class EntityMoney {
    public int Money = 0;
    public boolean isChecked = false;


    public EntityMoney(){
        Money = 0;
        isChecked = false;
    }
}
