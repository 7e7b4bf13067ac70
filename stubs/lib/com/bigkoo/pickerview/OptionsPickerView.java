// Stand-in for PickerView's OptionsPickerView: a bottom dialog with one column of options; confirm reports the chosen index.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private NumberPicker picker;

    private OptionsPickerView(Builder builder) {
        super(builder);
        listener = builder.listener;
    }

    public void setPicker(List<String> options) {
        pickers.removeAllViews();
        picker = options.isEmpty() ? null : addPicker(options.toArray(new String[0]), false);
    }

    @Override
    void onSubmit(View submit) {
        if (picker != null && listener != null) listener.onOptionsSelect(picker.getValue(), 0, 0, submit);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder extends BasePickerView.Builder<Builder> {
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /** Text size (sp) of the confirm and cancel buttons. */
        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
