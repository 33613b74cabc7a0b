package cs.rcherz.view.result;

import android.view.View;
import android.widget.LinearLayout;

import cs.android.viewbase.CSView;
import cs.rcherz.R;
import cs.rcherz.data.results.ResultArrow;

/**
 * One arrow of the end being scored: tapping it makes it the one the keyboard's next key sets.
 */
public class ResultKeyboardArrowWidget extends CSView<View>
{
    private final ResultKeyboardController _parent;
    private final ResultArrow _arrow;

    public ResultKeyboardArrowWidget(ResultKeyboardController parent, ResultArrow arrow)
    {
        super(parent, layout(R.layout.result_arrow));
        _parent = parent;
        _arrow = arrow;
        text(arrow.value());
        asView().setBackgroundResource(R.drawable.button_arrow_selector);
        onClick(v -> _parent.onArrowButtonActivated(this));
    }

    public ResultArrow arrow()
    {
        return _arrow;
    }

    /**
     * Adds the widget to the end's row, tagged so the keyboard can step to it. The first arrow
     * without a value becomes the active one, or the first arrow when all have values.
     */
    public ResultKeyboardArrowWidget addTo(LinearLayout row)
    {
        asView().setTag(this);
        row.addView(asView());
        ResultKeyboardArrowWidget active = _parent._arrowButton;
        if (active == null || active.arrow().isValueSet() && !_arrow.isValueSet()) _parent.onArrowButtonActivated(this);
        return this;
    }

    @Override
    public CSView<View> setChecked(boolean checked)
    {
        asView().setSelected(checked);
        return this;
    }

    public void setValue(String value)
    {
        _arrow.value(value);
        text(value);
    }
}
