/*
 * Pop-up list picker built on the common picker layout, whose frame holds a number picker that
 * shows strings. The controller keeps its own copy of the item list so a value can be selected
 * either by index or by string, the string being turned into its position in that list. A change
 * listener reports picker moves, and a click on the controller's view hides it.
 */
package cs.rcherz.application.view.results.detail;

import android.widget.FrameLayout;
import android.widget.NumberPicker;

import cs.java.collections.CSList;
import cs.rcherz.application.R;
import cs.rcherz.view.common.PickerWidgetNumberPicker;
import cs.rcherz.view.main.RcherzController;

public class PickerWidgetController extends RcherzController {
    /**
     * Created with the field, so every constructor can add its view to the frame straight away.
     */
    private PickerWidgetNumberPicker _picker = new PickerWidgetNumberPicker(this);
    /**
     * Kept here because the string form of setValue and subclasses reading getItems need the list.
     */
    private CSList<String> _items;

    public PickerWidgetController(final RcherzController parent) {
        super(parent.inView(), layout(R.layout.common_picker));
        getFrame(R.id.picker_frame).addView(_picker.asView());
    }

    public PickerWidgetController(final RcherzController parent, final NumberPicker.OnValueChangeListener changed) {
        super(parent.inView(), layout(R.layout.common_picker));
        getFrame(R.id.picker_frame).addView(_picker.asView());
        setOnChange(changed);
    }

    public PickerWidgetController(final RcherzController parent, final CSList<String> items,
                                  final String value,
                                  final NumberPicker.OnValueChangeListener changed) {
        // Items are set before the value, because the string value is found by its position in the
        // item list.
        this(parent, changed);
        setItems(items);
        setValue(value);
    }

    public void setOnChange(final NumberPicker.OnValueChangeListener changed) {
        _picker.setOnChanged(changed);
    }

    public CSList<String> getItems() {
        return _items;
    }

    public void setItems(final CSList<String> items) {
        _items = items;
        _picker.setItems(items);
    }

    public void initialize(final CSList<String> items, final String value) {
        setItems(items);
        setValue(value);
    }

    public void setValue(int index) {
        _picker.setValue(index);
    }

    public void setValue(final String value) {
        // Uses the list given to setItems, so items must be set before this is called.
        int index = _items.indexOf(value);
        _picker.setValue(index);
    }

    @Override
    public PickerWidgetController width(int width) {
        // The width is converted with toPixelInt and the height wraps the picker's content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(toPixelInt(width),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        _picker.asView().setLayoutParams(params);
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        onClick(v -> hide());
    }
}
