/*
 * Shows a time picker screen for a date and passes the picked time to a callback. The constructor
 * stores the date, or the current time when none is given, and wires the done menu item. onCreate
 * then loads that date's hour and minute into the picker. Pressing done sends the picker's time to
 * the callback and hides the screen.
 */
package cs.rcherz.view.common;

import cs.android.viewbase.CSInViewController;
import cs.java.callback.CSRun;
import cs.java.callback.CSRunWith;
import cs.rcherz.R;
import cs.rcherz.view.main.RcherzController;

import java.util.Calendar;
import java.util.Date;

import static cs.java.lang.CSLang.is;

public class TimePickerController extends RcherzController {

    private Date _date;
    private CSRunWith<Date> _onDoneClick;

    public TimePickerController(CSInViewController parent, Date date, CSRunWith<Date> onDoneClick) {
        super(parent, layout(R.layout.editor_time));
        _date = !is(date) ? new Date() : date;
        _onDoneClick = onDoneClick;
        menu(R.id.menu_done).onClick(new CSRun() {
            @Override
            public void run() {
                _onDoneClick.run(getTime(R.id.time_editor_picker));
                hide();
            }
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Calendar c = Calendar.getInstance();
        c.setTime(_date);
        getTimePicker(R.id.time_editor_picker).setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        getTimePicker(R.id.time_editor_picker).setCurrentMinute(c.get(Calendar.MINUTE));
        // A click on the controller's own view closes it without calling the done callback.
        onClick(view -> hide());

    }
}
