/*
 * Holds app-wide constants and builds two static menu catalogues when the class is first loaded. A
 * static initializer creates OneTubiao groups, fills each with TubiaoMes entries through addTwo,
 * and appends the groups in order to ONLIST and then to ONLIST_POINT. Each entry ties together a
 * label, a string key, a drawable, a hex colour, an activity class and one of the TBMES_NUMBER
 * codes. The two lists use the same kinds of entries but differ in grouping, order and label
 * wrapping. The remaining fields are plain string and integer constants for payment results,
 * stored keys, a goods column list and database names.
 */
package com.example.kingnew.model;

import com.example.kingnew.R;
import com.example.kingnew.basis.customer.CustomerAddActivity;
import com.example.kingnew.basis.customer.CustomerListActivity;
import com.example.kingnew.basis.goodsitem.GoodsitemAddActivity;
import com.example.kingnew.basis.goodsitem.GoodsitemListActivity;
import com.example.kingnew.basis.supplier.SupplierAddActivity;
import com.example.kingnew.basis.supplier.SupplierListActivity;
import com.example.kingnew.goodsin.order.GoodsInListActivity;
import com.example.kingnew.goodsin.orderreturn.GoodsInOrderReturnActivity;
import com.example.kingnew.goodsin.orderreturn.GoodsInOrderReturnListActivity;
import com.example.kingnew.goodsout.order.GoodsitemSelectActivity;
import com.example.kingnew.goodsout.order.GoodsoutListActivity;
import com.example.kingnew.goodsout.orderreturn.GoodsoutorderreturnListActivity;
import com.example.kingnew.other.barcode.GenerateBarcodeActivity;
import com.example.kingnew.other.cha.ChaActivity;
import com.example.kingnew.other.message.MessageChargeActivity;
import com.example.kingnew.other.message.MessageSendActivity;
import com.example.kingnew.repertory.reportedloss.GoodsfrmlossListActivity;
import com.example.kingnew.repertory.stocktake.GoodsAllStockActivity;
import com.example.kingnew.repertory.stocktake.GoodsstocktakeListActivity;
import com.example.kingnew.report.business.BusinessReportActivity;
import com.example.kingnew.report.status.ProfileAndProfitActivity;
import com.example.kingnew.user.videoweb.UserShuoming;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the class keeps no instance state, so its fields are reached as
 * Constants.X.
 */
public class Constants {
    /**
     * The result codes are kept as strings ("0", "-1", "-2"). A numeric result code must be turned
     * into text, or these parsed, before the two can be compared with equals.
     */
    public static final String WEIXINPAY_SUCCESS_CODE = "0";
    public static final String WEIXINPAY_FAILURE_CODE = "-1";

    public static final String WEIXINPAY_CANCEL_CODE = "-2";

    /**
     * Like every static final String or int here, this is a compile-time constant. javac copies
     * its value into each class that reads it, so changing it means recompiling those classes, not
     * just this one.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Each entry below carries one of these codes. All twenty-six values are distinct, and an
     * entry that appears in both lists carries the same code in each. They are declared out of
     * numeric order (1035 before 1034, with 1033 after), so check for uniqueness when adding one
     * rather than taking the next number up.
     */
    public static final int TBMES_NUMBER_ADD_BTN = 1001;
    public static final int TBMES_NUMBER_OUTORDER = 1011;
    public static final int TBMES_NUMBER_OUTORDER_LIST = 1014;
    public static final int TBMES_NUMBER_OUTORDER_RETURN = 1015;
    public static final int TBMES_NUMBER_OUTORDER_RETURN_LIST = 1016;
    public static final int TBMES_NUMBER_INORDER = 1021;
    public static final int TBMES_NUMBER_INORDER_LIST = 1024;
    public static final int TBMES_NUMBER_INORDER_RETURN = 1025;
    public static final int TBMES_NUMBER_INORDER_RETURN_LIST = 1026;
    public static final int TBMES_NUMBER_STOCK = 1031;
    public static final int TBMES_NUMBER_STOCK_LIST = 1035;
    public static final int TBMES_NUMBER_STOCK_ADD = 1034;
    public static final int TBMES_NUMBER_FRMLOSS = 1033;
    public static final int TBMES_NUMBER_GOODS_LIST = 1055;
    public static final int TBMES_NUMBER_GOODS_ADD = 1052;
    public static final int TBMES_NUMBER_SUPPLIER_ADD = 1053;
    public static final int TBMES_NUMBER_SUPPLIER_LIST = 1056;
    public static final int TBMES_NUMBER_CUSTOMER_ADD = 1051;
    public static final int TBMES_NUMBER_CUSTOMER_LIST = 1054;
    public static final int TBMES_NUMBER_REPORT_BUSINESS = 1046;
    public static final int TBMES_NUMBER_REPORT_STATUS = 1047;

    public static final int TBMES_NUMBER_VIDEO = 1061;

    public static final int TBMES_NUMBER_MES_SEND = 1071;
    public static final int TBMES_NUMBER_CHANONGZI = 1072;

    public static final int TBMES_NUMBER_CHARGE = 1073;

    public static final int TBMES_NUMBER_GENERATE_BARCODE = 1074;

    /**
     * Holds the category groups for the full menu, filled once by the static block in this order:
     * sales, purchasing, stock, reports, basic management, tools, usage guide. The field is
     * public, static and not final, and ArrayList is mutable, so any caller that adds, removes or
     * reassigns changes what every other reader sees.
     */
    public static List<OneTubiao> ONLIST = new ArrayList<OneTubiao>();
    /**
     * A second catalogue of the same entry kinds, filled after ONLIST with five groups: sales,
     * purchasing, stock, others and basic management. Its groups and their ordering differ from
     * ONLIST, so an index in one list does not match the same position in the other.
     */
    public static List<OneTubiao> ONLIST_POINT = new ArrayList<OneTubiao>();


    /**
     * These are plain string keys. Unlike the constants around them they are not final, so
     * assigning one at runtime changes the value every later reader gets.
     */
    public static String SP_NAME_COMPANY = "company";
    public static String PRINTPREFERENCES = "print_state";
    public static String DEVICEADDRESSPREFERENCES = "driveraddress";
    public static String ExperienceZH = "EXPERIENCE_ACCOUNT";
    public static String ExperienceMM = "EXPERIENCE_PASSWORD";

    public static final String DB_NAME_PUBLICGOODS = "publicgoodslocal.db";//数据库名称
    /**
     * A comma-separated list of 28 column names split across concatenated fragments. Every join
     * keeps its comma, and removing one would fuse two names into a single identifier. If a query
     * selects with this string, result columns follow this order, so ITEM_ID is index 0 and
     * STORE_ID is index 27.
     */
    public static final String GOODITEM_ALL_CLOUM = "ITEM_ID, ONE_IMAGE_URL, PACKING_QUANTITY, PRIMARY_UNIT, ONE_IMAGE_ID, STATUS, CATEGORY_DESCRIPTION," +
            " CATEGORY_ID, BEGINNING_OF_PERIOD, PIN_YIN, ACCESSORY_UNIT, GROUP_ID, CATEGORY_NAME, SALES_GUIDANCE_PRICE, PRICE, " +
            "THREE_IMAGE_URL, DESCRIPTION, MANUFACTURER, TWO_IMAGE_ID, NAME, GOODS_NAME, FIRST_LATTER, TWO_IMAGE_URL, THREE_IMAGE_ID," +
            " CHOICE_NUM, TOP_NUM, USER_ID, STORE_ID";

    public static final String DB_NAME = "kingnewTest";//数据库名称

    static {
        // A single reference is reused for every group. Each group is built, filled and added
        // before the variable points at a new OneTubiao, so moving an add after the next new would
        // file entries under the wrong group.
        OneTubiao oneTubiao;

        // A group takes a display label, a string key and a drawable; each TubiaoMes adds a hex
        // colour, its target activity class and a TBMES code. This first group is sales: sales
        // order, sales detail, sales return order and sales return detail.
        oneTubiao = new OneTubiao("销售", "xiaoshou"
                , R.drawable.add_more_xiaoshou);
        // GoodsitemSelectActivity is the target of three entries: code 1011 here, 1021 for
        // purchase orders and 1033 for loss orders. Anything that must tell them apart given only
        // the class has to use the code or the label.
        oneTubiao.addTwo(new TubiaoMes("销售开单", "kaidan"
                , R.drawable.s1011, "#48c6f5", GoodsitemSelectActivity.class, TBMES_NUMBER_OUTORDER));
        oneTubiao.addTwo(new TubiaoMes("销售明细", "xiaoshouliushui"
                , R.drawable.s1014, "#48c6f5", GoodsoutListActivity.class, TBMES_NUMBER_OUTORDER_LIST));
        // This entry shares GoodsoutListActivity with the sales detail entry above. The two differ
        // only in label, key, drawable and code.
        oneTubiao.addTwo(new TubiaoMes("销售退货开单", "xiaoshoutuihuo"
                , R.drawable.s1013, "#48c6f5", GoodsoutListActivity.class, TBMES_NUMBER_OUTORDER_RETURN));
        oneTubiao.addTwo(new TubiaoMes("销售退货明细", "xiaoshoutuihuoliushui"
                , R.drawable.s1016, "#48c6f5", GoodsoutorderreturnListActivity.class, TBMES_NUMBER_OUTORDER_RETURN_LIST));
        // Appending here puts this group at index 0 of ONLIST; the groups that follow take indices
        // 1 to 6 in the order they are added.
        ONLIST.add(oneTubiao);

        // In the purchasing group all four entries share the colour #f6894c. Every group keeps a
        // single colour except basic management and tools.
        oneTubiao = new OneTubiao("进货", "jinhuo"
                , R.drawable.add_more_jinhuo);
        oneTubiao.addTwo(new TubiaoMes("进货开单", "jinhuo"
                , R.drawable.s1021, "#f6894c", GoodsitemSelectActivity.class, TBMES_NUMBER_INORDER));
        oneTubiao.addTwo(new TubiaoMes("进货明细", "jinhuoliushui"
                , R.drawable.s1024, "#f6894c", GoodsInListActivity.class, TBMES_NUMBER_INORDER_LIST));
        oneTubiao.addTwo(new TubiaoMes("进货退货开单", "jinhuotuihuo"
                , R.drawable.s1023, "#f6894c", GoodsInOrderReturnActivity.class, TBMES_NUMBER_INORDER_RETURN));
        oneTubiao.addTwo(new TubiaoMes("进货退货明细", "caigoutuihuoliushui"
                , R.drawable.s1026, "#f6894c", GoodsInOrderReturnListActivity.class, TBMES_NUMBER_INORDER_RETURN_LIST));
        ONLIST.add(oneTubiao);

        // The stock group holds stock query, stocktake detail, loss order and loss detail. Codes
        // here follow the code, not the constant names: the loss order carries
        // TBMES_NUMBER_FRMLOSS (1033) and the loss detail carries TBMES_NUMBER_STOCK_ADD (1034).
        oneTubiao = new OneTubiao("库存", "kucun"
                , R.drawable.add_more_kucun);
        oneTubiao.addTwo(new TubiaoMes("库存查询", "chakucun"
                , R.drawable.s1031, "#f76f6f", GoodsAllStockActivity.class, TBMES_NUMBER_STOCK));
        oneTubiao.addTwo(new TubiaoMes("库存盘点明细", "pandianliushui"
                , R.drawable.s1035, "#f76f6f", GoodsstocktakeListActivity.class, TBMES_NUMBER_STOCK_LIST));
        oneTubiao.addTwo(new TubiaoMes("报损开单", "baosun"
                , R.drawable.s1036, "#f76f6f", GoodsitemSelectActivity.class, TBMES_NUMBER_FRMLOSS));
        oneTubiao.addTwo(new TubiaoMes("报损明细", "baosunliushui"
                , R.drawable.s1034, "#f76f6f", GoodsfrmlossListActivity.class, TBMES_NUMBER_STOCK_ADD));

        ONLIST.add(oneTubiao);
        // The reports group holds two entries. Its header drawable add_more_baobiao is also the
        // header of the 其他 group in ONLIST_POINT.
        oneTubiao = new OneTubiao("报表", "baobiao"
                , R.drawable.add_more_baobiao);
        oneTubiao.addTwo(new TubiaoMes("经营概况", "jingyinggaikuang"
                , R.drawable.s1046, "#48a2f5", ProfileAndProfitActivity.class, TBMES_NUMBER_REPORT_BUSINESS));
        oneTubiao.addTwo(new TubiaoMes("业绩报表", "yejibaobiao"
                , R.drawable.s1047, "#48a2f5", BusinessReportActivity.class, TBMES_NUMBER_REPORT_STATUS));
        ONLIST.add(oneTubiao);

        // Basic management has six entries, added as add/manage pairs per subject (customer,
        // supplier, goods), with each pair sharing one colour. ONLIST_POINT lists the same six but
        // puts the three add entries first.
        oneTubiao = new OneTubiao("基础管理", "jichuguanli"
                , R.drawable.add_more_jichuguanli);
        oneTubiao.addTwo(new TubiaoMes("新增客户", "xinzengkehu"
                , R.drawable.s1051, "#00d1b7", CustomerAddActivity.class, TBMES_NUMBER_CUSTOMER_ADD));
        oneTubiao.addTwo(new TubiaoMes("客户管理", "kehuguanli"
                , R.drawable.s1054, "#00d1b7", CustomerListActivity.class, TBMES_NUMBER_CUSTOMER_LIST));

        oneTubiao.addTwo(new TubiaoMes("新增供应商", "xinzengshangjia"
                , R.drawable.s1053, "#00e6e3", SupplierAddActivity.class, TBMES_NUMBER_SUPPLIER_ADD));
        oneTubiao.addTwo(new TubiaoMes("供应商管理", "shangjiaguanli"
                , R.drawable.s1056, "#00e6e3", SupplierListActivity.class, TBMES_NUMBER_SUPPLIER_LIST));

        oneTubiao.addTwo(new TubiaoMes("新增商品", "xinzengshangpin"
                , R.drawable.s1052, "#fcc73d", GoodsitemAddActivity.class, TBMES_NUMBER_GOODS_ADD));
        oneTubiao.addTwo(new TubiaoMes("商品管理", "shangpinguanli"
                , R.drawable.s1055, "#fcc73d", GoodsitemListActivity.class, TBMES_NUMBER_GOODS_LIST));
        ONLIST.add(oneTubiao);

        // The tools group holds send SMS, look up farm supplies, generate barcode label and quick
        // top-up, added in that order. The barcode entry (1074) therefore sits before top-up
        // (1073), and it is the only entry here that ONLIST_POINT does not repeat.
        oneTubiao = new OneTubiao("工具", "gongju"//小工具
                , R.drawable.add_more_gongju);
        oneTubiao.addTwo(new TubiaoMes("发短信", "faduanxin"
                , R.drawable.s1071, "#49df88", MessageSendActivity.class, TBMES_NUMBER_MES_SEND));
        oneTubiao.addTwo(new TubiaoMes("查农资", "chanongzi"
                , R.drawable.s1072, "#48c6f5", ChaActivity.class, TBMES_NUMBER_CHANONGZI));
        oneTubiao.addTwo(new TubiaoMes("生成条码标签", "shengchengtiaomabiaoqian"
                , R.drawable.s1074, "#f76f6f", GenerateBarcodeActivity.class, TBMES_NUMBER_GENERATE_BARCODE));
        oneTubiao.addTwo(new TubiaoMes("快速充值", "kuaisuchongzhi"
                , R.drawable.s1073, "#fcc73d", MessageChargeActivity.class, TBMES_NUMBER_CHARGE));

        ONLIST.add(oneTubiao);

        // The usage guide group has a single video tutorial entry; the same entry comes first in
        // the 其他 group of ONLIST_POINT.
        oneTubiao = new OneTubiao("使用说明", "shiyongshuoming"
                , R.drawable.add_more_shuominshu);
        oneTubiao.addTwo(new TubiaoMes("视频教程", "shipinjiaocheng"
                , R.drawable.s1000_shipinjiaocheng, "#c376ea", UserShuoming.class, TBMES_NUMBER_VIDEO));

        ONLIST.add(oneTubiao);
        //以上是添加更多的代码


        //以下是首页点位产品
        oneTubiao = new OneTubiao("销售", "xiaoshou"
                , R.drawable.add_more_xiaoshou);
        // The arguments match the ONLIST entry except the label, whose \n breaks it onto two lines
        // when drawn as text. Here the return order sits second, before sales detail, unlike in
        // ONLIST.
        oneTubiao.addTwo(new TubiaoMes("销售\n开单", "kaidan"
                , R.drawable.s1011, "#48c6f5", GoodsitemSelectActivity.class, TBMES_NUMBER_OUTORDER));
        oneTubiao.addTwo(new TubiaoMes("销售\n退货开单", "xiaoshoutuihuo"
                , R.drawable.s1013, "#48c6f5", GoodsoutListActivity.class, TBMES_NUMBER_OUTORDER_RETURN));
        oneTubiao.addTwo(new TubiaoMes("销售\n明细", "xiaoshouliushui"
                , R.drawable.s1014, "#48c6f5", GoodsoutListActivity.class, TBMES_NUMBER_OUTORDER_LIST));
        oneTubiao.addTwo(new TubiaoMes("销售\n退货明细", "xiaoshoutuihuoliushui"
                , R.drawable.s1016, "#48c6f5", GoodsoutorderreturnListActivity.class, TBMES_NUMBER_OUTORDER_RETURN_LIST));

        // This becomes index 0 of ONLIST_POINT, mirroring the sales group's position in ONLIST.
        ONLIST_POINT.add(oneTubiao);

        oneTubiao = new OneTubiao("进货", "jinhuo"
                , R.drawable.add_more_jinhuo);
        oneTubiao.addTwo(new TubiaoMes("进货\n开单", "jinhuo"
                , R.drawable.s1021, "#f6894c", GoodsitemSelectActivity.class, TBMES_NUMBER_INORDER));
        oneTubiao.addTwo(new TubiaoMes("进货\n退货开单", "jinhuotuihuo"
                , R.drawable.s1023, "#f6894c", GoodsInOrderReturnActivity.class, TBMES_NUMBER_INORDER_RETURN));
        oneTubiao.addTwo(new TubiaoMes("进货\n明细", "jinhuoliushui"
                , R.drawable.s1024, "#f6894c", GoodsInListActivity.class, TBMES_NUMBER_INORDER_LIST));
        oneTubiao.addTwo(new TubiaoMes("进货\n退货明细", "caigoutuihuoliushui"
                , R.drawable.s1026, "#f6894c", GoodsInOrderReturnListActivity.class, TBMES_NUMBER_INORDER_RETURN_LIST));
        ONLIST_POINT.add(oneTubiao);

        oneTubiao = new OneTubiao("库存", "kucun"
                , R.drawable.add_more_kucun);
        oneTubiao.addTwo(new TubiaoMes("库存\n查询", "chakucun"
                , R.drawable.s1031, "#f76f6f", GoodsAllStockActivity.class, TBMES_NUMBER_STOCK));
        oneTubiao.addTwo(new TubiaoMes("盘点\n明细", "pandianliushui"
                , R.drawable.s1035, "#f76f6f", GoodsstocktakeListActivity.class, TBMES_NUMBER_STOCK_LIST));
        oneTubiao.addTwo(new TubiaoMes("报损\n开单", "baosun"
                , R.drawable.s1036, "#f76f6f", GoodsitemSelectActivity.class, TBMES_NUMBER_FRMLOSS));
        oneTubiao.addTwo(new TubiaoMes("报损\n明细", "baosunliushui"
                , R.drawable.s1034, "#f76f6f", GoodsfrmlossListActivity.class, TBMES_NUMBER_STOCK_ADD));

        ONLIST_POINT.add(oneTubiao);

        // The others group gathers six entries from the reports, tools and usage guide groups of
        // ONLIST. The labels 发短信 and 查农资 are left unbroken, and reports reach ONLIST_POINT only
        // through this group.
        oneTubiao = new OneTubiao("其他", "others"
                , R.drawable.add_more_baobiao);
        oneTubiao.addTwo(new TubiaoMes("视频\n教程", "shipinjiaocheng"
                , R.drawable.s1000_shipinjiaocheng, "#c376ea", UserShuoming.class, TBMES_NUMBER_VIDEO));
        oneTubiao.addTwo(new TubiaoMes("发短信", "faduanxin"
                , R.drawable.s1071, "#49df88", MessageSendActivity.class, TBMES_NUMBER_MES_SEND));
        oneTubiao.addTwo(new TubiaoMes("经营\n概况", "jingyinggaikuang"
                , R.drawable.s1046, "#48a2f5", ProfileAndProfitActivity.class, TBMES_NUMBER_REPORT_BUSINESS));
        oneTubiao.addTwo(new TubiaoMes("查农资", "chanongzi"
                , R.drawable.s1072, "#48c6f5", ChaActivity.class, TBMES_NUMBER_CHANONGZI));
        oneTubiao.addTwo(new TubiaoMes("快速\n充值", "kuaisuchongzhi"
                , R.drawable.s1073, "#fcc73d", MessageChargeActivity.class, TBMES_NUMBER_CHARGE));
        oneTubiao.addTwo(new TubiaoMes("业绩\n报表", "yejibaobiao"
                , R.drawable.s1047, "#48a2f5", BusinessReportActivity.class, TBMES_NUMBER_REPORT_STATUS));

        ONLIST_POINT.add(oneTubiao);

        // Basic management appears again, with the three add entries first and the three manage
        // entries after. Each entry matches its ONLIST counterpart on code, class, drawable and
        // colour.
        oneTubiao = new OneTubiao("基础管理", "jichuguanli"
                , R.drawable.add_more_jichuguanli);
        oneTubiao.addTwo(new TubiaoMes("新增\n商品", "xinzengshangpin"
                , R.drawable.s1052, "#fcc73d", GoodsitemAddActivity.class, TBMES_NUMBER_GOODS_ADD));
        oneTubiao.addTwo(new TubiaoMes("新增\n客户", "xinzengkehu"
                , R.drawable.s1051, "#00d1b7", CustomerAddActivity.class, TBMES_NUMBER_CUSTOMER_ADD));
        oneTubiao.addTwo(new TubiaoMes("新增\n供应商", "xinzengshangjia"
                , R.drawable.s1053, "#00e6e3", SupplierAddActivity.class, TBMES_NUMBER_SUPPLIER_ADD));
        oneTubiao.addTwo(new TubiaoMes("商品\n管理", "shangpinguanli"
                , R.drawable.s1055, "#fcc73d", GoodsitemListActivity.class, TBMES_NUMBER_GOODS_LIST));

        oneTubiao.addTwo(new TubiaoMes("客户\n管理", "kehuguanli"
                , R.drawable.s1054, "#00d1b7", CustomerListActivity.class, TBMES_NUMBER_CUSTOMER_LIST));
        oneTubiao.addTwo(new TubiaoMes("供应商\n管理", "shangjiaguanli"
                , R.drawable.s1056, "#00e6e3", SupplierListActivity.class, TBMES_NUMBER_SUPPLIER_LIST));

        // This last append leaves ONLIST_POINT with five groups. Because a static initializer runs
        // once when the class is initialized, both lists are complete before code outside this
        // block reads them.
        ONLIST_POINT.add(oneTubiao);
    }
}
