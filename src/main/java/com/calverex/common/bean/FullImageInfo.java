/*
 * Four plain ints: position on screen, then width and height. An instance whose setters were never
 * called reads as a zero-size image at the top-left corner.
 */
package com.calverex.common.bean;

/**
 * Screen position and size of a tapped image, for the full-screen viewer.
 */
public class FullImageInfo {

    private int locationX;
    private int locationY;
    private int width;
    private int height;

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
