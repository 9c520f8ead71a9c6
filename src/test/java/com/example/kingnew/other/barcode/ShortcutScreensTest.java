/*
 * Drives three home-screen shortcuts end to end under Robolectric against the stub server
 * inherited from ServerTest. setUp creates an owner store, signs in and seeds two goods, one with
 * a barcode and one without. Each test taps a shortcut through tapShortcut, which also waits until
 * the goods have synced into the local AccountManager database, then builds the returned activity
 * and walks into the screens it opens. The tests cover the five reason rows of the profit report,
 * selecting, drawing and saving barcode labels, and a stock list built from a stock-in order added
 * to the server beforehand.
 */
package com.example.kingnew.other.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.AppTestSupport;
import com.example.kingnew.ServerTest;
import com.example.kingnew.R;
import com.example.kingnew.db.AccountManager;
import com.example.kingnew.report.status.NegativeProfitReasonActivity;
import com.example.kingnew.report.status.ProfileAndProfitActivity;
import com.example.kingnew.repertory.stocktake.GoodsAllStockActivity;
import com.example.kingnew.stub.Data;
import com.example.kingnew.stub.StaffEndpoints;
import com.example.kingnew.util.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import me.kingnew.dian.GoodsItemBean;

/** The home screen's shortcuts to the profit report (1046), barcode labels (1074) and stock (1031). */
@RunWith(RobolectricTestRunner.class)
public class ShortcutScreensTest extends ServerTest {
    @Before
    public void setUp() throws Exception {
        // The three trailing codes pair with the three shortcuts these tests tap; signIn then
        // fills the session, which must happen before addGoods reads UserSession.groupId.
        JSONObject store = AppTestSupport.addOwner(server, "13800000011", "secret", "jingyinggaikuang", "shengchengtiaomabiaoqian", "chakucun");
        AppTestSupport.signIn(Data.find(server.data.users, "screenName", "13800000011"), store);
        addGoods("1001", "复合肥", "6901234567892");
        // The empty barcode makes this goods fall back to its item number, 1002, in the label
        // list.
        addGoods("1002", "尿素", "");
    }

    /**
     * Seeds one active goods row into the stub server for the current group; every seeded goods
     * shares the bag unit and the guidance price of 120, which the stock test's amount relies on.
     */
    private void addGoods(String itemId, String name, String barCode) throws Exception {
        server.data.goods.add(new JSONObject().put("itemId", itemId).put("groupId", UserSession.groupId).put("status", "1")
                .put("name", name).put("primaryUnit", "袋").put("accessoryUnit", "千克").put("packingQuantity", "40")
                .put("salesGuidancePrice", "120").put("barCode", barCode));
    }

    /** Taps the shortcut on the home screen, whose start also syncs the goods to the device. */
    private static Intent tapShortcut(String name) throws Exception {
        // The database handle is taken before the shortcut opens so the wait can poll it; the wait
        // ends once a keyword-free query returns any item, meaning the sync has stored at least
        // one goods.
        AccountManager db = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        Intent intent = AppTestSupport.openShortcut(name);
        AppTestSupport.waitFor(() -> !db.queryItemsByKeyword("").isEmpty());
        return intent;
    }

    /**
     * laidOut forces a layout so the rows exist as children; getChildAt returns null when i is
     * past the laid-out children.
     */
    private static View row(RecyclerView list, int i) {
        return AppTestSupport.laidOut(list).getChildAt(i);
    }

    /**
     * Casts without checking, so id must name a TextView inside root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profitReportShowsTheFiveNegativeProfitReasonsWithTheirImages() throws Exception {
        Intent report = tapShortcut("经营概况");
        assertEquals(ProfileAndProfitActivity.class.getName(), report.getComponent().getClassName());
        // setup runs create, start and resume and makes the screen visible; try-with-resources
        // closes the controller afterward.
        try (ActivityController<ProfileAndProfitActivity> c = Robolectric.buildActivity(ProfileAndProfitActivity.class, report).setup()) {
            c.get().findViewById(R.id.negative_profit_reason_tv).performClick();
            // The click only records the start with the shadow, so the next screen is built by
            // hand from that intent.
            Intent reasons = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<NegativeProfitReasonActivity> r = Robolectric.buildActivity(NegativeProfitReasonActivity.class, reasons).setup()) {
                // The three arrays are indexed together: row i must show text i and image i.
                int[] views = {R.id.reason_tv_1, R.id.reason_tv_2, R.id.reason_tv_3, R.id.reason_tv_4, R.id.reason_tv_5};
                int[] texts = {R.string.negative_profit_reason_1, R.string.negative_profit_reason_2, R.string.negative_profit_reason_3,
                        R.string.negative_profit_reason_4, R.string.negative_profit_reason_5};
                int[] images = {R.drawable.ic_negative_reason_1, R.drawable.ic_negative_reason_2, R.drawable.ic_negative_reason_3,
                        R.drawable.ic_negative_reason_4, R.drawable.ic_negative_reason_5};
                int size = r.get().getResources().getDimensionPixelSize(R.dimen.textsize_32px);
                for (int i = 0; i < 5; i++) {
                    CharSequence shown = ((TextView) r.get().findViewById(views[i])).getText();
                    // Each row holds an image span followed by a space and the reason string, so
                    // only the tail of the text is compared.
                    assertTrue(shown.toString().endsWith(" " + r.get().getString(texts[i])));
                    ImageSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class);
                    assertEquals(1, spans.length);
                    // the screen names each image by its number (2130837847..), pinned in public.xml
                    assertEquals(String.valueOf(2130837847 + i), spans[0].getSource());
                    // Pins the drawable resource id itself, so a reordered resource table fails
                    // here instead of silently showing the wrong image.
                    assertEquals(2130837847 + i, images[i]);
                    // The image is scaled so its width equals the 32px text-size dimension.
                    assertEquals(size, spans[0].getDrawable().getBounds().width());
                }
                // The back button finishes the reasons screen.
                r.get().findViewById(R.id.id_btnback).performClick();
                assertTrue(r.get().isFinishing());
            }
        }
    }

    @Test
    public void barcodeLabelsAreSelectedDrawnAndSavedAsImages() throws Exception {
        Intent labels = tapShortcut("生成条码标签");
        try (ActivityController<GenerateBarcodeActivity> c = Robolectric.buildActivity(GenerateBarcodeActivity.class, labels).setup()) {
            GenerateBarcodeActivity a = c.get();
            RecyclerView list = (RecyclerView) a.findViewById(R.id.barcode_goods_list);
            TextView confirm = (TextView) a.findViewById(R.id.barcode_confirm_btn);
            // Confirm stays disabled until at least one row is selected; its label then counts the
            // selection, 1 after tapping the first row and 2 after select all.
            assertFalse(confirm.isEnabled());
            View first = row(list, 0);
            assertEquals("复合肥", text(first, R.id.name));
            assertEquals("条码：6901234567892", text(first, R.id.salesGuidancePrice));
            assertEquals("条码：1002", text(row(list, 1), R.id.salesGuidancePrice));   // no barcode: its item number

            first.performClick();
            assertTrue(confirm.isEnabled());
            assertEquals("生成条码标签并保存至相册(1)", confirm.getText().toString());
            a.findViewById(R.id.barcode_select_all_ll).performClick();
            assertEquals("生成条码标签并保存至相册(2)", confirm.getText().toString());

            // Tapping the goods image, not the row, opens the single-label preview, with the goods
            // passed as a serialized GoodsItemBean extra.
            first.findViewById(R.id.goodsimage).performClick();
            Intent image = shadowOf(a).getNextStartedActivity();
            assertEquals("6901234567892", BarcodeImageActivity.getBarcode((GoodsItemBean) image.getSerializableExtra("goods")));
            try (ActivityController<BarcodeImageActivity> b = Robolectric.buildActivity(BarcodeImageActivity.class, image).setup()) {
                Bitmap label = ((BitmapDrawable) ((ImageView) b.get().findViewById(R.id.barcode_label_iv)).getDrawable()).getBitmap();
                assertTrue(hasBars(label));
            }

            // Saving writes one PNG per selected goods into the app's external pictures directory,
            // named by item id, so a file exists for 1002 even though it has no barcode.
            confirm.performClick();
            assertEquals("已保存 2 张条码标签", ShadowToast.getTextOfLatestToast());
            File dir = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            assertTrue(new File(dir, "barcode_1001.png").length() > 0);
            assertTrue(new File(dir, "barcode_1002.png").length() > 0);
        }
    }

    /** True when the bar area (below the name, above the number) has black bars. */
    private static boolean hasBars(Bitmap label) {
        // Scans row y=130 across x 20 to 459; one pure black pixel is enough, and the bitmap must
        // be at least 460 wide or getPixel throws.
        for (int x = 20; x < 460; x++) if (label.getPixel(x, 130) == Color.BLACK) return true;
        return false;
    }

    @Test
    public void stockDetailListsEachGoodsWithItsStockFromTheServer() throws Exception {
        // A stock-in order of 5 for item 1001 is added before the shortcut is tapped, so the stock
        // screen finds it on start; 1002 gets no order and must show 0.
        StaffEndpoints.addOrder(server, new JSONObject().put("storeId", UserSession.storeId).put("userId", UserSession.userId)
                .put("orderType", "in").put("billDate", 1700049600000L)
                .put("goods", new JSONArray().put(new JSONObject().put("itemId", "1001").put("quantity", "5"))));
        Intent stock = tapShortcut("库存查询");
        try (ActivityController<GoodsAllStockActivity> c = Robolectric.buildActivity(GoodsAllStockActivity.class, stock).setup()) {
            RecyclerView list = (RecyclerView) c.get().findViewById(R.id.plain_list);
            // The list fills asynchronously from the server, so it is polled until both goods are
            // present.
            AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
            View first = row(list, 0);
            assertEquals("复合肥", text(first, R.id.item_title_id));
            assertEquals("库存：5 袋", text(first, R.id.item_detail_id));
            // The amount matches 5 bags times the guidance price of 120, giving 600.00.
            assertEquals("600.00 元", text(first, R.id.item_amount_id));
            // The date column comes from the order's billDate, shown as year-month-day.
            assertEquals("2023-11-15", text(first, R.id.item_date_id));
            assertEquals("库存：0 袋", text(row(list, 1), R.id.item_detail_id));
        }
    }
}
