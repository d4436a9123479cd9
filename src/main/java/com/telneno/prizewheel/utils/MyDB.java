/*
 * Keeps the per-slot data of both wheels in one process-wide instance, which one side fills
 * through setters and HomeActivity reads through getters. Every array starts as 8 zeros or 8 null
 * bitmaps. Reading before anything is set therefore yields slots of value 0 with no images, rather
 * than a null array. Getters return the stored array itself and setters keep the array they are
 * given, so all callers share the same array objects.
 */
package com.telneno.prizewheel.utils;

import android.graphics.Bitmap;

/**
 * Holds what Splash loaded for both wheels: each slot's value, points required and image.
 */
public class MyDB {

    private static MyDB instance;

    private int[] wheelImageValues = new int[8];
    private int[] wheelImagePointsRequired = new int[8];
    private int[] bonusWheelImageValues = new int[8];
    private int[] bonusWheelImagePointsRequired = new int[8];
    private Bitmap[] wheelImages = new Bitmap[8];
    private Bitmap[] bonusWheelImages = new Bitmap[8];

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still get one
     * shared object.
     */
    public static synchronized MyDB getInstance() {
        if (instance == null) {
            instance = new MyDB();
        }
        return instance;
    }

    public int[] getWheelImageValues() {
        return wheelImageValues;
    }

    public void setWheelImageValues(int[] wheelImageValues) {
        this.wheelImageValues = wheelImageValues;
    }

    public void setWheelImagePointsRequired(int[] wheelImagePointsRequired) {
        this.wheelImagePointsRequired = wheelImagePointsRequired;
    }

    public int[] getBonusWheelImageValues() {
        return bonusWheelImageValues;
    }

    public void setBonusWheelImageValues(int[] bonusWheelImageValues) {
        this.bonusWheelImageValues = bonusWheelImageValues;
    }

    public int[] getBonusWheelImagePointsRequired() {
        return bonusWheelImagePointsRequired;
    }

    public void setBonusWheelImagePointsRequired(int[] bonusWheelImagePointsRequired) {
        this.bonusWheelImagePointsRequired = bonusWheelImagePointsRequired;
    }

    public Bitmap[] getWheelImages() {
        return wheelImages;
    }

    public void setWheelImages(Bitmap[] wheelImages) {
        this.wheelImages = wheelImages;
    }

    public Bitmap[] getBonusWheelImages() {
        return bonusWheelImages;
    }

    public void setBonusWheelImages(Bitmap[] bonusWheelImages) {
        this.bonusWheelImages = bonusWheelImages;
    }
}
