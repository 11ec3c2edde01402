// Stand-in for com.nguyenhoanglam.imagepicker.model.Image (ImagePicker), which no registry here serves: one picked image.
package com.nguyenhoanglam.imagepicker.model;

public class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
