/*
 * Holds one album folder: the list is created with the object and returned live, so callers fill
 * it through getPhotoList, and the cover stays null until it is set.
 */
package com.sylatia.angel81patient.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹：名称、封面与其中的图片。
 */
public class HuPhotoDirectory {
    private String folderName;
    private HuImage coverPhoto;
    private List<HuImage> photoList = new ArrayList<HuImage>();

    public HuPhotoDirectory(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public HuImage getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(HuImage coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public List<HuImage> getPhotoList() {
        return photoList;
    }
}
