/*
 * Wraps an AlertDialog.Builder. Configuration methods return this so that calls chain, and show
 * builds a dialog from everything set so far, attaches the dismiss listener and displays it.
 * Button callbacks also receive the controller, so they can read the input field through it. The
 * builder is kept, so calling show twice builds a second dialog from the same settings, and hide
 * dismisses only the latest one.
 */
package cs.android.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRun;
import cs.java.callback.CSRunWith;
import cs.java.callback.CSRunWithWith;

/**
 * Builds and shows a dialog: a title and text, up to three buttons whose callback gets the tapped
 * button's title (or string id), an optional input field or a list to choose from.
 */
public class CSAlertController
{
    private final Context _context;
    private final AlertDialog.Builder _builder;
    /**
     * Set only by show, so before show it is null and hide does nothing.
     */
    private AlertDialog _dialog;
    /**
     * Created on first use and put into the builder at that moment, so it appears only in a dialog
     * built by a later show.
     */
    private EditText _input;
    private CSRunWith<Dialog> _onDismiss;

    public CSAlertController(CSViewController<?> controller)
    {
        this(controller.context());
    }

    public CSAlertController(Context context)
    {
        _context = context;
        _builder = new AlertDialog.Builder(context);
    }

    public CSAlertController text(String message)
    {
        _builder.setMessage(message);
        return this;
    }

    public CSAlertController text(String title, String message)
    {
        _builder.setTitle(title);
        return text(message);
    }

    public CSAlertController icon(int drawableResource)
    {
        _builder.setIcon(drawableResource);
        return this;
    }

    public EditText inputField()
    {
        if (_input == null)
        {
            _input = new EditText(_context);
            _builder.setView(_input);
        }
        return _input;
    }

    public String inputFieldText()
    {
        return inputField().getText().toString();
    }

    public CSAlertController inputFieldText(String text)
    {
        inputField().setText(text);
        return this;
    }

    public CSAlertController inputType(int type)
    {
        inputField().setInputType(type);
        return this;
    }

    public CSAlertController buttons(String first, String second, CSRunWithWith<String, CSAlertController> onClick)
    {
        return buttons(first, second, null, onClick);
    }

    /**
     * The first button is the positive one, the second the negative and the third the neutral.
     */
    public CSAlertController buttons(String first, String second, String third, CSRunWithWith<String, CSAlertController> onClick)
    {
        // A null title adds no button. Each lambda captures its own title, so one callback tells
        // the buttons apart by string, for example "Delete" versus "Cancel".
        if (first != null) _builder.setPositiveButton(first, (dialog, which) -> run(onClick, first));
        if (second != null) _builder.setNegativeButton(second, (dialog, which) -> run(onClick, second));
        if (third != null) _builder.setNeutralButton(third, (dialog, which) -> run(onClick, third));
        return this;
    }

    private void run(CSRunWithWith<String, CSAlertController> onClick, String button)
    {
        // With no callback, tapping the button only closes the dialog.
        if (onClick != null) onClick.run(button, this);
    }

    public CSAlertController create(String title, String message, String first, String second, CSRunWithWith<String, CSAlertController> onClick)
    {
        return create(title, message, first, second, null, onClick);
    }

    public CSAlertController create(String title, String message, String first, String second, String third, CSRunWithWith<String, CSAlertController> onClick)
    {
        return text(title, message).buttons(first, second, third, onClick);
    }

    /**
     * A list of the array's entries; the callback gets the chosen index.
     */
    public CSAlertController create(String title, int arrayResource, String cancel, CSRunWith<Integer> onChosen)
    {
        // Tapping an entry passes its zero-based position, for example 2 for the third entry. The
        // cancel button only closes the list.
        _builder.setTitle(title).setItems(arrayResource, (dialog, which) -> onChosen.run(which)).setNegativeButton(cancel, null);
        return this;
    }

    public CSAlertController show()
    {
        _dialog = _builder.create();
        // The listener reads _onDismiss when the dialog closes, so onDismiss may be set before or
        // after show.
        _dialog.setOnDismissListener(dialog -> {
            if (_onDismiss != null) _onDismiss.run(_dialog);
        });
        _dialog.show();
        return this;
    }

    /**
     * The callback gets the string id of the tapped button; cancel 0 shows no cancel button.
     */
    public CSAlertController show(String title, String message, int ok, int cancel, CSRunWith<Integer> onClick)
    {
        text(title, message);
        // The callback gets the resource id itself, for example android.R.string.ok, not its text.
        _builder.setPositiveButton(ok, (dialog, which) -> {
            if (onClick != null) onClick.run(ok);
        });
        // 0 is not a valid resource id, so it serves to leave out the cancel button.
        if (cancel != 0) _builder.setNegativeButton(cancel, (dialog, which) -> {
            if (onClick != null) onClick.run(cancel);
        });
        return show();
    }

    public CSAlertController show(String title, String message, String first, String second, CSRunWithWith<String, CSAlertController> onClick)
    {
        return create(title, message, first, second, onClick).show();
    }

    /**
     * Asks to confirm the message; onConfirm runs on OK.
     */
    public CSAlertController show(int message, CSRun onConfirm)
    {
        // No title is set here, and cancel just closes the dialog.
        _builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm.run())
                .setNegativeButton(android.R.string.cancel, null);
        return show();
    }

    public void hide()
    {
        // Dismissing also runs the dismiss listener attached in show.
        if (_dialog != null) _dialog.dismiss();
    }

    public CSAlertController onDismiss(CSRunWith<Dialog> onDismiss)
    {
        _onDismiss = onDismiss;
        return this;
    }
}
