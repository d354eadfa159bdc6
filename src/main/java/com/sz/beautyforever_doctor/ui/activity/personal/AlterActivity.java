/*
 * Lets the user edit one text value passed in the "content" extra and returns the result with
 * result code 4 under the "cont" extra. A save label is added to the title bar's right container.
 * A TextWatcher shows that container only while the text differs from the original, and shows the
 * clear icon only while the text is non-empty. Save returns the edited text, while the back area
 * returns the original content unchanged.
 */
package com.sz.beautyforever_doctor.ui.activity.personal;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.util.HardwareUtils;

public class AlterActivity extends BaseActivity2 {

    private EditText alter;
    private ImageView del;
    /**
     * The original value from the intent; the watcher compares against it and the back area
     * returns it.
     */
    String content;
    LinearLayout linearLayout;
    TextView save;
    /**
     * Both exits use the same code, and only the "cont" extra differs between them.
     */
    private int resultCode = 4;

    @Override
    public int setLayout() {
        return R.layout.activity_alter;
    }

    @Override
    public void initView() {
        initTitle();
        alter = (EditText) findView(R.id.et_alter);
        del = (ImageView) findView(R.id.iv_del_content);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText(null) clears the field and runs the watcher, which shows the save
                // container whenever the original was non-empty; the next line hides it again, so
                // clearing alone never offers save.
                alter.setText(null);
                linearLayout.setVisibility(View.GONE);
            }
        });
        alter.addTextChangedListener(watcher);
    }

    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the unedited original and discards any typing.
                Intent mIntent = new Intent();
                mIntent.putExtra("cont", content);
                setResult(resultCode, mIntent);
                finish();
            }
        });
        linearLayout = (LinearLayout)findViewById(R.id.right);
        // Built in code and added to the shared title container, so hiding linearLayout also hides
        // this label.
        save = new TextView(this);
        int p = HardwareUtils.dip2px(this,10);
        save.setPadding(0,0,p,0);
        save.setText("保存");
        save.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
        save.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        linearLayout.addView(save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.putExtra("cont", alter.getText().toString());
                setResult(resultCode, mIntent);
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.title);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tv.setText(title);
        }
    }

    @Override
    public void initData() {
        content = getIntent().getStringExtra("content");
        // Pre-fills the field; while the text equals content, the watcher's rule keeps the save
        // container hidden.
        alter.setText(content);

    }

    /**
     * All three callbacks apply the same two rules to the field's current text. In
     * beforeTextChanged that is still the old text, while afterTextChanged runs last with the new
     * text, so its outcome is what stays on screen. Example: with an original of "abc", typing "d"
     * gives "abcd", which is non-empty and differs, so both the clear icon and save appear.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (alter.getText().length() == 0) {
                del.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.VISIBLE);
            }
            if (alter.getText().toString().equals(content) || alter.getText() == null){
                linearLayout.setVisibility(View.GONE);
            }else {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (alter.getText().length() == 0) {
                del.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.VISIBLE);
            }
            if (alter.getText().toString().equals(content) || alter.getText() == null){
                linearLayout.setVisibility(View.GONE);
            }else {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (alter.getText().length() == 0) {
                del.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.VISIBLE);
            }
            if (alter.getText().toString().equals(content) || alter.getText() == null){
                linearLayout.setVisibility(View.GONE);
            }else {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
    };
}
