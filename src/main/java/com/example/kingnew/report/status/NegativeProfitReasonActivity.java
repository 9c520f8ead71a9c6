/*
 * Shows a static page of five explanations for a negative gross profit, each in its own TextView
 * as a small icon followed by text from string resources. onCreate binds the views with
 * ButterKnife before anything touches them, then wires the back button and fills the five rows.
 * The only interaction is the back button, which closes the page.
 */
package com.example.kingnew.report.status;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * 毛利为负的原因说明页面
 */
public class NegativeProfitReasonActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.id_btnback)
    Button idBtnback;
    @Bind(R.id.reason_tv_1)
    TextView reasonTv1;
    @Bind(R.id.reason_tv_2)
    TextView reasonTv2;
    @Bind(R.id.reason_tv_3)
    TextView reasonTv3;
    @Bind(R.id.reason_tv_4)
    TextView reasonTv4;
    @Bind(R.id.reason_tv_5)
    TextView reasonTv5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_negative_profit_reason);
        ButterKnife.bind(this);
        bindBackButton();
        showReasons();
    }

    /**
     * setText replaces whatever the view held with the icon span, so each row is rebuilt rather
     * than added to; the space and the reason text are then appended after the image.
     */
    private void appendReason(TextView textView, Spanned image, String text) {
        textView.setText(image);
        textView.append(" ");
        textView.append(text);
    }

    /**
     * Html.fromHtml calls the ImageGetter once per img tag, passing the tag's src. That src must
     * be a decimal drawable resource id, since Integer.parseInt throws NumberFormatException on
     * anything else.
     */
    private Spanned toHtmlWithImages(String text) {
        return Html.fromHtml(text, new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                // src 中是 drawable 资源 id
                Drawable drawable = getResources().getDrawable(Integer.parseInt(source));
                if (drawable != null) {
                    // The bounds are set to a square whose side is the textsize_32px dimension, so
                    // the icon matches the text height; a drawable left with empty bounds is not
                    // drawn.
                    int wh = getResources().getDimensionPixelSize(R.dimen.textsize_32px);
                    drawable.setBounds(0, 0, wh, wh);
                }
                return drawable;
            }
        }, null);
    }

    private void bindBackButton() {
        idBtnback.setOnClickListener(this);
    }

    private void showReasons() {
        String reason1 = getString(R.string.negative_profit_reason_1);
        String reason2 = getString(R.string.negative_profit_reason_2);
        String reason3 = getString(R.string.negative_profit_reason_3);
        String reason4 = getString(R.string.negative_profit_reason_4);
        String reason5 = getString(R.string.negative_profit_reason_5);

        // The int resource id is concatenated as decimal digits into src, which getDrawable above
        // parses back into an id.
        Spanned t1 = toHtmlWithImages("<img src='" + R.drawable.ic_negative_reason_1 + "'/>");
        Spanned t2 = toHtmlWithImages("<img src='" + R.drawable.ic_negative_reason_2 + "'/>");
        Spanned t3 = toHtmlWithImages("<img src='" + R.drawable.ic_negative_reason_3 + "'/>");
        Spanned t4 = toHtmlWithImages("<img src='" + R.drawable.ic_negative_reason_4 + "'/>");
        Spanned t5 = toHtmlWithImages("<img src='" + R.drawable.ic_negative_reason_5 + "'/>");

        // Icon n, text n and view n are paired by position, so adding a reason needs a new entry
        // in all three places.
        appendReason(reasonTv1, t1, reason1);
        appendReason(reasonTv2, t2, reason2);
        appendReason(reasonTv3, t3, reason3);
        appendReason(reasonTv4, t4, reason4);
        appendReason(reasonTv5, t5, reason5);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.id_btnback:
                finish();
                break;
        }
    }
}
