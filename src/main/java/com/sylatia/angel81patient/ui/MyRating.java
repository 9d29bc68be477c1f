/*
 * Builds a row of five tappable star images inside an inflated layout and tracks which one was
 * tapped. The constructor lights the first checkedRating stars. A tap lights every star up to the
 * tapped one and reports a one-based rating to the registered listener.
 */
package com.sylatia.angel81patient.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylatia.angel81patient.R;
import com.sylatia.haoxilib.utils.StringUtils;

public class MyRating extends RelativeLayout {
    private int defaultFaceSize = 5;
    private int defaultFaceRes = R.mipmap.icon_stars;
    private int smileFaceRes = R.mipmap.icon_stars_selected;
    private int checkedRating;
    private LinearLayout ll_views;
    private ImageView[] imageViews;
    private MyRating.OnChangeRatingListener onChangeRatingListener;

    /**
     * Shared by all stars: each star's tag holds its zero-based position, so tapping the third
     * star stores 2, passes 3 to the listener and lights stars 0 to 2.
     */
    View.OnClickListener imgClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = StringUtils.toInt(v.getTag());
            checkedRating = index;
            if (onChangeRatingListener != null) {
                onChangeRatingListener.onChangeRating(checkedRating + 1);
            }
            setSelectedFaces(smileFaceRes, index);
        }
    };

    public void setOnChangeRatingListener(MyRating.OnChangeRatingListener onChangeRatingListener) {
        this.onChangeRatingListener = onChangeRatingListener;
    }

    public MyRating(Context ctx, int checkedRating) {
        super(ctx);
        this.checkedRating = checkedRating;
        init();
        addFaces();
    }

    private void init() {
        // Inflates with this view as parent, so the stars container exists before addFaces looks
        // it up.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_judge, this, true);
        ll_views = (LinearLayout) findViewById(R.id.ll_stars);
    }

    private void addFaces() {
        imageViews = new ImageView[defaultFaceSize];
        for (int i = 0; i < defaultFaceSize; i++) {
            ImageView iv = new ImageView(getContext());
            // Every star after the first gets a 10-pixel left margin to space the row.
            if (i > 0) {
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llp.setMargins(10, 0, 0, 0);
                iv.setLayoutParams(llp);
            }
            iv.setImageResource(defaultFaceRes);
            // Here checkedRating is a count: with 3, stars 0, 1 and 2 start selected.
            if (i < checkedRating) {
                iv.setImageResource(smileFaceRes);
            }
            iv.setOnClickListener(imgClickListener);
            iv.setTag(i);
            imageViews[i] = iv;
            ll_views.addView(iv);
        }
    }

    /**
     * Selects positions up to and including checkedIndex and resets the rest, so a lower tap
     * clears stars lit by an earlier, higher one.
     */
    private void setSelectedFaces(int selectedFaceRes, int checkedIndex) {
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = imageViews[i];
            if (imageView == null) {
                continue;
            }
            if (i <= checkedIndex) {
                imageView.setImageResource(selectedFaceRes);
            } else {
                imageView.setImageResource(defaultFaceRes);
            }
        }
    }

    public interface OnChangeRatingListener {
        public void onChangeRating(int rating);
    }
}
