/*
 * Drives the orders list through its five status tabs, an empty tab and a pull-to-refresh, then
 * checks the evaluations list. rows unwraps a HeaderViewListAdapter when the list has one, so
 * counts and items refer to the orders themselves. firstContact returns an empty string when there
 * is no adapter or no row, which lets waitFor poll it before loading ends. Back-end orders are
 * edited directly in StandIns.BACKEND.data before screens are built.
 */
package com.jaldevo.didirepaircarbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldevo.didirepaircarbusiness.activity.MyOrdersActivity;
import com.jaldevo.didirepaircarbusiness.activity.OrderDetailsActivity;
import com.jaldevo.didirepaircarbusiness.activity.UserEvaluateActivity;
import com.jaldevo.didirepaircarbusiness.model.OrderListBean;
import com.jaldevo.didirepaircarbusiness.model.UserEvaluateBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.StandIns;

/** My orders and user evaluations. */
public class OrdersTest extends StandInTest {

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String firstContact(ListView list) {
        ListAdapter adapter = rows(list);
        return adapter == null || adapter.getCount() == 0 ? "" : ((OrderListBean.OrderList) adapter.getItem(0)).getLxr_name();
    }

    @Test
    public void eachTabListsItsOrdersAndARowOpensItsDetails() {
        loginSeededUser();
        MyOrdersActivity orders = Robolectric.setupActivity(MyOrdersActivity.class);
        RadioGroup tabs = orders.findViewById(R.id.radioGroup);
        PullToRefreshListView refresh = orders.findViewById(R.id.refresh_listView);
        ListView list = refresh.getRefreshableView();
        // The default tab lists 李先生's order first; waiting for it makes sure the first load is
        // done before tabs are switched.
        waitFor(() -> firstContact(list).equals("李先生"));

        int[] tabIds = {R.id.rb_wait_confirmed, R.id.rb_repairing, R.id.rb_wait_pay, R.id.rb_completed, R.id.rb_cancel};
        String[] contacts = {"王女士", "赵先生", "钱女士", "孙先生", "周女士"};
        // Each tab must list exactly one order, whose contact is contacts[i]. Calling settle after
        // the wait catches any late load that would change the rows.
        for (int i = 0; i < tabIds.length; i++) {
            tabs.check(tabIds[i]);
            String contact = contacts[i];
            waitFor(() -> firstContact(list).equals(contact));
            settle();
            assertEquals(contact, firstContact(list));
            assertEquals(1, rows(list).getCount());
        }

        tabs.check(R.id.rb_repairing);
        waitFor(() -> firstContact(list).equals("赵先生"));
        settle();
        // ListView positions count the header that rows unwraps, so position 1 is the single
        // repairing order, and its details screen is built from the started intent.
        shadowOf(list).performItemClick(1);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("维修中", text(details, R.id.tv_order_status));
        assertEquals("赵先生", text(details, R.id.tv_name));
        assertEquals("13900000003", text(details, R.id.tv_mobile));
        assertEquals("上城区解放路 20 号", text(details, R.id.tv_address));
        // A repairing order has no cancel status, so that field stays empty.
        assertEquals("", text(details, R.id.tv_cancel_status));
    }

    @Test
    public void aTabWithNoOrdersShowsNoRows() {
        // Removing every order with order_status "3" leaves the wait-pay tab empty before the
        // screen loads.
        StandIns.BACKEND.data.getJSONArray("orders").removeIf(order -> ((JSONObject) order).getString("order_status").equals("3"));
        loginSeededUser();
        MyOrdersActivity orders = Robolectric.setupActivity(MyOrdersActivity.class);
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.refresh_listView)).getRefreshableView();
        waitFor(() -> firstContact(list).equals("李先生"));
        settle();
        orders.findViewById(R.id.rb_wait_pay).performClick(); // a tap on the tab
        settle();
        assertEquals(0, rows(list).getCount());
        // Besides the adapter being empty, no row view with tv_name may remain inside the list.
        assertNull("rows still shown", list.findViewById(R.id.tv_name));
    }

    @Test
    public void pullingDownReloadsTheTab() {
        loginSeededUser();
        MyOrdersActivity orders = Robolectric.setupActivity(MyOrdersActivity.class);
        PullToRefreshListView refresh = orders.findViewById(R.id.refresh_listView);
        ListView list = refresh.getRefreshableView();
        waitFor(() -> rows(list) != null && rows(list).getCount() == 1);

        // A copy of the first order with id 107 gives the tab a second row to show after the
        // reload.
        JSONObject order = new JSONObject();
        order.putAll(StandIns.BACKEND.data.getJSONArray("orders").getJSONObject(0));
        order.put("id", "107");
        StandIns.BACKEND.data.getJSONArray("orders").add(order);
        // a finger pulls the list down and lets go
        float[] ys = {10, 30, 60, 300};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, 100, ys[i], 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 300, 0));
        waitFor(() -> rows(list).getCount() == 2);
    }

    @Test
    public void evaluationsListTheUsersEvaluations() {
        loginSeededUser();
        UserEvaluateActivity evaluate = Robolectric.setupActivity(UserEvaluateActivity.class);
        ListView list = evaluate.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Exactly two evaluations are expected, with the first carrying the shown content.
        assertEquals("师傅很专业，修得又快又好。", ((UserEvaluateBean.UserEvaluateList) list.getAdapter().getItem(0)).getContent());
    }
}
