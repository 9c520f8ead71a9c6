/*
 * Robolectric tests of the goods picker against the stub server. setUp adds an owner and signs in,
 * addGoods creates items on the server, and openFromHome taps the 销售开单 shortcut, waits until the
 * goods reach the local database and builds GoodsitemSelectActivity from that intent. The static
 * helpers tapRow, pick and confirm drive the editor screens opened from list rows and pass their
 * result intents back to the picker with receiveResult. Tests then check counts, totals, category
 * filtering, scanning, adding, syncing and the first-run guide.
 */
package com.example.kingnew.goodsout;

import static com.example.kingnew.AppTestSupport.answerDialog;
import static com.example.kingnew.AppTestSupport.laidOut;
import static com.example.kingnew.AppTestSupport.next;
import static com.example.kingnew.AppTestSupport.text;
import static com.example.kingnew.AppTestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.kingnew.AppTestSupport;
import com.example.kingnew.ServerTest;
import com.example.kingnew.R;
import com.example.kingnew.basis.customer.CustomerSelectActivity;
import com.example.kingnew.basis.goodsitem.CategoriesSelectDialogActivity;
import com.example.kingnew.basis.goodsitem.GoodsCategoryCache;
import com.example.kingnew.basis.goodsitem.GoodsitemAddActivity;
import com.example.kingnew.db.AccountManager;
import com.example.kingnew.goodsout.order.GoodsitemSelectActivity;
import com.example.kingnew.goodsout.order.GoodsoutaddlistActivity;
import com.example.kingnew.model.Constants;
import com.example.kingnew.stub.Data;
import com.example.kingnew.stub.GoodsEndpoints;
import com.example.kingnew.util.dialog.GoodsOutItemEditActivity;
import com.example.kingnew.util.dialog.GoodsoutitemaddActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The goods picker reached from the home screen's 销售开单 shortcut, on goods kept by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPickTest extends ServerTest {
    /**
     * The owner's group id, which every item made by addGoods belongs to.
     */
    private String groupId;

    @Before
    public void setUp() throws Exception {
        // kaidan is passed on to addOwner as given.
        JSONObject store = AppTestSupport.addOwner(server, "13900000001", "pw1", "kaidan");
        // getString throws if the store has no groupId, which fails setUp early.
        groupId = store.getString("groupId");
        // signed in on an earlier start, so this start of the home screen downloads the goods
        AppTestSupport.signIn(Data.find(server.data.users, "screenName", "13900000001"), store);
    }

    /** A goods item made on the stand-in; kv: more item keys and values (categoryId, inputCode, ...). */
    private JSONObject addGoods(String name, String price, String barCode, String... kv) throws Exception {
        // Each item gets a name, a guidance price, a bar code and the primary unit 袋; kv adds keys
        // or overrides them.
        JSONObject body = new JSONObject().put("groupId", groupId).put("name", name)
                .put("salesGuidancePrice", price).put("barCode", barCode).put("primaryUnit", "袋");
        // kv is read in key/value pairs, so ("categoryId", "111") puts categoryId = 111; an odd
        // count throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) body.put(kv[i], kv[i + 1]);
        // Tests change the returned object to alter server state, and scansABarcodeOrScaleCode
        // reads back the status the app sets on it.
        return GoodsEndpoints.addItem(server.data, body);
    }

    /** Taps the home screen's 销售开单 (that start downloads the goods) and opens the picker it starts. */
    private ActivityController<GoodsitemSelectActivity> openFromHome(int goodsCount) throws Exception {
        // Tapping the shortcut starts the home screen's download of the goods.
        Intent intent = AppTestSupport.openShortcut("销售开单");
        // Waits until the local database returns goodsCount items for an empty keyword; goodsCount
        // must equal what the download brings in, or the wait is never met.
        AppTestSupport.waitFor(() -> AccountManager.getInstance(RuntimeEnvironment.getApplication()).queryItemsByKeyword("").size() == goodsCount);
        // The sales shortcut marks the picker with flag 1011.
        assertEquals(1011, intent.getIntExtra("flag", 0));
        // setup runs create, start and resume, and callers close the controller.
        return Robolectric.buildActivity(GoodsitemSelectActivity.class, intent).setup();
    }

    /**
     * Adds 尿素 at 120 and 复合肥 at 85.5, then opens the picker once both are downloaded.
     */
    private ActivityController<GoodsitemSelectActivity> openWithTwoGoods() throws Exception {
        addGoods("尿素", "120", "6901");
        addGoods("复合肥", "85.5", "6902");
        return openFromHome(2);
    }

    static RecyclerView list(Activity a) {
        // laidOut is applied so that the RecyclerView has child rows before view holders are
        // looked up.
        return laidOut(a.findViewById(R.id.goodsitem_list_recyclerview));
    }

    /** Taps row i of the list and returns the editor it starts. */
    static Intent tapRow(Activity a, int i) {
        // The row must have a view holder, which means it is laid out and on screen; otherwise the
        // lookup gives null and the click throws.
        list(a).findViewHolderForAdapterPosition(i).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps row i, enters price and quantity in the editor it opens and hands its line back. */
    static void pick(Activity a, int i, String price, String quantity) {
        // Robolectric records started activities rather than running them, so the editor is built
        // here from the recorded intent.
        Intent editorIntent = tapRow(a, i);
        try (ActivityController<GoodsoutitemaddActivity> e = Robolectric.buildActivity(GoodsoutitemaddActivity.class, editorIntent).setup()) {
            confirm(e.get(), price, quantity);
            // The editor's result intent is handed to the picker as if the editor had returned.
            shadowOf(a).receiveResult(editorIntent, Activity.RESULT_OK, shadowOf(e.get()).getResultIntent());
        }
    }

    /** Types into the editor and confirms; returns the toast shown, if any. */
    static String confirm(Activity editor, String price, String quantity) {
        ((EditText) editor.findViewById(R.id.price)).setText(price);
        ((EditText) editor.findViewById(R.id.quantity)).setText(quantity);
        // Clears earlier toasts so that the text returned belongs to this click.
        ShadowToast.reset();
        editor.findViewById(R.id.goodsoutitemaddbtn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void picksGoodsFromTheSalesShortcutWithCountAndTotal() throws Exception {
        try (ActivityController<GoodsitemSelectActivity> c = openWithTwoGoods()) {
            GoodsitemSelectActivity a = c.get();
            // Both downloaded goods are listed before any search.
            assertEquals(2, list(a).getAdapter().getItemCount());
            ((EditText) a.findViewById(R.id.goositem_list_search)).setText("复合");
            // Typing 复合 narrows the list to the one item whose name contains it.
            assertEquals(1, list(a).getAdapter().getItemCount());
            Intent editorIntent = tapRow(a, 0);
            assertEquals(GoodsoutitemaddActivity.class.getName(), editorIntent.getComponent().getClassName());
            try (ActivityController<GoodsoutitemaddActivity> e = Robolectric.buildActivity(GoodsoutitemaddActivity.class, editorIntent).setup()) {
                // The editor opens with the item's guidance price filled in.
                assertEquals("85.5", ((EditText) e.get().findViewById(R.id.price)).getText().toString());
                // The checks run in order: an empty price, then an empty quantity, then a zero
                // quantity; each leaves the editor open with its toast.
                assertEquals("请输入价格", confirm(e.get(), "", "2"));
                assertEquals("请输入数量", confirm(e.get(), "85.5", ""));
                assertEquals("商品数量不能为0", confirm(e.get(), "85.5", "0"));
                assertFalse(e.get().isFinishing());
                // Valid input closes the editor.
                confirm(e.get(), "85.5", "2");
                assertTrue(e.get().isFinishing());
                shadowOf(a).receiveResult(editorIntent, Activity.RESULT_OK, shadowOf(e.get()).getResultIntent());
            }
            assertEquals("1 种", text(a, R.id.selected_item_count));
            // One kind is selected, and its total is 85.5 × 2 = 171.00, shown with two decimals.
            assertEquals("171.00", text(a, R.id.addgoodslist));
        }
    }

    @Test
    public void reviewsAndEditsTheSelectionThenSubmits() throws Exception {
        try (ActivityController<GoodsitemSelectActivity> c = openWithTwoGoods()) {
            GoodsitemSelectActivity a = c.get();
            // Picks each item once, so the total is 120 × 1 + 85.5 × 1 = 205.50.
            pick(a, 0, "120", "1");
            pick(a, 1, "85.5", "1");
            assertEquals("205.50", text(a, R.id.addgoodslist));
            // The bottom bar opens the list of picked lines.
            a.findViewById(R.id.select_item_bottom).performClick();
            Intent listIntent = shadowOf(a).getNextStartedActivity();
            try (ActivityController<GoodsoutaddlistActivity> l = Robolectric.buildActivity(GoodsoutaddlistActivity.class, listIntent).setup()) {
                ListView lv = (ListView) l.get().findViewById(R.id.goods_selected_lv);
                shadowOf(lv).performItemClick(1);
                Intent editIntent = shadowOf(l.get()).getNextStartedActivity();
                try (ActivityController<GoodsOutItemEditActivity> e = Robolectric.buildActivity(GoodsOutItemEditActivity.class, editIntent).setup()) {
                    // Raising its quantity to 3 makes the total 120 + 85.5 × 3 = 376.50.
                    confirm(e.get(), "85.5", "3");
                    shadowOf(l.get()).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(e.get()).getResultIntent());
                }
                assertEquals("合计：376.50", text(l.get(), R.id.goods_selected_total));
                // Confirming hands the edited selection back to the picker.
                l.get().findViewById(R.id.goods_selected_ok).performClick();
                shadowOf(a).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(l.get()).getResultIntent());
            }
            assertEquals("2 种", text(a, R.id.selected_item_count));
            // The picker takes the edited lines, so it still shows two kinds with the new total.
            assertEquals("376.50", text(a, R.id.addgoodslist));
            // isBack submits at once
            next(CustomerSelectActivity.class);
        }
    }

    @Test
    public void filtersByACategoryLoadedAtStart() throws Exception {
        // Two goods in the stub's categories 111 and 112; the category tree itself comes from the
        // stub.
        addGoods("复合肥", "80", "6902", "categoryId", "111");
        addGoods("尿素", "120", "6901", "categoryId", "112");
        // a fresh start: AppInitializer runs once per process (while the image loader is not set up)
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        // Clearing the static cache makes the network load visible, since the wait below is met
        // only once a fresh load has filled it.
        GoodsCategoryCache.networkFirstCategories = null;
        try (ActivityController<GoodsitemSelectActivity> c = openFromHome(2)) {
            AppTestSupport.waitFor(() -> GoodsCategoryCache.networkFirstCategories != null);
            // The first second-level category must be 化肥.
            assertEquals("化肥", GoodsCategoryCache.networkSecondCategories.get(0).getDescription());
            GoodsitemSelectActivity a = c.get();
            // The category button is clicked on each check until a tap starts a screen; peek
            // leaves that intent in place for next to take.
            AppTestSupport.waitFor(() -> {
                a.findViewById(R.id.category_select_btn).performClick();
                return shadowOf(a).peekNextStartedActivity() != null;
            });
            Intent dialogIntent = next(CategoriesSelectDialogActivity.class);
            try (ActivityController<CategoriesSelectDialogActivity> d = Robolectric.buildActivity(CategoriesSelectDialogActivity.class, dialogIntent).setup()) {
                laidOut(d.get().findViewById(R.id.categories_first_rv)).findViewHolderForAdapterPosition(1).itemView.performClick(); // 化肥
                ListView thirds = (ListView) d.get().findViewById(R.id.categories_third_lv);
                // The third-level list starts with an all-of entry, followed by the categories
                // under 化肥.
                assertEquals("全部化肥", thirds.getAdapter().getItem(0));
                assertEquals("复合肥", thirds.getAdapter().getItem(1));
                // scrolled away and back on a short screen, 化肥 stays the one marked and listed
                RecyclerView firsts = d.get().findViewById(R.id.categories_first_rv);
                // A list 40 px tall shows only a few rows, so scrolling recycles row views.
                firsts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
                firsts.layout(0, 0, 480, 40);
                // Scrolls down 48 px four times, then back by more than was scrolled, which stops
                // at the top.
                for (int dy : new int[]{48, 48, 48, 48, -1000}) {
                    firsts.scrollBy(0, dy);
                    for (int i = 0; i < firsts.getChildCount(); i++) {
                        View row = firsts.getChildAt(i);
                        // The assertion requires every visible row to show the red mark exactly
                        // when it is at position 1, whichever recycled view it uses.
                        assertEquals(firsts.getChildAdapterPosition(row) == 1, row.findViewById(R.id.red_sign).getVisibility() == View.VISIBLE);
                    }
                }
                assertEquals("全部化肥", thirds.getAdapter().getItem(0));
                // Choosing 复合肥, item 1, and returning the dialog's result applies the filter.
                shadowOf(thirds).performItemClick(1);
                shadowOf(a).receiveResult(dialogIntent, Activity.RESULT_OK, shadowOf(d.get()).getResultIntent());
            }
            assertEquals("复合肥", text(a, R.id.selected_category_tv));
            // Filtering reloads asynchronously, and only 复合肥 remains.
            AppTestSupport.waitFor(() -> list(a).getAdapter().getItemCount() == 1);
            assertEquals(1, list(a).getAdapter().getItemCount());
            assertEquals("复合肥", text(list(a).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)));
        }
    }

    @Test
    public void scansABarcodeOrScaleCode() throws Exception {
        addGoods("尿素", "120", "6901");
        // An item with no bar code but inputCode 12345, disabled on the server after it is
        // created.
        JSONObject disabled = addGoods("散装种子", "9", "", "inputCode", "12345").put("status", "0");
        // Waits for one item although the stub holds two, because the disabled one is not among
        // what the empty-keyword query returns.
        try (ActivityController<GoodsitemSelectActivity> c = openFromHome(1)) {
            GoodsitemSelectActivity a = c.get();
            // Scanning needs CAMERA, and granting it lets the scanner open.
            shadowOf(a).grantPermissions(android.Manifest.permission.CAMERA);
            a.findViewById(R.id.btn_show_scanbar).performClick();
            // one match: the editor opens
            CaptureFragment.scan("6901", 1);
            // A bar code that matches one item opens that item's editor directly, with the item in
            // itemsmess.
            Intent editor = shadowOf(a).getNextStartedActivity();
            assertEquals("尿素", new JSONObject(editor.getStringExtra("itemsmess")).getString("name"));
            // The editor is cancelled, so nothing is added before the next scan.
            shadowOf(a).receiveResult(editor, Activity.RESULT_CANCELED, null);
            // no match: adding it is offered
            CaptureFragment.scan("6999", 2);
            // An unknown code offers to add the goods; accepting opens the add screen with the
            // scanned code as qrCode.
            assertEquals(a.getString(R.string.goods_add_tip), answerDialog(a, true));
            Intent add = next(GoodsitemAddActivity.class);
            assertEquals("6999", add.getStringExtra("qrCode"));
            // a disabled item's scale code: enabling it is offered, then the editor opens
            CaptureFragment.scan("2012345000019", 1);
            // The code resolves to the disabled item; accepting the offer enables it and opens the
            // editor.
            assertEquals(a.getString(R.string.goods_enable_tip), answerDialog(a, true));
            next(GoodsoutitemaddActivity.class);
            // Enabling sets status "1" on both the stub record and the copy in the local database.
            assertEquals("1", disabled.getString("status"));
            assertEquals("1", AccountManager.getInstance(a).queryItemsByInputCode("12345").get(0).getStatus());
        }
    }

    @Test
    public void addsAGoodsItemAndOpensItsEditor() throws Exception {
        try (ActivityController<GoodsitemSelectActivity> c = openFromHome(0)) {
            GoodsitemSelectActivity a = c.get();
            // The add button starts the goods add screen.
            a.findViewById(R.id.add_goodsitem_goodsitemselect2).performClick();
            Intent addIntent = shadowOf(a).getNextStartedActivity();
            try (ActivityController<GoodsitemAddActivity> g = Robolectric.buildActivity(GoodsitemAddActivity.class, addIntent).setup()) {
                ((EditText) g.get().findViewById(R.id.goods_add_name)).setText("钾肥");
                ((EditText) g.get().findViewById(R.id.goods_add_price)).setText("66");
                ((EditText) g.get().findViewById(R.id.goods_add_bar_code)).setText("6903");
                // Submitting creates the item on the server, and the screen finishes when that is
                // done.
                g.get().findViewById(R.id.goods_add_btn).performClick();
                AppTestSupport.waitFor(() -> g.get().isFinishing());
                Intent result = shadowOf(g.get()).getResultIntent();
                // With no goods before, the new item is the stub's only one, and its id comes back
                // together with the bar code that was entered.
                assertEquals(server.data.goods.get(0).getString("itemId"), result.getStringExtra("itemId"));
                assertEquals("6903", result.getStringExtra("scanAddItemCode"));
                // GoodsItemSync brought it into the local DB before onGoodsItemsSynced returned
                assertEquals("钾肥", AccountManager.getInstance(a).queryItemsByCode("6903").get(0).getName());
                // Returning the add result makes the picker open the editor for the new item.
                shadowOf(a).receiveResult(addIntent, Activity.RESULT_OK, result);
            }
            Intent editor = shadowOf(a).getNextStartedActivity();
            assertEquals("钾肥", new JSONObject(editor.getStringExtra("itemsmess")).getString("name"));
        }
    }

    @Test
    public void addingAGoodsItemEndsWhenItsSyncIsRefused() throws Exception {
        try (ActivityController<GoodsitemSelectActivity> c = openFromHome(0)) {
            // Every item-page request now fails, so the sync after the add is refused; the add
            // screen must still finish.
            server.on("goodsitem", "get-all-items-with-page", body -> { throw new Exception("服务器忙"); });
            c.get().findViewById(R.id.add_goodsitem_goodsitemselect2).performClick();
            Intent addIntent = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<GoodsitemAddActivity> g = Robolectric.buildActivity(GoodsitemAddActivity.class, addIntent).setup()) {
                ((EditText) g.get().findViewById(R.id.goods_add_name)).setText("钾肥");
                // Only the name is entered, and the refused sync must not keep the screen open.
                g.get().findViewById(R.id.goods_add_btn).performClick();
                AppTestSupport.waitFor(() -> g.get().isFinishing());
                assertTrue(g.get().isFinishing());
            }
        }
    }

    @Test
    public void syncsAllGoodsFromTheEmptyState() throws Exception {
        try (ActivityController<GoodsitemSelectActivity> c = openFromHome(0)) {
            GoodsitemSelectActivity a = c.get();
            // No goods have been downloaded, so the empty-state panel shows.
            assertEquals(View.VISIBLE, a.findViewById(R.id.no_data_ll).getVisibility());
            addGoods("尿素", "120", "6901"); // made on another device
            // The sync button asks first; accepting downloads the items from the server.
            a.findViewById(R.id.btn_goods_synchronize_when_no_goods).performClick();
            assertEquals(a.getString(R.string.sync_tip), answerDialog(a, true));
            waitToast("已同步全部商品");
            // After the 已同步全部商品 toast the panel hides and the new item is listed.
            assertEquals(View.GONE, a.findViewById(R.id.no_data_ll).getVisibility());
            assertEquals(1, list(a).getAdapter().getItemCount());
        }
    }

    @Test
    public void showsTheGuideOnlyOnTheFirstOpening() throws Exception {
        try (ActivityController<GoodsitemSelectActivity> c = openFromHome(0)) {
            View guide = c.get().findViewById(R.id.yindao_id);
            // The first opening shows the guide overlay, and tapping it hides it.
            assertEquals(View.VISIBLE, guide.getVisibility());
            guide.performClick();
            assertEquals(View.GONE, guide.getVisibility());
        }
        // Dismissing the guide stores isguideselect = false; because the default passed here is
        // true, a false result means the key was written.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE)
                .getBoolean("isguideselect", true));
        try (ActivityController<GoodsitemSelectActivity> c = openFromHome(0)) {
            // Later openings read the stored flag and keep the guide hidden.
            assertEquals(View.GONE, c.get().findViewById(R.id.yindao_id).getVisibility());
        }
    }
}
