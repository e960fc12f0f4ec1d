/*
 * Fills in BaseActivity's hooks (layout, back navigation, title, view lookup and listeners) and
 * handles one button. The button takes the trimmed text from the input field and checks it for an
 * http or https prefix.
 */
package com.galvovex.product.zxing;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;

/**
 * The scan entry (style 305, 扫一扫). No code reader is served in this build, so the code's text is
 * entered by hand; a link opens in the web view.
 */
public class MipcaActivityCapture extends BaseActivity {

    private EditText codeEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.capture_activity;
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "扫一扫";
    }

    @Override
    protected void initViews() {
        codeEdit = (EditText) findViewById(R.id.capture_code);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.capture_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                if (code.startsWith("http://") || code.startsWith("https://")) {
                    // The address is passed under the "URL" extra; finish removes this screen, so
                    // back from the web view returns to the screen that opened it.
                    startActivity(new Intent(MipcaActivityCapture.this, LinkWebViewActivity.class).putExtra("URL", code));
                    finish();
                } else {
                    // Anything that is not a link is only echoed back: empty input gets a prompt,
                    // and other text is shown as entered.
                    Toast.makeText(MipcaActivityCapture.this, code.isEmpty() ? "请输入二维码内容" : code, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
