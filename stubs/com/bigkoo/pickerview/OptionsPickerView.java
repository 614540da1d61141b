/*
 * Stand-in for the Android-PickerView library (not served here): replaces
 * com.bigkoo.pickerview.OptionsPickerView. A dialog with one or two linked wheels (NumberPicker)
 * and a confirm button that hands the selected positions to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private String title;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        this.context = context;
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        wheel1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage && options2Items != null) {
                    fill(wheel2, options2Items.get(newVal));
                }
            }
        });
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
        fill(wheel1, options1Items);
        if (options2Items != null && !options2Items.isEmpty()) {
            fill(wheel2, options2Items.get(linkage ? wheel1.getValue() : 0));
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The third flag is ignored because this stub has only two wheels. The library also supports a
     * third, linked wheel.
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheel1.setWrapSelectorWheel(cyclic1);
        wheel2.setWrapSelectorWheel(cyclic2);
    }

    public void setSelectOptions(int option1) {
        wheel1.setValue(option1);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1);
        if (linkage && options2Items != null && !options2Items.isEmpty()) {
            fill(wheel2, options2Items.get(wheel1.getValue()));
        }
        wheel2.setValue(option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        addWheel(wheels, wheel1);
        if (options2Items != null) {
            addWheel(wheels, wheel2);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (optionsSelectListener != null) {
                            // The third position is always 0, since no third wheel exists. With a
                            // single wheel (options2Items null), the second position is also 0.
                            optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                                    options2Items == null ? 0 : wheel2.getValue(), 0);
                        }
                    }
                })
                .show();
    }

    private void addWheel(LinearLayout wheels, NumberPicker wheel) {
        if (wheel.getParent() != null) {
            ((LinearLayout) wheel.getParent()).removeView(wheel);
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Puts the items' texts on a wheel (getPickerViewText() where the item has it). */
    private void fill(NumberPicker wheel, ArrayList<T> items) {
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = text(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
    }

    private String text(T item) {
        try {
            Method method = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(method.invoke(item));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(item);
        }
    }
}
