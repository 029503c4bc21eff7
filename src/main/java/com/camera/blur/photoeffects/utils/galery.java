package com.camera.blur.photoeffects.utils;

import java.io.File;

/**
 * Holds one image file for a gallery row; RVAdapter reads the package-private fondo field
 * directly.
 */
public class galery {

    File fondo;

    public galery(File Fondo){
        this.fondo = Fondo;
    }

    galery(){

    }


    public File getFondo() {
        return fondo;
    }

    public void setFondo(File fondo) {
        this.fondo = fondo;
    }
}
