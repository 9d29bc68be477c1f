/*
 * Holds the state of one image as it moves through picking, editing, compressing and uploading: a
 * network uri, the local, edited and compressed file paths, a drawable resource id, its size, and
 * its selection and upload flags. It is Parcelable, so writeToParcel and the Parcel constructor
 * must read and write the same twelve fields in the same order. The static getFilePath chooses
 * which stored path to use. Two instance helpers convert between a list of HuImage and a list of
 * plain path strings.
 */
package com.sylatia.angel81patient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylatia.haoxilib.utils.StringUtils;

import java.util.ArrayList;

/**
 * 图片数据类
 */

public class HuImage implements Parcelable {

    private int imageId;//图片id
    /**
     * When true, drawRes rather than a path identifies the image; the (boolean, int) constructor
     * sets both together.
     */
    private boolean isDrawableRes;//是否为drawable资源
    private String uri; //网络图片的路径url
    private String filePath; //本地的图片地址（全路径）
    private String editedFilePath; //编辑过的图片的存储地址
    /**
     * Set separately from compressedFilePath; getFilePath looks only at the path and never at this
     * flag.
     */
    private boolean compressedSuccess;//本地图片压缩是否成功
    private String compressedFilePath; //压缩后的图片地址
    private boolean isSelected; //是否被选中
    private int drawRes; //drawable资源id
    private int width; //图片宽度
    private int height; //图片高度


    //图片是否上传完成
    private boolean isUploadSuccess;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public boolean getIsDrawableRes() {
        return isDrawableRes;
    }

    public void setIsDrawableRes(boolean isDrawableRes) {
        this.isDrawableRes = isDrawableRes;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getDrawRes() {
        return drawRes;
    }

    public void setDrawRes(int drawRes) {
        this.drawRes = drawRes;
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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCompressedFilePath() {
        return compressedFilePath;
    }

    public void setCompressedFilePath(String compressedFilePath) {
        this.compressedFilePath = compressedFilePath;
    }

    public boolean isUploadSuccess() {
        return isUploadSuccess;
    }

    public void setIsUploadSuccess(boolean isUploadSuccess) {
        this.isUploadSuccess = isUploadSuccess;
    }

    /**
     * 获取压缩是否成功
     * */
    public boolean isCompressedSuccess() {
        return compressedSuccess;
    }

    /**
     * 设置压缩是否成功
     * */
    public void setCompressedSuccess(boolean compressedSuccess) {
        this.compressedSuccess = compressedSuccess;
    }

    /**
     * 获取编辑图片之后的图片存储路径
     * */
    public String getEditedFilePath() {
        return editedFilePath;
    }

    /**
     * 设置编辑图片之后的图片存储路径
     * @param  editedFilePath 编辑图片之后的存储路径
     * */
    public void setEditedFilePath(String editedFilePath) {
        this.editedFilePath = editedFilePath;
    }

    /**
     * Prints all twelve fields; null strings appear as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "HuImage{" +
                "imageId=" + imageId +
                ", isDrawableRes=" + isDrawableRes +
                ", uri='" + uri + '\'' +
                ", filePath='" + filePath + '\'' +
                ", editedFilePath='" + editedFilePath + '\'' +
                ", compressedSuccess=" + compressedSuccess +
                ", compressedFilePath='" + compressedFilePath + '\'' +
                ", isSelected=" + isSelected +
                ", drawRes=" + drawRes +
                ", width=" + width +
                ", height=" + height +
                ", isUploadSuccess=" + isUploadSuccess +
                '}';
    }

    /**
     * Leaves strings null, ints 0 and booleans false; getImagesList relies on this and then sets
     * only filePath.
     */
    public HuImage() {

    }

    /**
     * HuImage数据实体类构造器
     * @param imageId 图片id
     * @param isDrawableRes 是否为drawable资源
     * @param uri 网络图片的路径url
     * @param filePath 本地的图片地址（全路径）
     * @param editedFilePath 编辑过的图片的存储地址
     * @param compressedSuccess 本地图片压缩是否成功
     * @param compressedFilePath 压缩后图片存储的地址
     * @param isSelected 是否被选中
     * @param drawRes drawable资源id
     * @param width 图片宽度
     * @param height 图片高度
     * @param isUploadSuccess 图片是否上传完成
     * */
    public HuImage(int imageId, boolean isDrawableRes, String uri, String filePath, String editedFilePath, boolean compressedSuccess, String compressedFilePath, boolean isSelected, int drawRes, int width, int height, boolean isUploadSuccess) {
        // Arguments come in the same order as the field declarations and the parcel layout.
        this.imageId = imageId;
        this.isDrawableRes = isDrawableRes;
        this.uri = uri;
        this.filePath = filePath;
        this.editedFilePath = editedFilePath;
        this.compressedSuccess = compressedSuccess;
        this.compressedFilePath = compressedFilePath;
        this.isSelected = isSelected;
        this.drawRes = drawRes;
        this.width = width;
        this.height = height;
        this.isUploadSuccess = isUploadSuccess;
    }

    /**
     * Only uri is set, so getFilePath returns null for an image built this way.
     */
    public HuImage(String uri) {
        this.uri = uri;
    }

    public HuImage(String uri, boolean isSelected) {
        this.uri = uri;
        this.isSelected = isSelected;
    }

    public HuImage(boolean isDrawableRes, int drawRes) {
        this.isDrawableRes = isDrawableRes;
        this.drawRes = drawRes;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the read order in HuImage(Parcel) exactly; a new field
        // has to be added at the same position in both.
        out.writeInt(imageId);
        // Booleans travel as ints, 1 for true and 0 for false.
        out.writeInt(isDrawableRes ? 1 : 0);
        // Parcel.writeString accepts null and readString gives null back, so unset paths survive
        // the round trip.
        out.writeString(uri);
        out.writeString(filePath);
        out.writeString(editedFilePath);
        out.writeInt(compressedSuccess ? 1 : 0);
        out.writeString(compressedFilePath);
        out.writeInt(isSelected? 1 : 0);
        out.writeInt(drawRes);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(isUploadSuccess ? 1 : 0);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild objects; it
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<HuImage> CREATOR = new Parcelable.Creator<HuImage>() {
        @Override
        public HuImage[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new HuImage[size];
        }

        @Override
        public HuImage createFromParcel(Parcel in) {
            return new HuImage(in);
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them; reading them in any other order
     * would put values into the wrong fields.
     */
    public HuImage(Parcel in) {
        imageId = in.readInt();
        // Only 1 reads back as true; since writeToParcel writes only 0 or 1, the flag round-trips
        // unchanged.
        isDrawableRes = in.readInt() == 1;
        uri = in.readString();
        filePath = in.readString();
        editedFilePath = in.readString();
        compressedSuccess = in.readInt() == 1;
        compressedFilePath = in.readString();
        isSelected = in.readInt() == 1;
        drawRes = in.readInt();
        width = in.readInt();
        height = in.readInt();
        isUploadSuccess = in.readInt() == 1;
    }

    /**
     * 对List<HuImage>类型结合进行拆解然后重组为List<String>类型结合
     * @param list 被拆解重组的集合
     * @return 拆解之后得出的集合
     * */
    public  ArrayList<String> getImages(ArrayList<HuImage> list) {
        // A null or empty input yields a new empty list, never null.
        ArrayList<String> mDatas = new ArrayList<>();
        if (list!=null&&list.size()>0){
            for(int i=0;i<list.size();i++){
                // Copies only the raw filePath, not the edited or compressed path, so entries can
                // be null; for images with filePath "/a.jpg" and null the result is ["/a.jpg",
                // null].
                mDatas.add(list.get(i).getFilePath());
            }
        }
        return mDatas;
    }

    /**
     * 对List<String>类型结合进行拆解然后重组为List<HuImage>类型结合
     * @param list 被拆解重组的集合
     * @return 拆解之后得出的集合
     * */
    public  ArrayList<HuImage> getImagesList(ArrayList<String> list) {
        // A null or empty input yields a new empty list, never null.
        ArrayList<HuImage> mDatas = new ArrayList<>();
        if (list!=null&&list.size()>0){
            for(int i=0;i<list.size();i++){
                // Every bean carries only filePath; the other fields keep their defaults.
                HuImage bean = new HuImage();
                bean.setFilePath(list.get(i));
                mDatas.add(bean);
            }
        }
        return mDatas;
    }

    /**
     * 获取HuImage可使用的路径地址
     * @param photo 需要被操作的HuImage
     * @return String 优先使用压缩后路径地址，其次编辑后路径地址，最后本地原图路径地址
     * */
    public static String getFilePath(HuImage photo){
        // Starts with filePath, replaces it with the edited path when that is non-empty, then with
        // the compressed path when that is non-empty, so the compressed path wins. Example:
        // filePath "/a.jpg", edited "/e.jpg", compressed empty gives "/e.jpg". A null photo throws
        // NullPointerException.
        String path = photo.getFilePath();
        if(!StringUtils.isEmpty(photo.getEditedFilePath())){
            path = photo.getEditedFilePath();
        }
        if(!StringUtils.isEmpty(photo.getCompressedFilePath())){
            path = photo.getCompressedFilePath();
        }
        return path;
    }
}
