/*
 * Wraps one Android view with short calls to inflate or find it and its children, cast it to
 * common widget types, set text, colors, images and sizes, and show, hide or fade it. Its context
 * comes from the wrapped view, or from the parent given at construction while there is no view
 * yet. Images from a URL download on a shared pool of two threads and are set on the main thread,
 * while images from a file decode on the calling thread. Calls that take an id look the child up
 * each time and wrap it in a new CSView.
 */
package cs.android.viewbase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cs.android.CSContextInterface;
import cs.java.callback.CSRunWith;
import cs.java.collections.CSList;
import cs.java.common.CSPoint;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static cs.java.lang.CSLang.warn;

/**
 * Wraps an Android view with short calls to find, fill, show and hide it and its children. Most
 * calls return this wrapper for chaining.
 */
public class CSView<V extends View> extends CSContextController
{
    /**
     * Shared by every CSView, so at most two URL images download at once and the rest wait in the
     * pool's queue.
     */
    private static final ExecutorService IMAGE_LOADER = Executors.newFixedThreadPool(2);
    /**
     * Posts downloaded images back to the main thread, where views may be changed.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private V _view;

    public CSView(V view)
    {
        _view = view;
    }

    public CSView(CSContextInterface parent)
    {
        super(parent);
    }

    /**
     * Inflates the layout, with the parent's view as its layout parent but not attached to it.
     */
    public CSView(CSContextInterface parent, CSLayoutId layout)
    {
        this(parent);
        View parentView = parent instanceof CSView ? ((CSView<?>) parent).asView() : null;
        // The parent view supplies only the layout params, so the new view still has to be added,
        // for example with add().
        setView(inflate(layout, parentView instanceof ViewGroup ? (ViewGroup) parentView : null));
    }

    public CSView(ViewGroup parent, CSLayoutId layout)
    {
        // This form has no context parent, so context() comes from the inflated view.
        _view = (V) LayoutInflater.from(parent.getContext()).inflate(layout.id, parent, false);
    }

    public CSView(CSView<?> parent, int viewId)
    {
        this(parent);
        // findView may return null, which leaves a wrapper with no view.
        setView(parent.findView(viewId));
    }

    public static CSLayoutId layout(int layoutResource)
    {
        return new CSLayoutId(layoutResource);
    }

    protected View inflate(CSLayoutId layout, ViewGroup parent)
    {
        return LayoutInflater.from(context()).inflate(layout.id, parent, false);
    }

    @Override
    public Context context()
    {
        // The view's own context comes first, so a view inside an activity gets the activity's
        // context.
        return _view != null ? _view.getContext() : super.context();
    }

    public void setView(View view)
    {
        _view = (V) view;
    }

    public V asView()
    {
        return _view;
    }

    public ViewGroup asGroup()
    {
        return (ViewGroup) _view;
    }

    public ListView asListView()
    {
        return (ListView) _view;
    }

    public AbsListView asAbsListView()
    {
        return (AbsListView) _view;
    }

    public TextView asTextView()
    {
        return (TextView) _view;
    }

    public ProgressBar asProgressBar()
    {
        return (ProgressBar) _view;
    }

    public SeekBar asSeekBar()
    {
        return (SeekBar) _view;
    }

    public RadioGroup asRadioGroup()
    {
        return (RadioGroup) _view;
    }

    // Finding

    /**
     * Searches this view, then the activity's window, so plugins reach views their screen shows.
     */
    public <T extends View> T findView(int id)
    {
        View found = _view == null ? null : _view.findViewById(id);
        // For example, a view outside this wrapper's tree but in the same activity window is still
        // found; with a non-activity context the result stays null.
        if (found == null && context() instanceof Activity) found = ((Activity) context()).findViewById(id);
        // The cast is unchecked, so a wrong type fails only where the result is used.
        return (T) found;
    }

    public <T extends View> CSView<T> view(int id)
    {
        return new CSView<>((T) findView(id));
    }

    public <T extends View> CSView<T> view(int id, Class<T> type)
    {
        // The type only guides the compiler's inference and isn't checked, unlike in getView.
        return view(id);
    }

    public CSView<View> view(CSLayoutId layout)
    {
        return new CSView<>(this, layout);
    }

    public <T extends View> CSView<T> view(T view)
    {
        return new CSView<>(view);
    }

    public CSView<V> view()
    {
        return this;
    }

    public CSView<View> parent()
    {
        return new CSView<>((View) _view.getParent());
    }

    public <T> T getView(int id, Class<T> type)
    {
        // Throws ClassCastException when the found view isn't of that type, while null passes
        // through.
        return type.cast(findView(id));
    }

    public CSView<View> viewAsChildOf(int parentId, CSLayoutId layout)
    {
        return viewAsChildOf(findView(parentId), layout);
    }

    public CSView<View> viewAsChildOf(ViewGroup parent, CSLayoutId layout)
    {
        CSView<View> child = new CSView<>(parent, layout);
        // The child is inflated with the parent's layout params and then attached as the last
        // child.
        parent.addView(child.asView());
        return child;
    }

    public LinearLayout linearLayout(int id)
    {
        return findView(id);
    }

    public ViewGroup viewGroup(int id)
    {
        return findView(id);
    }

    public FrameLayout getFrame(int id)
    {
        return findView(id);
    }

    public SwipeRefreshLayout getPull(int id)
    {
        return findView(id);
    }

    public Button getButton(int id)
    {
        return findView(id);
    }

    public WebView getWebView(int id)
    {
        return findView(id);
    }

    public EditText getEditText(int id)
    {
        return findView(id);
    }

    public Spinner getSpinner(int id)
    {
        return findView(id);
    }

    public DatePicker getDatePicker(int id)
    {
        return findView(id);
    }

    public TimePicker getTimePicker(int id)
    {
        return findView(id);
    }

    public Date getDate(int pickerId)
    {
        DatePicker picker = getDatePicker(pickerId);
        Calendar calendar = Calendar.getInstance();
        // Only the date is set, so the result keeps the current time of day; DatePicker and
        // Calendar both count months from 0.
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return calendar.getTime();
    }

    public Date getTime(int pickerId)
    {
        TimePicker picker = getTimePicker(pickerId);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
        calendar.set(Calendar.MINUTE, picker.getCurrentMinute());
        // The result keeps today's date and the current seconds and milliseconds.
        return calendar.getTime();
    }

    // Content

    public CSView<V> text(CharSequence text)
    {
        asTextView().setText(text);
        return this;
    }

    public CSView<V> text(int resource)
    {
        return text(getString(resource));
    }

    public CSView<V> text(int resource, Object... args)
    {
        // The arguments fill the format placeholders of the string resource.
        return text(context().getString(resource, args));
    }

    public CSView<V> textf(String format, Object... args)
    {
        return text(String.format(format, args));
    }

    public String text()
    {
        return asTextView().getText().toString();
    }

    public void setText(int id, String text)
    {
        view(id).text(text);
    }

    public CSView<V> hideIfTextEmpty()
    {
        // Uses GONE, so an empty text takes no space in the layout.
        return gone(text().isEmpty());
    }

    public CSView<V> textColor(int colorResource)
    {
        asTextView().setTextColor(getColor(colorResource));
        return this;
    }

    public CSView<V> backgroundColor(int colorResource)
    {
        _view.setBackgroundColor(getColor(colorResource));
        return this;
    }

    public int getColor(int colorResource)
    {
        // The color is resolved with the context's theme, so theme-dependent colors apply.
        return context().getResources().getColor(colorResource, context().getTheme());
    }

    public Drawable getDrawable(int drawableResource)
    {
        return context().getResources().getDrawable(drawableResource, context().getTheme());
    }

    public CSList<String> getStringList(int arrayResource)
    {
        // Each call builds a new list from the resource array.
        return new CSList<>(Arrays.asList(context().getResources().getStringArray(arrayResource)));
    }

    public int dimension(int dimenResource)
    {
        // Converts the dimension to whole pixels.
        return context().getResources().getDimensionPixelSize(dimenResource);
    }

    // Images

    public CSView<V> image(int drawableResource)
    {
        ((ImageView) _view).setImageResource(drawableResource);
        return this;
    }

    /**
     * Loads the image off the main thread and shows it when it arrives; nothing for no url.
     */
    public CSView<V> image(String url)
    {
        return image(url, 0);
    }

    public CSView<V> image(String url, int width)
    {
        // A null or empty URL leaves both the image and the tag unchanged, so a download started
        // earlier still lands.
        if (url == null || url.isEmpty()) return this;
        ImageView imageView = (ImageView) _view;
        // The tag records the latest URL, so when a recycled view gets another URL before the
        // first download ends, the older bitmap is dropped.
        imageView.setTag(url);
        IMAGE_LOADER.execute(() -> {
            try (InputStream in = new URL(url).openStream())
            {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                MAIN.post(() -> {
                    // Runs on the main thread; a stream that can't be decoded gives a null bitmap,
                    // which clears the image.
                    if (url.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
                });
            }
            catch (Exception e)
            {
                // Failures such as a bad URL or no network are only logged, and the image stays as
                // it was.
                warn("image", url, e);
            }
        });
        return this;
    }

    public CSView<V> image(File file)
    {
        return image(file, 0);
    }

    public CSView<V> image(File file, int width)
    {
        return image(file, true, width);
    }

    /**
     * Decoded at about width pixels, or whole for width 0. Nothing is cached, so a file written
     * again shows its new content either way.
     */
    public CSView<V> image(File file, boolean cache, int width)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the file's size, without making a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inJustDecodeBounds = false;
        // Picks a whole-number sample size: a 1000-pixel-wide file at width 300 gives 1000 / 300 =
        // 3, and a file no wider than width, or width 0, decodes at full size.
        options.inSampleSize = width > 0 && options.outWidth > width ? options.outWidth / width : 1;
        ((ImageView) _view).setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
        return this;
    }

    // Size

    public float toPixel(double dp)
    {
        // For example, 16 dp on a screen of density 2.0 gives 32 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, context().getResources().getDisplayMetrics());
    }

    public int toPixelInt(float dp)
    {
        // Rounds to the nearest pixel: 1.5 dp at density 1.5 is 2.25 and gives 2.
        return Math.round(toPixel(dp));
    }

    public float toDp(float pixel)
    {
        // The inverse of toPixel: 32 pixels at density 2.0 give 16 dp.
        return pixel / context().getResources().getDisplayMetrics().density;
    }

    public int getDisplayWidth()
    {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The width the layout params ask for, known before the view is laid out.
     */
    public int getLayoutWidth()
    {
        // May be the MATCH_PARENT or WRAP_CONTENT constant rather than a pixel count.
        return _view.getLayoutParams().width;
    }

    public int width()
    {
        // In pixels, and 0 until the view has been laid out.
        return _view.getWidth();
    }

    public int height()
    {
        return _view.getHeight();
    }

    public CSView<V> width(int dp)
    {
        // The argument is in dp but is stored as pixels, so after width(100) and a layout, width()
        // returns pixels, not 100.
        layoutParams().width = toPixelInt(dp);
        _view.requestLayout();
        return this;
    }

    public CSView<V> height(int dp)
    {
        layoutParams().height = toPixelInt(dp);
        _view.requestLayout();
        return this;
    }

    private ViewGroup.LayoutParams layoutParams()
    {
        // A detached view may have no params yet, so wrap-content params are created to hold the
        // size.
        if (_view.getLayoutParams() == null)
            _view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return _view.getLayoutParams();
    }

    /**
     * The view's width becomes percent of the display's, and its height the same.
     */
    public void setPercentAspectWidth(int id, int percent)
    {
        setPercentAspectWidth(findView(id), percent);
    }

    public void setPercentAspectWidth(View view, int percent)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams() == null ? new ViewGroup.LayoutParams(0, 0) : view.getLayoutParams();
        // Multiplies before dividing to keep precision: a 1080-pixel display at 50 percent gives
        // 540 by 540.
        params.width = params.height = getDisplayWidth() * percent / 100;
        view.setLayoutParams(params);
    }

    public CSPoint getLocationOnScreen()
    {
        int[] location = new int[2];
        _view.getLocationOnScreen(location);
        return new CSPoint(location[0], location[1]);
    }

    public CSView<V> focusable(boolean focusable)
    {
        _view.setFocusable(focusable);
        return this;
    }

    // Input

    public CSView<V> setChecked(boolean checked)
    {
        ((CompoundButton) _view).setChecked(checked);
        return this;
    }

    public boolean isChecked()
    {
        return ((CompoundButton) _view).isChecked();
    }

    public CSView<V> onChecked(CompoundButton.OnCheckedChangeListener listener)
    {
        ((CompoundButton) _view).setOnCheckedChangeListener(listener);
        return this;
    }

    public CSView<V> onClick(View.OnClickListener listener)
    {
        _view.setOnClickListener(listener);
        return this;
    }

    public CSView<V> onTextChange(CSRunWith<String> run)
    {
        // Each call adds another watcher, and earlier ones keep running.
        asTextView().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable text)
            {
                // Runs after every change, including text set from code.
                run.run(text.toString());
            }
        });
        return this;
    }

    // Visibility

    public CSView<V> show()
    {
        _view.setVisibility(View.VISIBLE);
        return this;
    }

    public CSView<V> hide()
    {
        // GONE frees the view's space, while invisible() keeps it.
        _view.setVisibility(View.GONE);
        return this;
    }

    public CSView<V> show(int id)
    {
        view(id).show();
        return this;
    }

    public CSView<V> show(boolean condition, int id)
    {
        // For example, show(false, id) hides the child with GONE.
        return condition ? show(id) : hide(id);
    }

    public CSView<V> hide(int id, int... more)
    {
        view(id).hide();
        for (int other : more) view(other).hide();
        return this;
    }

    public CSView<V> hide(boolean condition, int id)
    {
        return show(!condition, id);
    }

    public CSView<V> visible(boolean visible)
    {
        return visible ? show() : hide();
    }

    public CSView<V> gone(boolean gone)
    {
        return visible(!gone);
    }

    public CSView<V> invisible()
    {
        _view.setVisibility(View.INVISIBLE);
        return this;
    }

    public CSView<V> invisible(int id, int... more)
    {
        view(id).invisible();
        for (int other : more) view(other).invisible();
        return this;
    }

    public boolean isVisible()
    {
        // INVISIBLE and GONE both count as not visible.
        return _view.getVisibility() == View.VISIBLE;
    }

    public boolean isVisible(int id)
    {
        return view(id).isVisible();
    }

    public CSView<V> fade(boolean in)
    {
        return in ? fadeIn() : fadeOut();
    }

    public CSView<V> fadeIn()
    {
        // Starts fully transparent so the 300 ms animation fades in from nothing.
        _view.setAlpha(0);
        show();
        _view.animate().alpha(1).setDuration(300);
        return this;
    }

    public CSView<V> fadeOut()
    {
        // The view is hidden only when the animation ends, and its alpha goes back to 1 so that a
        // later show() isn't transparent.
        _view.animate().alpha(0).setDuration(300).withEndAction(() -> {
            hide();
            _view.setAlpha(1);
        });
        return this;
    }

    public CSView<V> fadeIn(int id)
    {
        view(id).fadeIn();
        return this;
    }

    public CSView<V> fadeOut(int id)
    {
        view(id).fadeOut();
        return this;
    }

    // Children

    /**
     * Appends the view, moving it from where it was; null adds nothing.
     */
    public CSView<V> add(CSView<?> view)
    {
        return view == null ? this : add(view, view.asView().getLayoutParams());
    }

    public CSView<V> add(CSView<?> view, ViewGroup.LayoutParams params)
    {
        // addView fails for a view that already has a parent, so the view is removed from its old
        // parent first.
        if (view.asView().getParent() != null) ((ViewGroup) view.asView().getParent()).removeView(view.asView());
        // Without params, the group's default layout params apply.
        if (params == null) asGroup().addView(view.asView());
        else asGroup().addView(view.asView(), params);
        return this;
    }

    public CSView<V> clearSubviews()
    {
        asGroup().removeAllViews();
        return this;
    }

    public boolean hasSubviews()
    {
        return asGroup().getChildCount() > 0;
    }

    public CSView<View> lastSubview()
    {
        // With no children the index is -1 and getChildAt gives null, so the wrapper holds no
        // view.
        return new CSView<>(asGroup().getChildAt(asGroup().getChildCount() - 1));
    }

    public CSView<V> removeLastView()
    {
        asGroup().removeViewAt(asGroup().getChildCount() - 1);
        return this;
    }

    protected void setSpinnerData(Spinner spinner, int itemLayout, int dropDownLayout, Collection<String> items)
    {
        // Each item uses itemLayout in the closed spinner and dropDownLayout in the open list.
        android.widget.ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<>(context(), itemLayout, new CSList<>(items));
        adapter.setDropDownViewResource(dropDownLayout);
        spinner.setAdapter(adapter);
    }

    protected void setSpinnerData(Spinner spinner, Collection<String> items)
    {
        // Uses the platform's standard spinner layouts.
        setSpinnerData(spinner, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, items);
    }
}
