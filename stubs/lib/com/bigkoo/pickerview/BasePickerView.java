// Stand-in part of PickerView: the bottom dialog with cancel/confirm bar and a row of NumberPickers that both pickers use.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

abstract class BasePickerView {
    final Context context;
    final Dialog dialog;
    final LinearLayout pickers;
    final TextView submit;
    private final int textColorCenter;
    private final int contentSize;

    BasePickerView(Builder<?> b) {
        context = b.context;
        textColorCenter = b.textColorCenter;
        contentSize = b.contentSize;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(b.titleBgColor);
        TextView cancel = button(b.cancelText, b.cancelColor, b.subCalSize);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.titleSize);
        title.setGravity(Gravity.CENTER);
        submit = button(b.submitText, b.submitColor, b.subCalSize);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        pickers.setBackgroundColor(b.bgColor);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
                dialog.dismiss();
            }
        });
    }

    abstract void onSubmit(View submit);

    public void show() {
        dialog.show();
    }

    private TextView button(String text, int color, int sizeSp) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    /** A column showing the given values (index 0..n-1), added to the picker row. */
    NumberPicker addPicker(String[] values, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(cyclic);
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentSize, context.getResources().getDisplayMetrics()));
        }
        pickers.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    @SuppressWarnings("unchecked")
    abstract static class Builder<B extends Builder<B>> {
        final Context context;
        String submitText = "确定", cancelText = "取消";
        int submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF, titleBgColor = 0xFFF5F5F5, bgColor = Color.WHITE;
        int textColorCenter = 0xFF2A2A2A, subCalSize = 17, titleSize = 18, contentSize = 18;
        boolean outSideCancelable = true;

        Builder(Context context) {
            this.context = context;
        }

        public B setSubmitText(String submitText) {
            this.submitText = submitText;
            return (B) this;
        }

        public B setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return (B) this;
        }

        public B setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return (B) this;
        }

        public B setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return (B) this;
        }

        public B setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return (B) this;
        }

        public B setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return (B) this;
        }

        public B setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return (B) this;
        }
    }
}
