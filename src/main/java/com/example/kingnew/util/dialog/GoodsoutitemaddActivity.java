/*
 * Takes a goods item as a JSON string in the launching Intent, lets the user enter its price and
 * quantity, and returns the line as a JSON string result. onCreate binds the views and loads the
 * item, either restoring earlier values or prefilling by origin. Only after that does it attach
 * the listeners. A text watcher keeps the total at price times quantity, the bag-sale toggle
 * converts the price between primary and accessory unit, and submitting validates both fields
 * before building the result. When requestFlag equals Constants.TBMES_NUMBER_OUTORDER, toggle
 * flips and field touches also call b_2.a with a fixed code.
 */
package com.example.kingnew.util.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.d.a.b_2;
import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.model.Constants;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.number.DecimalFormatter;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsoutitemaddActivity extends BaseActivity {
    private ToggleButton bagSaleToggle;
    private ClearableEditText priceEdit, quantityEdit;
    private TextView priceLabel, quantityLabel;
    private TextView outUnitView,outUnitYuanView, countPriceView;
    /**
     * Copied from the itemsmess JSON in loadItemData and written back into the result. An empty
     * packingQuantity means there is no split unit, so quantities are whole numbers and
     * chaiDaiLayout is hidden.
     */
    private String itemId, goodsName,primaryUnit,accessoryUnit;
    private String packingQuantity;
    private Button addButton;
    private boolean comeFromGoodsIn = false;
    private boolean comeFromGoodsInReturn = false;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.title_Unit)
    TextView titleUnit;
    private RelativeLayout chaiDaiLayout;
    /**
     * Read from the Intent's flag extra, and 0 if that extra is absent. Only its equality with
     * Constants.TBMES_NUMBER_OUTORDER is checked, to decide whether b_2.a is called.
     */
    private int requestFlag = 0;

    @Override
    protected void initExtra() {

    }

    /**
     * Clears the touched field on each touch event it receives. For the out-order flag it then
     * calls b_2.a with a code chosen by which field, price or quantity, was touched. Returning
     * false lets the field still take focus and place the cursor.
     */
    private View.OnTouchListener clearTextOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v instanceof EditText)
                ((EditText) v).setText("");
            if(requestFlag == Constants.TBMES_NUMBER_OUTORDER){
                if(v.getId() == R.id.price){
                    b_2.a(context, "040502");
                }else if(v.getId() == R.id.quantity){
                    b_2.a(context, "040503");
                }
            }
            return false;
        }
    };
    /**
     * Checks stop at the first failure, show a toast and keep the screen open. They run in this
     * order: an empty or lone '.' price, then an empty or '.' quantity, then a quantity that
     * parses to zero, such as '0.00'. A zero price only warns, and the result is still built.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (priceEdit.getText().toString().equals("") || priceEdit.getText().toString().equals(".")){
                ToastUtils.show(GoodsoutitemaddActivity.this,"请输入价格");
            }else if(quantityEdit.getText().toString().equals("") || quantityEdit.getText().toString().equals(".")){
                ToastUtils.show(GoodsoutitemaddActivity.this,"请输入数量");
            }else if (Double.parseDouble(quantityEdit.getText().toString()) == 0){
                ToastUtils.show(GoodsoutitemaddActivity.this,"商品数量不能为0");
            }else {
                if (Double.parseDouble(priceEdit.getText().toString()) == 0){
                    ToastUtils.show(GoodsoutitemaddActivity.this,"所选商品单价为0");
                }
                // The result carries several values: the item id and name from the Intent, the
                // unit names and packing quantity, the unit currently shown in outUnitView, the
                // formatted price and quantity, and a fixed type of 1. The caller reads it from
                // the goodsitem extra. Only a JSONException is caught here.
                try {
                    JSONObject object = new JSONObject();
                    object.put("bagSale", bagSaleToggle.isChecked());
                    object.put("itemId", itemId);

                    object.put("outUnit", outUnitView.getText().toString());
                    object.put("price", DecimalFormatter.formatAmount(priceEdit.getText().toString()));
                    // With no packing quantity the quantity is stored as an integer, matching the
                    // number-only keyboard set in loadItemData.
                    if (packingQuantity.equals("")){
                        object.put("quantity", DecimalFormatter.formatInteger(quantityEdit.getText().toString()));
                    }else {
                        object.put("quantity", DecimalFormatter.formatQuantity(quantityEdit.getText().toString()));
                    }
                    object.put("type", 1);
                    object.put("goodsname", goodsName);
                    object.put("packingQuantity",packingQuantity);
                    object.put("primaryUnit",primaryUnit);
                    object.put("accessoryUnit",accessoryUnit);
                    Intent intent = new Intent();
                    intent.putExtra("goodsitem", object.toString());
                    setResult(RESULT_OK,intent);
                    finish();
                    overridePendingTransition(0,0);
                } catch (JSONException e) {
                    ToastUtils.show(GoodsoutitemaddActivity.this,"添加商品失败");
                }
            }
        }
    };
    /**
     * Recomputes the total after any change to either field, including the toggle's price
     * rewrites. Example: price 3.20 and quantity 5 give the BigDecimal 16.00 before formatAmount.
     * If either field is empty or '.', the last total stays.
     */
    private TextWatcher totalPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!priceEdit.getText().toString().equals("") && !priceEdit.getText().toString().equals(".")
                    && !quantityEdit.getText().toString().equals("") && !quantityEdit.getText().toString().equals(".")){
                countPriceView.setText(DecimalFormatter.formatAmount(new BigDecimal(priceEdit.getText().toString()).multiply(new BigDecimal(quantityEdit.getText().toString())).toString()));
            }
        }
    };
    /**
     * Looks up the views that ButterKnife does not bind; loadItemData and bindListeners depend on
     * every field set here.
     */
    private void initViews(){
        bagSaleToggle = (ToggleButton) findViewById(R.id.bagSale);
        priceEdit = (ClearableEditText) findViewById(R.id.price);
        quantityEdit = (ClearableEditText) findViewById(R.id.quantity);
        priceLabel = (TextView) findViewById(R.id.price_tv);
        quantityLabel = (TextView) findViewById(R.id.quantity_tv);
        outUnitView = (TextView) findViewById(R.id.outUnit);
        outUnitYuanView = (TextView) findViewById(R.id.outUnitandyuan);
        addButton = (Button) findViewById(R.id.goodsoutitemaddbtn);
        countPriceView = (TextView) findViewById(R.id.countprice);
        chaiDaiLayout = (RelativeLayout)findViewById(R.id.chaidairl);
    }

    /**
     * Checked means a price per accessory unit: the price is divided by the packing quantity at
     * two decimals with half-even rounding, and unchecking multiplies it back. Example: 24.00 with
     * packing 12 becomes 2.00, then 24.00 again. An empty primary unit shows the currency alone.
     * With an empty or '.' price, neither the price nor the unit labels change.
     */
    private CompoundButton.OnCheckedChangeListener bagSaleChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Bound after loading, so only the user's own changes reach this.
            if(requestFlag == Constants.TBMES_NUMBER_OUTORDER){
                b_2.a(context, "040501");
            }
            if (!priceEdit.getText().toString().equals("") && !priceEdit.getText().toString().equals(".")){
                if (!isChecked){
                    priceEdit.setText(DecimalFormatter.formatAmount(new BigDecimal(priceEdit.getText().toString()).multiply(new BigDecimal(packingQuantity)).toString()));
                    outUnitView.setText(primaryUnit);
                    if(primaryUnit.equals("")){
                        outUnitYuanView.setText("元");
                    }else {
                        outUnitYuanView.setText("元/"+primaryUnit);
                    }

                }else {
                    priceEdit.setText(DecimalFormatter.formatAmount(new BigDecimal(priceEdit.getText().toString()).divide(new BigDecimal(packingQuantity),2,BigDecimal.ROUND_HALF_EVEN).toString()));
                    outUnitView.setText(accessoryUnit);
                    outUnitYuanView.setText("元/"+accessoryUnit);

                }
            }
        }
    };
    /**
     * Touching the label focuses and clears its field. Unlike touching the field directly, this
     * path makes no b_2.a call.
     */
    private void bindClearOnTouch(View view, final EditText editText){
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText.requestFocus();
                editText.setText("");
                return false;
            }
        });
    }
    /**
     * setFilters replaces any filters the fields had with the decimal input filter alone. Both
     * text fields share one watcher instance.
     */
    private void bindListeners(){
        addButton.setOnClickListener(submitClickListener);
        priceEdit.addTextChangedListener(totalPriceWatcher);
        priceEdit.setOnTouchListener(clearTextOnTouchListener);
        quantityEdit.addTextChangedListener(totalPriceWatcher);
        quantityEdit.setOnTouchListener(clearTextOnTouchListener);
        bindClearOnTouch(priceLabel, priceEdit);
        bindClearOnTouch(quantityLabel, quantityEdit);
        bagSaleToggle.setOnCheckedChangeListener(bagSaleChangeListener);
        priceEdit.setFilters(new InputFilter[]{DecimalFormatter.DECIMAL_INPUT_FILTER});
        quantityEdit.setFilters(new InputFilter[]{DecimalFormatter.DECIMAL_INPUT_FILTER});
    }
    @SuppressLint("SetTextI18n")
    private void loadItemData(){
        try {
            Intent intent = getIntent();

            // The return flag is read only when the comefromgoodsin key is present. Either flag
            // being true hides chaiDaiLayout.
            if (intent.hasExtra("comefromgoodsin")){
                comeFromGoodsIn = intent.getBooleanExtra("comefromgoodsin", false);
                comeFromGoodsInReturn = intent.getBooleanExtra("comefromgoodsinReturn", false);
                if (comeFromGoodsIn || comeFromGoodsInReturn){
                    chaiDaiLayout.setVisibility(View.GONE);
                }
            }
            requestFlag = intent.getIntExtra("flag", 0);
            JSONObject object = new JSONObject(intent.getStringExtra("itemsmess"));
            primaryUnit =  object.get("primaryUnit").toString();
            accessoryUnit =  object.get("accessoryUnit").toString();
            itemId =  object.get("itemId").toString();
            goodsName = object.get("name").toString();
            packingQuantity = object.get("packingQuantity").toString();
            title.setText(goodsName);
            // With a packing quantity, the price is first shown per primary unit and decimal
            // quantities are allowed. titleUnit shows the ratio; for example, packing 12 with
            // units box and bottle gives ' (12 bottle/box)' once formatQuantity has formatted the
            // 12.
            if (!packingQuantity.equals("")){
                outUnitView.setText(primaryUnit);
                outUnitYuanView.setText("元/"+primaryUnit);
                titleUnit.setText(" ("+DecimalFormatter.formatQuantity( packingQuantity) +" "+accessoryUnit+"/"+primaryUnit+")");
                quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }else {
                // titleUnit stays blank only when the primary unit is empty too. The price label
                // shows the currency alone, and the keyboard allows whole numbers only.
                if(primaryUnit.equals("")){
                    titleUnit.setText("");
                }else {
                    titleUnit.setText(" ("+primaryUnit+")");
                }
                outUnitView.setText(primaryUnit);
                outUnitYuanView.setText("元");
                chaiDaiLayout.setVisibility(View.GONE);
                quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

            }
            /*再次显示传入的价格和数量*/
            if (intent.hasExtra("goodsshuliang")){
                // Listeners are not bound yet, so the total is computed directly below.
                JSONObject lastValues = new JSONObject(intent.getStringExtra("goodsshuliang"));
                priceEdit.setText(DecimalFormatter.formatAmount(lastValues.get("price").toString()));
                quantityEdit.setText(DecimalFormatter.formatQuantity(lastValues.get("quantity").toString()));
                countPriceView.setText(DecimalFormatter.formatAmount(new BigDecimal(priceEdit.getText().toString()).multiply(new BigDecimal(quantityEdit.getText().toString())).toString()));
                // The restored price is already per the saved unit; no conversion runs here.
                bagSaleToggle.setChecked(lastValues.getBoolean("bagSale"));
                // The unit labels come from the saved values, not from itemsmess. When unchecked
                // with an empty saved packing quantity, the label shows the currency alone.
                if (bagSaleToggle.isChecked()){
                    outUnitYuanView.setText("元/"+lastValues.getString("accessoryUnit"));
                    outUnitView.setText(lastValues.getString("accessoryUnit"));
                }else {
                    if(lastValues.getString("packingQuantity").equals("")){
                        outUnitYuanView.setText("元");
                    }else {
                        outUnitYuanView.setText("元/"+lastValues.getString("primaryUnit"));
                    }
                    outUnitView.setText(lastValues.getString("primaryUnit"));
                }
            }else {

                // With nothing to restore, goods-in and goods-in return only set hints and leave
                // both fields and the total empty. A sale prefills the guidance price with the
                // cursor at its end, a quantity of 1, and a total equal to that price. A missing
                // salesGuidancePrice goes to the failure toast.
                if (comeFromGoodsIn){
                    priceEdit.setHint("进货单价¥");
                    quantityEdit.setHint("进货数量");
                    countPriceView.setHint("0.00");
                }else if(comeFromGoodsInReturn){
                    priceEdit.setHint("退货单价¥");
                    quantityEdit.setHint("退货数量");
                    countPriceView.setHint("0.00");
                }else {
                    priceEdit.setText(DecimalFormatter.formatAmount(object.get("salesGuidancePrice").toString()));
                    priceEdit.setSelection(priceEdit.getText().length());
                    quantityEdit.setText("1");
                    countPriceView.setText( DecimalFormatter.formatAmount(new BigDecimal(priceEdit.getText().toString()).multiply(new BigDecimal(quantityEdit.getText().toString())).toString()));
                }
            }
        } catch (JSONException e) {
            // The screen stays open, and views filled before the failure keep their values.
            ToastUtils.show(GoodsoutitemaddActivity.this, "获取信息失败");
        }
    }
    /**
     * Finishing without setResult gives the caller RESULT_CANCELED, and the closing animation is
     * switched off.
     */
    public void goodsoutitemaddbackbtn(View view){
        finish();
        overridePendingTransition(0,0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_goodsoutitemadd);
        ButterKnife.bind(this);
        initViews();
        // As in the edit screen, data is loaded before the listeners are bound, so restoring a
        // bag-split line does not divide its price again.
        loadItemData();
        bindListeners();
    }
}
