/*
 * Builds one titled block of form rows inside a given container. The constructor inflates the
 * block and attaches it to the container. Each add method inflates one row and appends it through
 * addChild, which puts a separator after it. Label, text button, image, picker and multi-line rows
 * are appended only when their value is set, so an empty value leaves no row. Callers chain the
 * add calls and end with finish; reset clears the block so it can be built again.
 */
package cs.rcherz.view.form;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.text.util.LinkifyCompat;

import cs.android.view.adapter.CSOnSpinnerSelected;
import cs.android.viewbase.CSContextExt;
import cs.android.viewbase.CSView;
import cs.java.callback.CSRunWith;
import cs.java.collections.CSList;
import cs.java.lang.CSName;
import cs.java.lang.CSSetValue;
import cs.rcherz.R;
import cs.rcherz.view.common.SimpleRowsController;
import cs.rcherz.view.main.RcherzController;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Comparator;

import static cs.java.lang.CSLang.set;

public class FormFields extends CSView<LinearLayout> {
    protected RcherzController _parent;
    private final LinearLayout _content;

    public FormFields(RcherzController parent, LinearLayout container, String name) {
        super(container, layout(R.layout.form_fields));
        _parent = parent;

        // The title view is only filled and made visible when a name is set; otherwise it keeps
        // its layout state.
        if (set(name)) {
            view(R.id.form_fields_title).text(name).visible(true);
        }

        _content = linearLayout(R.id.form_fields_content);
        // The block is attached to the container before any rows exist, so rows added later show
        // up in place.
        container.addView(asView());
    }

    public FormFields(RcherzController parent, int container, String name) {
        // The int overloads look up the container by id in the parent's view.
        this(parent, parent.linearLayout(container), name);
    }

    public FormFields(RcherzController parent, int container) {
        this(parent, parent.linearLayout(container), null);
    }

    public FormFields addLabel(String title, String url, int mask) {
        CSView v = new CSView(this, layout(R.layout.form_field_label));
        v.view(R.id.form_field_label_title).text(title);
        // The mask holds Linkify flags that choose which patterns in the text become links.
        LinkifyCompat.addLinks(
                (TextView)v.view(R.id.form_field_label_text, TextView.class).text(url).asView(),
                mask);

        // The row is always built but is appended only when the url is set.
        if (set(url)) {
            addChild(v);
        }

        return this;
    }

    public FormFields addLabel(String title, String url) {
        return addLabel(title, url, 0);
    }

    public FormFields addButton(String title, String url, View.OnClickListener onClick) {
        CSView v = new CSView(this, layout(R.layout.form_field_button_with_text));
        v.view(R.id.form_field_button_title).text(title);
        v.view(R.id.form_field_button_text).text(url);
        v.onClick(onClick);

        if (set(url)) {
            addChild(v);
        }

        return this;
    }

    public FormFields addButton(String title, View.OnClickListener onClick) {
        CSView v = new CSView(this, layout(R.layout.form_field_button));
        v.view(R.id.form_field_button_title, TextView.class).text(title);
        v.onClick(onClick);

        addChild(v);

        return this;
    }

    public <T extends CSName & CSSetValue<Boolean>> FormFields addButton(String title, CSList<T> checks) {
        // Opens a check list screen with no change callback; each toggle is written straight into
        // the matching item of checks through setValue.
        return addButton(title, v -> new CheckRowsController<>(_parent.inView(), title, checks, null).show());
    }

    public FormFields addImage(String title, int imageHeightDP, String image) {
        CSView v = new CSView(this, layout(R.layout.form_field_picture));
        v.view(R.id.form_field_picture_title).text(title);
        v.view(R.id.form_field_picture_image).image(image).height(imageHeightDP);

        if (set(image)) {
            addChild(v);
        }

        return this;
    }

    protected void addChild(CSView<LinearLayout> view) {
        // Each field is followed by a separator, so the content alternates field, separator,
        // field, separator.
        _content.addView(view.asView());
        viewAsChildOf(_content, layout(R.layout.form_field_lines_separator));
    }

    public FormFields addURLButton(String title, final String url) {

        if (set(url)) {
            addButton(title, v -> {
                // The url is normalised when the button is clicked, not when the row is added.
                final String preparedURL = prepareUrl(url);
                CSContextExt.openUrl(context(), preparedURL);
            });
        }

        return this;
    }

    public static String prepareUrl(String urlString) {
        if (urlString == null) {
            return null;
        }

        // make sure string is a well formatted URI

        // 1. trim spaces and newlines
        urlString = urlString.trim().replaceAll("[\\t\\n\\r]","");

        // 2. make sure a scheme followed by :// is present
        if (!urlString.matches("(?i)^[a-z][a-z0-9+.-]*://.*")) {
            // no scheme with // after it, use default scheme
            urlString = "https://" + urlString;
        }

        // 3. parse, soft encode url
        try {
            URI u = new URI(urlString);
            // toASCIIString percent-encodes non-ASCII characters, so a path "é" becomes "%C3%A9".
            urlString = u.toASCIIString();
        } catch (URISyntaxException e) {
            // unable to parse, we make a last ditch effort by url encoding the spaces
            urlString = urlString.replace(" ", "%20");
        }

        return urlString;
    }

    public void finish() {
        // The last child is the separator that addChild put after the final field; removing it
        // leaves no line under the last row.
        if (set(_content.getChildCount())) {
            _content.removeViewAt(_content.getChildCount() - 1);
            show();
        } else {
            // With no rows added, the whole block is hidden.
            hide();
        }
    }

    public FormFields addMultiLine(String title, final String text) {

        if (set(text)) {
            addButton(title, v -> {
                new TextViewController(_parent.inView(), title, text).show();
            });
        }

        return this;
    }

    public FormFields addHTMLLine(String title, final String text) {

        if (set(text)) {
            addButton(title, v -> {
                new HTMLViewController(_parent.inView(), title, text).show();
            });
        }

        return this;
    }

    public FormFields addButton(String title, final String initialValue, final CSList<String> values, final CSRunWith<Integer> onSelected) {
        final CSView view = new CSView(this, layout(R.layout.form_field_button_with_text));
        view.view(R.id.form_field_button_title).text(title);
        view.view(R.id.form_field_button_text).text(initialValue);
        view.onClick(v -> {
            // Choosing an entry writes its text into this row's value view and then reports its
            // index to onSelected.
            new SimpleRowsController(_parent.inView(), "Select " + title, values, index -> {
                view.view(R.id.form_field_button_text).text(values.at(index));
                onSelected.run(index);
            }).selected(initialValue).show();
        });
        // As with the other value rows, nothing is appended when initialValue is not set.
        if (set(initialValue)) {
            addChild(view);
        }
        return this;
    }

    public FormFields addEditText(String title, String hint, String value, int inputType, CSRunWith<String> onTextChange) {
        CSView view = new CSView(this, layout(R.layout.form_field_edit));
        view.view(R.id.form_field_edit_title).text(title);

        EditText editText = (EditText) view.view(R.id.form_field_edit_text, EditText.class).text(value).onTextChange(onTextChange).asView();
        editText.setHint(hint);
        editText.setInputType(inputType);

        // Unlike the value rows, an edit row is always appended, even when value is empty.
        addChild(view);
        return this;
    }

    public void reset() {
        _content.removeAllViews();
        hide();
    }

    public void addSpinner(String title, int valuesArrayId, String value, CSRunWith<String> onChange) {
        CSView v = new CSView(this, layout(R.layout.form_field_spinner));
        v.view(R.id.form_field_spinner_title).text(title);

        Spinner s = (Spinner) v.view(R.id.form_field_spinner_value, Spinner.class).asView();

        final CSList<String> values = getStringList(valuesArrayId);

        // Entries are expected to be integer strings, because the sort parses each one with
        // Integer.valueOf. For example, adding "7" to "5" and "10" sorts them to 5, 7, 10.
        if (!values.contains(value)) {
            values.add(value);
            values.sort(Comparator.comparing(Integer::valueOf));
        }

        setSpinnerData(s, R.layout.spinner_item, R.layout.spinner_dropdown_item, values);
        // Passing false selects the entry without animation.
        s.setSelection(values.index(value), false);

        s.setOnItemSelectedListener(new CSOnSpinnerSelected() {
            @Override
            protected void onItemSelected(int position) {
                // The callback receives the entry's text, not its position.
                onChange.run(values.at(position));
            }
        });

        addChild(v);
    }

    public void addSwitch(String title, boolean checked, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        CSView v = new CSView(this, layout(R.layout.form_field_switch));
        v.view(R.id.form_field_switch_title).text(title);
        CompoundButton s = (CompoundButton)v.view(R.id.form_field_switch_value, CompoundButton.class).asView();
        // The initial state is set before the listener is attached, so setting it does not fire
        // the callback.
        s.setChecked(checked);
        s.setOnCheckedChangeListener(onCheckedChangeListener);

        addChild(v);
    }
}
