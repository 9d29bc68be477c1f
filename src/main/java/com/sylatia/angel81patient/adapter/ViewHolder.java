/*
 * Provides a reusable row holder for list adapters. Construction inflates the layout and stores
 * the holder as the root view's tag, and get() either builds a new holder or recovers the one on a
 * recycled view. getView caches child lookups by id in a SparseArray, so each id is searched in
 * the layout once per row. The setters return this so calls chain, as in HuDirectoryAdapter. The
 * text setters choose TextView or Button by a string type code, and images load through the
 * ImageLoader singleton.
 */
package com.sylatia.angel81patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewHolder {
    /**
     * Type codes are compared with equals. In the three-argument setter, any other code leaves the
     * view untouched.
     */
    public static final String TYPE_TEXTVIEW = "1";
    public static final String TYPE_BUTTON = "2";
    /**
     * Overwritten on every get() call with the position being bound.
     */
    private int mPosition;
    private View mConvertView;
    private SparseArray<View> mViews;
    private ImageLoader imageLoader;

    public View getmConvertView() {
        return mConvertView;
    }

    public ViewHolder(Context context, int layoutId) {
        this.mViews = new SparseArray<View>();
        // Inflated with a null parent, so the layout_* attributes on the root element are not
        // applied.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
        mConvertView.setTag(this);
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * convertView must come from this class, since its tag is cast to ViewHolder; a view tagged
     * with anything else throws ClassCastException.
     */
    public static ViewHolder get(Context context, View convertView, int layoutId, int position) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder(context, layoutId);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mPosition = position;
        return viewHolder;
    }

    /**
     * The result is an unchecked cast. Asking for a Button where the id names an ImageView fails
     * with ClassCastException at the caller's assignment, not here.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A null from findViewById is stored too, but SparseArray returns null for it, so that
            // id is searched again on the next call.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setTextViewText(int viewId, String text, String type) {
        if (type.equals(TYPE_TEXTVIEW)) {
            TextView tv = getView(viewId);
            tv.setText(text);
        } else if (type.equals(TYPE_BUTTON)) {
            Button btn = getView(viewId);
            btn.setText(text);
        }
        return this;
    }

    public ViewHolder setTextViewText(int viewId, String text, String type, boolean goneWhenEmpty) {
        View view = getView(viewId);
        // Empty or null text changes only visibility, and the view keeps whatever text it already
        // had.
        if (TextUtils.isEmpty(text)) {
            if (goneWhenEmpty) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            view.setVisibility(View.VISIBLE);
            if (type.equals(TYPE_TEXTVIEW)) {
                TextView tv = (TextView) view;
                tv.setText(text);
            } else if (type.equals(TYPE_BUTTON)) {
                Button btn = (Button) view;
                btn.setText(text);
            }
        }

        return this;
    }

    /**
     * 加载图片
     *
     * @param viewId
     * @param uri
     */
    public ViewHolder displayImage(int viewId, String uri) {
        ImageView imageView = getView(viewId);
        // An empty or null uri skips the load, leaving the ImageView's current image in place.
        if (!TextUtils.isEmpty(uri)) {
            imageLoader.displayImage(uri, imageView);
        }
        return this;
    }

    public ViewHolder displayImage(int viewId, int drawRes) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(drawRes);
        return this;
    }

    public ViewHolder setView(int viewId, int visibility, View.OnClickListener onClickListener) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        // A null listener keeps any listener already set, so these setters cannot clear one.
        if (null != onClickListener) {
            view.setOnClickListener(onClickListener);
        }
        return this;
    }

    public ViewHolder setView(int viewId, View.OnClickListener onClickListener) {
        View view = getView(viewId);
        if (null != onClickListener) {
            view.setOnClickListener(onClickListener);
        }
        return this;
    }
}
