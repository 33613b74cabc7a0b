/*
 * Shows a competition's participation location as a read-only form, built as four sections stacked
 * in the same content area. The sections are general information (with the entry deadline and
 * additional info added as HTML), the address fields, a position block built from the geo position
 * and full address, and the contact person. Each FormFields group is closed with finish() before
 * the next group is started on the same container.
 */
package cs.rcherz.application.view.competition.detail;

import android.text.util.Linkify;

import cs.android.viewbase.CSInViewController;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.competition.participation.ParticipationLocation;
import cs.rcherz.view.form.FormFields;
import cs.rcherz.view.main.RcherzController;

public class CompetitionParticipationLocationController extends RcherzController {

    private ParticipationLocation _location;

    public CompetitionParticipationLocationController(CSInViewController parent, ParticipationLocation location) {
        super(parent, layout(R.layout.form));
        _location = location;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        view(R.id.form_title).text("Location");

        FormFields formFields = new FormFields(this, R.id.form_content);
        formFields.addLabel("Name", _location.name());
        formFields.addLabel("Entry dead line", _location.entryDeadline());
        formFields.addHTMLLine("Additional info", _location.additionalInfo());
        formFields.finish();

        FormFields addressFields = new FormFields(this, R.id.form_content, "Address");
        addressFields.addLabel("Facility", _location.facilityAddress());
        addressFields.addLabel("Street", _location.street());
        addressFields.addLabel("City", _location.city());
        addressFields.addLabel("Country", _location.country());
        addressFields.addLabel("Zip", _location.zip());
        addressFields.finish();
        new CompetitionInfoPositionFields(this, R.id.form_content, _location.geoPosition(), _location.fullAddress());

        FormFields contactFields = new FormFields(this, R.id.form_content, "Contact person");
        contactFields.addLabel("Name", _location.contactPersonName());
        // The email and phone labels get Android Linkify masks, so their text becomes a tappable
        // mail link and a tappable phone link.
        contactFields.addLabel("Email", _location.contactPersonEmail(), Linkify.EMAIL_ADDRESSES);
        contactFields.addLabel("Phone", _location.contactPersonPhone(), Linkify.PHONE_NUMBERS);
        contactFields.finish();
    }

}
