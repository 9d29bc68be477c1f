/*
 * Builds the two order list screens with the data they load at setup and checks each row the
 * adapter makes: the type colour, the action button's text and colour, and which sections show.
 * Row recycling must not keep an old click action or change how a type 5 row looks. The cancel and
 * rating dialogs are then opened from row buttons and worked by button text, and a row click opens
 * the order detail, whose stars are checked. The accepted-orders screen is checked for five stars
 * per row and the same detail navigation.
 */
package com.sylatia.angel81patient.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.ui.MyRating;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.mListView)).getRefreshableView();
    }

    /**
     * Clicks the first view whose text equals text exactly, since findViewsWithText also returns
     * views that only contain it; throws an AssertionError naming the text if no view matches.
     */
    private static void click(Dialog d, String text) {
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Returns one digit per id, 1 for VISIBLE and 0 for INVISIBLE or GONE; for example 1010 means
     * the first and third views show.
     */
    private static String shown(View row, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return sb.toString();
    }

    /**
     * The star's drawable must come from a resource, whose id is returned for comparison with the
     * selected and unselected mipmaps.
     */
    private static int star(View star) {
        return shadowOf(((ImageView) star).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void myOrdersRowsByTypeWithCancelAndRatingDialogsAndDetail() {
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        assertEquals(a.getString(R.string.order_list), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // The header wrapper is peeled off, so positions here are data indexes 0 to 4.
        ListAdapter adapter = ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
        assertEquals(5, adapter.getCount());
        // Expected ARGB colours of ll_type: red for rows 0 and 4, purple for row 1, yellow for
        // rows 2 and 3.
        int red = 0xFFF0505A, purple = 0xFF8E6BD8, yellow = 0xFFF5A623;
        int[] colours = {red, purple, yellow, yellow, red};
        // Row 4 has no expected button text; its button is compared with a fresh row 4 further
        // down.
        String[] buttons = {"取消订单", "确认完成", "评价", "已评价", null};
        // ll_is_arrange, ll_is_in, rl_is_in_arrange, btn_apply_backmoney
        String[] sections = {"1010", "1100", "1100", "1100", "0011"};
        View row = null;
        View[] rows = new View[5];
        for (int i = 0; i < 5; i++) {
            // Passing the previous row back as convertView makes every row after the first a
            // recycled one.
            row = adapter.getView(i, row, list(a));
            assertEquals(colours[i], ((ColorDrawable) row.findViewById(R.id.ll_type).getBackground()).getColor());
            Button todo = (Button) row.findViewById(R.id.btn_todo);
            if (buttons[i] != null) {
                assertEquals(buttons[i], todo.getText().toString());
            }
            // Only row 3's button, already rated, has grey text; the others are white.
            assertEquals(i == 3 ? 0xFFB4B4B4 : 0xFFFFFFFF, todo.getCurrentTextColor());
            assertEquals(sections[i], shown(row, R.id.ll_is_arrange, R.id.ll_is_in, R.id.rl_is_in_arrange, R.id.btn_apply_backmoney));
            // Rows 1 and 3 are recycled from rows that had a button action, and clicking them must
            // open no dialog.
            if (i % 2 == 1) {
                // a recycled row drops the previous row's button action
                todo.performClick();
                assertNull(ShadowDialog.getLatestDialog());
            }
            // A fresh, unrecycled copy of each row is kept for the dialog and detail checks below.
            rows[i] = adapter.getView(i, null, list(a));
        }
        // a type 5 row recycled from any other type shows btn_todo as a new type 5 row does
        Button made = (Button) rows[4].findViewById(R.id.btn_todo);
        for (int from = 0; from < 4; from++) {
            // Rows 0 to 3 are each made fresh and recycled into row 4, which must match the fresh
            // row 4 by button text and background class.
            Button todo = (Button) adapter.getView(4, adapter.getView(from, null, list(a)), list(a)).findViewById(R.id.btn_todo);
            assertEquals(made.getText().toString(), todo.getText().toString());
            assertEquals(made.getBackground().getClass(), todo.getBackground().getClass());
        }

        rows[0].findViewById(R.id.btn_todo).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertTrue(cancel.isShowing());
        // The refund reason is picked before 确定 closes the cancel dialog.
        click(cancel, a.getString(R.string.dialog_content_refund));
        click(cancel, "确定");
        assertFalse(cancel.isShowing());

        rows[2].findViewById(R.id.btn_todo).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ViewGroup stars = (ViewGroup) rating.findViewById(R.id.ll_stars);
        assertTrue(stars.getParent() instanceof MyRating);
        // Clicking the third star selects it and every star before it: indexes 0 to 2 show the
        // selected icon, 3 and 4 do not.
        stars.getChildAt(2).performClick();
        for (int i = 0; i < 5; i++) {
            assertEquals(i <= 2 ? R.mipmap.icon_stars_selected : R.mipmap.icon_stars,
                    star(stars.getChildAt(i)));
        }
        click(rating, "确定");
        assertFalse(rating.isShowing());

        // The click goes through the list's item listener at position 1, the first position after
        // the header.
        list(a).performItemClick(rows[1], 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        // The detail's ll_stars holds a rating view whose own ll_stars holds the stars; the order
        // shown has 4 stars, so index 3 is selected and index 4 is not.
        ViewGroup detailStars = (ViewGroup) ((ViewGroup) d.findViewById(R.id.ll_stars)).getChildAt(0).findViewById(R.id.ll_stars);
        assertEquals(R.mipmap.icon_stars_selected, star(detailStars.getChildAt(3)));
        assertEquals(R.mipmap.icon_stars, star(detailStars.getChildAt(4)));
    }

    @Test
    public void acceptedOrdersRowsHaveFiveStarsAndOpenTheDetail() {
        AssistantOrderListActivity a = Robolectric.buildActivity(AssistantOrderListActivity.class).setup().get();
        assertEquals(a.getString(R.string.title_my_accept_order), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        ListAdapter adapter = ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
        assertEquals(5, adapter.getCount());
        View row = adapter.getView(0, null, list(a));
        // The second row is made from the first as convertView, so five stars must survive
        // recycling.
        row = adapter.getView(1, row, list(a));
        assertEquals(5, ((ViewGroup) row.findViewById(R.id.ll_stars)).getChildCount());
        list(a).performItemClick(row, 2, 2);
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
