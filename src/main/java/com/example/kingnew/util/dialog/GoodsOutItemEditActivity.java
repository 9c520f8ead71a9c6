/*
 * Edits one goods line that the caller passes in as a SelectedGoodsItemBean, and returns the
 * changed bean as the activity result. onCreate inflates the layout, binds the views, fills them
 * from the bean and only then attaches the listeners, so the prefill triggers none of them. From
 * then on a text watcher keeps the total at price times quantity. The bag-sale toggle converts the
 * price between primary and accessory unit through the packing quantity. Submitting validates both
 * fields, writes them into the bean and finishes.
 */
package com.example.kingnew.util.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.example.kingnew.R;
import com.example.kingnew.javabean.SelectedGoodsItemBean;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.number.DecimalFormatter;

import java.math.BigDecimal;

public class GoodsOutItemEditActivity extends Activity {
    private ToggleButton bagSaleToggle;
    private ClearableEditText priceEdit, quantityEdit;
    private TextView priceLabel, quantityLabel;
    private TextView outUnitView,outUnitYuanView, countPriceView;
    private String primaryUnit,accessoryUnit;
    /**
     * Accessory units per primary unit, copied as a string from the bean. An empty string means
     * there is no split unit, which makes quantities whole numbers and hides chaiDaiLayout.
     */
    private String packingQuantity;
    private Button addButton;
    private boolean comeFromGoodsIn = false;
    private boolean comeFromGoodsInReturn = false;
    /**
     * Filled by the generated ViewBinder during ButterKnife.bind. title shows the goods name, and
     * titleUnit shows the primary unit or the packing ratio.
     */
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.title_Unit)
    TextView titleUnit;
    private RelativeLayout chaiDaiLayout;

    private SelectedGoodsItemBean selectedItem;
    /**
     * Clears the field on each touch event it receives, so a tap starts from empty, and returning
     * false lets the field still take focus. The clear fires totalPriceWatcher, which then leaves
     * the old total shown.
     */
    private View.OnTouchListener clearTextOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v instanceof EditText)
                ((EditText) v).setText("");
            return false;
        }
    };
    /**
     * Checks stop at the first failure, show a toast and keep the screen open. They run in this
     * order: an empty or lone '.' price, then an empty or '.' quantity, then a quantity that
     * parses to zero, such as '0.00'. A zero price only warns, and the save still goes ahead.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (priceEdit.getText().toString().equals("") || priceEdit.getText().toString().equals(".")){
                ToastUtils.show(GoodsOutItemEditActivity.this,"请输入价格");
            }else if(quantityEdit.getText().toString().equals("") || quantityEdit.getText().toString().equals(".")){
                ToastUtils.show(GoodsOutItemEditActivity.this,"请输入数量");
            }else if (Double.parseDouble(quantityEdit.getText().toString()) == 0){
                ToastUtils.show(GoodsOutItemEditActivity.this,"商品数量不能为0");
            }else {
               if (Double.parseDouble(priceEdit.getText().toString()) == 0){
                    ToastUtils.show(GoodsOutItemEditActivity.this,"所选商品单价为0");
                }
                // Writes into the same bean read in loadIntentData and returns it under the key it
                // arrived with. Any exception here keeps the screen open and shows a failure
                // toast.
                try {
                    selectedItem.setBagSale(bagSaleToggle.isChecked());
                    selectedItem.setOutUnit(outUnitView.getText().toString());
                    selectedItem.setPrice(DecimalFormatter.formatAmount(priceEdit.getText().toString()));

                    // With no packing quantity the quantity is stored as an integer, matching the
                    // number-only keyboard set in loadIntentData.
                    if (packingQuantity.equals("")){
                        selectedItem.setQuantity(DecimalFormatter.formatInteger(quantityEdit.getText().toString()));
                    }else {
                        selectedItem.setQuantity(DecimalFormatter.formatQuantity(quantityEdit.getText().toString()));
                    }
                    selectedItem.setPackingQuantity(packingQuantity);
                    selectedItem.setPrimaryUnit(primaryUnit);
                    selectedItem.setAccessoryUnit(accessoryUnit);
                    Intent intent = new Intent();
                    intent.putExtra("selectedGoodsItemBean", selectedItem);
                    setResult(RESULT_OK,intent);
                    finish();
                    overridePendingTransition(0,0);
                } catch (Exception e) {
                    ToastUtils.show(GoodsOutItemEditActivity.this,"更改商品信息失败");
                }
            }
        }
    };
    /**
     * Recomputes the total after any change to either field, including the price rewrites made by
     * the bag-sale toggle. Example: price 2.50 and quantity 4 give the BigDecimal 10.00 before
     * formatAmount. If either field is empty or '.', the last total stays.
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
     * Looks up the views that ButterKnife does not bind. loadIntentData and bindListeners use
     * every field set here, so this must run first.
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
     * Rewrites the price when the user flips the toggle. Checked means a price per accessory unit,
     * so the price is divided by the packing quantity at two decimals with half-even rounding;
     * unchecked multiplies it back. Example: 12.00 with packing 6 becomes 2.00 when checked and
     * 12.00 again when unchecked, while 10 with packing 3 becomes 3.33. With an empty or '.' price
     * nothing changes, unit labels included.
     */
    private CompoundButton.OnCheckedChangeListener bagSaleChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!priceEdit.getText().toString().equals("") && !priceEdit.getText().toString().equals(".")){
                if (!isChecked){
                    priceEdit.setText(DecimalFormatter.formatAmount(new BigDecimal(priceEdit.getText().toString()).multiply(new BigDecimal(packingQuantity)).toString()));
                    outUnitView.setText(primaryUnit);
                    outUnitYuanView.setText("元/"+primaryUnit);

                }else {
                    priceEdit.setText(DecimalFormatter.formatAmount(new BigDecimal(priceEdit.getText().toString()).divide(new BigDecimal(packingQuantity),2,BigDecimal.ROUND_HALF_EVEN).toString()));
                    outUnitView.setText(accessoryUnit);
                    outUnitYuanView.setText("元/"+accessoryUnit);

                }
            }
        }
    };
    /**
     * Touching the label focuses and clears its field, just as touching the field itself does.
     * Returning false keeps the label's own touch handling.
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
     * Runs after loadIntentData so that prefilling triggers neither the conversion nor the
     * watcher. setFilters replaces any existing filters with the decimal input filter alone.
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
    private void loadIntentData(){
        Intent intent = getIntent();
        selectedItem = (SelectedGoodsItemBean) intent.getSerializableExtra("selectedGoodsItemBean");
        comeFromGoodsIn = intent.getBooleanExtra("comefromgoodsin", false);
        comeFromGoodsInReturn = intent.getBooleanExtra("comefromgoodsinReturn", false);
        if (comeFromGoodsIn || comeFromGoodsInReturn){
            chaiDaiLayout.setVisibility(View.GONE);
        }
        if (selectedItem != null){
            // The toggle is set while no listener is attached, so the bean's price is taken as
            // already being per the unit shown.
            if (selectedItem.isBagSale()){
                bagSaleToggle.setChecked(true);
            }else{
                bagSaleToggle.setChecked(false);
            }
            if (bagSaleToggle.isChecked()){
                outUnitYuanView.setText("元/"+selectedItem.getAccessoryUnit());
                outUnitView.setText(selectedItem.getAccessoryUnit());
            }else {
                outUnitYuanView.setText("元/"+selectedItem.getPrimaryUnit());
                outUnitView.setText(selectedItem.getPrimaryUnit());
            }
            primaryUnit = selectedItem.getPrimaryUnit();
            accessoryUnit = selectedItem.getAccessoryUnit();
            title.setText(selectedItem.getGoodsname());
            // A non-empty packing quantity allows decimal quantities and shows the packing ratio
            // as accessory unit per primary unit in the title. The unit follows the toggle.
            if (!selectedItem.getPackingQuantity().equals("")){
                outUnitView.setText(bagSaleToggle.isChecked() ? accessoryUnit : primaryUnit);
                quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
                outUnitYuanView.setText("元/"+(bagSaleToggle.isChecked() ? accessoryUnit : primaryUnit));
                titleUnit.setText("("+DecimalFormatter.formatQuantity( selectedItem.getPackingQuantity())+" "+selectedItem.getAccessoryUnit()+"/"+selectedItem.getPrimaryUnit()+")");

            }else {
                // With no packing quantity, the price label shows the currency alone, the split
                // row is hidden and only whole numbers can be typed. titleUnit stays blank when
                // the primary unit is empty too.
                outUnitYuanView.setText("元");
                chaiDaiLayout.setVisibility(View.GONE);
                quantityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                if(primaryUnit.equals("")){
                    titleUnit.setText("");
                }else {
                    titleUnit.setText("("+selectedItem.getPrimaryUnit()+")");
                }

            }
            // Set after the unit branches; the toggle listener and submit read this field.
            packingQuantity = selectedItem.getPackingQuantity();
            priceEdit.setText(selectedItem.getPrice());
            quantityEdit.setText(DecimalFormatter.formatQuantity(selectedItem.getQuantity()));
            // Computed by hand because the watcher is not attached yet. The bean's price and
            // quantity must parse as BigDecimal here.
            countPriceView.setText(DecimalFormatter.formatAmount(new BigDecimal(priceEdit.getText().toString()).multiply(new BigDecimal(quantityEdit.getText().toString())).toString()));
        }
    }
    /**
     * Finishing without setResult gives the caller RESULT_CANCELED and no bean, and the closing
     * animation is switched off.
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
        loadIntentData();
        bindListeners();

    }
}
