// Stand-in for BandCardEditText: an EditText for a bank card number that reports whether the number typed is valid.
package com.example.library;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** Valid: 16 to 19 digits (spaces ignored) passing the Luhn check. Checked on every change. */
public class BandCardEditText extends EditText {
    private BankCardListener listener;

    public BandCardEditText(Context context) {
        this(context, null);
    }

    public BandCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) return;
                String number = s.toString().replaceAll("\\s", "");
                if (isCardNumber(number)) listener.success(number);
                else listener.failure();
            }
        });
    }

    public void setBankCardListener(BankCardListener listener) {
        this.listener = listener;
    }

    private static boolean isCardNumber(String number) {
        if (!number.matches("[0-9]{16,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    public interface BankCardListener {
        void success(String bankCardString);

        void failure();
    }
}
