// Stand-in for PickerView's TimePickerView: a bottom dialog with year, month, day, hour, minute and second columns; confirm reports the date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int FIRST_YEAR = 1900, LAST_YEAR = 2100;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] FIRST = {FIRST_YEAR, 1, 1, 0, 0, 0};
    private static final int[] LAST = {LAST_YEAR, 12, 31, 23, 59, 59};
    private final OnTimeSelectListener listener;
    private final NumberPicker[] columns = new NumberPicker[FIELDS.length];

    private TimePickerView(Builder b) {
        super(b);
        listener = b.listener;
        for (int c = 0; c < FIELDS.length; c++) {
            String label = b.labels[c] == null ? "" : b.labels[c];
            String[] values = new String[LAST[c] - FIRST[c] + 1];
            for (int i = 0; i < values.length; i++) {
                values[i] = (c == 0 ? String.valueOf(FIRST[c] + i) : String.format("%02d", FIRST[c] + i))
                        + (b.centerLabel ? "" : label);
            }
            columns[c] = addPicker(values, b.cyclic);
            if (b.centerLabel && !label.isEmpty()) {
                TextView text = new TextView(context);
                text.setText(label);
                pickers.addView(text);
            }
        }
        setDate(Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        for (int c = 0; c < FIELDS.length; c++) {
            int value = date.get(FIELDS[c]) + (FIELDS[c] == Calendar.MONTH ? 1 : 0);
            columns[c].setValue(Math.max(FIRST[c], Math.min(LAST[c], value)) - FIRST[c]);
        }
    }

    @Override
    void onSubmit(View submit) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(columns[0].getValue() + FIRST_YEAR, columns[1].getValue(), 1);
        int day = Math.min(columns[2].getValue() + 1, date.getActualMaximum(Calendar.DAY_OF_MONTH));
        date.set(Calendar.DAY_OF_MONTH, day);
        date.set(Calendar.HOUR_OF_DAY, columns[3].getValue());
        date.set(Calendar.MINUTE, columns[4].getValue());
        date.set(Calendar.SECOND, columns[5].getValue());
        if (listener != null) listener.onTimeSelect(date.getTime(), submit);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder extends BasePickerView.Builder<Builder> {
        private final OnTimeSelectListener listener;
        private boolean cyclic;
        private boolean centerLabel = true;
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /** Text size (sp) of the values in the columns. */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** The unit shown with each column; an empty one shows none. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** true: the unit stands once beside its column; false: it follows every value. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
