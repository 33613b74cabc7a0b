/*
 * Form screen for the club tied to a participation, built as sections in one container. The first
 * section has club details with logo, name and HTML info, the next is an address section followed
 * by geo position fields, and the last is a contact section. Each section is a FormFields object
 * that is finished before the next one starts, so the order of the blocks here is the order on
 * screen.
 */
package cs.rcherz.application.view.competition.detail;

import android.text.util.Linkify;

import cs.android.viewbase.CSInViewController;
import cs.rcherz.application.R;
import cs.rcherz.application.server.data.competition.participation.ParticipationClub;
import cs.rcherz.view.form.FormFields;
import cs.rcherz.view.main.RcherzController;

public class CompetitionInfoClubController extends RcherzController {

    private ParticipationClub _club;

    public CompetitionInfoClubController(CSInViewController parent, ParticipationClub club) {
        super(parent, layout(R.layout.form));
        _club = club;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        view(R.id.form_title).text("Club");
        FormFields fields = new FormFields(this, R.id.form_content);
        fields.addImage("Logo", 70, _club.logo());
        fields.addLabel("Name", _club.name());
        fields.addHTMLLine("Additional info", _club.additionalInfo());
        fields.finish();

        fields = new FormFields(this, R.id.form_content, "Address");
        fields.addLabel("Street", _club.street());
        fields.addLabel("City", _club.city());
        // The country is shown as the club's country code, not as a name.
        fields.addLabel("Country", _club.country_code());
        fields.addLabel("Zip", _club.zipcode());
        fields.finish();
        new CompetitionInfoPositionFields(this, R.id.form_content, _club.geoPosition(), _club.fullAddress());

        fields = new FormFields(this, R.id.form_content, "Contact");
        fields.addLabel("Person", _club.contact_person());
        // Phone and mail labels are passed Linkify masks, so Android turns their text into phone
        // or email links.
        fields.addLabel("Phone", _club.phone(), Linkify.PHONE_NUMBERS);
        fields.addLabel("Admin mail", _club.admin_email(), Linkify.EMAIL_ADDRESSES);
        fields.addLabel("Display mail", _club.display_email(), Linkify.EMAIL_ADDRESSES);
        fields.addLabel("Notifications mail", _club.notifications_email(), Linkify.EMAIL_ADDRESSES);
        fields.finish();
    }
}
