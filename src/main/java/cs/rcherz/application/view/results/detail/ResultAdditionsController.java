/*
 * Editable extras panel under a result owned by the current user: bow, arrow, note, temperature
 * and three seek bars for emotion, weather and wind, plus a social share button. load fills every
 * control from the parent's Result and attaches the listeners. After that, user actions write
 * straight into that Result: name pickers through onItemSelected, seek bars through the update
 * methods, and the note and temperature through the editors it opens, which call back setText and
 * updateTemperatureField.
 */
package cs.rcherz.application.view.results.detail;

import android.net.Uri;
import android.widget.SeekBar;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;

import cs.android.CSLocale;
import cs.rcherz.application.R;
import cs.rcherz.data.common.Name;
import cs.rcherz.data.common.Names;
import cs.rcherz.data.results.Result;
import cs.rcherz.view.common.NamesButtonController;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.is;

public class ResultAdditionsController extends RcherzController implements SeekBar.OnSeekBarChangeListener,
    NamesButtonController.NamesSelectionListener {
    private ResultController _parent;
    private NamesButtonController _bows;
    private NamesButtonController _arrows;
    /**
     * These hold the progress last shown for each seek bar; -1 means nothing has been shown yet,
     * so the first update only draws the image and writes nothing back.
     */
    private int _lastEmotionValue = -1;
    private int _lastWeatherValue = -1;
    private int _lastWindValue = -1;

    public ResultAdditionsController(ResultController parent) {
        super(parent, layout(R.layout.result_detail_additions));
        _parent = parent;
        _bows = new NamesButtonController(this, R.id.result_detail_additions_bow,
                R.id.result_detail_additions_bow_value, R.string.result_detail_additions_bow_title);
        _arrows = new NamesButtonController(this, R.id.result_detail_additions_arrow,
                R.id.result_detail_additions_arrow_value, R.string.result_detail_additions_arrow_title);
    }

    /**
     * The three update calls run after activateEditControls has set the progress from the Result,
     * so with the -1 markers they draw the matching images without writing those values back.
     */
    public ResultAdditionsController load(Names bows, Names arrows) {
        _bows.load(bows, this, result().bow());
        _arrows.load(arrows, this, result().arrow());
        setText(R.id.result_detail_additiions_note_value, result().note());
        // The temperature label is filled only when the Result has a temperature, so an absent one
        // leaves the layout's text.
        if( is(result().temperature())){
            updateTemperatureField(result().temperatureInLocale());
        }
        activateEditControls();
        updateEmotion();
        updateWeather();
        updateWind();
        return this;
    }

    /**
     * Read from the parent on every call, so the panel follows the new Result the parent holds
     * after a pull-to-refresh.
     */
    private Result result(){
        return _parent.result();
    }

    public void updateTemperatureField(int temperatureInLocale) {
        // The unit follows the locale, e.g. 21 shows as "21 C" when metric and "21 F" otherwise.
        view(R.id.result_detail_additions_temp_value).text(
                temperatureInLocale + (CSLocale.isMetric() ? " C" : " F"));
    }

    @Override
    public void onItemSelected(Object sender, Name item) {
        // The sender is matched by identity against the two name buttons, and only the chosen
        // item's id is stored.
        if( sender == _bows ){
            result().bow(item.id());
        } else if( sender == _arrows ){
            result().arrow(item.id());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Routed by seek bar id, and any id other than emotion or wind falls to weather; fromUser
        // is not checked.
        if(seekBar.getId() == R.id.result_detail_additions_emotion_seek){
            updateEmotion();
        } else if( seekBar.getId() == R.id.result_detail_additions_wind_seek ){
            updateWind();
        } else {
            updateWeather();
        }
    }

    private void updateEmotion() {
        int progress = view(R.id.result_detail_additions_emotion_seek).asProgressBar().getProgress();
        // Unchanged progress is ignored, so repeated callbacks for the same position neither write
        // nor redraw.
        if(_lastEmotionValue != progress) {
            if(_lastEmotionValue != -1)
                result().emotion( progress );
            _lastEmotionValue = progress;
            // Each of positions 0 to 3 has its own image, and any other value shows the sad image;
            // e.g. progress 4 shows sad.
            if( progress == 0 ){
                view(R.id.result_detail_additions_emotion_image).image(R.drawable.excited);
            } else if( progress == 1 ){
                view(R.id.result_detail_additions_emotion_image).image(R.drawable.happy);
            } else if( progress == 2 ){
                view(R.id.result_detail_additions_emotion_image).image(R.drawable.neutral);
            } else if( progress == 3 ){
                view(R.id.result_detail_additions_emotion_image).image(R.drawable.inspired);
            } else {
                view(R.id.result_detail_additions_emotion_image).image(R.drawable.sad);
            }
        }
    }

    private void updateWeather() {
        int progress = view(R.id.result_detail_additions_weather_seek).asProgressBar().getProgress();
        if(_lastWeatherValue != progress) {
            if(_lastWeatherValue != -1)
                result().clouds(progress);
            _lastWeatherValue = progress;
            // Positions 0 to 2 pick clouds0 to clouds2, and 3 or anything else shows clouds3.
            if( progress == 0 ){
                view(R.id.result_detail_additions_weather_image).image(R.drawable.clouds0);
            } else if( progress == 1 ){
                view(R.id.result_detail_additions_weather_image).image(R.drawable.clouds1);
            } else if(  progress == 2 ){
                view(R.id.result_detail_additions_weather_image).image(R.drawable.clouds2);
            } else {
                view(R.id.result_detail_additions_weather_image).image(R.drawable.clouds3);
            }
        }
    }

    private void updateWind() {
        int progress = view(R.id.result_detail_additions_wind_seek).asProgressBar().getProgress();
        if(_lastWindValue != progress) {
            if(_lastWindValue != -1)
                result().wind(progress);
            _lastWindValue = progress;
            // Same pattern as weather: positions 0 to 2 pick wind0 to wind2, and anything else
            // shows wind3.
            if( progress == 0 ){
                view(R.id.result_detail_additions_wind_image).image(R.drawable.wind0);
            } else if( progress == 1 ){
                view(R.id.result_detail_additions_wind_image).image(R.drawable.wind1);
            } else if( progress == 2 ){
                view(R.id.result_detail_additions_wind_image).image(R.drawable.wind2);
            } else {
                view(R.id.result_detail_additions_wind_image).image(R.drawable.wind3);
            }
        }

    }

    /**
     * Required by the listener interface; touch start and stop need no handling because
     * onProgressChanged does the work.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void activateEditControls() {
        // Progress is set before the listeners are attached, so these writes do not reach
        // onProgressChanged.
        view(R.id.result_detail_additions_emotion_seek).asProgressBar().setProgress(result().emotion());
        view(R.id.result_detail_additions_wind_seek).asProgressBar().setProgress(result().wind());
        view(R.id.result_detail_additions_weather_seek).asProgressBar().setProgress(result().clouds());
        view(R.id.result_detail_additions_emotion_seek).asSeekBar().setOnSeekBarChangeListener(this);
        view(R.id.result_detail_additions_wind_seek).asSeekBar().setOnSeekBarChangeListener(this);
        view(R.id.result_detail_additions_weather_seek).asSeekBar().setOnSeekBarChangeListener(this);
        // The note editor and the temperature picker get this panel and the same Result, so their
        // edits update both the labels and the data.
        view(R.id.result_detail_additiions_note).onClick(v -> {
                new EditNoteController(this, result()).show();
        });
        view(R.id.result_detail_additions_temp).onClick(v -> {
                new ResultTemperaturePicker(this, result()).show();
        });
        ShareButton fbButton = findView(R.id.result_detail_additions_fb_share_button);
        // The share quote takes the Result's message with the ${finalResult} placeholder replaced
        // by the final score text.
        fbButton.setShareContent(new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(result().socialShareURL()))
                .setQuote(result().shareMessage().replace("${finalResult}", result().finalResult()))
                .build());
    }
}
