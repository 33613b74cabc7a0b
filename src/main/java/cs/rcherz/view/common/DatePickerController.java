/*
 * Date editor screen that opens a date picker on the given date, or on the current date when none
 * is given. When the done menu item is pressed, it passes the picked date to the callback and
 * hides itself.
 */
package cs.rcherz.view.common;

import cs.android.viewbase.CSInViewController;
import cs.java.callback.CSRunWith;
import cs.java.lang.CSLang;
import cs.rcherz.R;
import cs.rcherz.view.main.RcherzController;

import java.util.Calendar;
import java.util.Date;

public class DatePickerController extends RcherzController {
    private Date _date;
    private CSRunWith<Date> _onDoneClick;

    public DatePickerController(CSInViewController controller, Date date, CSRunWith<Date> onDoneClick) {
        super(controller, layout(R.layout.editor_date));
        _date = CSLang.is(date) ? date : new Date();
        _onDoneClick = onDoneClick;
        menu(R.id.menu_done).onClick(() -> {
            _onDoneClick.run(getDate(R.id.date_editor_picker));
            hide();
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Calendar cal = Calendar.getInstance();
        cal.setTime(_date);

        // Calendar.MONTH is zero-based, as DatePicker.init expects. No change listener is set, so
        // the value is only read when done is pressed.
        getDatePicker(R.id.date_editor_picker).init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
        // A click on the controller's own view hides it without calling the callback.
        onClick(view -> hide());
    }
}
