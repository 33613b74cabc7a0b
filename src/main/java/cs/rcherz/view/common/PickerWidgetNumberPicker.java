/*
 * Wraps a NumberPicker built in code as a picker over a list of strings, whose values are list
 * indices, and forwards user changes to one optional listener. Descendant focus is blocked, so the
 * embedded text field cannot take focus.
 */
package cs.rcherz.view.common;

import android.widget.NumberPicker;

import cs.android.CSContextInterface;
import cs.android.viewbase.CSView;

import java.util.List;

import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.toStringArray;

public class PickerWidgetNumberPicker extends CSView<NumberPicker> implements NumberPicker.OnValueChangeListener {
    private NumberPicker.OnValueChangeListener _listener;

    public PickerWidgetNumberPicker(CSContextInterface contextInterface) {
        super(new NumberPicker(contextInterface.context()));
        asView().setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    public void setOnChanged(NumberPicker.OnValueChangeListener listener) {
        _listener = listener;
    }

    public void setItems(List<String> items) {
        // The old values go first, so a longer list's max value is not checked against them.
        asView().setDisplayedValues(null);
        asView().setMinValue(0);
        // Values run from 0 to size - 1; e.g. three items give values 0 to 2.
        asView().setMaxValue(items.size() - 1);

        asView().setDisplayedValues(toStringArray(items));
        // Wrapping is off, so scrolling stops at the first and last item.
        asView().setWrapSelectorWheel(false);
    }

    public void setValue(int index) {
        // The listener is detached around setValue so programmatic changes are not forwarded. It
        // is attached only here, so no user change is forwarded before the first setValue call.
        asView().setOnValueChangedListener(null);
        asView().setValue(index);
        asView().setOnValueChangedListener(this);
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        if(is(_listener)) {
            _listener.onValueChange(numberPicker, oldVal, newVal);
        }
    }
}
