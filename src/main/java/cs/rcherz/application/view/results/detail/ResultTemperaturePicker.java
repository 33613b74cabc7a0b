/*
 * Temperature picker opened from the additions panel. Its items are the whole numbers from -100 to
 * 99 as strings, and it starts at the Result's temperature in the locale's unit. Each change
 * updates both the panel's label and the Result.
 */
package cs.rcherz.application.view.results.detail;

import cs.java.collections.CSList;
import cs.rcherz.data.results.Result;

import static cs.java.lang.CSLang.asInt;
import static cs.java.lang.CSLang.list;

public class ResultTemperaturePicker extends PickerWidgetController {
    private ResultAdditionsController _additionsController;
    private Result _result;

    public ResultTemperaturePicker(ResultAdditionsController parent, Result result) {
        super(parent);
        initialize(createItems(), "" + result.temperatureInLocale());
        _additionsController = parent;
        _result = result;
        width(150);
        setOnChange((picker, oldVal, newVal) -> {
                // The picker reports an index, so the item's text is turned back into a number;
                // e.g. index 120 is "20", which gives 20.
                int newTemperature = asInt(getItems().at(newVal));
                _additionsController.updateTemperatureField(newTemperature);
                _result.temperatureInLocale(newTemperature);
        });
    }

    private static CSList<String> createItems() {
        CSList<String> items = list();
        // The range runs from -100 up to 99, so an item's index is its temperature plus 100.
        for (int i = -100; i < 100; i++) {
            items.add("" + i);
        }
        return items;
    }
}
