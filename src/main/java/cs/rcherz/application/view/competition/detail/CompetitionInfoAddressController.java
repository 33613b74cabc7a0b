/*
 * Form screen for a competition's address. It shows street, city, country and ZIP as labels,
 * followed by a geo position section with coordinates, a navigate button and a map built from the
 * location's geo position and full address.
 */
package cs.rcherz.application.view.competition.detail;

import cs.android.viewbase.CSInViewController;
import cs.rcherz.application.R;
import cs.rcherz.data.competition.Competition;
import cs.rcherz.view.form.FormFields;
import cs.rcherz.view.main.RcherzController;

public class CompetitionInfoAddressController extends RcherzController {

    private Competition _competition;

    public CompetitionInfoAddressController(CSInViewController parent, Competition competition) {
        super(parent, layout(R.layout.form));
        _competition = competition;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        view(R.id.form_title).text("Competition address");
        FormFields fields = new FormFields(this, R.id.form_content);
        fields.addLabel("Street", _competition.location().address());
        fields.addLabel("City", _competition.location().city());
        fields.addLabel("Country", _competition.location().countryName());
        fields.addLabel("ZIP", _competition.location().zipCode());
        // The address section is finished before the position fields are added, so the two appear
        // as separate sections in the same form container.
        fields.finish();
        new CompetitionInfoPositionFields(this, R.id.form_content, _competition.location().geo(), _competition.location().fullAddress());
    }

}
