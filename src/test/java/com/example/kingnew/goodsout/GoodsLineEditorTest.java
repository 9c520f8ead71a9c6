/*
 * Robolectric tests, with no server, of the two screens that edit one sale line, each fed a line
 * sold by the piece. GoodsoutitemaddActivity is reopened on an existing line, while
 * GoodsOutItemEditActivity is given the line as a SelectedGoodsItemBean. Each test builds the
 * screen from a hand-made intent, reads its fields, presses the confirm button and inspects the
 * result intent the screen sets.
 */
package com.example.kingnew.goodsout;

import static com.example.kingnew.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.kingnew.R;
import com.example.kingnew.javabean.SelectedGoodsItemBean;
import com.example.kingnew.util.dialog.GoodsOutItemEditActivity;
import com.example.kingnew.util.dialog.GoodsoutitemaddActivity;
import com.google.gson.Gson;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The two line editors on a line sold by the piece (10.00 a 3-piece bag, 3.33 a piece). */
@RunWith(RobolectricTestRunner.class)
public class GoodsLineEditorTest {
    /**
     * A line with bagSale true, outUnit 斤 and price 3.33, packed 3 斤 per 袋; splitting the bag
     * price of 10 three ways gives 3.333…, shown as 3.33. The same string serves as the JSON extra
     * and, through Gson, as the bean.
     */
    private static final String LINE = "{\"bagSale\":true,\"itemId\":\"7\",\"outUnit\":\"斤\",\"price\":\"3.33\",\"quantity\":\"2\","
            + "\"type\":1,\"goodsname\":\"尿素\",\"packingQuantity\":\"3\",\"primaryUnit\":\"袋\",\"accessoryUnit\":\"斤\"}";

    @Test
    public void reopeningTheLineKeepsItsPiecePrice() throws Exception {
        // The goods item carries a guidance price of 10, the bag price, which must not replace the
        // line's own piece price.
        String item = new JSONObject().put("itemId", "7").put("name", "尿素").put("primaryUnit", "袋").put("accessoryUnit", "斤")
                .put("packingQuantity", "3").put("salesGuidancePrice", "10").toString();
        // flag 1011 is the value the 销售开单 shortcut intent carries in GoodsPickTest, and
        // goodsshuliang passes the existing line to reopen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsoutitemaddActivity.class)
                .putExtra("itemsmess", item).putExtra("flag", 1011).putExtra("goodsshuliang", LINE);
        try (ActivityController<GoodsoutitemaddActivity> c = Robolectric.buildActivity(GoodsoutitemaddActivity.class, intent).setup()) {
            // The reopened editor shows the line's piece price 3.33 rather than the item's 10.
            assertEquals("3.33", text(c.get(), R.id.price));
            c.get().findViewById(R.id.goodsoutitemaddbtn).performClick();
            // The saved line comes back as JSON in the goodsitem extra, with price and unit
            // unchanged.
            JSONObject saved = new JSONObject(shadowOf(c.get()).getResultIntent().getStringExtra("goodsitem"));
            assertEquals("3.33", saved.getString("price"));
            assertEquals("斤", saved.getString("outUnit"));
        }
    }

    @Test
    public void editingTheLineKeepsThePieceUnit() {
        // The edit screen takes the line as a serializable bean built from LINE by Gson.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsOutItemEditActivity.class)
                .putExtra("selectedGoodsItemBean", new Gson().fromJson(LINE, SelectedGoodsItemBean.class));
        try (ActivityController<GoodsOutItemEditActivity> c = Robolectric.buildActivity(GoodsOutItemEditActivity.class, intent).setup()) {
            assertEquals("斤", text(c.get(), R.id.outUnit));
            // The unit label pairs the currency with the piece unit 斤, not the bag unit 袋.
            assertEquals("元/斤", text(c.get(), R.id.outUnitandyuan));
            c.get().findViewById(R.id.goodsoutitemaddbtn).performClick();
            // The edited line comes back as the same bean type under the same extra name.
            SelectedGoodsItemBean saved = (SelectedGoodsItemBean) shadowOf(c.get()).getResultIntent().getSerializableExtra("selectedGoodsItemBean");
            assertEquals("斤", saved.getOutUnit());
            assertEquals("3.33", saved.getPrice());
        }
    }

    @Test
    public void aLonePointInThePriceSurvivesTheBagSaleToggle() throws Exception {
        // One intent holds both extras and serves both screens, each screen reading the extra it
        // uses.
        Intent intent = new Intent().putExtra("selectedGoodsItemBean", new Gson().fromJson(LINE, SelectedGoodsItemBean.class))
                .putExtra("itemsmess", new JSONObject(LINE).put("name", "尿素").put("salesGuidancePrice", "10").toString());
        // The same steps run on both editors in turn, each in its own controller.
        for (Class<? extends Activity> screen : Arrays.asList(GoodsOutItemEditActivity.class, GoodsoutitemaddActivity.class)) {
            try (ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent).setup()) {
                ((EditText) c.get().findViewById(R.id.price)).setText(".");
                // Switching bagSale while the price is just "." must leave the text as typed.
                c.get().findViewById(R.id.bagSale).performClick();
                assertEquals(".", text(c.get(), R.id.price));
            }
        }
    }
}
