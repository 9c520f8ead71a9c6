/*
 * Shows one checkbox for each shortcut entry in all groups of Constants.ONLIST, pre-checking those
 * already saved in the local database. On save it hands the checked entries to AccountManager and
 * returns RESULT_OK.
 */
package com.example.kingnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.db.AccountManager;
import com.example.kingnew.model.Constants;
import com.example.kingnew.model.OneTubiao;
import com.example.kingnew.model.TubiaoMes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.kingnew.dian.TubiaoChose;

/**
 * 添加快捷键：勾选 Constants.ONLIST 的功能，保存到本地数据库后返回 RESULT_OK
 */
public class TianjiaActivity extends BaseActivity {
    private final List<CheckBox> boxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tianjia);
        ((TextView) findViewById(R.id.actionbar_title)).setText("添加快捷键");
        // Saved choices are matched by tag: a stored name equal to an entry's tubiaotag checks
        // that box.
        Set<String> chosen = new HashSet<>();
        for (TubiaoChose icon : AccountManager.getInstance(this).getChosenIcons()) {
            chosen.add(icon.getIschosename());
        }
        LinearLayout list = (LinearLayout) findViewById(R.id.tianjia_list);
        for (OneTubiao group : Constants.ONLIST) {
            for (TubiaoMes mes : group.getTwolist()) {
                CheckBox box = new CheckBox(this);
                box.setText(mes.getTubiaoname());
                // The tag is what gets saved, so a box checked and saved here is found in chosen
                // on the next visit.
                box.setTag(mes.getTubiaotag());
                box.setChecked(chosen.contains(mes.getTubiaotag()));
                list.addView(box);
                boxes.add(box);
            }
        }
        findViewById(R.id.tianjia_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TubiaoChose> icons = new ArrayList<>();
                // Saved order follows Constants.ONLIST. With nothing checked an empty list is
                // still saved.
                for (CheckBox box : boxes) {
                    if (box.isChecked()) icons.add(new TubiaoChose((String) box.getTag()));
                }
                AccountManager.getInstance(mContext).saveChosenIcons(icons);
                // The empty Intent carries no data; the caller learns only that the choice was
                // saved.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }
}
