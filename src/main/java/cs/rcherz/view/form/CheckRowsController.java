package cs.rcherz.view.form;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cs.android.viewbase.CSInViewController;
import cs.android.viewbase.CSView;
import cs.java.callback.CSRunWithWith;
import cs.java.collections.CSList;
import cs.java.lang.CSName;
import cs.java.lang.CSSetValue;
import cs.rcherz.R;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.is;

public class CheckRowsController<T extends CSName & CSSetValue<Boolean>>
        extends RcherzController {

    private String _title;
    private CSList<T> _rows;

    private final CSRunWithWith<Boolean, Integer> _onItemChange;

    public CheckRowsController(
            CSInViewController controller,
            String title,
            CSList<T> rows,
            CSRunWithWith<Boolean, Integer> onItemChange) {
        super(controller, layout(R.layout.simple_rows));

        _title = title;
        _rows = rows;

        _onItemChange = onItemChange;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        view(R.id.items_list_title).text(_title);

        // ArrayAdapter fills check_row_title with each item's toString(), so T's toString() is the
        // visible label.
        view(R.id.items_list).asListView().setAdapter(new ArrayAdapter<T>(context(), R.layout.check_row, R.id.check_row_title, _rows) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View rowView = super.getView(position, convertView, parent);
                final CSView row = view(rowView);

                CSView check = row.view(R.id.check_row_switch);
                // The checked state is set again on every bind because a recycled row view keeps
                // the state of the item it showed before. The old item's listener is removed
                // first, so setting the state writes nothing back.
                check.onChecked(null);
                check.setChecked(_rows.at(position).getValue());

                // listener is attached on every bind, for the position this row view now shows
                check.onChecked((buttonView, isChecked) -> {
                    // The tapped state is written back into the row item before the optional
                    // callback runs. FormFields passes null as the callback.
                    _rows.at(position).setValue(isChecked);
                    if (is(_onItemChange)) {
                        _onItemChange.run(isChecked, position);
                    }
                });

                return rowView;
            }
        });
    }
}
