package com.sybelix.skwat_2017.stamg;

public class CallItem {

    final String name;
    final String number;
    final String image;
    // 1 for the default items that the app stores on its first launch.
    final int isDefault;

    public CallItem(String name, String number, String image, int isDefault) {
        this.name = name;
        this.number = number;
        this.image = image;
        this.isDefault = isDefault;
    }
}
