/*
 * A dialog that collects a text code and hands it to a listener. The renew button trims the input,
 * rejects an empty code with a toast, and otherwise calls onCodeSubmit. The close icon dismisses
 * the dialog, and a submit leaves it open.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.zalnevel.ppshark.R;
import com.melbenia.apputil.utils.StringUtil;
import com.melbenia.apputil.widget.ClearEditText;
import com.melbenia.apputil.widget.ShapeTextView;

import app.util.AppUtils;

public class VipExchangeDialog extends Dialog {
    /**
     * Kept so the empty-code toast can be shown from the click handler.
     */
    public Context hostContext;
    public ImageView closeIcon;
    public ClearEditText codeInput;
    public ShapeTextView renewButton;
    public ExchangeListener exchangeListener;

    public VipExchangeDialog(Context context) {
        super(context, R.style.fragment_offline_dialog);
        this.hostContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_exchange_dialog);

        closeIcon = (ImageView) findViewById(R.id.iv_close);
        codeInput = (ClearEditText) findViewById(R.id.clear_editText);
        renewButton = (ShapeTextView) findViewById(R.id.shape_renew);

        closeIcon.setOnClickListener(view -> {
            dismiss();
        });

        renewButton.setOnClickListener(view -> {
            // With no listener set, a tap does nothing, not even the empty check.
            if (exchangeListener != null) {
                // Trimming means input of only spaces counts as empty: "  " becomes "" and is
                // rejected.
                String exchangeCode = codeInput.getText().toString().trim();
                if (StringUtil.isEmpty(exchangeCode)) {
                    AppUtils.showToast(hostContext, "会员兑换码不能为空！");
                    return;
                }
                exchangeListener.onCodeSubmit(exchangeCode);
            }
        });


    }

    @Override
    public void show() {
        // Only delegates to Dialog.show and adds no behaviour.
        super.show();
    }

    public void setExchangeListener(ExchangeListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    public interface ExchangeListener{
        void onCodeSubmit(String code);
    }
}
