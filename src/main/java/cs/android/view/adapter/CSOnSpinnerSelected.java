package cs.android.view.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * Runs with the position the user picks in a spinner.
 */
public abstract class CSOnSpinnerSelected implements AdapterView.OnItemSelectedListener
{
    protected abstract void onItemSelected(int position);

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        onItemSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
}
