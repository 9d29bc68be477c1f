/*
 * Shows local images in a grid of square cells and tracks which file paths the user picked. An
 * entry flagged as a drawable resource becomes a camera tile with no select button. Any other
 * entry shows a thumbnail loaded from its file path, with a select button whose background turns
 * app_color when chosen. With maxSize 1, a tap replaces the selection, tracked through the beans'
 * selected flags and the currently lit button. A larger maxSize toggles paths up to that cap. Each
 * tap hands the path list to the registered listener.
 */
package com.sylatia.angel81patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.bean.HuImage;
import com.sylatia.haoxilib.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class HuAlbumAdapter extends BaseAdapter {
    /**
     * Paths of the chosen images. The listener receives this same list object, so later taps
     * change what it holds.
     */
    public ArrayList<String> mSelectedImage;
    private Context context;
    private RelativeLayout.LayoutParams itemLayoutParams;
    private List<HuImage> mData;
    /**
     * Side length of each square cell, in pixels. It is used both for the layout params and as the
     * decode size for thumbnails.
     */
    private int itemWidth;
    /**
     * Selection cap. The value 1 switches every tap to single-select handling.
     */
    private int maxSize;
    /**
     * The select button currently lit in single-select mode, so the next pick can grey it. Because
     * rows are recycled, it can be a button now showing a different item.
     */
    private ImageButton imgBtnSelected;
    private OnSelectedChangedListener onSelectedChangedListener;
    /**
     * When true, taps are taken on the select button instead of the thumbnail.
     */
    private boolean preview;
    /**
     * getView picks the click target, so a change here applies to cells as they are next bound.
     */
    public void setPreview(boolean preview) {
        this.preview = preview;
    }
    public HuAlbumAdapter(Context ctx, List<HuImage> data, int maxSize, int width) {
        context = ctx;
        mData = data;
        this.maxSize = maxSize;
        itemWidth = width;
        // One params object shared by every thumbnail and camera tile, which makes all cells
        // itemWidth by itemWidth.
        itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        mSelectedImage = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }
    /**
     * Assigned in the constructor even though it is declared below it.
     */
    private LayoutInflater mInflater;
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int pos) {
        return mData.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_album, null);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.mImageView);
            holder.iv_camera = (ImageView) convertView.findViewById(R.id.iv_camera);
            holder.imgBtnSelect = (ImageButton) convertView.findViewById(R.id.imgBtnSelect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HuImage bean = mData.get(pos);
        // Resets the placeholder image and the grey button first, so a recycled cell does not show
        // the previous item's picture or selection while this one loads.
        holder.mImageView.setImageResource(R.mipmap.ic_gf_default_photo);
        holder.imgBtnSelect.setBackgroundColor(context.getResources().getColor(R.color.grayStart));
        holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //A: iv height resize
        holder.mImageView.setLayoutParams(itemLayoutParams);
        holder.iv_camera.setLayoutParams(itemLayoutParams);
        // Camera tiles hide the select button and the thumbnail and get no click listener set in
        // this method.
        if (bean.getIsDrawableRes()) {
            holder.imgBtnSelect.setVisibility(View.GONE);
            holder.mImageView.setVisibility(View.GONE);
            holder.iv_camera.setVisibility(View.VISIBLE);
            holder.iv_camera.setAnimation(null);
            holder.iv_camera.setAnimation(AnimationUtils.loadAnimation(context, R.anim.gf_flip_horizontal_in));
        } else {
            holder.mImageView.setAnimation(null);
            holder.mImageView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.gf_flip_horizontal_in));

            holder.iv_camera.setVisibility(View.GONE);
            holder.mImageView.setVisibility(View.VISIBLE);
            // Multi-select state lives in mSelectedImage, so membership of this path decides the
            // highlight.
            if (mSelectedImage.contains(bean.getUri())) {
                holder.imgBtnSelect.setBackgroundColor(context.getResources().getColor(R.color.app_color));
            }
            holder.mImageView.setTag(bean.getUri());
            UIHelper.displayImage("file://" + bean.getUri(), holder.mImageView, itemWidth, itemWidth);
            holder.imgBtnSelect.setVisibility(View.VISIBLE);
            // Single-select state lives on the bean's flag instead of in the path list.
            if (bean.getIsSelected()) {
                holder.imgBtnSelect.setBackgroundColor(context.getResources().getColor(R.color.app_color));
                if (maxSize == 1) {
                    // Remembers the lit button for the selected item, so
                    // doSingleSelectedNotChangeData can grey it on the next pick.
                    imgBtnSelected = holder.imgBtnSelect;
                }
            }
            if (!preview) {
                holder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (maxSize == 1) {
                            doSingleSelectedNotChangeData(holder.imgBtnSelect, bean.getUri(), pos);
                        } else {
                            doMultipleSelected(holder.imgBtnSelect, bean.getUri());
                        }
                        // Fires after every tap, including one refused at the cap, passing the
                        // live list.
                        if (null != onSelectedChangedListener) {
                            onSelectedChangedListener.onSelectedChanged(mSelectedImage);
                        }
                    }
                });
            } else {
                // In preview mode only the select button reacts; no click listener is set on the
                // thumbnail in this branch.
                holder.imgBtnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (maxSize == 1) {
                            doSingleSelectedNotChangeData(holder.imgBtnSelect, bean.getUri(), pos);
                        } else {
                            doMultipleSelected(holder.imgBtnSelect, bean.getUri());
                        }
                        if (null != onSelectedChangedListener) {
                            onSelectedChangedListener.onSelectedChanged(mSelectedImage);
                        }
                    }
                });
            }
        }
        return convertView;
    }
    public void setOnSelectedChangedListener(OnSelectedChangedListener onSelectedChangedListener) {
        this.onSelectedChangedListener = onSelectedChangedListener;
    }
    /**
     * 多选
     */
    private void doMultipleSelected(ImageButton imgBtnSelect, String filePath) {
        // Toggles one path. For example, with maxSize 3 and three paths chosen, tapping a fourth
        // unselected image only shows the toast and the list stays at three. Tapping a chosen one
        // removes it and greys its button.
        if (mSelectedImage.contains(filePath)) {
            imgBtnSelect.setBackgroundColor(context.getResources().getColor(R.color.grayStart));
            mSelectedImage.remove(filePath);
        } else {
            // The cap is checked before adding, so the list never grows past maxSize through this
            // method.
            if (mSelectedImage.size() >= maxSize) {
                Toast.makeText(context, "最多只能选择" + maxSize + "张图", Toast.LENGTH_SHORT).show();
            } else {
                imgBtnSelect.setBackgroundColor(context.getResources().getColor(R.color.app_color));
                mSelectedImage.add(filePath);
            }
        }

    }
    /**
     * 单选
     */
    private void doSingleSelectedNotChangeData(ImageButton imgBtnSelect, String filePath, int position) {
        // Reads the flag before the loop below clears every flag, because that reading decides
        // whether this tap deselects.
        boolean tappedSelected = mData.get(position).getIsSelected();
        mSelectedImage.clear();
        mSelectedImage.add(filePath);
        // Clears all flags so that at most the tapped item ends up selected.
        for (HuImage bean : mData) {
            bean.setIsSelected(false);
        }

        // Greys the previously lit button whichever item it now shows.
        if (null != imgBtnSelected) {
            imgBtnSelected.setBackgroundColor(context.getResources().getColor(R.color.grayStart));
            // The check reads the tapped item's own flag, since a recycled row view may hold the
            // earlier item's button. Tapping the selected item again leaves the selection empty.
            if (tappedSelected) {
                imgBtnSelected = null;
                imgBtnSelect.setBackgroundColor(context.getResources().getColor(R.color.grayStart));
                mSelectedImage.clear();
                // Returning here skips re-marking, so the flag stays false and the path list stays
                // empty.
                return;
            }
        }
        // Worked case: with A selected, tapping B greys A's button, lights B's, sets only B's
        // flag, and leaves the list as [B].
        imgBtnSelect.setBackgroundColor(context.getResources().getColor(R.color.app_color));
        imgBtnSelected = imgBtnSelect;

        mData.get(position).setIsSelected(true);
        mSelectedImage.clear();
        mSelectedImage.add(filePath);
    }
    /**
     * Receives the live selection list after each tap.
     */
    public interface OnSelectedChangedListener {
        void onSelectedChanged(ArrayList<String> selectedImages);
    }
    /**
     * Caches the three child views so each recycled cell skips the lookups.
     */
    private class ViewHolder {
        ImageView mImageView;
        ImageView iv_camera;
        ImageButton imgBtnSelect;
    }
}
