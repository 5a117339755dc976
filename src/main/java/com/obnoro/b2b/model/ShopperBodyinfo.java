/*
 * Holds a shopper's body measurements as int fields, each paired with a boolean flag that starts
 * true and marks the value as absent, so the int default of 0 is not mistaken for a real
 * measurement. Each value setter stores its number and clears the flag, while the matching
 * setXNull method changes the flag alone and leaves the number as it is. The ids and the creation
 * time carry no such flag.
 */
package com.obnoro.b2b.model;

import java.io.Serializable;
import java.util.Date;

public class ShopperBodyinfo implements Serializable {

    /**
     * Both ids are plain ints without a flag, so an unset id reads as 0.
     */
    protected int         shopperBodyInfoid;
    protected int         shopperId;
    protected int         height;
    /**
     * Starts true, so a new object reports height as absent until setHeight runs.
     */
    protected boolean     heightNull               = true;
    protected int         weight;
    protected boolean     weightNull               = true;
    protected int         bustCircumference;
    protected boolean     bustCircumferenceNull    = true;
    protected int         waistCircumference;
    protected boolean     waistCircumferenceNull   = true;
    protected int         hipCircumference;
    protected boolean     hipCircumferenceNull     = true;
    protected int         hipWidth;
    protected boolean     hipWidthNull             = true;
    protected int         shoulderWidth;
    protected boolean     shoulderWidthNull        = true;
    protected Date        createdTime;

    public int getShopperBodyInfoid() {
        return shopperBodyInfoid;
    }

    public void setShopperBodyInfoid(int shopperBodyInfoid) {
        this.shopperBodyInfoid = shopperBodyInfoid;
    }

    public int getShopperId() {
        return shopperId;
    }

    public void setShopperId(int shopperId) {
        this.shopperId = shopperId;
    }

    /**
     * Returns the stored number whatever the flag says; before any setHeight call that is 0, so
     * check isHeightNull first.
     */
    public int getHeight() {
        return height;
    }

    /**
     * Clears the flag for any value, including 0 or a negative number. Example: setHeight(170)
     * gives getHeight 170 and isHeightNull false.
     */
    public void setHeight(int height) {
        this.height = height;
        this.heightNull = false;
    }

    /**
     * Changes only the flag: after setHeight(170) then setHeightNull(true), getHeight still
     * returns 170 while isHeightNull reports true.
     */
    public void setHeightNull(boolean heightNull) {
        this.heightNull = heightNull;
    }

    public boolean isHeightNull() {
        return heightNull;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Same pattern as height: storing any weight marks it present.
     */
    public void setWeight(int weight) {
        this.weight = weight;
        this.weightNull = false;
    }

    public void setWeightNull(boolean weightNull) {
        this.weightNull = weightNull;
    }

    public boolean isWeightNull() {
        return weightNull;
    }

    public int getBustCircumference() {
        return bustCircumference;
    }

    public void setBustCircumference(int bustCircumference) {
        this.bustCircumference = bustCircumference;
        this.bustCircumferenceNull = false;
    }

    public void setBustCircumferenceNull(boolean bustCircumferenceNull) {
        this.bustCircumferenceNull = bustCircumferenceNull;
    }

    public boolean isBustCircumferenceNull() {
        return bustCircumferenceNull;
    }

    public int getWaistCircumference() {
        return waistCircumference;
    }

    public void setWaistCircumference(int waistCircumference) {
        this.waistCircumference = waistCircumference;
        this.waistCircumferenceNull = false;
    }

    public void setWaistCircumferenceNull(boolean waistCircumferenceNull) {
        this.waistCircumferenceNull = waistCircumferenceNull;
    }

    public boolean isWaistCircumferenceNull() {
        return waistCircumferenceNull;
    }

    public int getHipCircumference() {
        return hipCircumference;
    }

    public void setHipCircumference(int hipCircumference) {
        this.hipCircumference = hipCircumference;
        this.hipCircumferenceNull = false;
    }

    public void setHipCircumferenceNull(boolean hipCircumferenceNull) {
        this.hipCircumferenceNull = hipCircumferenceNull;
    }

    public boolean isHipCircumferenceNull() {
        return hipCircumferenceNull;
    }

    public int getHipWidth() {
        return hipWidth;
    }

    public void setHipWidth(int hipWidth) {
        this.hipWidth = hipWidth;
        this.hipWidthNull = false;
    }

    public void setHipWidthNull(boolean hipWidthNull) {
        this.hipWidthNull = hipWidthNull;
    }

    public boolean isHipWidthNull() {
        return hipWidthNull;
    }

    public int getShoulderWidth() {
        return shoulderWidth;
    }

    /**
     * As with the other measurement setters, the last value written wins, and the flag stays
     * cleared until setShoulderWidthNull(true).
     */
    public void setShoulderWidth(int shoulderWidth) {
        this.shoulderWidth = shoulderWidth;
        this.shoulderWidthNull = false;
    }

    public void setShoulderWidthNull(boolean shoulderWidthNull) {
        this.shoulderWidthNull = shoulderWidthNull;
    }

    public boolean isShoulderWidthNull() {
        return shoulderWidthNull;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    /**
     * Stores the caller's Date object itself, and the getter returns it, so later changes to that
     * Date show up here.
     */
    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

}
